/*
 * Builds one SNMP target from the device properties at construction and reuses it for every
 * request: testConnection asks for sysDescr, and getPerformanceMonitors asks for each polled
 * data's OID in turn. Each request sets the target's OID and then gets it, so calls on one
 * instance must not overlap.
 */
package com.me.opstor.connector.util.api;

import com.adventnet.nms.poll.PolledData;
import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opstor.common.SANLogger;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Reads an Inspur storage device over SNMP with the target built from the builder's device properties.
 */
public class InspurUtil {

    private static final String SYS_DESCR_OID = ".1.3.6.1.2.1.1.1.0";
    private final SANLogger out = new SANLogger(InspurUtil.class.getName());
    private final SnmpTarget target;

    public InspurUtil(StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        // A null target is reported by testConnection as a failed connection.
        target = new SANUtil().buildSNMPTarget(builder.deviceProps);
    }

    /** True when the device answers sysDescr. */
    public boolean testConnection() {
        if (target == null) {
            out.warning("[ InspurUtil ] No SNMP target could be built for the device");
            return false;
        }
        target.setObjectID(SYS_DESCR_OID);
        return target.snmpGet() != null;
    }

    /** One collected value for each polled data whose OID the device answered. */
    public List<StorageDataCollectionObject> getPerformanceMonitors(Vector pdatas) {
        List<StorageDataCollectionObject> list = new ArrayList<>();
        for (Object data : pdatas) {
            PolledData pdata = (PolledData) data;
            target.setObjectID(pdata.getOid());
            String value = target.snmpGet();
            // A null value means the device gave no answer for that OID; the entry is skipped, so
            // the list can be shorter than pdatas, keeps their order, and is empty for an empty
            // Vector.
            if (value != null) {
                list.add(new StorageDataCollectionObject(pdata, value));
            } else {
                out.fine("[ InspurUtil ] No value for " + pdata.getName() + " of " + pdata.getAgent());
            }
        }
        return list;
    }
}
