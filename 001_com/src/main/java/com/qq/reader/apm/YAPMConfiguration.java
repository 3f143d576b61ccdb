package com.qq.reader.apm;

import android.app.Application;

import com.qq.reader.apm.config.AbsMonitorConfig;
import com.qq.reader.apm.log.YAPMLog;

/**
 * Settings handed to YAPM.start.
 */
public class YAPMConfiguration {

    final Application application;
    final String appId;
    final String channel;
    final String qimei;
    final String uid;
    final int logLevel;
    final YAPMLog.ILogImp logImp;
    final int environment;
    final AbsMonitorConfig monitorConfig;
    final boolean reportImmediately;

    private YAPMConfiguration(Builder builder) {
        this.application = builder.application;
        this.appId = builder.appId;
        this.channel = builder.channel;
        this.qimei = builder.qimei;
        this.uid = builder.uid;
        this.logLevel = builder.logLevel;
        this.logImp = builder.logImp;
        this.environment = builder.environment;
        this.monitorConfig = builder.monitorConfig;
        this.reportImmediately = builder.reportImmediately;
    }

    public static class Builder {
        private Application application;
        private String appId = "";
        private String channel = "";
        private String qimei = "";
        private String uid = "";
        private int logLevel = YAPMLog.LOG_DISABLE;
        private YAPMLog.ILogImp logImp;
        private int environment;
        private AbsMonitorConfig monitorConfig;
        private boolean reportImmediately;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setQimei(String qimei) {
            this.qimei = qimei;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setLogImp(YAPMLog.ILogImp logImp) {
            this.logImp = logImp;
            return this;
        }

        /**
         * 0 release, 1 gray release, 2 debug (see YAPMInfo).
         */
        public Builder setEnvironment(int environment) {
            this.environment = environment;
            return this;
        }

        public Builder setMonitorConfig(AbsMonitorConfig monitorConfig) {
            this.monitorConfig = monitorConfig;
            return this;
        }

        /**
         * Lets stored issues be uploaded right after start, instead of waiting for allowReport.
         */
        public Builder allowReportImmediately() {
            this.reportImmediately = true;
            return this;
        }

        public YAPMConfiguration build() {
            return new YAPMConfiguration(this);
        }
    }
}
