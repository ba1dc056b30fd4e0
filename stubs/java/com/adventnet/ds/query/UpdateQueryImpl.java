// Stand-in for the host's UpdateQueryImpl: builds the SQL of an update.
package com.adventnet.ds.query;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class UpdateQueryImpl implements UpdateQuery {

    private final String tableName;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private Criteria criteria;

    public UpdateQueryImpl(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public void setUpdateColumn(String column, Object value) {
        values.put(column, value);
    }

    @Override
    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    @Override
    public String toSql(List<Object> params) {
        params.addAll(values.values());
        return "UPDATE " + tableName + " SET " + values.keySet().stream().map(c -> c + " = ?").collect(Collectors.joining(", "))
                + (criteria == null ? "" : " WHERE " + criteria.toSql(params));
    }
}
