/*
 * Pins SANUtil's formatting and parsing helpers to exact outputs: time and duration text, unit
 * conversions, hexadecimal parsing, defaults for missing array values, and status codes turned
 * into names. Each test is only calls and assertions, and the tests share no state.
 */
package com.me.opstor.utils;

import org.junit.jupiter.api.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SANUtilFormatTest {

    @Test
    void formatsTimes() {
        // The calendar is built in the default time zone, so the expected text holds only if
        // formatTime formats in that zone too. The Date and millisecond overloads must agree.
        Calendar time = new GregorianCalendar(2026, Calendar.MARCH, 5, 7, 8, 9);
        assertEquals("Mar 5, 2026 07:08:09", SANUtil.formatTime(time.getTime()));
        assertEquals("Mar 5, 2026 07:08:09", SANUtil.formatTime(time.getTimeInMillis()));
        // 125 999 ms is 2 minutes 5.999 seconds, and the fraction is dropped rather than rounded.
        assertEquals("2 minutes and 5 seconds.", SANUtil.getTotalTime(125_999));
    }

    @Test
    void convertsUnits() throws Exception {
        assertEquals(2.4, SANUtil.convertMHzToGHz("2400"));
        assertThrows(NumberFormatException.class, () -> SANUtil.convertMHzToGHz("fast"));
        // A leading space is tolerated, and " 10GB" comes back as its bare number. Converted sizes
        // keep one decimal: 2 TB is 2 × 1024 = 2048.0, and 512 MB is 512 / 1024 = 0.5.
        assertEquals("10", SANUtil.getSizeInGB(" 10GB"));
        assertEquals("2048.0", SANUtil.getSizeInGB("2 TB"));
        assertEquals("0.5", SANUtil.getSizeInGB("512MB"));
        // Units below MB come back as given, and null stays null.
        assertEquals("700 KB", SANUtil.getSizeInGB("700 KB"));
        assertNull(SANUtil.getSizeInGB(null));
        // 2500 mW gives 2, a whole number with the remaining 500 dropped.
        assertEquals(2, new SANUtil().milliwattstoWatts(2500));
        // Whole values lose their decimals, and others keep two places.
        assertEquals("2.50", SANUtil.formatValue(2.5));
        assertEquals("3", SANUtil.formatValue(3.0));
    }

    @Test
    void convertsHexadecimalToBigInteger() {
        assertEquals("31", SANUtil.convertToBigInt("0x1F"));
        // Digits are read as hexadecimal even with no 0x prefix, so "1000" is 0x1000, which is
        // 4096.
        assertEquals("4096", SANUtil.convertToBigInt("1000"));
        // Text that is not hexadecimal gives "-1" instead of an exception.
        assertEquals("-1", SANUtil.convertToBigInt("zz"));
        assertEquals("-1", SANUtil.convertToBigInt("1g"));
    }

    @Test
    void readsArrayValuesWithTheirDefault() {
        String[] values = {"a", " ", null};
        assertEquals("a", SANUtil.getStringValueFromArray(values, 0));
        // A blank element gives the caller's default.
        assertEquals("n/a", SANUtil.getStringValueFromArray(values, 1, "n/a"));
        // A null element gives NOT_AVAILABLE even with a default passed. So does an index past the
        // end, which does not throw.
        assertEquals(SANUtil.NOT_AVAILABLE, SANUtil.getStringValueFromArray(values, 2, "null"));
        assertEquals(SANUtil.NOT_AVAILABLE, SANUtil.getStringValueFromArray(values, 3));
        assertEquals("x", SANUtil.sanitizeString("x"));
        assertEquals(SANUtil.NOT_AVAILABLE, SANUtil.sanitizeString(" "));
    }

    @Test
    void decodesStatuses() {
        assertEquals("Degrade", SANUtil.getSynologyRaidStatus("11"));
        // A code with no entry, such as 21 here or 9 for the MacroSAN health state, gives
        // "Unknown".
        assertEquals("Unknown", SANUtil.getSynologyRaidStatus("21"));
        assertEquals("Crashed", SANUtil.getSynologyDiskStatus("5"));
        assertEquals("Disconnected", SANUtil.getSynologyPowerSupplyStatus("3"));
        // Power supply code 0 has its own name rather than "Unknown".
        assertEquals("Not-Available", SANUtil.getSynologyPowerSupplyStatus("0"));
        assertEquals("online", SANUtil.getMacroSANDiskState("1"));
        assertEquals("offline", SANUtil.getMacroSANDiskState("2"));
        // A null state gives NOT_AVAILABLE instead of failing.
        assertEquals(SANUtil.NOT_AVAILABLE, SANUtil.getMacroSANDiskState(null));
        assertEquals("Failed", SANUtil.getMacroSANDiskHealthState("3"));
        assertEquals("Unknown", SANUtil.getMacroSANDiskHealthState("9"));
    }
}
