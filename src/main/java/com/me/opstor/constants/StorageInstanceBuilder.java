/*
 * Carries the device properties, held by reference, from the caller to a storage poller.
 */
package com.me.opstor.constants;

import java.util.Properties;

/**
 * The device properties that a storage poller connects with.
 */
public class StorageInstanceBuilder {

    public Properties deviceProps;

    public StorageInstanceBuilder(Properties deviceProps) {
        this.deviceProps = deviceProps;
    }
}
