// Stand-in for the host's DataObject: rows by table, and which rows a joined query gave together.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataObject implements Cloneable {

    private Map<String, List<Row>> rows = new LinkedHashMap<>();
    /** Each result line of a query: the rows it gave, by table. */
    private List<Map<String, Row>> lines = new ArrayList<>();

    public void addRow(Row row) {
        rows.computeIfAbsent(row.getTableName().toUpperCase(), t -> new ArrayList<>()).add(row);
    }

    void addLine(Map<String, Row> line) {
        line.values().forEach(this::addRow);
        lines.add(line);
    }

    List<Row> rowsOf(String table) {
        return rows.getOrDefault(table.toUpperCase(), Collections.emptyList());
    }

    Iterable<List<Row>> allRows() {
        return rows.values();
    }

    public Iterator<Row> getRows(String table) {
        return rowsOf(table).iterator();
    }

    public Iterator<Row> getRows(String table, Criteria criteria) {
        return rowsOf(table).stream().filter(criteria::matches).iterator();
    }

    public Row getFirstRow(String table) {
        List<Row> list = rowsOf(table);
        return list.isEmpty() ? null : list.get(0);
    }

    public Row getRow(String table) {
        return getFirstRow(table);
    }

    /** The row of the table that came back on the same line as the given row, or null. */
    public Row getRow(String table, Row joined) {
        for (Map<String, Row> line : lines) {
            if (joined != null && line.get(joined.getTableName().toUpperCase()) == joined) {
                return line.get(table.toUpperCase());
            }
        }
        return null;
    }

    public Object getFirstValue(String table, String column) {
        Row row = getFirstRow(table);
        return row == null ? null : row.get(column);
    }

    public boolean isEmpty() {
        return rows.values().stream().allMatch(List::isEmpty);
    }

    @Override
    public Object clone() {
        DataObject copy = new DataObject();
        rows.forEach((t, list) -> copy.rows.put(t, new ArrayList<>(list)));
        copy.lines = new ArrayList<>(lines);
        return copy;
    }
}
