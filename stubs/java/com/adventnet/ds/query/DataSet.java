// Stand-in for the host's DataSet: the result of a select over a JDBC connection.
package com.adventnet.ds.query;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DataSet {

    private final Statement statement;
    private final ResultSet resultSet;

    public DataSet(Statement statement, ResultSet resultSet) {
        this.statement = statement;
        this.resultSet = resultSet;
    }

    public boolean next() throws SQLException {
        return resultSet.next();
    }

    public Object getValue(int index) throws SQLException {
        return resultSet.getObject(index);
    }

    public Object getValue(String column) throws SQLException {
        return resultSet.getObject(column);
    }

    public long getAsLong(String column) throws SQLException {
        return resultSet.getLong(column);
    }

    public String getAsString(String column) throws SQLException {
        return resultSet.getString(column);
    }

    public void close() throws SQLException {
        statement.close();
    }
}
