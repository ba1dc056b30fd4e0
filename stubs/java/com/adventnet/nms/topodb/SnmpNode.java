// Stand-in for the host's SnmpNode.
package com.adventnet.nms.topodb;

public class SnmpNode extends TopoObject {

    public String getIpAddress() {
        return props.getProperty("ipAddress");
    }

    public String getNetmask() {
        return props.getProperty("netmask");
    }
}
