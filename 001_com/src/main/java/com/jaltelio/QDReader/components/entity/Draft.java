/*
 * Plain holder for one draft entry's label, time, size, state counters, position and text. The
 * constructor sets none of them, so numbers start at 0 and strings at null.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * 草稿箱对象实体
 */
public class Draft {

    public Draft()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public String label;
    public long time;
    public long size;
    public int level;
    public int type;
    public int state;
    public int flag;
    public int count;
    public int position;
    public String text;
}
