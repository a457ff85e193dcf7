package com.selrorix.galtenex.info;

/**
 * package information
 */
public class PackageInfo {


    /**
     * 包名
     */
    public static final String PACKAGE_NAME ="cn.galtenex";
}
