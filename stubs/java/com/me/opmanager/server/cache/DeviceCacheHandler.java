// Stand-in for the host's device cache: devices read from their ManagedObject and device rows.
package com.me.opmanager.server.cache;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;

public class DeviceCacheHandler {

    private static final DeviceCacheHandler INSTANCE = new DeviceCacheHandler();

    public static DeviceCacheHandler getInstance() {
        return INSTANCE;
    }

    public DeviceCache getDevice(String name) throws DataAccessException {
        Object category = DataAccess.get("OpManagerObject", new Criteria(new Column("OpManagerObject", "NAME"), name, 0))
                .getFirstValue("OpManagerObject", "CATEGORY");
        return category == null ? null : new DeviceCache(name, (String) category);
    }

    public DeviceCache getDevice(Long moID) throws DataAccessException {
        Object name = DataAccess.get("ManagedObject", new Criteria(new Column("ManagedObject", "MOID"), moID, 0))
                .getFirstValue("ManagedObject", "NAME");
        return name == null ? null : getDevice((String) name);
    }
}
