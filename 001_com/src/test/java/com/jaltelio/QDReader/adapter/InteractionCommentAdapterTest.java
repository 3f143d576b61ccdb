package com.jaltelio.QDReader.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.bookstore.ForumPostHolder;
import com.jaltelio.QDReader.components.entity.BookReviewEntity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Comment rows: a row's source label follows the comment it is bound to, also when reused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class InteractionCommentAdapterTest {

    private static BookReviewEntity comment(String source) {
        BookReviewEntity item = new BookReviewEntity();
        item.content = "a comment";
        item.userName = "reader";
        item.source = source;
        return item;
    }

    @Test
    public void aReusedRowShowsTheSourceOfItsNewComment() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        InteractionCommentAdapter adapter = new InteractionCommentAdapter(activity);
        ArrayList<BookReviewEntity> comments = new ArrayList<>();
        comments.add(comment(""));
        comments.add(comment("phone"));
        adapter.setHeaderAndComments(null, comments);
        adapter.getItemCount();

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);

        assertEquals(View.VISIBLE, ((ForumPostHolder) holder).sourceView.getVisibility());
    }
}
