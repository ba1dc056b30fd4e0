package com.me.opstor.utils.storageapi;

import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.me.opstor.common.SANLogger;
import com.me.opstor.connector.util.api.InspurUtil;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * API Poller for Inspur storage devices.
 * <p>
 * Collects the performance monitor data through {@link InspurUtil}, preferring
 * the StorageAPI-SNMP credentials of the device when they are available.
 *
 */
public class InspurAPIPoller implements StorageApiPollerInterface {

    /**
     * This field is overwritten on every getData call, so it always holds the util of the most
     * recent call.
     */
    private InspurUtil util;
    private final SANLogger out = new SANLogger(InspurAPIPoller.class.getName());

    @Override
    public List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder,
            StorageException exception, StorageAPIUtil storageAPIUtil) {
        try {
            // The builder is replaced before InspurUtil is created, so the connection test and the
            // data collection both use the resolved StorageAPI-SNMP builder whenever one could be
            // built.
            builder = resolveBuilderWithSNMP(pdatas, builder, exception, storageAPIUtil);
            util = new InspurUtil(builder, exception, storageAPIUtil);
            // A failed connection test returns null without requesting performance data. Callers
            // get null both here and when an exception is thrown.
            if (!util.testConnection()) {
                return null;
            }
            return util.getPerformanceMonitors(pdatas);
        } catch (Exception e) {
            // The exception is only logged. Control then falls through to the final return null.
            out.throwing(e);
        }
        return null;
    }

    @Override
    public void closeConnection() {
        // Nothing to close.
    }

    /**
     * Builds the instance builder from the device's StorageAPI-SNMP details when the
     * given builder carries no SNMP version; otherwise, or on any failure, the given
     * builder is returned.
     */
    private StorageInstanceBuilder resolveBuilderWithSNMP(Vector pdatas, StorageInstanceBuilder builder, StorageException exception, StorageAPIUtil storageAPIUtil) {
        try {
            // A builder that already has "snmpversion" in its deviceProps is kept as it is. With
            // no deviceProps there is nothing to check, so the builder is also kept.
            if (builder.deviceProps == null || builder.deviceProps.containsKey("snmpversion")) {
                return builder;
            }
            TopoAPI topoApi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
            if (topoApi == null) {
                return builder;
            }
            // Only the first polled data is used to find the device. An empty vector throws here,
            // and the catch below then returns the original builder.
            PolledData pdata = (PolledData) pdatas.elementAt(0);
            ManagedObject mo = topoApi.getByName(pdata.getAgent());
            if (mo == null) {
                out.info("Builder Resolver MO is null");
                return builder;
            }
            Properties props = storageAPIUtil.getMODetailsForStorageAPISNMP(mo);
            if (props == null || props.isEmpty()) {
                return builder;
            }
            // These two entries mark the new builder for data collection rather than a status
            // poll, since the device details alone do not carry them.
            props.put("pollingType", StorageException.PollingType.DataCollection);
            props.put("isStatusPoll", "false");
            return new StorageInstanceBuilder(props);
        } catch (Exception e) {
            out.warning("[InspurAPIPoller] Failed to resolve StorageAPI-SNMP credentials, using original builder: " + e.getMessage());
            return builder;
        }
    }

}
