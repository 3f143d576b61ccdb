package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleApplyEntity;
import com.qd.ui.component.widget.QDUIButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The circle application screen as the circle page's web bridge opens it to edit a circle, and the
 * tag picker it opens, on the manifest's QDApplication.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class CircleScreensTest {

    @Test
    public void circleEditShowsTheTagsAndTakesThePickersChoice() {
        MainGroupActivity host = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        CircleApplyActivity.start(host, "", new CircleApplyEntity("88", "", "Readers", "About books",
                new String[] {"adventures", "mystery"}));
        Intent open = shadowOf(host).getNextStartedActivity();
        CircleApplyActivity apply = Robolectric.buildActivity(CircleApplyActivity.class, open).setup().get();
        // tags are cut to six characters; the unused slot is hidden
        assertEquals("advent", ((QDUIButton) apply.findViewById(R.id.tv_tag1)).getText().toString());
        assertEquals("myster", ((QDUIButton) apply.findViewById(R.id.tv_tag2)).getText().toString());
        assertEquals(View.GONE, apply.findViewById(R.id.tv_tag3).getVisibility());
        assertEquals(View.GONE, apply.findViewById(R.id.group_protocol).getVisibility());

        apply.findViewById(R.id.iv_add_tags).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(CircleApplyAddTagActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertArrayEquals(new String[] {"advent", "myster"}, pick.intent.getStringArrayExtra("circle_tags"));

        CircleApplyAddTagActivity picker = Robolectric.buildActivity(CircleApplyAddTagActivity.class, pick.intent).setup().get();
        picker.findViewById(R.id.tag_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(2, chosen.getCharSequenceArrayExtra(CircleApplyAddTagActivity.TAGS_ARRAY).length);

        // one tag left: the picker's result reaches the circle screen
        chosen.putExtra(CircleApplyAddTagActivity.TAGS_ARRAY, new CharSequence[] {"poems"});
        shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        assertEquals("poems", ((QDUIButton) apply.findViewById(R.id.tv_tag1)).getText().toString());
        assertEquals(View.GONE, apply.findViewById(R.id.tv_tag2).getVisibility());
    }
}
