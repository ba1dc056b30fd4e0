// Stand-in for the host's DataAccess: reads and writes the H2 database with bound parameters.
package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataAccess {

    public static DataObject constructDataObject() {
        return new DataObject();
    }

    public static DataObject get(String table, Criteria criteria) throws DataAccessException {
        List<Object> params = new ArrayList<>();
        return query("SELECT " + table + ".* FROM " + table + " WHERE " + criteria.toSql(params), params);
    }

    public static DataObject get(SelectQuery query) throws DataAccessException {
        List<Object> params = new ArrayList<>();
        return query(query.toSql(params), params);
    }

    private static DataObject query(String sql, List<Object> params) throws DataAccessException {
        DataObject dataObject = new DataObject();
        try (PreparedStatement ps = RelationalAPI.getInstance().prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Row> line = new HashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String table = md.getTableName(i);
                    if (table == null || table.isEmpty()) {
                        continue;
                    }
                    line.computeIfAbsent(table, Row::new).set(md.getColumnName(i), rs.getObject(i));
                }
                // A left join that found nothing gives a row of nulls: that row is not there.
                line.values().removeIf(row -> row.values.values().stream().allMatch(v -> v == null));
                line.values().forEach(row -> row.original = new HashMap<>(row.values));
                dataObject.addLine(line);
            }
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
        return dataObject;
    }

    public static void add(DataObject dataObject) throws DataAccessException {
        insert(dataObject, true);
    }

    /** Inserts all the rows, or only those that are not stored yet. */
    private static void insert(DataObject dataObject, boolean allRows) throws DataAccessException {
        for (List<Row> rows : dataObject.allRows()) {
            for (Row row : rows) {
                if (allRows || row.original == null) {
                    insert(row);
                }
            }
        }
    }

    private static void insert(Row row) throws DataAccessException {
        String sql = "INSERT INTO " + row.getTableName() + " (" + String.join(", ", row.values.keySet()) + ") VALUES ("
                + "?, ".repeat(row.values.size() - 1) + "?)";
        execute(sql, new ArrayList<>(row.values.values()));
        row.original = new HashMap<>(row.values);
    }

    /** Writes the rows that were added to the data object since it was read. */
    public static void update(DataObject dataObject) throws DataAccessException {
        insert(dataObject, false);
    }

    public static void update(UpdateQuery query) throws DataAccessException {
        List<Object> params = new ArrayList<>();
        execute(query.toSql(params), params);
    }

    public static void delete(String table, Criteria criteria) throws DataAccessException {
        List<Object> params = new ArrayList<>();
        execute("DELETE FROM " + table + " WHERE " + criteria.toSql(params), params);
    }

    public static void delete(Criteria criteria) throws DataAccessException {
        delete(criteria.getTableName(), criteria);
    }

    private static void execute(String sql, List<Object> params) throws DataAccessException {
        try (PreparedStatement ps = RelationalAPI.getInstance().prepare(sql, params)) {
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }
}
