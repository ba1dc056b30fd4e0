/*
 * Maps FCMGMT-MIB sensor type codes to their names by table position.
 */
package com.me.opstor.utils;

/**
 * Values of the Fibre Channel management MIB (FCMGMT-MIB).
 */
public class FcFaUtil {

    private static final String[] SENSOR_TYPES = {"unknown", "other", "battery", "fan", "power-supply", "transmitter",
            "enclosure", "board", "receiver"};

    /** The name of a connUnitSensorType value (1 to 9); "" for any other value. */
    public static String getSensorType(String value) {
        try {
            // The value is trimmed and shifted down by one, so " 4 " gives "fan"; 0, 10, a
            // non-number or null throw and end in "".
            return SENSOR_TYPES[Integer.parseInt(value.trim()) - 1];
        } catch (RuntimeException e) {
            return "";
        }
    }
}
