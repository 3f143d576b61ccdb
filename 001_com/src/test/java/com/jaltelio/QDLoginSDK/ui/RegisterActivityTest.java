package com.jaltelio.QDLoginSDK.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login SDK's register screen, built in code: title, account row, hidden password row, then the button; back closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterActivityTest {

    @Test
    public void showsTheFormAndBackCloses() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        LinearLayout form = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        assertEquals(4, form.getChildCount());
        ViewGroup title = (ViewGroup) form.getChildAt(0);
        assertEquals("用户注册", ((TextView) title.getChildAt(1)).getText().toString());
        assertEquals("通行证:", ((TextView) ((ViewGroup) form.getChildAt(1)).getChildAt(0)).getText().toString());
        EditText password = (EditText) ((ViewGroup) form.getChildAt(2)).getChildAt(1);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("注册", ((TextView) form.getChildAt(3)).getText().toString());

        title.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
