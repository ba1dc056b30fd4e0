// Stand-in for the host's PollAPI: polled data held in memory, added by the host's part.
package com.adventnet.nms.poll;

import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class PollAPI {

    private static final PollAPI INSTANCE = new PollAPI();
    private final List<PolledData> polledData = new CopyOnWriteArrayList<>();

    public static PollAPI getInstance() {
        return INSTANCE;
    }

    public void addPolledData(PolledData pd) {
        polledData.add(pd);
    }

    /** The polled data whose AGENT and NAME match the given ones; an absent key matches all. */
    public Vector getObjects(String type, Properties match) {
        Vector found = new Vector();
        for (PolledData pd : polledData) {
            if (pd.getAgent().equals(match.getProperty("AGENT", pd.getAgent()))
                    && pd.getName().equals(match.getProperty("NAME", pd.getName()))) {
                found.add(pd);
            }
        }
        return found;
    }
}
