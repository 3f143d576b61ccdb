package com.jaltelio.QDReader.components.entity;

/**
 * A notification the app posts itself (service.DailyTaskAlarm.showNotification): its id (a number
 * in text, also the system notification id), title, text and the action url that a tap opens.
 */
public class LocalNotification {
    public String id;
    public String title;
    public String content;
    public String actionUrl;
}
