// Stand-in for the host's NmsUtil: settings are Java system properties; no message catalogue here.
package com.adventnet.nms.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.topodb.TopoAPI;

public class NmsUtil {

    public static RelationalAPI relapi = RelationalAPI.getInstance();
    public static boolean isMSPCentral = Boolean.getBoolean("isMSPCentral");

    public static String getParameter(String name) {
        return System.getProperty(name);
    }

    /** 2 is a probe; a standalone server by default. */
    public static int getServerRole() {
        return Integer.getInteger("serverRole", 0);
    }

    public static String getProbeKey() {
        return System.getProperty("probeKey");
    }

    public static Object getAPI(String name) {
        switch (name) {
            case "TopoAPI":
                return TopoAPI.getInstance();
            case "PollAPI":
                return PollAPI.getInstance();
            default:
                return null;
        }
    }

    /** The key itself: the host's message catalogue is not here. */
    public static String GetString(String key) {
        return key;
    }
}
