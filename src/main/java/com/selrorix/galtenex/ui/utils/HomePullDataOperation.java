/*
 * Five choices of home data to pull, from nothing to all, or one part alone.
 */
package com.selrorix.galtenex.ui.utils;

public enum HomePullDataOperation {
    DO_NOTHING,
    PULL_ALL_DATA,
    PULL_ONLY_HOME_RISK,
    PULL_ONLY_NEW_HOME_MEASURE,
    PULL_ONLY_OLD_HOME_MEASURE
}
