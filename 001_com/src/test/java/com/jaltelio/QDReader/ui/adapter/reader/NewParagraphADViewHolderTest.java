package com.jaltelio.QDReader.ui.adapter.reader;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.ad.QDAdViewModalityA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import kotlin.Unit;

/**
 * The chapter comment ad row, bound again after its holder is recycled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class NewParagraphADViewHolderTest {

    @Test
    public void aRecycledAdRowShowsOnlyItsNewAd() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.item_chapter_ad_paragraph, null);
        NewParagraphADViewHolder holder = new NewParagraphADViewHolder(row);

        holder.bindData(Collections.singletonList(new QDAdViewModalityA(activity)), () -> Unit.INSTANCE);
        holder.bindData(Collections.singletonList(new QDAdViewModalityA(activity)), () -> Unit.INSTANCE);

        assertEquals(1, ((ViewGroup) row.findViewById(R.id.adContainer)).getChildCount());
    }
}
