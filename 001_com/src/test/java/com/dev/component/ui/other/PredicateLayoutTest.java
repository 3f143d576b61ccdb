package com.dev.component.ui.other;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The label layout: rows of labels, each row as tall as its labels plus the spacing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PredicateLayoutTest {

    @Test
    public void aLabelAddedWithPlainParamsIsMeasured() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PredicateLayout labels = new PredicateLayout(host, null);
        TextView label = new TextView(host);
        label.setText("Fantasy");
        labels.addView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        labels.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // One row: the label and the default 1 px of vertical spacing.
        assertEquals(label.getMeasuredHeight() + 1, labels.getMeasuredHeight());
    }

    @Test
    public void wrapContentHeightHoldsBothPaddings() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PredicateLayout labels = new PredicateLayout(host, null);
        labels.setPadding(0, 10, 0, 10);
        TextView label = new TextView(host);
        label.setText("Fantasy");
        labels.addView(label, new PredicateLayout.SpacingLayoutParams(8, 8));

        labels.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST));

        assertEquals(10 + label.getMeasuredHeight() + 8 + 10, labels.getMeasuredHeight());
    }
}
