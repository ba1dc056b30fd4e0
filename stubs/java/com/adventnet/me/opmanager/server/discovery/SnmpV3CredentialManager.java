// Stand-in for the host's SNMPv3 credential manager.
package com.adventnet.me.opmanager.server.discovery;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;

import java.util.Properties;

public class SnmpV3CredentialManager {

    private static final SnmpV3CredentialManager INSTANCE = new SnmpV3CredentialManager();

    public static SnmpV3CredentialManager getInstance() {
        return INSTANCE;
    }

    /** The v3 credential row's settings, under its column names in lower case. */
    public Properties getV3Props(Row v3Row) {
        Properties props = new Properties();
        for (String column : new String[] {"USERNAME", "CONTEXTNAME", "PORT", "TIMEOUT", "RETRIES", "SECURITYLEVEL"}) {
            props.setProperty(column.toLowerCase(), String.valueOf(v3Row.get(column)));
        }
        return props;
    }

    public void updateMOandChildElements(long moID, Properties props) throws DataAccessException {
        Object name = DataAccess.get("ManagedObject", new Criteria(new Column("ManagedObject", "MOID"), moID, 0))
                .getFirstValue("ManagedObject", "NAME");
        BulkOperationsUtil.getInstance().updateSnmpPropForMOandChildElements((String) name, props);
    }
}
