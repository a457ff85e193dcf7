/*
 * Declares a public class that has no fields, constructors or methods.
 */
package com.selrorix.galtenex.lib.util;

public class GalteNexPermissionManager {
}
