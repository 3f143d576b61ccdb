package com.jaltelio.QDReader.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.repository.entity.BookRecommendItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.App;
import app.resources.ResourceHub;

/** The "listeners also heard" block of the audio book page: each recommended audio book shows its type badge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookRecommendModuleViewTest {

    @Test
    public void audioRecommendationShowsItsBadge() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        App.init(app);
        ResourceHub.install(null, app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookRecommendItem item = new BookRecommendItem();
        item.setBookType(QDBookType.AUDIO.getValue());

        // As the audio book page sets the block up.
        BookRecommendModuleView view = new BookRecommendModuleView(activity);
        view.setFromBookType(QDBookType.AUDIO.getValue());
        view.setMaxRowCount(1);
        view.setMaxColumnCount(3);
        view.setBookId(1L);
        view.setAddFrom("audio");
        view.bindData("audio", "", Collections.singletonList(item));

        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());

        RecyclerView grid = view.findViewById(R.id.columnView);
        assertEquals(1, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.ivIcon).getVisibility());
    }
}
