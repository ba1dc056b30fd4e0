// Stand-in for the host's query Table.
package com.adventnet.ds.query;

public class Table {

    final String tableName;

    public Table(String tableName) {
        this.tableName = tableName;
    }
}
