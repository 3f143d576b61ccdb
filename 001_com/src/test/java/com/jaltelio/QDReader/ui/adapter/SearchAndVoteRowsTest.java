package com.jaltelio.QDReader.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.SubCategoryData;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.search.SearchResultAdapter;
import com.jaltelio.QDReader.ui.widget.DrawableVoteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Views of the search and vote screens: a search tag zone whose recommend line lacks its
 * target, hot words with one word missing, and the drawing vote form after its image is
 * removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class SearchAndVoteRowsTest {

    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();

    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view.isShown() && view.getHeight() > 0 && view instanceof TextView
                ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void searchTagZoneShowsARecommendLineThatLacksItsTarget() {
        SearchItem item = new SearchItem();
        item.Type = 15;
        item.TagTitle = "穿越";
        item.Recommend = "编辑推荐：本周好书";
        item.RecommendTarget = "读者最爱";
        SearchResultAdapter adapter = new SearchResultAdapter(activity);
        adapter.setData(new ArrayList<>(Arrays.asList(item)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        String shown = texts(list.getChildAt(0));
        assertTrue(shown, shown.contains("编辑推荐：本周好书"));
    }

    @Test
    public void searchResultHotWordsSkipAMissingWord() {
        SearchResultAdapter adapter = new SearchResultAdapter(activity);
        adapter.setData(new ArrayList<>());
        adapter.showHotKeysWhenDataIsEmpty(true);
        adapter.setHotKeys(Arrays.asList("斗罗大陆", null, "凡人修仙传"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        String shown = texts(list.getChildAt(1));
        assertTrue(shown, shown.contains("斗罗大陆") && shown.contains("凡人修仙传"));
    }

    @Test
    public void drawingVoteCannotBeSentOnceItsImageIsRemoved() {
        DrawableVoteView form = new DrawableVoteView(activity);
        activity.setContentView(form);
        form.setCanVote(new MutableLiveData<>(false));
        form.setCurrentSelectRoleItem(new SubCategoryData());
        ((TextView) form.findViewById(R.id.edtSearch)).setText("主角");
        form.setImage("https://example.com/a.png", 300, 400);
        assertEquals(true, form.getCanVote().getValue());
        form.findViewById(R.id.ivDelete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, form.getImageJson());
        assertEquals(false, form.getCanVote().getValue());
    }
}
