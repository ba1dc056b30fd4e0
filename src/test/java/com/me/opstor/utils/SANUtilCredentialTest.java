/*
 * Checks SANUtil.testStorageDeviceConnection and the credential helpers around it. A device that
 * answers gets its StorageAPI and SNMP credentials mapped; failures and missing names come back as
 * error message keys; and the SNMP properties written onto the device follow the chosen
 * credential. Each test uses its own device name and address, so the tests can share one database.
 */
package com.me.opstor.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.snmp.beans.SnmpDevice;
import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

import static com.me.opstor.TestHost.SYS_DESCR;
import static com.me.opstor.TestHost.device;
import static com.me.opstor.TestHost.insert;
import static com.me.opstor.TestHost.props;
import static com.me.opstor.TestHost.row;
import static com.me.opstor.TestHost.snmpCredential;
import static com.me.opstor.TestHost.snmpDevice;
import static org.junit.jupiter.api.Assertions.assertEquals;

class SANUtilCredentialTest {

    private static final String SUCCESS = "webclient.fwa.credential.update.success";
    private static final String NOT_EXIST = "webclient.api.adddevice.crednotexist";

    private static Object test(String deviceName, String... credentialNames) {
        // Credential names go in as property pairs with the third argument false, and only the
        // "result" entry of the reply is returned.
        return SANUtil.testStorageDeviceConnection(deviceName, props(credentialNames), false).get("result");
    }

    private static Object mappedCredential(String credentialType, OpManagerObject device) throws Exception {
        // The mapping table is picked by credential type, and the device's mapped credential ID is
        // read from it.
        String table = StorageAPIConstants.getCredentialTypeVsTableMap().get(credentialType);
        return DataAccess.get(table, new Criteria(new Column(table, "MOID"), device.getMoID(), 0)).getFirstValue(table, "CREDENTIALID");
    }

    @Test
    void associatesTheCredentialsThatTheDeviceAnswers() throws Exception {
        snmpDevice("127.0.0.21", 161, "public");
        OpManagerObject inspur = device("inspur21", "Inspur Storage", "RAID", "127.0.0.21");
        // A StorageAPI credential is added here with no detail row.
        long api = FillCredentialDetails.addCredential("api21", "StorageAPI", null);
        long snmp = snmpCredential("snmp21", "public", 161);

        assertEquals(Map.of("message", SUCCESS), test("inspur21", "storageApiCredentialName", "api21", "snmpCredentialName", "snmp21"));
        assertEquals(api, mappedCredential("StorageAPI", inspur));
        assertEquals(snmp, mappedCredential("SNMP", inspur));
        // Reading the mapping back through StorageAPIUtil shows that the stored credential's read
        // community reaches the SNMP properties.
        assertEquals("public", new StorageAPIUtil().getMODetailsForStorageAPISNMP(inspur).getProperty("COMMUNITY"));
    }

    @Test
    void reportsWhatFails() throws Exception {
        device("inspur22", "Inspur Storage", "RAID", "127.0.0.22");
        FillCredentialDetails.addCredential("api22", "StorageAPI", null);
        snmpCredential("snmp22", "public", 161);

        Map<String, Object> result = SANUtil.testStorageDeviceConnection("inspur22",
                props("StorageApiCredentialName", "api22", "SnmpCredentialName", "snmp22"), false);
        assertEquals(Map.of("SNMP", false, "StorageAPI", false), result.get("protocol"));
        assertEquals(Map.of("error", "webclient.testconnection.failed"), result.get("result"));

        // No names at all, or either name unknown, all give the same missing-credential key.
        assertEquals(Map.of("error", NOT_EXIST), test("inspur22"));
        assertEquals(Map.of("error", NOT_EXIST), test("inspur22", "storageApiCredentialName", "api0", "snmpCredentialName", "snmp22"));
        assertEquals(Map.of("error", NOT_EXIST), test("inspur22", "storageApiCredentialName", "api22", "snmpCredentialName", "snmp0"));
        // The name "none" for SNMP is answered with a request to pick an SNMP credential rather
        // than a lookup failure.
        assertEquals(Map.of("error", "opstor.inventory.snmp.credential.select"),
                test("inspur22", "storageApiCredentialName", "api22", "snmpCredentialName", "none"));
    }

