// Stand-in for the host's credential store: named credentials in the Credential table and its detail tables.
package com.adventnet.me.opmanager.server.discovery;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

public class FillCredentialDetails {

    private static long lastID;

    /** Adds a credential under a new id; details, when given, is its row of a detail table. */
    public static synchronized long addCredential(String name, String type, Row details) throws DataAccessException {
        DataObject dataObject = DataAccess.constructDataObject();
        Row row = new Row("Credential");
        row.set("CREDENTIALID", ++lastID);
        row.set("CREDENTIALNAME", name);
        row.set("CREDENTIALTYPE", type);
        dataObject.addRow(row);
        if (details != null) {
            details.set("CREDENTIALID", lastID);
            dataObject.addRow(details);
        }
        DataAccess.add(dataObject);
        return lastID;
    }

    /** True when no credential has this name. */
    public boolean checkName(String name) throws DataAccessException {
        return getCredentialID(name) == -1;
    }

    public long getCredentialID(String name) throws DataAccessException {
        Object id = DataAccess.get("Credential", new Criteria(new Column("Credential", "CREDENTIALNAME"), name, 0))
                .getFirstValue("Credential", "CREDENTIALID");
        return id == null ? -1 : (Long) id;
    }

    /** The host's global SNMP settings are not here: nothing to change. */
    public void doSNMPGlobalrelatedChanges(long credentialID, long moID) {
    }
}
