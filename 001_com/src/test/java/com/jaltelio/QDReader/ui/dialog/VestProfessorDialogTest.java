package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltelio.QDReader.R;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.repository.entity.chaptercomment.VestProfessorBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The role-vest notice: texts from the server's bean; "know more" keeps it open, confirm closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VestProfessorDialogTest {

    @Test
    public void showsServerTextsAndOnlyConfirmCloses() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VestProfessorBean bean = new Gson().fromJson("{\"Title\":\"马甲\",\"Content\":\"角色马甲说明\","
                + "\"LeftBtnDesc\":\"了解更多\",\"LeftBtnUrl\":\"https://m.example/v\",\"RightBtnDesc\":\"知道了\"}",
                VestProfessorBean.class);
        List<String> answers = new ArrayList<>();
        new VestProfessorDialog(activity, new VestProfessorDialog.VestListener() {
            @Override
            public void onKnowMore(BaseDialog dialog, View v) {
                answers.add("more");
            }

            @Override
            public void onConfirm(BaseDialog dialog, View v) {
                answers.add("confirm");
            }
        }, bean).showAtCenter();
        Dialog shown = ShadowDialog.getLatestDialog();

        assertEquals("马甲", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("角色马甲说明", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        assertEquals("了解更多", ((QDUIButton) shown.findViewById(R.id.btnKnowMore)).getText().toString());
        assertEquals("知道了", ((QDUIButton) shown.findViewById(R.id.btnIkonw)).getText().toString());

        shown.findViewById(R.id.btnKnowMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isShowing());
        shown.findViewById(R.id.btnIkonw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertEquals("[more, confirm]", answers.toString());
    }
}
