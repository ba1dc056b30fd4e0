// Stand-in for the host's SelectQuery.
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery {

    void addSelectColumn(Column column);

    void setCriteria(Criteria criteria);

    void addJoin(Join join);

    void setGroupByClause(GroupByClause groupBy);

    /** The query as SQL; its values are added to params in order. */
    String toSql(List<Object> params);
}
