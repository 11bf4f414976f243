/*
 * One day of the check-in strip: a yyyy-MM-dd date, a finish flag set to 1 when checked in, and a
 * padding marker.
 */
package com.melrerio.tufen.bean;

import java.io.Serializable;

public class BookingBean implements Serializable {
    private String date;
    private int isFinish;
    /**
     * Marked transient, so Gson and Java serialisation skip it, and stored days load as
     * non-padding.
     */
    private transient boolean isEmpty;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }
}
