// Stand-in for the host's PolledData: what is polled (an OID) from which agent.
package com.adventnet.nms.poll;

public class PolledData {

    private final long id;
    private final String name;
    private final String agent;
    private final String protocol;
    private final String oid;

    public PolledData(long id, String name, String agent, String protocol, String oid) {
        this.id = id;
        this.name = name;
        this.agent = agent;
        this.protocol = protocol;
        this.oid = oid;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAgent() {
        return agent;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getOid() {
        return oid;
    }
}
