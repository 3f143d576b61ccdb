package com.jaltelio.QDReader.comic.util;

import com.jaltelio.QDReader.comic.bll.manager.DalsaTorManager;
import com.jaltelio.QDReader.core.ApplicationContext;

/**
 * The user's comic auto-buy switch, per comic or (comicId null) for all comics, kept in the comic
 * store (DalsaTorManager): the settings screen and the section pay screen read and set it.
 */
public class ComicAutoBuyUtil {

    public static boolean isAutoBuy(String comicId, String userId) {
        return DalsaTorManager.getInstance(ApplicationContext.getInstance()).isAutoBuy(comicId, userId);
    }

    public static boolean isAutoBuy(String comicId, int userId) {
        return isAutoBuy(comicId, String.valueOf(userId));
    }

    public static void setAutoBuy(boolean on, String comicId, String userId) {
        DalsaTorManager.getInstance(ApplicationContext.getInstance()).setAutoBuy(on, comicId, userId);
    }

    public static void setAutoBuy(boolean on, String comicId, int userId) {
        setAutoBuy(on, comicId, String.valueOf(userId));
    }
}
