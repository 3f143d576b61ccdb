package com.jaltelio.QDReader.ui.adapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.MyCollectionCapsuleItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * The followed capsules list, made and bound inside a RecyclerView from server items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class MyFollowCapsuleFictionAdapterTest {

    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();

    @Test
    public void capsuleWithoutInteractionModuleShowsItsTitle() {
        MyCollectionCapsuleItem item = new Gson().fromJson("{\"Title\":\"Capsule one\",\"Context\":\"Body\","
                + "\"RichContext\":\"[]\",\"UserModule\":{\"UserId\":7,\"Time\":1},\"AuditInfo\":{\"ApprovalStatus\":1}}",
                MyCollectionCapsuleItem.class);
        MyFollowCapsuleFictionAdapter adapter = new MyFollowCapsuleFictionAdapter(activity);
        adapter.setData(Collections.singletonList(item));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        MyFollowCapsuleFictionAdapter.CapsuleViewHolder row =
                (MyFollowCapsuleFictionAdapter.CapsuleViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Capsule one", row.titleView.getText().toString());
    }
}
