package com.selrorix.galtenex.model;

/**
 * One advice group of a trend analysis: a title and its text.
 */
public class TrendAdviseModel {

    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
