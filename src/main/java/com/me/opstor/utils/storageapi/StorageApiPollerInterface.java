/*
 * Contract of a storage poller plug-in: SANDiscoveryUtil creates one through its no-argument
 * constructor, calls getData, and always calls closeConnection afterwards.
 */
package com.me.opstor.utils.storageapi;

import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Vector;

/**
 * A storage poller plug-in, loaded by the class name that StorageAPIConstants.API_POLLERLIST holds.
 */
public interface StorageApiPollerInterface {

    /**
     * SANDiscoveryUtil reads a null result as a failed connection.
     */
    List<StorageDataCollectionObject> getData(Vector pdatas, StorageInstanceBuilder builder,
            StorageException exception, StorageAPIUtil storageAPIUtil);

    void closeConnection();
}
