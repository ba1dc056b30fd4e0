/*
 * Checks how SANUtil turns connection Properties into SNMP targets, and how it writes InstanceData
 * rows for polled data. Devices are registered at local ports through the test host's helpers.
 * Each target check reads sysDescr through the built target, so a null result means the get
 * failed. Instance data is read back through DataAccess or from the returned data object.
 */
package com.me.opstor.utils;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpDevice;
import com.adventnet.snmp.beans.SnmpTarget;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Properties;

import static com.me.opstor.TestHost.SYS_DESCR;
import static com.me.opstor.TestHost.device;
import static com.me.opstor.TestHost.props;
import static com.me.opstor.TestHost.snmpDevice;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

class SANUtilSnmpTest {

    /**
     * Sets the OID on the target and does one get. A target that cannot reach the device, or is
     * refused by it, gives null.
     */
    private static String sysDescr(SnmpTarget target) {
        target.setObjectID(SYS_DESCR);
        return target.snmpGet();
    }

    /**
     * Builds v3 Properties for user "monitor" with the passwords that v3Device registers. The
     * level and protocols are passed as the names buildSNMPTarget parses. RETRIES 0 means a
     * failing get is tried only once.
     */
    private static Properties v3(int port, String level, String auth, String priv) {
        return props("snmpversion", "SNMP v3", "ipAddress", "127.0.0.1", "PORT", String.valueOf(port), "TIMEOUT", "5",
                "RETRIES", "0", "USERNAME", "monitor", "SECURITYLEVEL", level, "AUTHPROTOCOL", auth,
                "AUTHPASSWORD", "authpass", "PRIVPROTOCOL", priv, "PRIVPASSWORD", "privpass", "CONTEXTNAME", "ctx");
    }

    /** A v3 device whose user "monitor" has the level and the protocol codes of the SNMP library. */
    private static void v3Device(int port, int level, int auth, int priv) {
        SnmpTarget user = new SnmpTarget();
        user.setSnmpVersion(3);
        user.setPrincipal("monitor");
        user.setSecurityLevel((byte) level);
        user.setAuthProtocol(auth);
        user.setAuthPassword("authpass");
        user.setPrivProtocol(priv);
        user.setPrivPassword("privpass");
        // The device answers only SYS_DESCR, and only to this user with these settings.
        SnmpDevice.register("127.0.0.1", port, user, Map.of(SYS_DESCR, "v3 array"));
    }

    @Test
    void buildsV1V2TargetsAndTables() {
        snmpDevice("127.0.0.1", 1161, "public");
        SANUtil util = new SANUtil();
        Properties props = props("snmpversion", "SNMP v1/v2", "COMMUNITY", "public", "ipAddress", "127.0.0.1",
                "PORT", "1161", "TIMEOUT", "5");
        // A target and a table built from the same properties reach the same device.
        assertEquals("storage array", sysDescr(util.buildSNMPTarget(props)));
        assertEquals("storage array", sysDescr(util.buildSNMPTable(props)));
        props.setProperty("COMMUNITY", "other");
        // A community the device does not know gives no answer rather than an error.
        assertNull(sysDescr(util.buildSNMPTarget(props)));
        props.remove("snmpversion");
        // With neither "snmpversion" nor "version" present, no target is built at all.
        assertNull(util.buildSNMPTarget(props));
        // The key "version" with "v2c" is enough for a target. sysDescr would throw on a null
        // target, so the null asserted below comes from a get that no device answers at the
        // default port.
        props.setProperty("version", "v2c");
        props.setProperty("PORT", "");
        assertNull(sysDescr(util.buildSNMPTarget(props)), "an empty port is the default 161");
    }

