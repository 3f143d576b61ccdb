/*
 * Exposes a private static int count through getCount. No member of this class writes it, and it
 * starts at the int default of 0.
 */
package com.jaltelio.QDReader.components.book;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class PageCounter {

    private static int count;

    public PageCounter() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public static int getCount() {
        return count;
    }
}
