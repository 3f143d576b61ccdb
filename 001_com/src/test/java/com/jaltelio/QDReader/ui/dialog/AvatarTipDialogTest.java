package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.App;

/** The avatar tip: empty texts hide their lines, the button can be disabled, avatar and OK answer POSITIVE, close shuts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AvatarTipDialogTest {

    @Test
    public void showsGivenTextsAndTellsEachAnswer() {
        Application application = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(application);
        App.init(application);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        AvatarTipDialog.Builder builder = new AvatarTipDialog.Builder(activity, activity.getLayoutInflater())
                .setDesc("获得称号")
                .setButtonText("去看看")
                .setOkListener((dialog, which) -> answers.add("ok " + which))
                .setHeadListener((dialog, which) -> answers.add("head " + which));
        builder.setTitle("");
        builder.setSubTitle(null);
        AvatarTipDialog dialog = builder.build();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, dialog.findViewById(R.id.tvContentTitle).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvContentSubTitle).getVisibility());
        assertEquals("获得称号", ((TextView) dialog.findViewById(R.id.tvContentDesc)).getText().toString());
        dialog.findViewById(R.id.ivHeadImg).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        dialog.findViewById(R.id.closeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        int positive = DialogInterface.BUTTON_POSITIVE;
        assertEquals("[head " + positive + ", ok " + positive + "]", answers.toString());

        AvatarTipDialog disabled = builder.setButtonDisabled(true).build();
        disabled.show();
        assertFalse(disabled.findViewById(R.id.btnOk).isEnabled());
    }
}
