// Stand-in for the Tencent DataTracker video/page report SDK (com.tencent.qqlive.module.videoreport;
// its report server cannot be had here): the SDK's configuration.
package com.tencent.qqlive.module.videoreport.dtreport;

import com.tencent.qqlive.module.videoreport.dtreport.api.IDTParamProvider;
import com.tencent.qqlive.module.videoreport.dtreport.api.IDTReport;

public class DTReportComponent {

    private final Builder mBuilder;

    private DTReportComponent(Builder builder) {
        mBuilder = builder;
    }

    public static Builder builder(IDTParamProvider paramProvider) {
        return new Builder(paramProvider);
    }

    public static class Builder {

        private final IDTParamProvider mParamProvider;
        private IDTReport mReport;
        private boolean mDebug;
        private boolean mIndependentPageOut;
        private int mElementFormatMode;
        private boolean mPageLink;
        private boolean mToast;
        private int mAudioHeartBeatInterval;
        private int mAudioPinInterval;
        private int mAppHeartBeatInterval;
        private int mAppPinInterval;

        Builder(IDTParamProvider paramProvider) {
            mParamProvider = paramProvider;
        }

        public Builder enableDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder independentPageOut(boolean independentPageOut) {
            mIndependentPageOut = independentPageOut;
            return this;
        }

        public Builder elementFormatMode(int mode) {
            mElementFormatMode = mode;
            return this;
        }

        public Builder enablePageLink(boolean pageLink) {
            mPageLink = pageLink;
            return this;
        }

        public Builder dtReport(IDTReport report) {
            mReport = report;
            return this;
        }

        public Builder enableToast(boolean toast) {
            mToast = toast;
            return this;
        }

        public Builder audioTimeReportHeartBeatInterval(int seconds) {
            mAudioHeartBeatInterval = seconds;
            return this;
        }

        public Builder audioTimePinInterval(int seconds) {
            mAudioPinInterval = seconds;
            return this;
        }

        public Builder appTimeReportHeartBeatInterval(int seconds) {
            mAppHeartBeatInterval = seconds;
            return this;
        }

        public Builder appTimeReportTimePinInterval(int seconds) {
            mAppPinInterval = seconds;
            return this;
        }

        public DTReportComponent build() {
            return new DTReportComponent(this);
        }
    }
}
