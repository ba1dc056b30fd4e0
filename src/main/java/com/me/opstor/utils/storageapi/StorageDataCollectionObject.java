/*
 * Pairs a polled data with the string value read for it; InspurUtil builds one for each answered
 * OID, and both fields are fixed at construction.
 */
package com.me.opstor.utils.storageapi;

import com.adventnet.nms.poll.PolledData;

/**
 * One collected value: the polled data and the value read for it.
 */
public class StorageDataCollectionObject {

    private final PolledData polledData;
    private final String value;

    public StorageDataCollectionObject(PolledData polledData, String value) {
        this.polledData = polledData;
        this.value = value;
    }

    public PolledData getPolledData() {
        return polledData;
    }

    public String getValue() {
        return value;
    }
}