    @Test
    void buildsV3TargetsForEachSecurityLevel() {
        SANUtil util = new SANUtil();
        // Each device's codes must match what buildSNMPTarget derives from the names passed to v3,
        // or the get fails.
        v3Device(1162, 3, 23, 47);
        assertEquals("v3 array", sysDescr(util.buildSNMPTarget(v3(1162, "3", "SHA-256", "AES-256"))));
        // the second build of the user modifies its tables: the wrong priv protocol is used now
        assertNull(sysDescr(util.buildSNMPTarget(v3(1162, "3", "SHA-256", "AES-128"))));
        // Building again with the first protocols sets the user back, so the get succeeds again.
        assertEquals("v3 array", sysDescr(util.buildSNMPTarget(v3(1162, "3", "SHA-256", "AES-256"))));

        v3Device(1163, 3, 24, 48);
        assertEquals("v3 array", sysDescr(util.buildSNMPTarget(v3(1163, "3", "SHA-512", "AES-192"))));
        v3Device(1164, 1, 22, 0);
        assertEquals("v3 array", sysDescr(util.buildSNMPTarget(v3(1164, "1", "SHA", "DES"))));
        v3Device(1165, 0, 0, 0);
        assertEquals("v3 array", sysDescr(util.buildSNMPTarget(v3(1165, "0", "MD5", "DES"))));
        // The device was registered with level 0, so the same user asking with level "1" gets no
        // answer: the levels must match.
        assertNull(sysDescr(util.buildSNMPTarget(v3(1165, "1", "MD5", "DES"))));
    }

    @Test
    void recordsInstanceData() throws Exception {
        // Writes one InstanceData row whose POLLID is the polled data's id, 41, holding the given
        // value and instance.
        SANUtil.addInstanceData(new PolledData(41, "Disk Status", "array1", "CLI", ".1"), "OK", "disk0");
        Row row = DataAccess.get("InstanceData", new Criteria(new Column("InstanceData", "POLLID"), 41L, 0))
                .getFirstRow("InstanceData");
        assertEquals("disk0", row.get("INSTANCE"));
        assertEquals("OK", row.get("VALUE"));

        OpManagerObject raid = device("array7", "Inspur Storage", "RAID", "127.0.0.1");
        raid.setProperties(props("instance", "5"));
        PolledData pd = new PolledData(42, "Volume IOPS", "array7", "SNMP", ".1.3");
        // With no target and the flag false, INSTANCE joins the device's "instance" property and
        // the given index, each with a leading dot: "5" and "2" give ".5.2". The value is stored
        // as given.
        Row snmpRow = SANUtil.addInstanceDataForStorage(raid, new Row("InstanceData"), new DataObject(), "10", "2", pd, null, false)
                .getFirstRow("InstanceData");
        assertEquals(".5.2", snmpRow.get("INSTANCE"));
        assertEquals("10", snmpRow.get("VALUE"));
    }

    @Test
    void keepsFcSwitchSensorsOfTheMonitorsType() throws Exception {
        OpManagerObject fcSwitch = device("switch7", "Switch One", "FCSwitch", "127.0.0.1");
        fcSwitch.setProperties(props("instance", "16.0.0.1", "displayName", "Switch 7"));
        // The sensor-type OID prefix plus the switch instance. The device answers index 1 with 8
        // and index 2 with 4.
        String sensorType = ".1.3.6.1.3.94.1.8.1.7.16.0.0.1.";
        snmpDevice("127.0.0.1", 1167, "public", sensorType + "1", "8", sensorType + "2", "4");
        SnmpTarget target = new SANUtil().buildSNMPTarget(props("snmpversion", "v2c", "COMMUNITY", "public",
                "ipAddress", "127.0.0.1", "PORT", "1167"));
        PolledData temperature = new PolledData(43, "Switch Temperature", "switch7", "SNMP", ".1.3");

        // For this monitor the row is kept when the sensor type read over SNMP at sensorType plus
        // the index is the one index 1 answers. FULL_INSTANCE records that OID.
        Row board = SANUtil.addInstanceDataForStorage(fcSwitch, new Row("InstanceData"), new DataObject(), "35", "1",
                temperature, target, false).getFirstRow("InstanceData");
        assertEquals(sensorType + "1", board.get("FULL_INSTANCE"));
        assertEquals("35", board.get("VALUE"));
        // Index 2, whose sensor answers 4, adds no row to the data object.
        assertFalse(SANUtil.addInstanceDataForStorage(fcSwitch, new Row("InstanceData"), new DataObject(), "35", "2",
                temperature, target, false).getRows("InstanceData").hasNext());

        PolledData port = new PolledData(44, "Port Name", "switch7", "SNMP", ".1.3");
        Row named = SANUtil.addInstanceDataForStorage(fcSwitch, new Row("InstanceData"), new DataObject(), " ", "3",
                port, target, true).getFirstRow("InstanceData");
        assertEquals("Switch 7_PORT2", named.get("VALUE"));
        assertEquals(".16.0.0.1.3", named.get("INSTANCE"));
    }
}
