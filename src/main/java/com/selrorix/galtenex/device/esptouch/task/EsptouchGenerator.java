/*
 * Turns credentials into two fixed arrays of packets whose lengths, not their contents, carry the
 * information; EsptouchTask reads them through getGCBytes2 and getDCBytes2. GuideCode and
 * DatumCode each yield a sequence of lengths through getU8s, and toPackets makes one array of each
 * length filled with the character '1'. DatumCode lays out a header and payload, then spreads each
 * data byte over three lengths guarded by a crc8 of the byte and its position. Both arrays are
 * built once, in the constructor.
 */
package com.selrorix.galtenex.device.esptouch.task;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes SSID, password, BSSID and phone IP into datagram lengths: guide packets of 515..512
 * bytes, then three 9-bit values (+40) per data byte: crc-high|data-high, 0x100|index,
 * crc-low|data-low.
 */
public class EsptouchGenerator implements IEsptouchGenerator {

    /**
     * Added to every datum length. For example, the index value 0x100|2 becomes 258 + 40 = 298.
     */
    private static final int EXTRA_LEN = 40;
    private final byte[][] gcBytes2;
    private final byte[][] dcBytes2;

    public EsptouchGenerator(byte[] ssid, byte[] bssid, byte[] password, InetAddress phoneAddress) {
        gcBytes2 = toPackets(new GuideCode());
        dcBytes2 = toPackets(new DatumCode(ssid, bssid, password, phoneAddress.getAddress()));
    }

    @Override
    public byte[][] getDCBytes2() {
        return dcBytes2;
    }

    @Override
    public byte[][] getGCBytes2() {
        return gcBytes2;
    }

    private static byte[][] toPackets(ICodeData code) {
        char[] u8s = code.getU8s();
        byte[][] packets = new byte[u8s.length][];
        for (int i = 0; i < u8s.length; i++) {
            // The length comes straight from the char value, so a guide length of 515 yields a
            // 515-byte packet.
            packets[i] = new byte[u8s[i]];
            java.util.Arrays.fill(packets[i], (byte) '1');
        }
        return packets;
    }

    /**
     * CRC-8 with polynomial 0x31 and initial value 0, processed MSB first without reflection; each
     * shift is masked back to 8 bits.
     */
    static int crc8(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x31) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return crc;
    }

    /**
     * Splits each char big-endian, so 515 (0x0203) becomes 02 03.
     */
    private static byte[] toBytes(char[] u8s) {
        byte[] bytes = new byte[u8s.length * 2];
        for (int i = 0; i < u8s.length; i++) {
            bytes[2 * i] = (byte) (u8s[i] >> 8);
            bytes[2 * i + 1] = (byte) u8s[i];
        }
        return bytes;
    }

    static class GuideCode implements ICodeData {
        @Override
        public byte[] getBytes() {
            return toBytes(getU8s());
        }

        @Override
        public char[] getU8s() {
            return new char[]{515, 514, 513, 512};
        }
    }

    /**
     * Data bytes: total length, password length, SSID crc, BSSID crc, xor of all, phone IP, password,
     * SSID.
     */
    static class DatumCode implements ICodeData {
        private final byte[] data;

        DatumCode(byte[] ssid, byte[] bssid, byte[] password, byte[] ip) {
            List<Byte> list = new ArrayList<>();
            // Equals the final data length. With a 4-byte IPv4 address, a 4-byte SSID and an
            // 8-byte password it is 21, the same value EsptouchTask expects as the first reply
            // byte. Totals over 255 wrap when cast to byte.
            int total = 5 + ip.length + password.length + ssid.length;
            list.add((byte) total);
            list.add((byte) password.length);
            list.add((byte) crc8(ssid, ssid.length));
            list.add((byte) crc8(bssid, bssid.length));
            // Placeholder at index 4; since it is 0 during the loop, the value written back is the
            // xor of every other byte.
            list.add((byte) 0);
            for (byte b : ip) list.add(b);
            for (byte b : password) list.add(b);
            for (byte b : ssid) list.add(b);
            data = new byte[list.size()];
            int xor = 0;
            for (int i = 0; i < data.length; i++) {
                data[i] = list.get(i);
                xor ^= data[i] & 0xFF;
            }
            data[4] = (byte) xor;
        }

        @Override
        public byte[] getBytes() {
            return toBytes(getU8s());
        }

        @Override
        public char[] getU8s() {
            char[] u8s = new char[data.length * 3];
            for (int i = 0; i < data.length; i++) {
                int value = data[i] & 0xFF;
                // The position is included so that equal bytes at different indexes get different
                // checksums.
                int crc = crc8(new byte[]{data[i], (byte) i}, 2);
                // For example, value 0x41 at index 2 with a crc of 0xC7 gives 0xC4+40=236, then
                // 0x102+40=298, then 0x71+40=153. The first and third values fall in 40..295 and
                // the middle one in 296..551; indexes above 255 wrap through the & 0xFF.
                u8s[3 * i] = (char) ((((crc >> 4) << 4) | (value >> 4)) + EXTRA_LEN);
                u8s[3 * i + 1] = (char) ((0x100 | (i & 0xFF)) + EXTRA_LEN);
                u8s[3 * i + 2] = (char) ((((crc & 0xF) << 4) | (value & 0xF)) + EXTRA_LEN);
            }
            return u8s;
        }
    }
}
