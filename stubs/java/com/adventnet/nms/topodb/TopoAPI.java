// Stand-in for the host's TopoAPI: keeps the objects and writes their ManagedObject and device rows.
package com.adventnet.nms.topodb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.util.AccessDeniedException;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TopoAPI {

    private static final TopoAPI INSTANCE = new TopoAPI();
    private final Map<String, ManagedObject> objects = new ConcurrentHashMap<>();
    private long lastMoID;

    public static TopoAPI getInstance() {
        return INSTANCE;
    }

    public ManagedObject getByName(String name) {
        return name == null ? null : objects.get(name);
    }

    public synchronized boolean addObject(ManagedObject mo)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException {
        mo.setMoID(++lastMoID);
        return write(mo);
    }

    public synchronized boolean updateObject(ManagedObject mo, boolean b1, boolean b2)
            throws RemoteException, NmsStorageException, UserTransactionException, AccessDeniedException {
        ManagedObject old = objects.get(mo.getName());
        mo.setMoID(old.getMoID());
        deleteRows(old);
        return write(mo);
    }

    /** Deletes the object and its rows; true when it was there. */
    public synchronized boolean deleteObject(String name) throws NmsStorageException {
        ManagedObject mo = objects.remove(name);
        if (mo != null) {
            deleteRows(mo);
        }
        return mo != null;
    }

    private boolean write(ManagedObject mo) throws NmsStorageException {
        DataObject dataObject = DataAccess.constructDataObject();
        Row row = new Row("ManagedObject");
        row.set("MOID", mo.getMoID());
        row.set("NAME", mo.getName());
        row.set("DISPLAYNAME", mo.getDisplayName());
        row.set("TYPE", mo.getType());
        row.set("PARENTKEY", mo.getUserProperty("parentKey"));
        row.set("MANAGED", mo.getUserProperty("managed"));
        dataObject.addRow(row);
        Row idRow = new Row("MANAGEDOBJECTID");
        idRow.set("MOID", mo.getMoID());
        dataObject.addRow(idRow);
        if (mo instanceof OpManagerObject) {
            Row deviceRow = new Row("OpManagerObject");
            deviceRow.set("NAME", mo.getName());
            deviceRow.set("CATEGORY", ((OpManagerObject) mo).getCategory());
            dataObject.addRow(deviceRow);
        }
        try {
            DataAccess.add(dataObject);
        } catch (DataAccessException e) {
            throw new NmsStorageException(e.getMessage());
        }
        objects.put(mo.getName(), mo);
        return true;
    }

    private void deleteRows(ManagedObject mo) throws NmsStorageException {
        try {
            DataAccess.delete(new Criteria(new Column("ManagedObject", "NAME"), mo.getName(), 0));
            DataAccess.delete(new Criteria(new Column("MANAGEDOBJECTID", "MOID"), mo.getMoID(), 0));
            DataAccess.delete(new Criteria(new Column("OpManagerObject", "NAME"), mo.getName(), 0));
        } catch (DataAccessException e) {
            throw new NmsStorageException(e.getMessage());
        }
    }
}
