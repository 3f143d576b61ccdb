package com.jaltelio.QDReader.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.jaltelio.QDReader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** A web page's alert() and confirm(): shown as the app's dialog with the page's text; OK confirms, cancel cancels, and the page gets the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsDialogChromeClientTest {

    @Test
    public void pageDialogsAnswerThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(activity);
        JsDialogChromeClient client = new JsDialogChromeClient(activity);
        List<Boolean> answers = new ArrayList<>();

        JsResult refused = new JsResult(r -> answers.add(r.getResult()));
        client.onJsConfirm(web, "https://h5.example/page", "删除这条书评？", refused);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除这条书评？", shadowOf(confirm).getMessage().toString());
        assertEquals(activity.getString(R.string.queren), shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(refused).wasCancelled());

        client.onJsConfirm(web, "https://h5.example/page", "确定？", new JsResult(r -> answers.add(r.getResult())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        client.onJsAlert(web, "https://h5.example/page", "已签到", new JsResult(r -> answers.add(r.getResult())));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.tishi), shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[true, true]", answers.toString());
    }
}
