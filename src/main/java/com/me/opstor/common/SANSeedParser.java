/*
 * Keeps one shared catalogue of storage templates that every getInstance call rebuilds from the
 * SANSeed table, turning each row into a SANSeed keyed by its device type. getStorageDeviceByType
 * then reads whatever map the last successful read left in sanseedProp, and returns null for an
 * unknown type.
 */
package com.me.opstor.common;

import com.adventnet.db.api.RelationalAPI;
import com.me.opstor.utils.storageapi.StorageAPIConstants;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The storage device templates, read from the SANSeed table in its order, keyed by device type.
 */
public class SANSeedParser {

    private static SANSeedParser instance;
    private static final SANLogger out = new SANLogger(SANSeedParser.class.getName());

    public LinkedHashMap sanseedProp = new LinkedHashMap();

    /** The catalogue, read again from the table so that it holds the templates now there. */
    public static synchronized SANSeedParser getInstance() {
        if (instance == null) {
            instance = new SANSeedParser();
        }
        // Re-reading on every call means that added or removed templates show at once, at the cost
        // of one query for each call.
        instance.parse();
        return instance;
    }

    private void parse() {
        LinkedHashMap templates = new LinkedHashMap();
        try (PreparedStatement ps = RelationalAPI.getInstance().getPreparedStatement(
                "SELECT * FROM " + StorageAPIConstants.SANSEED_TABLE);
             ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    row.put(md.getColumnName(i), rs.getObject(i));
                }
                SANSeed seed = new SANSeed(row);
                // A repeated device type replaces the earlier template but keeps the position the
                // first one took in the map.
                templates.put(seed.devicetype, seed);
            }
            // The map is swapped in only after all rows are read, so a failed read keeps the
            // previous catalogue, or the empty initial map on the first call.
            sanseedProp = templates;
        } catch (Exception e) {
            out.warning("[ SANSeedParser ] Could not read the storage templates. Message = " + e.getMessage());
            out.throwing(e);
        }
    }

    public SANSeed getStorageDeviceByType(String deviceType) {
        return (SANSeed) sanseedProp.get(deviceType);
    }
}
