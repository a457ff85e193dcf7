/*
 * Separators and one-letter field tags used to split device strings from a QR code or manual
 * entry. DEVICE_SPLIT_QR escapes the question mark for regex-based splitting.
 */
package com.selrorix.galtenex.lib.constants;

public class QrDecodeInfo {
    public static final String DEVICE_SPLIT_QR = "\\?";//QR和手动输入拆分正则表达式
    public static final String DEVICE_SPLIT_QR_NOMARL = "&";//QR和手动输入拆分
    public static final String DEVICE_TYPE_QR = "C";//设备型号
    public static final String DEVICE_ID_QR = "M";//设备ID
    public static final String DEVICE_VERSION_QR = "V";//硬件版本
    public static final String DEVICE_TIME_QR = "T";//时间
    public static final String DEVICE_DATA_QR= "D";//数据

}
