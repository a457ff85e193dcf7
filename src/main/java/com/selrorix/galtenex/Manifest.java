package com.selrorix.galtenex;

/** Permissions that can be used by an application package.
       */
    public  final class Manifest {
        public Manifest() {}



        /**
         * Custom permission names; each value is prefixed with the application ID.
         */
        public static final class permission {

            /** 应用极光推送的自定义权限*/
            public static final String JPUSH_MESSAGE = "cn.galtenex.permission.JPUSH_MESSAGE";
        }
    }
