package com.jaltelio.QDReader.framework.core;

import android.app.Application;

import com.jaltelio.QDReader.core.ApplicationContext;

/**
 * The running Application, under the names the framework code reads it by.
 */
public class ApplicationHolder {

    public static Application getApplication() {
        return ApplicationContext.getInstance();
    }

    public static Application getContext() {
        return ApplicationContext.getInstance();
    }

    public static Application getApplicationContext() {
        return ApplicationContext.getInstance();
    }

    public static Application getAppContext() {
        return ApplicationContext.getInstance();
    }
}
