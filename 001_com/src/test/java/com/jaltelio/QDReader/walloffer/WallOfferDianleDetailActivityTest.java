package com.jaltelio.QDReader.walloffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.OfferEntity;
import com.jaltelio.QDReader.walloffer.activity.WallOfferDianleDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Dianle offer detail screen opened as its offer page opens it, with the offer in "Model": the offer's fields,
 * one line per further task ("name", "step_rmb" and the point unit) and one item per screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.jaltelio.QDReader.StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class WallOfferDianleDetailActivityTest {

    @Test
    public void showsTheOfferItsTasksAndScreenshots() throws Exception {
        OfferEntity offer = OfferEntity.fromJson(new JSONObject("{\"name\":\"Reader\",\"size\":\"3.2M\",\"point\":50,"
                + "\"desc\":\"line<br />next\",\"screenshots\":\"[\\\"http://127.0.0.1:9/a.png\\\",\\\"http://127.0.0.1:9/b.png\\\"]\","
                + "\"tasks\":[{\"name\":\"Sign up\",\"step_rmb\":\"5\"},{\"name\":\"Open\",\"step_rmb\":\"2\"}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallOfferDianleDetailActivity.class);
        intent.putExtra("Model", offer);
        WallOfferDianleDetailActivity activity = Robolectric.buildActivity(WallOfferDianleDetailActivity.class, intent)
                .setup().get();

        assertEquals("Reader", ((TextView) activity.findViewById(IdRes.name)).getText().toString());
        assertEquals("+50", ((TextView) activity.findViewById(IdRes.point)).getText().toString());
        String unit = activity.getString(R.string.qidianbi);
        assertEquals("Sign up5" + unit + "\nOpen2" + unit,
                ((TextView) activity.findViewById(IdRes.taskText)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.taskLayout).getVisibility());
        assertEquals(2, ((LinearLayout) activity.findViewById(IdRes.screenshotLayout)).getChildCount());
    }

    @Test
    public void descriptionKeepsItsLineBreaks() throws Exception {
        OfferEntity offer = OfferEntity.fromJson(new JSONObject("{\"name\":\"Reader\",\"desc\":\"line<br />next\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallOfferDianleDetailActivity.class);
        intent.putExtra("Model", offer);
        WallOfferDianleDetailActivity activity = Robolectric.buildActivity(WallOfferDianleDetailActivity.class, intent)
                .setup().get();

        assertEquals("line\nnext", ((TextView) activity.findViewById(IdRes.desc)).getText().toString());
    }

    @Test
    public void downloadTapWithoutAnOfferDoesNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallOfferDianleDetailActivity.class);
        WallOfferDianleDetailActivity activity = Robolectric.buildActivity(WallOfferDianleDetailActivity.class, intent)
                .setup().get();

        activity.findViewById(IdRes.actionButton).performClick();
        assertFalse(activity.isFinishing());
    }
}
