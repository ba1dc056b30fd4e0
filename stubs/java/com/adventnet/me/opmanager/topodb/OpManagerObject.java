// Stand-in for the host's OpManagerObject: the device class.
package com.adventnet.me.opmanager.topodb;

import com.adventnet.nms.topodb.SnmpNode;

public class OpManagerObject extends SnmpNode {

    public String getCategory() {
        return props.getProperty("category");
    }

    public void setPollUsingIPAddress(String value) {
        put("pollUsingIPAddress", value);
    }
}
