package com.jaltelio.QDReader.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.ui.activity.MsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Rows of a conversation, made and bound by the adapter of the message screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class MsgAdapterTest {

    @Test
    public void incomingImageMessageGivesItsImageRoom() {
        MsgActivity activity = Robolectric.buildActivity(MsgActivity.class).get();
        Message msg = new Message();
        msg.SenderFrom = 0;
        msg.FromUserId = 2L;
        msg.Userid = 1L;
        msg.FormatType = 1;
        msg.MessageTitle = "";
        msg.showBody = "body";
        msg.bodyImg = "https://img.example/a.png";
        ArrayList<Message> list = new ArrayList<>();
        list.add(msg);
        MsgAdapter adapter = new MsgAdapter(activity, list);
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        assertEquals(1, adapter.getItemCount());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);

        View image = holder.itemView.findViewById(R.id.message_item_img);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotEquals(0, image.getLayoutParams().height);
    }
}
