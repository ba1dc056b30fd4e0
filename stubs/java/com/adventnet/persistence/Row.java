// Stand-in for the host's persistence Row: one table row; column names ignore case.
package com.adventnet.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

public class Row {

    private final String tableName;
    final Map<String, Object> values = new LinkedHashMap<>();
    /** The values as read from the database; null for a row that is not stored yet. */
    Map<String, Object> original;

    public Row(String tableName) {
        this.tableName = tableName;
    }

    public Object get(String column) {
        return values.get(column.toUpperCase());
    }

    public void set(String column, Object value) {
        values.put(column.toUpperCase(), value);
    }

    public Object getOriginalValue(String column) {
        return (original == null ? values : original).get(column.toUpperCase());
    }

    public String getTableName() {
        return tableName;
    }
}
