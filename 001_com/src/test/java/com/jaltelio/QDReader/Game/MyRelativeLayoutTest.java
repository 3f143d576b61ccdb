package com.jaltelio.QDReader.Game;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A layout inside a pager: a touch on it asks the pager not to take the swipe. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyRelativeLayoutTest {

    @Test
    public void aTouchAsksTheGivenPagerNotToIntercept() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Boolean> asked = new ArrayList<>();
        ViewPager pager = new ViewPager(context) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                asked.add(disallowIntercept);
            }
        };
        MyRelativeLayout layout = new MyRelativeLayout(context, null);
        layout.setViewPager(pager);

        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        layout.dispatchTouchEvent(down);
        down.recycle();

        assertEquals(Boolean.TRUE, asked.isEmpty() ? null : asked.get(0));
    }
}
