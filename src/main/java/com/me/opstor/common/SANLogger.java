/*
 * Wraps one java.util.logging Logger, fetched by the given name, and forwards each message at the
 * level its method names; throwing logs the throwable at FINER under the fixed message "THROW".
 */
package com.me.opstor.common;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logger of the storage classes, over java.util.logging under the name given.
 */
public class SANLogger {

    private final Logger logger;

    public SANLogger(String name) {
        logger = Logger.getLogger(name);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void fine(String message) {
        logger.fine(message);
    }

    public void warning(String message) {
        logger.warning(message);
    }

    public void throwing(Throwable thrown) {
        logger.log(Level.FINER, "THROW", thrown);
    }
}
