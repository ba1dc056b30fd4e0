// Stand-in for the host's NmsStorageException.
package com.adventnet.nms.store;

public class NmsStorageException extends Exception {

    public NmsStorageException(String message) {
        super(message);
    }
}
