package com.jaltelio.QDReader.comic.bll.manager;

import com.jaltelio.QDReader.component.app.theme.QDThemeManager;

/**
 * The comic reader's reading settings, kept in the app's own reader settings: eye protection is
 * the app's "SettingIsEyeProtection", the same switch the book reader uses.
 */
public class ComicReadSetting {

    private boolean eyeProtect;

    public ComicReadSetting() {
        syncSettings();
    }

    /** Reads the settings again from the app's store (they may have changed in the book reader). */
    public void syncSettings() {
        eyeProtect = QDThemeManager.getEyeProtection() == 1;
    }

    public boolean isEyeProtect() {
        return eyeProtect;
    }

    /** Turns eye protection on or off, in the app's store too. */
    public void setEyeProtect(boolean eyeProtect) {
        this.eyeProtect = eyeProtect;
        QDThemeManager.setEyeProtection(eyeProtect ? 1 : 0);
    }
}
