package com.ixlefen.midpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The mid-page SDK's start-up provider: created with the process, it hands the SDK the application context; it serves no data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YWMidPageProviderTest {

    @Test
    public void givesTheSdkItsContext() {
        YWMidPageProvider provider = Robolectric.setupContentProvider(YWMidPageProvider.class);

        assertSame(RuntimeEnvironment.getApplication(), YWMidPageSDK.getContext());
        Uri uri = Uri.parse("content://midpage/any");
        assertNull(provider.query(uri, null, null, null, null));
        assertNull(provider.insert(uri, new ContentValues()));
        assertEquals(0, provider.delete(uri, null, null));
    }
}
