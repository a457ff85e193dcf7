/*
 * A tag with an id, a name and a checked flag for selection. The no-argument constructor leaves id
 * at 0, name null and checked false.
 */
package com.selrorix.galtenex.model;

/**
 * 数据标签，自定义标签按名称上传，默认标签按 id 上传
 */
public class TagModel {
    private int id;
    private String tagName;
    private boolean checked;

    public TagModel() {
    }

    /**
     * Sets all three fields at once.
     */
    public TagModel(int id, String tagName, boolean checked) {
        this.id = id;
        this.tagName = tagName;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Selection state only; nothing here decides between uploading by id or by name.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
