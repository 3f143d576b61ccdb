// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk; its push server cannot be had here): a pushed message.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private String content;
    private String alias;
    private String topic;
    private final Map<String, String> extra = new HashMap<>();

    public String getContent() {
        return content;
    }

    public String getAlias() {
        return alias;
    }

    public String getTopic() {
        return topic;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content='" + content + "', alias='" + alias + "', topic='" + topic + "', extra=" + extra + "}";
    }
}
