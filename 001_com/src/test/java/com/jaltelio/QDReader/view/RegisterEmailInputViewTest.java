package com.jaltelio.QDReader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.RegisterEmailActivity;
import com.jaltelio.QDReader.ShadowDeviceWindowTabActivity;
import com.jaltelio.QDReader.StartTest;
import com.qd.ui.component.util.ShadowPagSoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The email registration's first page: the clear buttons show while their field holds text, the password
 * toggle shows or hides the typed password, and the address field offers the mail suffixes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartTest.ShadowDeviceWindowActivity.class, ShadowDeviceWindowTabActivity.class, ShadowPagSoUtil.class},
        instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.ixlefen.ywlogin.callback.LoginCallbackAdapter",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class RegisterEmailInputViewTest {

    @Test
    public void clearButtonsAndPasswordToggleFollowTheFields() {
        RegisterEmailActivity activity = Robolectric.buildActivity(RegisterEmailActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.mEmailEditText);
        EditText password = activity.findViewById(R.id.mPwdEditText);
        View clearEmail = activity.findViewById(R.id.mNickCancelImageView);
        View clearPassword = activity.findViewById(R.id.mPwdCancelImageView);
        View toggle = activity.findViewById(R.id.mShowPwdLayout);
        assertEquals(View.GONE, toggle.getVisibility());
        email.setText("reader@example.com");
        password.setText("secret1");
        assertEquals(View.VISIBLE, clearEmail.getVisibility());
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertNotNull(((AutoCompleteTextView) email).getAdapter());
        assertTrue(activity.findViewById(R.id.mRegisterTextView).isEnabled());

        toggle.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        toggle.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);

        password.requestFocus();
        email.requestFocus();
        assertEquals(View.GONE, clearPassword.getVisibility());
        clearPassword.performClick();
        assertEquals("", password.getText().toString());
        assertEquals(View.GONE, toggle.getVisibility());
        assertFalse(activity.findViewById(R.id.mRegisterTextView).isEnabled());
        clearEmail.performClick();
        assertEquals(View.GONE, clearEmail.getVisibility());
    }

    @Test
    public void emptyingTheEmailDisablesRegister() {
        RegisterEmailActivity activity = Robolectric.buildActivity(RegisterEmailActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.mEmailEditText);
        EditText password = activity.findViewById(R.id.mPwdEditText);
        View register = activity.findViewById(R.id.mRegisterTextView);
        email.setText("reader@example.com");
        password.setText("secret1");
        assertTrue(register.isEnabled());

        email.setText("");
        assertFalse(register.isEnabled());
    }
}
