package com.ixlefen.midpage.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlefen.midpage.YWMidPageSDK;
import com.ixlefen.midpage.action.MidPageClickAction;
import com.ixlefen.midpage.entity.MidPageDivideModel;
import com.ixlefen.midpage.entity.PageWidgetItem;
import com.ixlefen.midpage.image.MidPageImageProvider;
import com.ixlefen.midpage.image.ParamManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** One page of a mid page: the shared full-screen animation view sits once in the page's animation slot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YWMidPageContentViewTest {

    /** The host's day-mode reader. */
    private static final class DayReader implements MidPageImageProvider {
        @Override
        public TripleIntHolder getWidgetView() {
            return new TripleIntHolder();
        }

        @Override
        public void loadImage(ImageView imageView, String url) {
        }

        @Override
        public String getLocalPath(String url) {
            return url;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return null;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public MidPageClickAction getBookInfo() {
            return null;
        }

        @Override
        public boolean isNightMode() {
            return false;
        }

        @Override
        public boolean isLogin() {
            return false;
        }
    }

    @After
    public void dropAnimation() {
        YWMidPageSDK.setFullScreenAnimation(null);
    }

    @Test
    public void secondRefreshKeepsOneAnimationView() {
        Context context = RuntimeEnvironment.getApplication();
        YWMidPageSDK.init(RuntimeEnvironment.getApplication());
        ParamManager.getInstance().setParamProvider(new DayReader());
        final View animation = new View(context);
        YWMidPageSDK.setFullScreenAnimation(new MidPageView() {
            @Override
            public void init(Context c) {
            }

            @Override
            public View getView() {
                return animation;
            }

            @Override
            public void registerListener(String key, MidPageListener listener) {
            }
        });
        MidPageDivideModel model = new MidPageDivideModel();
        model.setWidgetsBeans(Collections.singletonList(new PageWidgetItem()));
        YWMidPageContentView page = new YWMidPageContentView(context);

        page.refresh(model);
        page.refresh(model);

        assertEquals(1, ((ViewGroup) animation.getParent()).getChildCount());
    }
}
