/*
 * A serializable holder for one item result of a record: the record's string id, the item's int
 * id, an int result, and a name and description.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;

/**
 * One item result of a measurement record.
 */
public class DataModel implements Serializable {

    /**
     * A string, unlike the int itemId beside it.
     */
    private String dataId;
    private int itemId;
    /**
     * Defaults to 0 until set.
     */
    private int result;
    private String name;
    private String description;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Lists all five fields; null strings print as "null".
        return "DataModel{dataId='" + dataId + "', itemId=" + itemId + ", result=" + result + ", name='" + name
                + "', description='" + description + "'}";
    }
}
