package com.qd.ui.component.widget.textview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The message text view: action tags turn into tappable text at the place of each tag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageTextViewTest {

    @Test
    public void showsEachRepeatedActionTagAsTappableText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageTextView view = new MessageTextView(activity);
        view.setRecognizedText("<Action uri=\"qd://book/1\">去看看</Action>，再说一次<Action uri=\"qd://book/1\">去看看</Action>", true);

        Spanned shown = (Spanned) view.getText();
        assertEquals("去看看，再说一次去看看", shown.toString());
        ClickableSpan[] spans = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        int[] starts = {shown.getSpanStart(spans[0]), shown.getSpanStart(spans[1])};
        Arrays.sort(starts);
        assertEquals(0, starts[0]);
        assertEquals(8, starts[1]);
    }
}
