/*
 * Holds one SANSeed row with its column names upper-cased, so lookups ignore case, and copies the
 * device type, category, provider and deprecated flag out of it once, at construction.
 */
package com.me.opstor.common;

import java.util.HashMap;
import java.util.Map;

/**
 * One storage device template of the SANSeed table.
 */
public class SANSeed {

    public final String devicetype;
    public final String categoryname;
    public final String provider;
    public final boolean isDeprecated;
    private final Map<String, Object> columns = new HashMap<>();

    public SANSeed(Map<String, Object> row) {
        row.forEach((column, value) -> columns.put(column.toUpperCase(), value));
        devicetype = (String) columns.get("DEVICETYPE");
        categoryname = (String) columns.get("CATEGORY");
        provider = (String) columns.get("PROVIDER");
        // Only a Boolean true marks a template deprecated; null, false or a string such as "true"
        // leave it false.
        isDeprecated = Boolean.TRUE.equals(columns.get("DEPRECATED"));
    }

    /** The value of the template's column of that name. */
    public Object getProperty(String name) {
        return columns.get(name.toUpperCase());
    }
}
