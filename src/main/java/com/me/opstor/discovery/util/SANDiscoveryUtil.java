/*
 * Runs the connection test that discovery needs for a storage device: each protocol in the
 * template's provider list is tried in order, SNMP through CredentialTest and StorageAPI by
 * loading the template's poller and asking it for data. The first failure ends the test, so later
 * protocols are neither tried nor logged.
 */
package com.me.opstor.discovery.util;

import com.adventnet.me.opmanager.server.util.CredentialTest;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.SANSeed;
import com.me.opstor.common.SANSeedParser;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;

import java.util.Properties;
import java.util.Vector;

/**
 * Tests the connection to a storage device with the credentials of each protocol of its template.
 */
public class SANDiscoveryUtil {

    private final SANLogger out = new SANLogger(SANDiscoveryUtil.class.getName());

    /**
     * Tests each protocol of the "-"-separated provider list with the credentials named in props
     * ("snmpv1" or "snmpv3", "credentialName", "cli"); true when every one of them answers.
     */
    public boolean testConnection(Properties props, String ipAddress, String providers, String deviceTemplate,
            String credentialName, StorageException exception) {
        // The "snmpv1" name wins, and the "snmpv3" name is used only when no "snmpv1" entry
        // exists; both the SNMP and the StorageAPI tests use this one name.
        String snmpCredential = props.getProperty("snmpv1", props.getProperty("snmpv3"));
        // For providers "StorageAPI-SNMP" the StorageAPI test runs first, then SNMP. An empty
        // string yields one empty protocol, which fails in the default branch, and a null
        // providers string throws outside the try.
        for (String protocol : providers.split("-")) {
            boolean connected;
            try {
                switch (protocol) {
                    case "SNMP":
                        connected = Boolean.parseBoolean(new CredentialTest().checkSnmp(ipAddress, snmpCredential));
                        break;
                    case "StorageAPI":
                        connected = testStorageAPI(ipAddress, deviceTemplate, snmpCredential, exception);
                        break;
                    default:
                        out.warning("[ SANDiscoveryUtil ] No test for the protocol " + protocol);
                        connected = false;
                }
            } catch (Exception e) {
                out.throwing(e);
                connected = false;
            }
            out.info("[ SANDiscoveryUtil ] " + protocol + " test of " + ipAddress + " : " + connected);
            if (!connected) {
                return false;
            }
        }
        return true;
    }

    /** Asks the template's poller for data, with no polled data, over the SNMP credential. */
    private boolean testStorageAPI(String ipAddress, String deviceTemplate, String snmpCredential,
            StorageException exception) throws Exception {
        SANSeed seed = SANSeedParser.getInstance().getStorageDeviceByType(deviceTemplate);
        // The poller is chosen by the template's ID column as a string, so ID 110L gives the key
        // "110". An unknown template makes seed null, and the call throws.
        String pollerClass = StorageAPIConstants.API_POLLERLIST.get(String.valueOf(seed.getProperty("id")));
        StorageAPIUtil storageAPIUtil = new StorageAPIUtil();
        Properties deviceProps = storageAPIUtil.getSNMPCredentialProps(snmpCredential, ipAddress);
        StorageApiPollerInterface poller = (StorageApiPollerInterface) Class.forName(pollerClass).getDeclaredConstructor().newInstance();
        try {
            // Any non-null list, even an empty one, counts as connected; closeConnection runs even
            // when getData throws.
            return poller.getData(new Vector(), new StorageInstanceBuilder(deviceProps), exception, storageAPIUtil) != null;
        } finally {
            poller.closeConnection();
        }
    }
}
