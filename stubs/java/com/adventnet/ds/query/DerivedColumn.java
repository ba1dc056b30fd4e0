// Stand-in for the host's DerivedColumn: a sub-query used as an operand.
package com.adventnet.ds.query;

import java.util.List;

public class DerivedColumn extends Column {

    private final SelectQuery subQuery;

    public DerivedColumn(String name, SelectQuery subQuery) {
        super(null, name);
        this.subQuery = subQuery;
    }

    @Override
    String toSql(List<Object> params) {
        return "(" + subQuery.toSql(params) + ")";
    }
}
