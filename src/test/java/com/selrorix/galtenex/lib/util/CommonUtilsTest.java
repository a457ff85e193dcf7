/*
 * Checks CommonUtils helpers: the byte checksum, the hex and decimal device-id converters with
 * their null and empty results, and comma lists of ids, where 0 and empty both mean none.
 */
package com.selrorix.galtenex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Helpers the device binding and the analysis rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void checksumMakesTheBufferSumToZeroAndAnAllZeroBufferFails() {
        byte[] frame = {0x01, 0x02, (byte) 0x80, 0x00};
        // 1 + 2 + 0x80 = 131, and 0x7D = 125 brings the sum to 256, which wraps to 0 in a byte;
        // crcCheck accepts that zero sum.
        frame[3] = CommonUtils.crcSum(frame);
        assertEquals((byte) 0x7D, frame[3]);
        assertTrue(CommonUtils.crcCheck(frame));
        frame[3]++;
        assertFalse(CommonUtils.crcCheck(frame));
        // An all-zero buffer also sums to 0 but is rejected, so a zero sum alone is not enough.
        assertFalse(CommonUtils.crcCheck(new byte[4]));
        // A null buffer yields checksum 0 rather than an exception.
        assertEquals(0, CommonUtils.crcSum(null));
    }

    @Test
    public void deviceIdsAreHexOfTheBytesAfterTheHeaderOrOfSixDecimalFields() {
        byte[] reply = {0x55, 0x03, (byte) 0xFC, 0x0A, (byte) 0xFF, 0x00, 0x11, 0x22, 0x33, 0x44, 0x66, 0x77};
        byte[] nine = CommonUtils.getByteArray(reply, 9);
        assertEquals(9, nine.length);
        assertEquals(11, CommonUtils.getByteArray(reply, 10).length);
        // The three header bytes are skipped, and the next six give the twelve-character id.
        assertEquals("0aff00112233", CommonUtils.bytesToHexString(nine));
        // Input too short for an id gives an empty string, and an empty array gives null.
        assertEquals("", CommonUtils.bytesToHexString(new byte[]{1, 2, 3}));
        assertNull(CommonUtils.bytesToHexString(new byte[0]));

        byte[] old = "1,2,10,171,255,0xx".getBytes();
        // Each decimal field becomes two hex digits (10 → 0a, 171 → ab, 255 → ff), and the text
        // after the sixth field doesn't appear in the result.
        assertEquals("01020aabff00", CommonUtils.bytesToString(old, 16));
        assertNull(CommonUtils.bytesToString(old, 12));
        // Colons are stripped from the MAC address.
        assertEquals("a1b2c3", CommonUtils.filterRiskForMacAddress("a1:b2:c3"));
    }

    @Test
    public void itemIdListsTreatZeroAndEmptyAsNone() {
        assertTrue(CommonUtils.stringToListInteger("0").isEmpty());
        assertTrue(CommonUtils.stringToListInteger("").isEmpty());
        // Comma-separated integers come back in their order.
        assertEquals(Arrays.asList(3, 10), CommonUtils.stringToListInteger("3,10"));
    }
}
