// Stand-in for the host's SNMP library target: no network; a GET asks the SnmpDevice stand-in.
package com.adventnet.snmp.beans;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class SnmpTarget implements Cloneable {

    /** The v3 user tables: the user settings by host, port and user name. */
    private static final Map<String, SnmpTarget> V3_TABLES = new ConcurrentHashMap<>();

    private String targetHost;
    private int targetPort = 161;
    private int snmpVersion;
    private String community;
    private String principal;
    private byte securityLevel;
    private int authProtocol;
    private String authPassword;
    private int privProtocol;
    private String privPassword;
    private String objectID;

    public void setTargetHost(String targetHost) {
        this.targetHost = targetHost;
    }

    public void setTargetPort(int targetPort) {
        this.targetPort = targetPort;
    }

    public void setSnmpVersion(int snmpVersion) {
        this.snmpVersion = snmpVersion;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public void setSecurityLevel(byte securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setAuthProtocol(int authProtocol) {
        this.authProtocol = authProtocol;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    public void setPrivProtocol(int privProtocol) {
        this.privProtocol = privProtocol;
    }

    public void setPrivPassword(String privPassword) {
        this.privPassword = privPassword;
    }

    /** Context, timeout, retries and user validation have no part here: there is no network. */
    public void setContextName(String contextName) {
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public void setTimeout(int timeout) {
    }

    public void setRetries(int retries) {
    }

    public void validateUser(boolean validateUser) {
    }

    private String v3Key() {
        return targetHost + ":" + targetPort + ":" + principal;
    }

    /** -3 when the tables of this user are there already. */
    public int create_v3_tables() {
        return V3_TABLES.putIfAbsent(v3Key(), copy()) == null ? 0 : -3;
    }

    public void manage_v3_tables() {
        V3_TABLES.put(v3Key(), copy());
    }

    private SnmpTarget copy() {
        try {
            return (SnmpTarget) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value of the object id, or null when the device does not answer these credentials. */
    public String snmpGet() {
        SnmpDevice device = SnmpDevice.at(targetHost, targetPort);
        SnmpTarget user = snmpVersion == 3 ? V3_TABLES.get(v3Key()) : this;
        return device == null || user == null || !device.accepts(user) ? null : device.get(objectID);
    }

    /** Whether these settings give what the device's own settings ask for. */
    boolean answers(SnmpTarget asked) {
        if (snmpVersion != 3) {
            return asked.snmpVersion != 3 && Objects.equals(community, asked.community);
        }
        return asked.snmpVersion == 3 && Objects.equals(principal, asked.principal)
                && securityLevel == asked.securityLevel
                && (securityLevel < 1 || authProtocol == asked.authProtocol && Objects.equals(authPassword, asked.authPassword))
                && (securityLevel < 3 || privProtocol == asked.privProtocol && Objects.equals(privPassword, asked.privPassword));
    }
}
