// Stand-in for the host's CredentialsUtil: reads the named credentials and their maps to devices.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Properties;

public class CredentialsUtil {

    private static final CredentialsUtil INSTANCE = new CredentialsUtil();
    private static final String[] SNMP_TABLES = {"SnmpCredentialDetails", "SNMPV3CREDENTIALDETAILS"};

    public static CredentialsUtil getInstance() {
        return INSTANCE;
    }

    private static Criteria byID(String table, Object id) {
        return new Criteria(new Column(table, "CREDENTIALID"), id, 0);
    }

    /** The SNMP credential's rows of the v1/v2c and v3 tables. */
    public DataObject getSnmpCredentialDO(String name) throws DataAccessException {
        long id = new FillCredentialDetails().getCredentialID(name);
        DataObject dataObject = DataAccess.constructDataObject();
        for (String table : SNMP_TABLES) {
            DataAccess.get(table, byID(table, id)).getRows(table).forEachRemaining(dataObject::addRow);
        }
        return dataObject;
    }

    /** The row of the named SNMP credential, from either SNMP table; null when there is none. */
    public Row getOpStorCredentials(String type, String name) throws DataAccessException {
        DataObject dataObject = getSnmpCredentialDO(name);
        Row row = dataObject.getFirstRow(SNMP_TABLES[0]);
        return row != null ? row : dataObject.getFirstRow(SNMP_TABLES[1]);
    }

    /** The CLI credential mapped to the device, as properties; empty when there is none. */
    public Properties getOpStorCLIDeviceCredentials(Long moID) {
        Properties props = new Properties();
        try {
            Object id = DataAccess.get("SANCLICredentialMap", new Criteria(new Column("SANCLICredentialMap", "MOID"), moID, 0))
                    .getFirstValue("SANCLICredentialMap", "CREDENTIALID");
            Row row = DataAccess.get("CLICredentialDetails", byID("CLICredentialDetails", id)).getFirstRow("CLICredentialDetails");
            if (row != null) {
                for (String column : new String[] {"USERNAME", "PASSWORD", "PORT"}) {
                    props.put(column, row.get(column));
                }
            }
        } catch (DataAccessException e) {
            throw new IllegalStateException(e);
        }
        return props;
    }

    /** True unless the credential is mapped to the device already. */
    public boolean isItNewSnmpCredentialForDevice(Long moID, Long credentialID) throws DataAccessException {
        return DataAccess.get("SNMPCredentialMap", new Criteria(new Column("SNMPCredentialMap", "MOID"), moID, 0)
                .and(byID("SNMPCredentialMap", credentialID))).isEmpty();
    }
}
