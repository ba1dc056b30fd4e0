// Stand-in for the host's Criteria. Comparators: 0 equal, 2 like ('*' is the wildcard), 8 in, 9 not in.
package com.adventnet.ds.query;

import com.adventnet.persistence.Row;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class Criteria {

    private Column column;
    private Object value;
    private int comparator;
    private Criteria left;
    private Criteria right;

    public Criteria(Column column, Object value, int comparator) {
        this.column = column;
        this.value = value;
        this.comparator = comparator;
    }

    private Criteria(Criteria left, Criteria right) {
        this.left = left;
        this.right = right;
    }

    public Criteria and(Criteria other) {
        return new Criteria(this, other);
    }

    public String getTableName() {
        return left != null ? left.getTableName() : column.tableName;
    }

    public String toSql(List<Object> params) {
        if (left != null) {
            return "(" + left.toSql(params) + " AND " + right.toSql(params) + ")";
        }
        String operand = column.toSql(params);
        switch (comparator) {
            case 0:
                return operand + " = " + valueSql(value, params);
            case 2:
                params.add(String.valueOf(value).replace('*', '%'));
                return operand + " LIKE ?";
            case 8:
            case 9:
                return operand + (comparator == 9 ? " NOT IN " : " IN ") + listSql(params);
            default:
                throw new UnsupportedOperationException("comparator " + comparator);
        }
    }

    private static String valueSql(Object value, List<Object> params) {
        if (value instanceof Column) {
            return ((Column) value).toSql(params);
        }
        params.add(value);
        return "?";
    }

    private String listSql(List<Object> params) {
        if (value instanceof Column) {
            return valueSql(value, params);
        }
        Collection<?> values = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
        return values.stream().map(v -> valueSql(v, params)).collect(Collectors.joining(", ", "(", ")"));
    }

    /** Equality criteria, as a data object filters its rows. */
    public boolean matches(Row row) {
        if (left != null) {
            return left.matches(row) && right.matches(row);
        }
        if (comparator != 0) {
            throw new UnsupportedOperationException("comparator " + comparator);
        }
        return Objects.equals(String.valueOf(row.get(column.columnName)), String.valueOf(value));
    }
}
