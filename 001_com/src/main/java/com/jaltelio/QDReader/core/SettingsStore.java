package com.jaltelio.QDReader.core;

/**
 * Another name of com.jaltelio.QDReader.database.SettingsStore, the app's key-value settings.
 */
public class SettingsStore extends com.jaltelio.QDReader.database.SettingsStore {
}
