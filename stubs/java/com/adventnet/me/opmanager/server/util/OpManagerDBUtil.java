// Stand-in for the host's OpManagerDBUtil: no scoped users here, so no filter.
package com.adventnet.me.opmanager.server.util;

public class OpManagerDBUtil {

    private static final OpManagerDBUtil INSTANCE = new OpManagerDBUtil();

    public static OpManagerDBUtil getInstance() {
        return INSTANCE;
    }

    public String getDistinctQueryFilterIfBVuser_Mod(String column, long userId) {
        return "";
    }
}
