package com.dev.component.ui.other;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;

import app.resources.DrawableResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The colour picker: releasing its bitmaps leaves the app's own drawables usable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorPickerViewTest {

    @Test
    public void releasingAPickerLeavesTheKnobDrawableUsable() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ColorPickerView picker = new ColorPickerView(host);

        picker.recycleBitmaps();

        BitmapDrawable knob = (BitmapDrawable) host.getResources().getDrawable(DrawableResources.color_pickerview_button);
        assertFalse("the shared knob bitmap was recycled", knob.getBitmap().isRecycled());
    }
}
