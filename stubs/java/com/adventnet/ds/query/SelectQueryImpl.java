// Stand-in for the host's SelectQueryImpl: builds the SQL of a select.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SelectQueryImpl implements SelectQuery {

    private final Table table;
    private final List<Column> columns = new ArrayList<>();
    private final List<Join> joins = new ArrayList<>();
    private Criteria criteria;
    private GroupByClause groupBy;

    public SelectQueryImpl(Table table) {
        this.table = table;
    }

    @Override
    public void addSelectColumn(Column column) {
        columns.add(column);
    }

    @Override
    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    @Override
    public void addJoin(Join join) {
        joins.add(join);
    }

    @Override
    public void setGroupByClause(GroupByClause groupBy) {
        this.groupBy = groupBy;
    }

    @Override
    public String toSql(List<Object> params) {
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(columns.stream().map(c -> c.toSelectSql(params)).collect(Collectors.joining(", ")));
        sql.append(" FROM ").append(table.tableName);
        joins.forEach(join -> sql.append(join.toSql(params)));
        if (criteria != null) {
            sql.append(" WHERE ").append(criteria.toSql(params));
        }
        if (groupBy != null) {
            sql.append(" GROUP BY ").append(groupBy.columns.stream().map(c -> c.toSql(params)).collect(Collectors.joining(", ")));
        }
        return sql.toString();
    }
}
