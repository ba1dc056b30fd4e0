// Stand-in for the host's APIUtil: devices come from the topology stand-in.
package com.adventnet.me.opmanager.server.api;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;

public class APIUtil {

    private static final APIUtil INSTANCE = new APIUtil();

    public static APIUtil getInstance() {
        return INSTANCE;
    }

    public OpManagerObject getMO(String name) {
        ManagedObject mo = TopoAPI.getInstance().getByName(name);
        return mo instanceof OpManagerObject ? (OpManagerObject) mo : null;
    }
}
