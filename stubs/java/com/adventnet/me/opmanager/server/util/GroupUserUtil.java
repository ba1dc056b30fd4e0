// Stand-in for the host's GroupUserUtil: no scoped users here, so no filter.
package com.adventnet.me.opmanager.server.util;

public class GroupUserUtil {

    private static final GroupUserUtil INSTANCE = new GroupUserUtil();

    public static GroupUserUtil getInstance() {
        return INSTANCE;
    }

    public String getQueryFilterForDevGroupUser(String column) {
        return "";
    }
}
