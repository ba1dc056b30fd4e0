// Stand-in for the host's DiscoveryUtil: records the interfaces it is asked to add.
package com.adventnet.me.opmanager.server.discovery;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryUtil {

    private static final DiscoveryUtil INSTANCE = new DiscoveryUtil();
    /** Name, IP address and netmask of each default interface added. */
    public final List<String[]> interfaces = new CopyOnWriteArrayList<>();

    public static DiscoveryUtil getInstance() {
        return INSTANCE;
    }

    public void addDefaultInterface(String name, String ipAddress, String netmask) {
        interfaces.add(new String[] {name, ipAddress, netmask});
    }
}
