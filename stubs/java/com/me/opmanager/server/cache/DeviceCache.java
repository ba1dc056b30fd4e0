// Stand-in for the host's device cache entry.
package com.me.opmanager.server.cache;

public class DeviceCache {

    private final String name;
    private final String category;

    DeviceCache(String name, String category) {
        this.name = name;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }
}
