// Stand-in for the host's Join. Join types: 2 inner, 1 left outer.
package com.adventnet.ds.query;

import java.util.List;

public class Join {

    private final String referenceTable;
    private final Criteria criteria;
    private final int joinType;

    public Join(String baseTable, String referenceTable, Criteria criteria, int joinType) {
        this.referenceTable = referenceTable;
        this.criteria = criteria;
        this.joinType = joinType;
    }

    String toSql(List<Object> params) {
        return (joinType == 1 ? " LEFT JOIN " : " INNER JOIN ") + referenceTable + " ON " + criteria.toSql(params);
    }
}
