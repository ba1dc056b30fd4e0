// Stand-in for the host's RelationalAPI: an H2 in-memory database, its tables created when first opened.
package com.adventnet.db.api;

import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class RelationalAPI {

    private static final String URL = "jdbc:h2:mem:opstor;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE";
    /** The host's tables, then the project's. */
    private static final String[] SCHEMAS = {"/host-schema.sql", "/storage-schema.sql"};
    private static RelationalAPI instance;

    private final Connection connection;

    private RelationalAPI() throws SQLException, IOException {
        connection = DriverManager.getConnection(URL);
        try (Statement statement = connection.createStatement()) {
            for (String schema : SCHEMAS) {
                try (InputStream in = RelationalAPI.class.getResourceAsStream(schema)) {
                    for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                        if (!sql.isBlank()) {
                            statement.execute(sql);
                        }
                    }
                }
            }
        }
    }

    public static synchronized RelationalAPI getInstance() {
        if (instance == null) {
            try {
                instance = new RelationalAPI();
            } catch (SQLException | IOException e) {
                throw new IllegalStateException("The database could not be opened", e);
            }
        }
        return instance;
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(URL);
    }

    public DataSet executeQuery(SelectQuery query, Connection con) throws SQLException {
        List<Object> params = new ArrayList<>();
        PreparedStatement statement = bind(con.prepareStatement(query.toSql(params)), params);
        return new DataSet(statement, statement.executeQuery());
    }

    public PreparedStatement getPreparedStatement(String sql) throws SQLException {
        return connection.prepareStatement(sql);
    }

    public ResultSet executeQuery(PreparedStatement statement) throws SQLException {
        return statement.executeQuery();
    }

    /** A statement of the shared connection with its values bound. */
    public PreparedStatement prepare(String sql, List<Object> params) throws SQLException {
        return bind(connection.prepareStatement(sql), params);
    }

    private static PreparedStatement bind(PreparedStatement statement, List<Object> params) throws SQLException {
        for (int i = 0; i < params.size(); i++) {
            statement.setObject(i + 1, params.get(i));
        }
        return statement;
    }
}
