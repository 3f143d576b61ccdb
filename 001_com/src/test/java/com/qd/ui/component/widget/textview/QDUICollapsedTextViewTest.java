package com.qd.ui.component.widget.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.storage.MmkvStore;

/** The folding text view made in code: long text folds to its line limit and unfolds in full. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QDUICollapsedTextViewTest {

    @Test
    public void foldsLongTextAndUnfoldsItInFull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view reads the system-font switch from the app's stores.
        ApplicationContext.setApplicationContext(activity.getApplication());
        MmkvStore.getRootDir(activity.getApplication());
        QDUICollapsedTextView view = new QDUICollapsedTextView(activity);
        List<Boolean> states = new ArrayList<>();
        view.setExpandedListener(states::add);
        view.setCollapsedLines(2);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            text.append("word").append(i).append(' ');
        }
        text.append("end");
        view.setText(text.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[false]", states.toString());

        view.expand();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isExpanded());
        assertTrue(view.getText().toString(), view.getText().toString().contains("word119 end"));
        assertEquals("[false, true]", states.toString());
    }
}
