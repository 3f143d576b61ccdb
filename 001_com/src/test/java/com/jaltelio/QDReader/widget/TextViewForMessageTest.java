package com.jaltelio.QDReader.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.jaltelio.QDReader.message.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A message's text: each link in it is clickable and hands its url to the span listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextViewForMessageTest {

    @Test
    public void aLinkGivenTwiceIsClickableBothTimes() {
        TextViewForMessage view = new TextViewForMessage(RuntimeEnvironment.getApplication());
        final List<String> clicked = new ArrayList<>();
        view.setSpanClickListener(new StringCallback() {
            @Override
            public void onMessageClick(String message) {
                clicked.add(message);
            }

            @Override
            public void onLinkClick(String url) {
            }
        });
        String text = "read http://book.example/a then http://book.example/a";
        view.setMessageText(text, true);

        int second = text.lastIndexOf("http://");
        ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(second, second + 1, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(view);
        assertEquals(Collections.singletonList("http://book.example/a"), clicked);
    }
}
