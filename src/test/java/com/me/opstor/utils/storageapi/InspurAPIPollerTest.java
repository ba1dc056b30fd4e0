/*
 * Runs the poller registered under key "110" against registered SNMP devices and checks which
 * values it returns. Each test builds an Inspur RAID device, optionally maps an SNMP credential to
 * it, adds CPU and uptime polled data, and passes that polled data with builder properties to
 * getData. Results are keyed by polled-data name, so an OID the device does not answer shows up as
 * a missing key.
 */
package com.me.opstor.utils.storageapi;

import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.stream.Collectors;

import static com.me.opstor.TestHost.device;
import static com.me.opstor.TestHost.props;
import static com.me.opstor.TestHost.snmpCredential;
import static com.me.opstor.TestHost.snmpDevice;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class InspurAPIPollerTest {

    private static final String CPU = ".1.3.6.1.2.1.25.3.3.1.2.1";
    private static final String UPTIME = ".1.3.6.1.2.1.1.3.0";

    /** An Inspur device, its polled data, and an SNMP credential of the community mapped to it. */
    private static Vector inspurDevice(String name, String ipAddress, String community) throws Exception {
        ManagedObject mo = device(name, "Inspur Storage", "RAID", ipAddress);
        if (community != null) {
            // The association reaches the database only through the DataAccess.add below.
            DataObject map = DataAccess.constructDataObject();
            SANUtil.associateStorageCredentials(map, mo.getMoID(), snmpCredential(name + "-snmp", community, 161),
                    StorageAPIConstants.SNMP_CREDENTIAL);
            DataAccess.add(map);
        }
        PollAPI.getInstance().addPolledData(new PolledData(1, "CPU Utilization", name, "SNMP", CPU));
        PollAPI.getInstance().addPolledData(new PolledData(2, "System Up Time", name, "SNMP", UPTIME));
        // Selecting by AGENT leaves out the polled data of other devices made in the same JVM.
        return PollAPI.getInstance().getObjects("PolledData", props("AGENT", name));
    }

    private static Map<String, String> poll(Vector pdatas, Properties builderProps) throws Exception {
        // The class name comes from API_POLLERLIST, and the poller is created through its
        // no-argument constructor.
        StorageApiPollerInterface poller = (StorageApiPollerInterface) Class
                .forName(StorageAPIConstants.API_POLLERLIST.get("110")).getDeclaredConstructor().newInstance();
        List<StorageDataCollectionObject> data = poller.getData(pdatas, new StorageInstanceBuilder(builderProps),
                new StorageException(), new StorageAPIUtil());
        // The connection is closed after every poll, including one where getData returned null.
        poller.closeConnection();
        // A null from getData stays null. Collectors.toMap throws on a null value or on two
        // entries with one name, so every returned datum must carry a distinct name and a non-null
        // value.
        return data == null ? null : data.stream()
                .collect(Collectors.toMap(d -> d.getPolledData().getName(), StorageDataCollectionObject::getValue));
    }

    @Test
    void pollsTheDeviceOverItsSnmpCredential() throws Exception {
        // The device answers both OIDs at port 161 with community "public", the same port and
        // community the credential holds. The uptime comes back as the raw value, unformatted.
        snmpDevice("127.0.0.11", 161, "public", CPU, "37", UPTIME, "8640000");
        Vector pdatas = inspurDevice("inspur1", "127.0.0.11", "public");
        assertEquals(Map.of("CPU Utilization", "37", "System Up Time", "8640000"), poll(pdatas, new Properties()));

        assertNull(poll(inspurDevice("inspur2", "127.0.0.12", "public"), new Properties()));
    }

    @Test
    void keepsABuilderThatHasItsSnmpVersionOrNoCredential() throws Exception {
        // This device answers only CPU, at port 1161 with community "secret".
        snmpDevice("127.0.0.13", 1161, "secret", CPU, "12");
        Properties given = props("snmpversion", "SNMP v1/v2", "COMMUNITY", "secret", "ipAddress", "127.0.0.13", "PORT", "1161");
        // The stored credential has the wrong community and port 161, so the value can only come
        // from the builder properties, which take precedence when they carry "snmpversion". The
        // missing uptime shows that an unanswered OID yields no entry.
        assertEquals(Map.of("CPU Utilization", "12"), poll(inspurDevice("inspur3", "127.0.0.13", "wrong"), given));

        given.remove("snmpversion");
        given.setProperty("version", "v2c");
        // With "version" instead of "snmpversion" and no credential mapped, the builder properties
        // are used as well.
        assertEquals(Map.of("CPU Utilization", "12"), poll(inspurDevice("inspur4", "127.0.0.13", null), given));
    }
}
