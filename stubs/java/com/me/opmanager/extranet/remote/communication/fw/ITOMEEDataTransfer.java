// Stand-in for the host's central-server transfer: keeps what it is handed; no central server is here.
package com.me.opmanager.extranet.remote.communication.fw;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ITOMEEDataTransfer {

    private static final ITOMEEDataTransfer INSTANCE = new ITOMEEDataTransfer();
    public final List<Object> handed = new CopyOnWriteArrayList<>();

    public static ITOMEEDataTransfer getInstance() {
        return INSTANCE;
    }

    public void sendDeleteCriteria(Object criteria, int module) {
        handed.add(criteria);
    }

    public void sendData(Object dataObject, int module, int operation, int type) {
        handed.add(dataObject);
    }

    public void sendUpdateQuery(Object query, int module, int operation, Object a, Object b, Object c) {
        handed.add(query);
    }
}
