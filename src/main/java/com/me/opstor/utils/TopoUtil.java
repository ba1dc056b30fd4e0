/*
 * Deletes a managed object by name through the TopoAPI that NmsUtil returns, which is fetched anew
 * on each call.
 */
package com.me.opstor.utils;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

/**
 * Topology operations of the storage module.
 */
public class TopoUtil {

    /** Deletes the object from the topology; true when it was there. */
    public boolean deleteObject(String name) throws Exception {
        TopoAPI api = (TopoAPI) NmsUtil.getAPI("TopoAPI");
        return api.deleteObject(name);
    }
}
