package com.melrerio.tufen.bean;

import java.io.Serializable;

/**
 * One note card of the home page: the day it was written and its text.
 */
public class BianliBean implements Serializable {
    /**
     * Both fields are null until set, so a new card has neither date nor text.
     */
    private String date;
    private String content;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
