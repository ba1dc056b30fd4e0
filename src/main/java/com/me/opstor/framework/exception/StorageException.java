/*
 * Exception type handed to storage pollers, with a one-value polling type enum.
 */
package com.me.opstor.framework.exception;

/**
 * The exception handed to a storage poller.
 */
public class StorageException extends Exception {

    /** What a poll is made for. */
    public enum PollingType {
        DataCollection
    }
}
