/*
 * Plain data holder for the outcome of a version check: an action string plus message text,
 * dynamic contents, a notification id and a recurrence, all Strings exposed through getters and
 * setters with no validation. Five public constants give fixed action strings.
 */
package com.jaltatia.ecobici.model;

public class VersionCheck {
    /**
     * These constants are plain strings; nothing in this class compares action with them, so any
     * value can be stored there.
     */
    public static final String NONE = "NONE";
    public static final String BLOCKED = "BLOCKED";
    public static final String FORCE_UPDATE = "FORCE_UPDATE";
    public static final String UPDATE_AVAILABLE = "UPDATE_AVAILABLE";
    public static final String SHOW_MESSAGE = "SHOW_MESSAGE";

    private String action;

    private String text;

    private String dynamicContents;

    private String notificationID;

    private String recurrence;

    /**
     * Leaves every field null until its setter runs.
     */
    public VersionCheck() {
    }

    /**
     * Assigns the five values in parameter order, unchecked.
     */
    public VersionCheck(String action, String text, String dynamicContents, String notificationID, String recurrence) {
        this.action = action;
        this.text = text;
        this.dynamicContents = dynamicContents;
        this.notificationID = notificationID;
        this.recurrence = recurrence;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDynamicContents() {
        return dynamicContents;
    }

    public void setDynamicContents(String dynamicContents) {
        this.dynamicContents = dynamicContents;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public String getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }
}
