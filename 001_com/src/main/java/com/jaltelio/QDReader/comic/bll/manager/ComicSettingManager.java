package com.jaltelio.QDReader.comic.bll.manager;

/**
 * The comic plug-in's settings (ComicPlugin.getSettingManager()): the reading settings.
 */
public class ComicSettingManager {

    private final ComicReadSetting readSetting = new ComicReadSetting();

    public ComicReadSetting getReadSetting() {
        return readSetting;
    }
}
