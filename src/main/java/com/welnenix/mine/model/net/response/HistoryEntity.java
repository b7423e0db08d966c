/*
 * Holds one viewing-history record from the server plus a local selection flag. Every server field
 * is read-only here. itemSelect alone has a setter, so a list can tick records and gather their
 * ids for the comma-separated delete request.
 */
package com.welnenix.mine.model.net.response;

/**
 * 浏览记录的一条; itemSelect is local edit-mode state.
 */
public class HistoryEntity {
    private String id;
    private String title;
    private String cover;
    private String nickname;
    private int playTypeId;
    private String score;
    private String viewMoney;
    private String appointmentStartTime;
    private String finishTime;
    /**
     * Current bookings; with maxAppointmentNumber it gives a count such as 3 of 10.
     */
    private int appointmentNumber;
    private int maxAppointmentNumber;
    private String lastUpdateTime;
    /**
     * Held as a number, unlike the string times above, so it can be compared without parsing.
     */
    private long dateTimestamp;
    /**
     * False on every new instance, so a freshly loaded list starts with nothing selected.
     */
    private boolean itemSelect;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPlayTypeId() {
        return playTypeId;
    }

    public String getScore() {
        return score;
    }

    public String getViewMoney() {
        return viewMoney;
    }

    public String getAppointmentStartTime() {
        return appointmentStartTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public int getAppointmentNumber() {
        return appointmentNumber;
    }

    public int getMaxAppointmentNumber() {
        return maxAppointmentNumber;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getDateTimestamp() {
        return dateTimestamp;
    }

    public boolean isItemSelect() {
        return itemSelect;
    }

    public void setItemSelect(boolean itemSelect) {
        this.itemSelect = itemSelect;
    }
}
