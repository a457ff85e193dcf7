/*
 * A serializable answer option with an id, its text and a checked flag for the user's selection.
 */
package com.selrorix.galtenex.model;

import java.io.Serializable;

/**
 * 反馈问题的一个备选答案
 */
public class FeedBackAnswer implements Serializable {
    /**
     * Fixed at 1, so serialized answers stay readable across builds while the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String description;
    /**
     * Starts false until the user's choice is written with setChecked.
     */
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Prints all three fields, including the checked state.
        return "FeedBackAnswer [id=" + id + ", description=" + description + ", checked=" + checked + "]";
    }
}
