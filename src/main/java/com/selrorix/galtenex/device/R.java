package com.selrorix.galtenex.device;

/**
 * 设备模块的静态资源
 */
public final class R {

    public static final class string {

        public static final int app_name = 2131230812;
    }
}
