package com.selrorix.galtenex.ui.fragment.tab;

/**
 * The tab host keeps the id of the data record the tabs currently deal with.
 */
public interface BaseTabInterface {

    String getDataId();

    void setDataId(String dataId);
}
