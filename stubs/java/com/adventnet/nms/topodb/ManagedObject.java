// Stand-in for the host's ManagedObject: a bag of properties under the names that createMO passes.
package com.adventnet.nms.topodb;

import java.util.Properties;

public class ManagedObject {

    protected final Properties props = new Properties();
    private Long moID;

    protected void put(String key, Object value) {
        if (value == null) {
            props.remove(key);
        } else {
            props.put(key, String.valueOf(value));
        }
    }

    public void setProperties(Properties properties) {
        properties.forEach((key, value) -> put(String.valueOf(key), value));
    }

    public String getUserProperty(String key) {
        return props.getProperty(key);
    }

    public Long getMoID() {
        return moID;
    }

    void setMoID(Long moID) {
        this.moID = moID;
    }

    public String getName() {
        return props.getProperty("name");
    }

    public void setName(String name) {
        put("name", name);
    }

    public String getDisplayName() {
        return props.getProperty("displayName");
    }

    public void setDisplayName(String displayName) {
        put("displayName", displayName);
    }

    public String getType() {
        return props.getProperty("type");
    }

    public void setType(String type) {
        put("type", type);
    }

    public void setParentKey(String parentKey) {
        put("parentKey", parentKey);
    }

    public void setManaged(boolean managed) {
        put("managed", managed);
    }

    public void setIsContainer(boolean container) {
        put("isContainer", container);
    }

    public void setProbeID(long probeID) {
        put("probeID", probeID);
    }

    public void setSiteID(long siteID) {
        put("siteID", siteID);
    }

    public void setTester(String tester) {
        put("tester", tester);
    }

    public void setUClass(String uClass) {
        put("uClass", uClass);
    }

    public void setStatusPollEnabled(boolean enabled) {
        put("statusPollEnabled", enabled);
    }
}
