// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush; its push server cannot be had
// here): a pushed message.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private String title;
    private String content;
    private String customContent;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage{title='" + title + "', content='" + content + "', customContent='" + customContent + "'}";
    }
}
