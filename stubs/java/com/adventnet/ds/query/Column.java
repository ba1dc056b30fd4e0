// Stand-in for the host's query Column: a table column, its count, or all columns ("*").
package com.adventnet.ds.query;

import java.util.List;

public class Column {

    final String tableName;
    final String columnName;
    private boolean count;
    private String alias;

    public Column(String tableName, String columnName) {
        this.tableName = tableName;
        this.columnName = columnName;
    }

    public Column count() {
        Column column = new Column(tableName, columnName);
        column.count = true;
        return column;
    }

    public void setColumnAlias(String alias) {
        this.alias = alias;
    }

    /** The column as an operand. */
    String toSql(List<Object> params) {
        String sql = tableName + "." + columnName;
        return count ? "COUNT(" + sql + ")" : sql;
    }

    /** The column as a selected one, with its alias. */
    String toSelectSql(List<Object> params) {
        return toSql(params) + (alias == null ? "" : " AS " + alias);
    }
}
