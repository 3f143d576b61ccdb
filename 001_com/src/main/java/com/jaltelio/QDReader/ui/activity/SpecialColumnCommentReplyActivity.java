/*
 * Collects text in a dialog-style input screen and posts it as a comment through
 * SpecialColumnApi.addComment, either as a new comment or as a reply to another user. start()
 * packs the ids, reply text and user name into the intent. The getIntentExtra hook unpacks them,
 * initView sets the input limits and labels, and onCreate adjusts the title once the base class
 * has built the screen. On success the activity returns result code 1001, which matches the
 * request code used in start().
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.SpecialColumnApi;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

import org.json.JSONObject;

public class SpecialColumnCommentReplyActivity extends QDBaseDialogInputActivity {
    /**
     * Filled by getIntentExtra; each missing extra falls back to 0, false or null.
     */
    long mColumnId;
    boolean isReplyOther;
    String replyMsg;
    String replyUserName;
    long reviewId;

    MessageTextView replyMsgTv;

    /**
     * CLEAR_TOP removes any activities above an existing instance, and
     * overridePendingTransition(0, 0) suppresses the opening animation.
     */
    public static void start(final Activity context, long columnId, boolean isReplyOther, String replyMsg, String replyUserName, long reviewId) {
        AppMethodBeat.i(18385);
        Intent intent = new Intent(context, SpecialColumnCommentReplyActivity.class);
        intent.putExtra("columnId", columnId);
        intent.putExtra("isReplyOther", isReplyOther);
        intent.putExtra("replyMsg", replyMsg);
        intent.putExtra("replyUserName", replyUserName);
        intent.putExtra("reviewId", reviewId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, 1001);
        context.overridePendingTransition(0, 0);
        AppMethodBeat.o(18385);
    }

    @Override
    protected void getIntentExtra() {
        AppMethodBeat.i(18396);
        // The base class fills its own fields before this override reads the column-specific
        // extras.
        super.getIntentExtra();

        Intent intent = getIntent();
        if (intent != null) {
            mColumnId = intent.getLongExtra("columnId", 0L);
            isReplyOther = intent.getBooleanExtra("isReplyOther", false);
            replyMsg = intent.getStringExtra("replyMsg");
            replyUserName = intent.getStringExtra("replyUserName");
            reviewId = intent.getLongExtra("reviewId", 0L);
        }
        AppMethodBeat.o(18396);
    }

    @Override
    protected void handleSubmit() {
        AppMethodBeat.i(18400);
        // The column id is passed as doCreate's authorId, together with the raw input text.
        doCreate(mColumnId, mEditText.getText().toString());
        AppMethodBeat.o(18400);
    }

    public void doCreate(long authorId, String title) {
        AppMethodBeat.i(18445);
        // In reply mode the user name is prepended directly, with no separator added: a name "A"
        // and text "hi" are sent as "Ahi". The same name also serves as the input hint.
        if (isReplyOther) {
            title = replyUserName + title;
        }
        SpecialColumnApi.addComment(SpecialColumnCommentReplyActivity.this, authorId, reviewId, title, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(17613);
                // This one error code gets a modal dialog that shows the server's message. Every
                // other error code only gets a toast.
                if (error.getErrorCode() == -64006) {
                    QDUICommonTipDialog.Builder dialog = new QDUICommonTipDialog.Builder(SpecialColumnCommentReplyActivity.this);
                    dialog.setButtonType(0);
                    dialog.setOkText(SpecialColumnCommentReplyActivity.this.getString(R.string.crz));
                    dialog.setTitle(SpecialColumnCommentReplyActivity.this.getString(R.string.re));
                    dialog.setSubtitle(error.getErrorMessage());
                    dialog.build().show();
                } else {
                    QDToast.show(ApplicationContext.getInstance(), error.getErrorMessage(), false);
                }
                AppMethodBeat.o(17613);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(17637);
                JSONObject json = result.toJsonObject();
                if (json != null) {
                    // A missing "Result" field defaults to −1, so only an explicit 0 counts as
                    // success.
                    int code = json.optInt("Result", -1);
                    if (code == 0) {
                        // Sets the result code that callers check, then closes the dialog.
                        SpecialColumnCommentReplyActivity.this.setResult(1001);
                        SpecialColumnCommentReplyActivity.this.finish();
                    } else {
                        // On failure the server's "Message" is shown and the screen stays open, so
                        // the user can resubmit.
                        QDToast.show(ApplicationContext.getInstance(), json == null ? null : json.optString("Message"), false);
                    }
                } else {
                    // If the response is not parsed to JSON, the toast is shown with a null
                    // message.
                    QDToast.show(ApplicationContext.getInstance(), json == null ? null : json.optString("Message"), false);
                }
                AppMethodBeat.o(17637);
            }
        });
        AppMethodBeat.o(18445);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(18374);
        // The limits are set before super.initView() so they are already in place when the base
        // setup runs. Input must be 1 to 500 characters.
        mMinInputLength = 1;
        mMaxInputLength = 500;
        super.initView();
        mTvTitle.setText(getString(R.string.dcf));
        mTvSubmit.setText(getResources().getString(R.string.ail));
        // Hides the fakeBg view that the base layout provides.
        findViewById(R.id.fakeBg).setVisibility(View.GONE);
        AppMethodBeat.o(18374);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18435);
        super.onCreate(savedInstanceState);

        // isReplyOther and mTvTitle are read after super.onCreate, so this relies on the base
        // class having already read the extras and built the views.
        if (isReplyOther) {
            mTvTitle.setText(getString(R.string.ax4));
            replyMsgTv = findViewById(R.id.tvReplyContent);
            // The quoted message appears only when it is non-blank, trimmed to two lines with an
            // ending ellipsis.
            if (!StringUtils2.isBlank(replyMsg)) {
                replyMsgTv.setVisibility(View.VISIBLE);
                replyMsgTv.setText(replyMsg);
                replyMsgTv.setMaxLines(2);
                replyMsgTv.setEllipsize(TextUtils.TruncateAt.END);
            }
            mEditText.setHint(replyUserName);
        } else {
            mTvTitle.setText(getString(R.string.aiq));
        }
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(18435);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
