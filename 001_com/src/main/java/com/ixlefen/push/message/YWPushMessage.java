package com.ixlefen.push.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One push message as the app sees it, whichever service delivered it. extra is the JSON text of
 * the message's custom fields (actionurl, specMap, ...).
 */
public class YWPushMessage implements Serializable {

    private String id;
    private String title;
    private String message;
    private String url;
    private String extra;
    private YWPushMessageType type;
    private YWPushServerType serverType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public YWPushMessageType getType() {
        return type;
    }

    public void setType(YWPushMessageType type) {
        this.type = type;
    }

    public YWPushServerType getServerType() {
        return serverType;
    }

    public void setServerType(YWPushServerType serverType) {
        this.serverType = serverType;
    }

    /**
     * The message as JSON for log reports; a null message gives an empty object.
     */
    public static JSONObject convert2JSONObject(YWPushMessage message) {
        JSONObject json = new JSONObject();
        if (message == null) {
            return json;
        }
        try {
            json.put("id", message.id);
            json.put("title", message.title);
            json.put("message", message.message);
            json.put("url", message.url);
            json.put("extra", message.extra);
            json.put("type", message.type == null ? "" : message.type.name());
            json.put("serverType", message.serverType == null ? "" : message.serverType.value());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return "YWPushMessage{id='" + id + "', title='" + title + "', message='" + message + "', url='" + url
                + "', extra='" + extra + "', type=" + type + ", serverType=" + serverType + "}";
    }
}
