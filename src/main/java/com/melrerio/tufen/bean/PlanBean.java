/*
 * Serializable data holder for one day's plan, with no range checks in any setter. Its private
 * fields are read and written through paired getters and setters. The tests turn it into JSON with
 * Gson and store it in the "plan" preference set.
 */
package com.melrerio.tufen.bean;

import java.io.Serializable;

/**
 * The plan of one day. color is an index into ItemUtil.color, time is in milliseconds (0 when
 * unset), number and remindMedth index ItemUtil.number and ItemUtil.medth, isFinish is 0 or 1.
 */
public class PlanBean implements Serializable {
    private String date;
    private String week;
    private String content;
    private int color;
    /**
     * Epoch milliseconds need a long, because an int overflows after about 24 days of
     * milliseconds.
     */
    private long time;
    private int number;
    private int remindMedth;
    private int isFinish;
    /**
     * A plain flag with no link to the other fields here. On a freshly built bean it is false,
     * just as isFinish and time start at 0.
     */
    private boolean hasRecord;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getRemindMedth() {
        return remindMedth;
    }

    public void setRemindMedth(int remindMedth) {
        this.remindMedth = remindMedth;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public boolean isHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }
}
