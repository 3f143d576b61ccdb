package com.qd.ui.component.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.resources.ResourceHub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Book cover addresses: the width bucket follows a third of the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookCoverUrlsTest {

    @After
    public void tearDown() {
        ResourceHub.install(null, null);
    }

    private String coverOnScreen(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        ResourceHub.install(null, RuntimeEnvironment.getApplication());
        return BookCoverUrls.getCoverUrl(42L);
    }

    @Test
    public void coverWidthFollowsTheScreen() {
        assertEquals("https://bookcover.example/img/349573/42/90", coverOnScreen("w240dp-h400dp-mdpi"));
        assertEquals("https://bookcover.example/img/349573/42/150", coverOnScreen("w360dp-h640dp-mdpi"));
        assertEquals("https://bookcover.example/img/349573/42/180", coverOnScreen("w360dp-h640dp-xxhdpi"));
        assertEquals("https://bookcover.example/img/349573/s_42/300", BookCoverUrls.getCoverUrl(42L, false));
        assertEquals("https://bookcover.example/img/349573/m_42/300", BookCoverUrls.getComicCoverUrl(42L));
    }
}
