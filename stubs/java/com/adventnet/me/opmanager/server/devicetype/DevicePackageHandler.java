// Stand-in for the host's DevicePackageHandler: device types from the DevicePackage table.
package com.adventnet.me.opmanager.server.devicetype;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;

import java.util.HashMap;
import java.util.Map;

public class DevicePackageHandler {

    private static final DevicePackageHandler INSTANCE = new DevicePackageHandler();

    public static DevicePackageHandler getInstance() {
        return INSTANCE;
    }

    public Map<String, Long> getDeviceTypeMap() throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("DevicePackage"));
        query.addSelectColumn(new Column("DevicePackage", "*"));
        Map<String, Long> map = new HashMap<>();
        DataAccess.get(query).getRows("DevicePackage")
                .forEachRemaining(row -> map.put((String) row.get("DEVICETYPE"), (Long) row.get("DEVICETYPEID")));
        return map;
    }
}
