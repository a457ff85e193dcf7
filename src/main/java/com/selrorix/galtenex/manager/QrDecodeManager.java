/*
 * Classifies a scanned QR text and turns it into a device model and an upload-data model for a
 * registered callback. Callers set the callback, call init with the text and a handle type, and
 * then call handleResult. The text, parsed models and action live in fields of the shared
 * instance, so one scan must finish before the next init. The text's head marker picks the parser:
 * the older format splits the query on $ and reads fields by position, the newer one reads named
 * key=value pairs, and the handle type decides whether the action means binding or upload only.
 */
package com.selrorix.galtenex.manager;

import android.text.TextUtils;

import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.model.DeviceModel;
import com.selrorix.galtenex.model.UploadDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QrDecodeManager {

    /** 解码错误 */
    public static final int QR_ERROR = 0;

    /** 获取数据并绑定设备 */
    public static final int QR_BIND_DEVICE = 1;

    /** 走绑定设备流程 */
    public static final int QR_BIND_DEVICE_TYPE = 1;

    /** 获取数据(只获取数据) */
    public static final int QR_UPLOAD = 2;

    /** 走获取数据流程 */
    public static final int QR_UPLOAD_TYPE = 2;

    public static final int QR_WX = 3;

    private int action;

    private String result;

    private static final String QR_HEAD_TYPE = "APP.VENDOR.EXAMPLE";

    private static final String QR_HEAD_NEW_TYPE = "VENDOR.EXAMPLE";

    private static final String QR_WX_HEAD_TYPE = "WEIXIN.QQ.COM";

    private DeviceModel deviceModel;

    private UploadDataModel uploadDataModel;

    /**
     * Handle type from init: 1 maps to QR_BIND_DEVICE, 2 to QR_UPLOAD, and any other value to
     * QR_ERROR in getQrDataAction.
     */
    private int qrHandleType;

    private static QrDecodeManager instance;

    private QRCallBack callBack;

    private ILogger log = LoggerFactory.getLogger(getClass());

    private QrDecodeManager() {

    }

    public static QrDecodeManager getInstance() {
        if (instance == null) {
            instance = new QrDecodeManager();
        }
        return instance;
    }

    /**
     * Null text is stored as empty so the later case-folded contains checks do not throw; empty
     * text then classifies as QR_ERROR.
     */
    public void init(String result, int handleType) {
        if (result != null) {
            this.result = result;
        } else {
            this.result = "";
        }
        this.qrHandleType = handleType;
    }

    /**
     * The first head string contains the second, so it must be tested first or old-format codes
     * would be read as the new format. Each match is a case-insensitive substring test anywhere in
     * the text.
     */
    private int getQrDataType() {
        int dataType = QR_ERROR;
        // 判断是否对应app地址
        if (result.toUpperCase().contains(QR_HEAD_TYPE.toUpperCase())) {
            dataType = QR_BIND_DEVICE_TYPE;

        } else if (result.toUpperCase().contains(QR_HEAD_NEW_TYPE.toUpperCase())) {
            dataType = QR_UPLOAD_TYPE;
        } else if (result.toLowerCase().contains(QR_WX_HEAD_TYPE.toLowerCase())) {
            dataType = QR_WX;
        }
        return dataType;
    }

    private int getQrDataAction() {
        int action = QR_ERROR;
        if (qrHandleType == 2) {
            action = QR_UPLOAD;
        } else if (qrHandleType == 1) {
            action = QR_BIND_DEVICE;
        }
        return action;
    }

    /**
     * For the error and WX cases the models are not touched, so the callback gets those from an
     * earlier scan, or null before any. Parse failures such as a missing ?, a missing field or
     * non-numeric digits propagate as exceptions before the callback runs.
     */
    public void handleResult() throws Exception {
        int dataType = getQrDataType();
		log.debug("dataType:{}", dataType);
        if (callBack == null) {
            log.warn("callback can not be null");
        } else {
            switch (dataType) {
            case QR_ERROR:
                action = QR_ERROR;
                break;
            case QR_BIND_DEVICE_TYPE:
                oldQr(result);
                break;
            case QR_UPLOAD_TYPE:
                newQr(result);
                break;
            case QR_WX:
                action = QR_WX;
                break;
            }
            callBack.getAction(action, deviceModel, uploadDataModel);
        }
    }

    /**
     * Example: "...?m=ab12&v=3&c=5&d=0307&t=1600" gives keys M, V, C, D and T with the upper-cased
     * values AB12, 3, 5, 0307 and 1600. Pairs that do not split into exactly two parts on = are
     * dropped. Only the text between the first ? and any second ? is read, and text without a ?
     * throws ArrayIndexOutOfBoundsException.
     */
    private void newQr(String result) {
        String[] results = result.split("\\?")[1].split("&");
        Map<String, String> resultMap = new HashMap<>();
        for (int i = 0; i < results.length; i++) {
            String[] splits = results[i].split("=");
            if (splits.length == 2) {
                resultMap.put(splits[0].toUpperCase(), splits[1].toUpperCase());
            }
        }
        action = getQrDataAction();
        deviceModel = getDeviceModelNew(resultMap);
        uploadDataModel = getUploadDataModelNew(resultMap);
    }

    /**
     * A missing M gives an empty id, a missing V gives version 1.0.1, and a missing C gives device
     * type 2. V is parsed as an int and passed to DeviceModel.getVersionName.
     */
    private DeviceModel getDeviceModelNew(Map<String, String> resultMap) {
        DeviceModel deviceModel = new DeviceModel();
        String idStr = resultMap.get("M");
        if (TextUtils.isEmpty(idStr)) {
            idStr = "";
        }
        deviceModel.setDeviceId(idStr);
        String version = resultMap.get("V");
        if (!TextUtils.isEmpty(version)) {
            deviceModel.setDeviceVersion(DeviceModel.getVersionName(Integer.parseInt(version)));
        } else {
            deviceModel.setDeviceVersion("1.0.1");
        }
        String deviceTypeStr = resultMap.get("C");
        if (!TextUtils.isEmpty(deviceTypeStr)) {
            deviceModel.setDeviceType(Integer.parseInt(deviceTypeStr));
        } else {
            deviceModel.setDeviceType(2);
        }
        deviceModel.setPassword("1234");
        log.debug("deviceModel:{}", deviceModel);
        return deviceModel;
    }

    /**
     * D is read two characters at a time, so "0307" gives [3, 7], and an odd length throws. An
     * absent D gives an empty list, and an absent T gives timestamp 0.
     */
    private UploadDataModel getUploadDataModelNew(Map<String, String> resultMap) {
        UploadDataModel uploadDataModel = new UploadDataModel();
        List<Integer> results = new ArrayList<>();
        String valueString = resultMap.get("D");
        if (!TextUtils.isEmpty(valueString)) {
            int valueLength = valueString.length();
            if (valueLength % 2 != 0) {
                throw new IllegalArgumentException("value must even number");
            }
            for (int i = 0; i <= valueLength - 2; i += 2) {
                results.add(Integer.parseInt(valueString.substring(i, i + 2)));
            }
        }
        uploadDataModel.setResult(results);
        String timeStampStr = resultMap.get("T");
        if (!TextUtils.isEmpty(timeStampStr)) {
            long timeStamp = Long.parseLong(timeStampStr);
            uploadDataModel.setTimeStamp(timeStamp);
        } else {
            uploadDataModel.setTimeStamp(0);
        }
        log.debug("uploadDataModel:{}", uploadDataModel);
        return uploadDataModel;
    }

    /**
     * In the old format, the text after ? holds $-separated fields whose values follow =. Index 0
     * is the device id, 2 the digit pairs and 3 the timestamp, and index 1 is not read.
     */
    private void oldQr(String result) {
        String[] results = result.split("\\?")[1].split("\\$");
        action = getQrDataAction();
        deviceModel = getDeviceModel(results);
        uploadDataModel = getUploadDataModel(results);
    }

    private DeviceModel getDeviceModel(String[] results) {
        DeviceModel deviceModel = new DeviceModel();
        String idStr = results[0].split("=")[1];
        deviceModel.setDeviceId(idStr);
        deviceModel.setDeviceVersion("1.0.1");
        deviceModel.setPassword("1234");
        return deviceModel;
    }

    private UploadDataModel getUploadDataModel(String[] results) {
        UploadDataModel uploadDataModel = new UploadDataModel();
        List<Integer> results2 = new ArrayList<>();
        // Same two-digit decoding as the new format, except that a missing field throws here
        // instead of defaulting.
        String value = results[2].split("=")[1];
        int valueLength = value.length();
        if (valueLength % 2 != 0) {
            throw new IllegalArgumentException("value must even number");
        }
        for (int i = 0; i <= valueLength - 2; i += 2) {
            results2.add(Integer.parseInt(value.substring(i, i + 2)));
        }
        uploadDataModel.setResult(results2);
        long timeStamp = Long.parseLong(results[3].split("=")[1]);
        uploadDataModel.setTimeStamp(timeStamp);
        return uploadDataModel;
    }

    public void setCallBack(QRCallBack callBack) {
        this.callBack = callBack;
    }

    public interface QRCallBack {
        public void getAction(int action, DeviceModel deviceModel, UploadDataModel uploadDataModel);
    }

}
