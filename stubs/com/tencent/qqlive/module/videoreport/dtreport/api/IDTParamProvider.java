// Stand-in for the Tencent DataTracker video/page report SDK (com.tencent.qqlive.module.videoreport;
// its report server cannot be had here): supplies the common parameters of every event.
package com.tencent.qqlive.module.videoreport.dtreport.api;

import java.util.Map;

public interface IDTParamProvider {

    String getTid();

    String getSIMType();

    String getCallScheme();

    String getCallFrom();

    String getAccountID();

    String getQQ();

    int getStartType();

    String getWxOpenID();

    String getQQOpenID();

    String getWbOpenID();

    String getWxUnionID();

    String getModifyChannelId();

    String getFactoryChannelId();

    String getAdCode();

    String getMainLogin();

    String getGuid();

    String getOmgbzid();

    String getActiveInfo();

    String getOaid();

    void setRealtimePublicDynamicParams(Map<String, Object> map);

    void setNonRealtimePublicDynamicParams(Map<String, Object> map);

    void setEventDynamicParams(String eventId, Map<String, Object> map);
}
