package com.jaltelio.QDReader.core.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pinyin keys for sorting and search: Chinese characters become toneless lower-case pinyin, other characters stay; bad input gives "". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinUtilsTest {

    @Test
    public void convertsChineseToPinyin() {
        assertEquals("sanguoyanyi2", PinyinUtils.convertToPinyin("三国演义2"));
        assertEquals("Abc", PinyinUtils.convertToPinyin("Abc"));
        assertEquals("douluodalu", PinyinUtils.convertToPinyin("斗罗大陆"));
        assertEquals("", PinyinUtils.convertToPinyin(null));
    }
}
