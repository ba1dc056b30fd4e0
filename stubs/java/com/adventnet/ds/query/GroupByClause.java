// Stand-in for the host's GroupByClause.
package com.adventnet.ds.query;

import java.util.List;

public class GroupByClause {

    final List<Column> columns;

    public GroupByClause(List columns) {
        this.columns = columns;
    }
}
