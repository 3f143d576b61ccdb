package com.torrenix.wordsearchlib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Superscripts and subscripts of a word's definition become the images that the dialog draws. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupSubConverterTest {

    @Test
    public void superscriptWithADollarSign() {
        assertEquals("US<img src=\"supsub$,null\"/>", SupSubConverter.replaceSupSubWithImg("US<sup>$</sup>"));
    }
}
