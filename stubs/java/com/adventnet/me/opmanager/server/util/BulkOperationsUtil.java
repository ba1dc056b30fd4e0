// Stand-in for the host's BulkOperationsUtil: sets SNMP properties on a device and its child objects.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;

import java.util.Properties;

public class BulkOperationsUtil {

    private static final BulkOperationsUtil INSTANCE = new BulkOperationsUtil();

    public static BulkOperationsUtil getInstance() {
        return INSTANCE;
    }

    public void updateSnmpPropForMOandChildElements(String deviceName, Properties props) throws DataAccessException {
        TopoAPI topo = TopoAPI.getInstance();
        topo.getByName(deviceName).setProperties(props);
        DataAccess.get("ManagedObject", new Criteria(new Column("ManagedObject", "PARENTKEY"), deviceName, 0))
                .getRows("ManagedObject").forEachRemaining(row -> {
                    ManagedObject child = topo.getByName((String) row.get("NAME"));
                    if (child != null) {
                        child.setProperties(props);
                    }
                });
    }
}