    @Test
    void setsASeparateSnmpCredentialOnTheDevice() throws Exception {
        // A template whose only provider is StorageAPI; the SNMP credential given with it is still
        // checked and mapped.
        insert("SANSeed", "ID", 110L, "DEVICETYPE", "Inspur API", "CATEGORY", "RAID", "PROVIDER", "StorageAPI");
        FillCredentialDetails.addCredential("api23", "StorageAPI", null);

        snmpDevice("127.0.0.23", 161, "pub23");
        OpManagerObject v2 = device("inspur23", "Inspur API", "RAID", "127.0.0.23");
        long snmp = snmpCredential("snmp23", "pub23", 161);
        assertEquals(Map.of("message", SUCCESS), test("inspur23", "storageApiCredentialName", "api23", "snmpCredentialName", "snmp23"));
        assertEquals(snmp, mappedCredential("SNMP", v2));
        // The chosen credential's community is also written onto the device as its "community"
        // user property.
        assertEquals("pub23", v2.getUserProperty("community"));

        SnmpTarget user = new SnmpTarget();
        user.setSnmpVersion(3);
        user.setPrincipal("monitor");
        user.setSecurityLevel((byte) 3);
        user.setAuthProtocol(22);
        user.setAuthPassword("authpass");
        user.setPrivProtocol(49);
        user.setPrivPassword("privpass");
        // A v3 user registered on the SnmpDevice; the credential row below carries the same user
        // name and passwords.
        SnmpDevice.register("127.0.0.24", 161, user, Map.of(SYS_DESCR, "v3 array"));
        OpManagerObject v3 = device("inspur24", "Inspur API", "RAID", "127.0.0.24");
        long v3Credential = FillCredentialDetails.addCredential("snmp24", "SNMP", row("SNMPV3CREDENTIALDETAILS",
                "USERNAME", "monitor", "CONTEXTNAME", "", "PORT", 161, "TIMEOUT", 5, "RETRIES", 0, "SECURITYLEVEL", 3,
                "AUTHPROTOCOL", "SHA", "AUTHPASSWORD", "authpass", "PRIVPROTOCOL", "AES", "PRIVPASSWORD", "privpass"));
        assertEquals(Map.of("message", SUCCESS), test("inspur24", "storageApiCredentialName", "api23", "snmpCredentialName", "snmp24"));
        assertEquals(v3Credential, mappedCredential("SNMP", v3));
        // For a v3 credential, the user name rather than a community ends up on the device.
        assertEquals("monitor", v3.getUserProperty("username"));
    }

    @Test
    void readsAndChecksCredentialProperties() throws Exception {
        OpManagerObject device = device("inspur25", "Inspur Storage", "RAID", "127.0.0.25");
        long cli = FillCredentialDetails.addCredential("cli25", "CLI", row("CLICredentialDetails", "USERNAME", "admin",
                "PASSWORD", "pw", "PORT", 22));
        // The CLI credential is mapped by hand, so getStorageCredentialInfo is shown reading the
        // mapping with no connection test.
        insert(StorageAPIConstants.CLI_MAP_TABLE, "MOID", device.getMoID(), "CREDENTIALID", cli);
        assertEquals("admin", SANUtil.getStorageCredentialInfo(device.getMoID()).get("USERNAME"));

        Map<String, String> missing = new HashMap<>();
        assertEquals("smi1", SANUtil.checkPropertiesForValidCredentials(missing,
                props("SmiCredentialName", "smi1", "storageCliCredentialName", "cli1"), "SNMP-SMI-CLI-NetAppAPI"));
        // With providers SNMP-SMI-CLI-NetAppAPI and names given only for SMI and CLI, the two
        // protocols without a name are recorded as "false", and the SMI name is returned.
        assertEquals(Map.of("SNMP", "false", "NetAppAPI", "false"), missing);
    }
}
