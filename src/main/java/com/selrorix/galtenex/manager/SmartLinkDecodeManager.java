/*
 * Turns a raw byte buffer into a DeviceModel, choosing one of two decoders by the buffer's first
 * byte. setDatas stores the buffer and its length in fields of a lazily created singleton, and
 * getDeviceMessage then reads those fields, so setDatas must be called first. A lead byte of -86
 * (0xAA as a signed byte) takes the "new" path, which also checks a type byte against its
 * complement. Any other lead byte takes the "old" path, which turns the bytes into a string.
 */
package com.selrorix.galtenex.manager;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.util.CommonUtils;
import com.selrorix.galtenex.model.DeviceModel;

import java.util.Arrays;

public class SmartLinkDecodeManager {

    /**
     * Created on first getInstance without any locking, so concurrent first calls can each build a
     * separate manager.
     */
    private static SmartLinkDecodeManager instance;

    private ILogger log;

    /**
     * Shared between setDatas and getDeviceMessage, and overwritten by handleNewProtocol, so a
     * later decode without a new setDatas call sees the processed buffer.
     */
    private byte[] datas;
    private static final int DEVICE_CODE_PROTOCOL_ERROR = 0;
    private static final int DEVICE_CODE_PROTOCOL_OLD = 1;
    private static final int DEVICE_CODE_PROTOCOL_NEW = 2;
    private static final int DEVICE_CODE_PROTOCOL_THREE = 3;

    /**
     * Count of meaningful bytes in datas; both decoders use it instead of datas.length.
     */
    private int size;

    private SmartLinkDecodeManager() {
        log = LoggerFactory.getLogger(getClass());
    }

    public static SmartLinkDecodeManager getInstance() {
        if (instance == null) {
            instance = new SmartLinkDecodeManager();
        }
        return instance;
    }

    public void setDatas(byte[] datas, int size) {
        this.datas = datas;
        this.size = size;
    }

    /**
     * A null buffer gives ERROR, a first byte of -86 gives NEW, and any other first byte, zero
     * included, gives OLD. An empty non-null array throws ArrayIndexOutOfBoundsException at
     * datas[0].
     */
    private int getProtocalType() {
        int protocalType = DEVICE_CODE_PROTOCOL_ERROR;
        if (datas == null) {
            log.debug("decodeToString-----error");
        } else if (-86 == datas[0]) {
            log.debug("decodeToString------new");
            protocalType = DEVICE_CODE_PROTOCOL_NEW;
        } else {
            log.debug("decodeToString------old");
            protocalType = DEVICE_CODE_PROTOCOL_OLD;
        }
        return protocalType;
    }

    /**
     * Returns null when no buffer was set, or when the old decoder cannot build a string. The new
     * path always returns a model.
     */
    public DeviceModel getDeviceMessage() {
        DeviceModel deviceModel = null;
        switch (getProtocalType()) {
            case DEVICE_CODE_PROTOCOL_ERROR:
                deviceModel = null;
                break;
            case DEVICE_CODE_PROTOCOL_OLD:
                deviceModel = handleOldProtocol(datas, size);
                break;
            case DEVICE_CODE_PROTOCOL_NEW:
                deviceModel = handleNewProtocol(datas);
                break;
            case DEVICE_CODE_PROTOCOL_THREE:
                deviceModel = handleNewProtocol(datas);
                break;
            default:
                break;
        }
        return deviceModel;
    }

    private DeviceModel handleNewProtocol(byte[] datas) {
        log.debug("macAddress before format:[{}]", Arrays.toString(datas));
        // The parameter is the field itself; the field is replaced with CommonUtils.getByteArray's
        // result over size bytes, and the rest of the method reads the field.
        this.datas = CommonUtils.getByteArray(datas, size);
        DeviceModel deviceModel = new DeviceModel();
        // The device id is the hex string of the whole processed buffer, so the lead byte and the
        // check bytes are part of it.
        String macAddress = CommonUtils.bytesToHexString(this.datas);
        log.debug("macAddress after format:[{}]", macAddress);
        // byte 2 must be the bitwise complement of the type byte
        if (this.datas[2] == (this.datas[1] ^ (byte) 0xFF)) {

            // Worked example: type 0x02 requires byte 2 to be (byte)0xFD. The XOR with (byte)0xFF
            // (-1) turns 2 into -3, and 0xFD read as a byte is also -3. This needs at least three
            // bytes.
            switch (this.datas[1]) {
                case 0x02:
                    deviceModel.setDeviceType(2);
                    break;
                case 0x03:
                    deviceModel.setDeviceType(3);
                    break;
                case 0x05:
                    deviceModel.setDeviceType(5);
                    break;
                case 0x06:
                    deviceModel.setDeviceType(6);
                    break;

                // Other type values, or a failed complement check, leave the device type at
                // DeviceModel's default, but the id, version and password are still set.
                default:
                    break;
            }
        }
        deviceModel.setDeviceId(macAddress);
        deviceModel.setDeviceVersion(DeviceModel.getVersionName(1));
        deviceModel.setPassword("1234");
        return deviceModel;
    }

    /**
     * Builds the model only if bytesToString returns non-null. The type is always 2, with the same
     * version and password as the new path.
     */
    private DeviceModel handleOldProtocol(byte[] datas, int size) {
        CommonUtils.logByte(datas, size);
        String macAddress = CommonUtils.bytesToString(datas, size);
        DeviceModel deviceModel = null;
        if (macAddress != null) {
            deviceModel = new DeviceModel();
            deviceModel.setDeviceType(2);
            deviceModel.setPassword("1234");
            deviceModel.setDeviceVersion(DeviceModel.getVersionName(1));
            deviceModel.setDeviceId(macAddress);
        }

        return deviceModel;
    }
}
