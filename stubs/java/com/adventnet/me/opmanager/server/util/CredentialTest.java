// Stand-in for the host's CredentialTest: an SNMP GET of sysDescr with the credential's settings.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;

import java.util.Map;

public class CredentialTest {

    private static final Map<String, Integer> PROTOCOLS = Map.of("MD5", 21, "SHA", 22, "SHA-256", 23, "SHA-512", 24,
            "DES", 50, "AES", 49, "AES-128", 49, "AES-192", 48, "AES-256", 47);

    public String checkSnmp(String ipAddress, String credentialName) throws Exception {
        Row row = CredentialsUtil.getInstance().getOpStorCredentials("SNMP", credentialName);
        if (row == null) {
            return "false";
        }
        SnmpTarget target = new SnmpTarget();
        target.setTargetHost(ipAddress);
        target.setTargetPort(((Number) row.get("PORT")).intValue());
        if (row.get("READCOMMUNITY") != null) {
            target.setSnmpVersion(1);
            target.setCommunity((String) row.get("READCOMMUNITY"));
        } else {
            target.setSnmpVersion(3);
            target.setPrincipal((String) row.get("USERNAME"));
            target.setSecurityLevel(((Number) row.get("SECURITYLEVEL")).byteValue());
            target.setAuthProtocol(PROTOCOLS.getOrDefault(row.get("AUTHPROTOCOL"), 0));
            target.setAuthPassword((String) row.get("AUTHPASSWORD"));
            target.setPrivProtocol(PROTOCOLS.getOrDefault(row.get("PRIVPROTOCOL"), 0));
            target.setPrivPassword((String) row.get("PRIVPASSWORD"));
            if (target.create_v3_tables() == -3) {
                target.manage_v3_tables();
            }
        }
        target.setObjectID(".1.3.6.1.2.1.1.1.0");
        return String.valueOf(target.snmpGet() != null);
    }
}
