package com.jaltelio.QDLoginSDK.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login SDK's web login screen: loads "loginUrl" under "titleName"; back steps back through the page while it has history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtherLoginActivityTest {

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loadsThePageAndBackStepsThroughIt() {
        Intent intent = new Intent().putExtra("loginUrl", "https://login.example/qq").putExtra("titleName", "QQ登录");
        OtherLoginActivity activity = Robolectric.buildActivity(OtherLoginActivity.class, intent).setup().get();
        View root = activity.findViewById(android.R.id.content);
        WebView web = find(root, WebView.class);
        assertEquals("https://login.example/qq", shadowOf(web).getLastLoadedUrl());
        assertTrue(containsText(root, "QQ登录"));

        shadowOf(web).pushEntryToHistory("https://login.example/qq");
        shadowOf(web).pushEntryToHistory("https://login.example/qq/step2");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
