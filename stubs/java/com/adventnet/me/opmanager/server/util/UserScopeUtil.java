// Stand-in for the host's UserScopeUtil: no scoped users here, so no filter.
package com.adventnet.me.opmanager.server.util;

public class UserScopeUtil {

    public static final int AND_CRITERIA = 1;
    private static final UserScopeUtil INSTANCE = new UserScopeUtil();

    public static UserScopeUtil getInstance() {
        return INSTANCE;
    }

    public String getProbeScopeFilter(int criteriaType) {
        return "";
    }
}
