/*
 * Shows a dialog-style text input for adding a tag to one role of one book, and posts the entered
 * tag to the server. The caller opens it through start(), which passes the book id, role id and
 * maximum tag length as intent extras. getIntentExtra() reads those extras back, and initValue()
 * turns the length into the input bounds. handleSubmit() sends the text through BookRoleApi. Its
 * callback locks the input while the request runs and unlocks it on failure. On success it returns
 * RESULT_OK and closes the screen.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

import org.json.JSONObject;

public class BookRoleAddTagActivity extends QDBaseDialogInputActivity {
    private long mQDBookId;
    private long mRoleId;
    private int mTagNameLimit;
    private String mTagontent;

    /**
     * A requestCode above zero starts the screen for a result, so only those callers see the
     * setResult below. The context is cast to BaseActivity in that branch and again for
     * overridePendingTransition(0, 0), which turns off the open animation.
     */
    public static void start(Context context, int requestCode, long bookId, long roleId, int maxLength) {
        AppMethodBeat.i(21119);
        Intent intent = new Intent(context, BookRoleAddTagActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ROLE_ID", roleId);
        intent.putExtra("ROLE_TAG_LENGTH", maxLength);
        // FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (requestCode > 0) {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        ((BaseActivity) context).overridePendingTransition(0, 0);
        AppMethodBeat.o(21119);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(21101);
        super.onCreate(bundle);
        configActivityData(this, new HashMap());
        AppMethodBeat.o(21101);
    }

    @Override
    protected void getIntentExtra() {
        AppMethodBeat.i(21130);
        super.getIntentExtra();
        Intent intent = getIntent();
        // Without an intent, the book id is set to -1 so the check below closes the screen. Extras
        // that are missing default to 0, which passes that check, because only negative ids cause
        // a close. For example, a role id of -1 finishes the screen, but a role id of 0 does not.
        if (intent != null) {
            this.mQDBookId = intent.getLongExtra("BOOK_ID", 0);
            this.mRoleId = intent.getLongExtra("ROLE_ID", 0);
            this.mTagNameLimit = intent.getIntExtra("ROLE_TAG_LENGTH", 0);
        } else {
            this.mQDBookId = -1;
        }
        if (this.mQDBookId < 0 || this.mRoleId < 0) {
            // finish() only schedules the close, so the rest of this method still runs.
            finish();
        }
        AppMethodBeat.o(21130);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(21140);
        super.initView();
        this.mTvTitle.setText(getString(R.string.cfy));
        this.mEditText.setHint(getString(R.string.ko));
        this.mIvEmoji.setVisibility(View.GONE);
        AppMethodBeat.o(21140);
    }

    @Override
    protected void initValue() {
        this.mMinInputLength = 1;
        // The maximum comes from the ROLE_TAG_LENGTH extra, so it is valid only after
        // getIntentExtra() has run. If the extra is missing, the maximum is 0.
        this.mMaxInputLength = this.mTagNameLimit;
    }

    @Override
    protected void handleSubmit() {
        AppMethodBeat.i(21146);
        // The text is copied when submit is pressed, so later edits do not change the request.
        this.mTagontent = this.mEditText.getText().toString();
        BookRoleApi.b(this, this.mRoleId, this.mTagontent, new ResultCallback() {

            @Override
            public void onStart() {
                AppMethodBeat.i(19242);
                super.onStart();
                // The field and the submit button stay disabled until onError or onSuccess
                // re-enables them, so a second tap cannot send the same tag while a request is
                // pending.
                BookRoleAddTagActivity.this.mEditText.setEnabled(false);
                BookRoleAddTagActivity.this.mInputManager.showSoftInput(BookRoleAddTagActivity.this.mEditText, 0);
                BookRoleAddTagActivity.this.mTvSubmit.setEnabled(false);
                BookRoleAddTagActivity.this.mTvSubmit.setText(R.string.cg_);
                AppMethodBeat.o(19242);
            }

            @Override
            public void onError(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(19268);
                BookRoleAddTagActivity.this.mEditText.setEnabled(true);
                BookRoleAddTagActivity.this.mTvSubmit.setEnabled(true);
                BookRoleAddTagActivity.this.mTvSubmit.setText(R.string.bsi);
                BookRoleAddTagActivity.this.showToast(qDHttpResp.getErrorMessage());
                AppMethodBeat.o(19268);
            }

            @Override
            public void onSuccess(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(19257);
                JSONObject jSONObject = qDHttpResp.toJsonObject();
                // optInt returns 0 when Result is absent, so a body without a Result field takes
                // the success branch.
                if (jSONObject.optInt("Result") == 0) {
                    BookRoleAddTagActivity.this.showToast(BookRoleAddTagActivity.this.getString(R.string.d0n));
                    BookRoleAddTagActivity.this.showToast(jSONObject.optString("Message"));
                    // -1 is Activity.RESULT_OK, which is delivered only to callers that used a
                    // positive requestCode.
                    BookRoleAddTagActivity.this.setResult(-1);
                    BookRoleAddTagActivity.this.finish();
                } else {
                    // The server answered but rejected the tag. The form is restored just as in
                    // onError, and the server's Message is shown instead of the transport error.
                    BookRoleAddTagActivity.this.mEditText.setEnabled(true);
                    BookRoleAddTagActivity.this.mTvSubmit.setEnabled(true);
                    BookRoleAddTagActivity.this.mTvSubmit.setText(R.string.bsi);
                    BookRoleAddTagActivity.this.showToast(jSONObject.optString("Message"));
                }
                AppMethodBeat.o(19257);
            }
        });
        AppMethodBeat.o(21146);
    }

    @Override
    protected void showBackDialog() {
        AppMethodBeat.i(21153);
        showAlert(getResources().getString(R.string.cdy), "", getResources().getString(R.string.cl6), getResources().getString(R.string.btf));
        AppMethodBeat.o(21153);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The focus change is handled normally first and then reported to the method-tracing hook.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
