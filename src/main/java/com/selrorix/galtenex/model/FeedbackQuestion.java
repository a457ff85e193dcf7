/*
 * Holds one feedback question: its id, type, description text, a list of FeedBackAnswer
 * alternatives, a multi-select flag and a boolean tag, each read and written through plain
 * accessors.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;
import java.util.List;

public class FeedbackQuestion implements Serializable {
    private static final long serialVersionUID = -6276127857566527520L;
    private int type;
    /**
     * Takes MULTI_SELECT or NOT_MULTI_SELECT; the setter stores any int, so other values are not
     * rejected.
     */
    private int multiSelect;
    private int id;
    private String description;
    private List<FeedBackAnswer> alternative;
    public static final int MULTI_SELECT = 1;/* 1 代表多选 */
    public static final int NOT_MULTI_SELECT = 0;
    /**
     * Defaults to false and is left out of toString.
     */
    private boolean tag;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(int multiSelect) {
        this.multiSelect = multiSelect;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<FeedBackAnswer> getAlternative() {
        return alternative;
    }

    public void setAlternative(List<FeedBackAnswer> alternative) {
        this.alternative = alternative;
    }

    @Override
    public String toString() {
        return "FeedbackQuestion [type=" + type + ", multiSelect=" + multiSelect + ", id=" + id + ", description="
                + description + ", alternative=" + alternative + "]";
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

}
