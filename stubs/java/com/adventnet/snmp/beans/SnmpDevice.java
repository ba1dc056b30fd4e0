// Stand-in for an SNMP device: registered by host and port with its credentials and OID values.
package com.adventnet.snmp.beans;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SnmpDevice {

    private static final Map<String, SnmpDevice> DEVICES = new ConcurrentHashMap<>();

    private final SnmpTarget credentials;
    private final Map<String, String> values;

    private SnmpDevice(SnmpTarget credentials, Map<String, String> values) {
        this.credentials = credentials;
        this.values = values;
    }

    /** The device answers a GET made with the community, or the v3 user, set on credentials. */
    public static void register(String host, int port, SnmpTarget credentials, Map<String, String> values) {
        DEVICES.put(host + ":" + port, new SnmpDevice(credentials, values));
    }

    static SnmpDevice at(String host, int port) {
        return DEVICES.get(host + ":" + port);
    }

    boolean accepts(SnmpTarget user) {
        return credentials.answers(user);
    }

    String get(String oid) {
        return oid == null ? null : values.get(oid.startsWith(".") ? oid : "." + oid);
    }
}
