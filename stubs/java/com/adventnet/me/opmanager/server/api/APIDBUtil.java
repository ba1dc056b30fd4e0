// Stand-in for the host's APIDBUtil.
package com.adventnet.me.opmanager.server.api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class APIDBUtil {

    private static final APIDBUtil INSTANCE = new APIDBUtil();

    public static APIDBUtil getInstance() {
        return INSTANCE;
    }

    /** The ids (Long keys) of the graphs named like the agent's polled data, with their names. */
    public Properties getGraphIDSAssociatedWithAgent(String agent) throws DataAccessException {
        Properties match = new Properties();
        match.setProperty("AGENT", agent);
        List<String> names = new ArrayList<>();
        for (Object pd : PollAPI.getInstance().getObjects("PolledData", match)) {
            names.add(((PolledData) pd).getName());
        }
        Properties graphs = new Properties();
        if (!names.isEmpty()) {
            Iterator<Row> rows = DataAccess.get("GRAPHDETAILS", new Criteria(new Column("GRAPHDETAILS", "GRAPHNAME"), names, 8)).getRows("GRAPHDETAILS");
            rows.forEachRemaining(row -> graphs.put(row.get("GRAPHID"), row.get("GRAPHNAME")));
        }
        return graphs;
    }
}
