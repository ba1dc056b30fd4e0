// Stand-in for the host's TopoObject.
package com.adventnet.nms.topodb;

public class TopoObject extends ManagedObject {

    public void setIsSNMP(boolean isSNMP) {
        put("isSNMP", isSNMP);
    }

    public void setCommunity(String community) {
        put("community", community);
    }
}
