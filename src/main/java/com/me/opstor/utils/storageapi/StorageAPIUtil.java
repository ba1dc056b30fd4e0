/*
 * Turns an SNMP credential into the properties an SNMP target is built from.
 * getMODetailsForStorageAPISNMP follows a device's MOID to its mapped credential ID and then to
 * the credential name. It hands that name, with the device's ipAddress, to getSNMPCredentialProps,
 * which copies the credential row's columns into Properties.
 */
package com.me.opstor.utils.storageapi;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.util.Properties;

/**
 * Storage API helpers for the pollers.
 */
public class StorageAPIUtil {

    private static final SANLogger out = new SANLogger(StorageAPIUtil.class.getName());
    /** The SNMP credential columns that SANUtil.buildSNMPTarget reads under the same names. */
    private static final String[] SNMP_COLUMNS = {"PORT", "TIMEOUT", "RETRIES", "USERNAME", "SECURITYLEVEL",
            "AUTHPROTOCOL", "AUTHPASSWORD", "PRIVPROTOCOL", "PRIVPASSWORD", "CONTEXTNAME"};

    /**
     * The SNMP credential mapped to the device, as SNMP target properties; empty when it has none.
     */
    public Properties getMODetailsForStorageAPISNMP(ManagedObject mo) throws Exception {
        String table = StorageAPIConstants.SNMP_MAP_TABLE;
        Object credentialID = DataAccess.get(table, new Criteria(new Column(table, "MOID"), mo.getMoID(), 0))
                .getFirstValue(table, "CREDENTIALID");
        // A null credential ID ends the lookup with empty properties, which carry no IP address
        // either.
        if (credentialID == null) {
            out.fine("[ StorageAPIUtil ] No SNMP credential is mapped to " + mo.getName());
            return new Properties();
        }
        Object name = DataAccess.get("Credential", new Criteria(new Column("Credential", "CREDENTIALID"), credentialID, 0))
                .getFirstValue("Credential", "CREDENTIALNAME");
        return getSNMPCredentialProps((String) name, mo.getUserProperty("ipAddress"));
    }

    /**
     * The named SNMP credential as SNMP target properties for the IP address; empty when there is no such credential.
     */
    public Properties getSNMPCredentialProps(String credentialName, String ipAddress) throws Exception {
        Properties props = new Properties();
        Row row = CredentialsUtil.getInstance().getOpStorCredentials(StorageAPIConstants.SNMP_CREDENTIAL, credentialName);
        if (row == null) {
            return props;
        }
        for (String column : SNMP_COLUMNS) {
            if (row.get(column) != null) {
                // Values are stored as strings, so PORT 161 becomes "161"; null columns are left
                // out.
                props.setProperty(column, String.valueOf(row.get(column)));
            }
        }
        if (row.get("READCOMMUNITY") != null) {
            // Only the read community is copied, under the key COMMUNITY; the row's WRITECOMMUNITY
            // is not.
            props.setProperty("COMMUNITY", (String) row.get("READCOMMUNITY"));
        }
        // A row without VERSION is treated as "SNMP v3", while the test helper's v1/v2 rows keep
        // their own "SNMP v1/v2".
        props.setProperty("snmpversion", row.get("VERSION") != null ? (String) row.get("VERSION") : "SNMP v3");
        // A null IP address leaves ipAddress unset rather than failing.
        if (ipAddress != null) {
            props.setProperty("ipAddress", ipAddress);
        }
        return props;
    }
}
