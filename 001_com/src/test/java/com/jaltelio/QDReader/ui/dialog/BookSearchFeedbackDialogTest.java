package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.ui.view.BookSearchFeedbackEditText;
import com.qd.ui.component.widget.QDUIButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** The missing-book feedback form: confirm waits for a non-blank field; only an accepted submit closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookSearchFeedbackDialogTest {

    @Test
    public void confirmStateAndSubmitResult() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> sent = new ArrayList<>();
        boolean[] accept = {false};
        new BookSearchFeedbackDialog(activity, null, null, (book, author) -> {
            sent.add(book + "|" + author);
            return Observable.just(accept[0]);
        }).showAtCenter();
        Dialog shown = ShadowDialog.getLatestDialog();
        BookSearchFeedbackEditText bookName = shown.findViewById(R.id.editBookName);
        BookSearchFeedbackEditText authorName = shown.findViewById(R.id.editAuthorName);
        QDUIButton confirm = shown.findViewById(R.id.btnConfirm);

        assertEquals(2, confirm.getButtonState());
        authorName.setText("   ");
        assertEquals(2, confirm.getButtonState());
        bookName.setText("雪中");
        assertEquals(0, confirm.getButtonState());

        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isShowing());
        accept[0] = true;
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertEquals("[雪中|   , 雪中|   ]", sent.toString());
    }
}
