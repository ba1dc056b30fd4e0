// Stand-in for the host's UserUtil: no scoped users here.
package com.adventnet.me.opmanager.server.util;

public class UserUtil {

    private static final UserUtil INSTANCE = new UserUtil();

    public static UserUtil getInstance() {
        return INSTANCE;
    }

    public boolean isProbeScopedUser(long userId) {
        return false;
    }

    public boolean isBVScopedUser(long userId) {
        return false;
    }

    public boolean isDeviceGroupScopedUser(long userId) {
        return false;
    }
}
