package com.ixlefen.pay;

/**
 * The pay screens' view ids under the names the activities look them up by; each value is the
 * one that R holds for the same name.
 */
public final class ResourceIds {
    public static final int btnBack = R.id.btnBack;
    public static final int btnRefresh = R.id.btnRefresh;
    public static final int progress = R.id.progress;
    public static final int webView = R.id.webView;
    public static final int recyclerPayDetail = R.id.recyclerPayDetail;
    public static final int recyclerViewPayChannels = R.id.recyclerViewPayChannels;
    public static final int txvFinish = R.id.txvFinish;
    public static final int txvResultAmount = R.id.txvResultAmount;
    public static final int txvResultChannel = R.id.txvResultChannel;
    public static final int layoutFail = R.id.layoutFail;
    public static final int layoutSuccess = R.id.layoutSuccess;
    public static final int layoutSuccessInfo = R.id.layoutSuccessInfo;
    public static final int layoutChannelsItem = R.id.layoutChannelsItem;

    private ResourceIds() {
    }
}
