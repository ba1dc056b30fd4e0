// Stand-in for the host's DBServer: the site id is the "siteID" system property.
package com.adventnet.nms.topodb;

public class DBServer {

    public static final DBServer topodb = new DBServer();

    public long getSiteID() {
        return Long.getLong("siteID", 0L);
    }
}
