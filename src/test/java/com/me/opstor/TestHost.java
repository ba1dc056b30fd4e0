/*
 * Static helpers that set up host state for the tests: managed objects through SANUtil.createMO,
 * database rows through DataAccess, SNMP devices registered with SnmpDevice, and stored
 * credentials. Tests combine them, for example an SNMP device at an address, a device object with
 * that IP, and a credential with a matching community.
 */
package com.me.opstor;

import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpDevice;
import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opstor.utils.SANUtil;

import java.util.Map;
import java.util.Properties;

/** The host's part for the tests: devices, rows, SNMP devices and credentials. */
public final class TestHost {

    public static final String SYS_DESCR = ".1.3.6.1.2.1.1.1.0";

    private TestHost() {
    }

    public static OpManagerObject device(String name, String type, String category, String ipAddress) throws Exception {
        // Every device gets the same netmask, and creation records it with the name and IP as an
        // interface.
        return (OpManagerObject) SANUtil.createMO(props("name", name, "type", type, "category", category,
                "ipAddress", ipAddress, "netmask", "255.255.255.0"));
    }

    public static ManagedObject child(String name, String type, String parent) throws Exception {
        // The parentKey property is what later makes SANUtil.getParent return the parent's name.
        return SANUtil.createMO(props("name", name, "type", type, "parentKey", parent));
    }

    public static Properties props(String... keysAndValues) {
        Properties props = new Properties();
        // Arguments alternate key and value; an odd count makes the last key read past the end of
        // the array and throw.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            props.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return props;
    }

    public static Row row(String table, Object... columnsAndValues) {
        Row row = new Row(table);
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            // Column names must be Strings, while values can be any object, such as Long IDs or
            // Integer ports.
            row.set((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return row;
    }

    public static void insert(String table, Object... columnsAndValues) throws Exception {
        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.addRow(row(table, columnsAndValues));
        DataAccess.add(dataObject);
    }

    /** A v1/v2c SNMP device that answers the community with the values, sysDescr among them. */
    public static void snmpDevice(String host, int port, String community, String... oidsAndValues) {
        SnmpTarget credentials = new SnmpTarget();
        credentials.setCommunity(community);
        // sysDescr is filled in first so that the device answers a connection test; a value given
        // for the same OID replaces it.
        Map<String, String> values = new java.util.HashMap<>(Map.of(SYS_DESCR, "storage array"));
        for (int i = 0; i < oidsAndValues.length; i += 2) {
            values.put(oidsAndValues[i], oidsAndValues[i + 1]);
        }
        SnmpDevice.register(host, port, credentials, values);
    }

    public static long snmpCredential(String name, String community, int port) throws Exception {
        // A v1/v2 credential with a fixed write community, a timeout of 5 and no retries; the
        // returned ID is what the mapping tables are checked against.
        return FillCredentialDetails.addCredential(name, "SNMP", row("SnmpCredentialDetails", "VERSION", "SNMP v1/v2",
                "READCOMMUNITY", community, "WRITECOMMUNITY", "private", "PORT", port, "TIMEOUT", 5, "RETRIES", 0));
    }
}
