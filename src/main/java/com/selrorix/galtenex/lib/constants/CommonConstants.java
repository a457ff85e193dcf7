/*
 * Holds one operation key and three operation values (query, add, delete) shared as string keys.
 */
package com.selrorix.galtenex.lib.constants;

public class CommonConstants {
    public static final String OPERATION = "operation";
    public static final String COLLECTION_QUERY = "query";
    public static final String COLLECTION_ADD = "add";
    public static final String COLLECTION_DELETE = "delete";
}
