/*
 * A dialog-style input screen for publishing a comment on a role relation or role gallery item, or
 * replying to one. Callers open it through start, which packs the ids, the quoted text and both
 * type flags into intent extras. getIntentExtra reads them back into fields, and initView uses
 * those fields to set the title, the quoted line and the hint. handleSubmit sends the typed text
 * under a command id picked by comment type. Its callback locks the input while the request runs
 * and closes the screen with a result on success.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import org.json.JSONObject;

public class PublishRoleRelationCommentActivity extends QDBaseDialogInputActivity {
    /**
     * handleSubmit sends gallery comments (1) as command 105 and relation comments (0) as command
     * 102; relation is also the default when the extra is absent.
     */
    public static final int COMMENT_ROLE_GALLERY = 1;
    public static final int COMMENT_ROLE_RELATION = 0;
    private static final String REPLY_COMMENT_TYPE = "REPLY_COMMENT_TYPE";
    private static final String REPLY_REFERENCE = "REPLY_REFERENCE";
    private static final String REPLY_REVIEW_ID = "REPLY_REVIEW_ID";
    private static final String REPLY_ROLE_ID = "REPLY_ROLE_ID";
    private static final String REPLY_TYPE = "REPLY_TYPE";
    private static final String REPLY_USER_NAME = "REPLY_USER_NAME";
    /**
     * Only TYPE_REPLY changes initView, which then quotes the user name; any other value,
     * TYPE_PUBLISH included, uses the generic prefix.
     */
    public static final int TYPE_PUBLISH = 1;
    public static final int TYPE_REPLY = 2;

    @CommentType
    private int mCommentType;
    private String mReferenceText;
    private String RelatedUser;
    private long mSubResId;
    /**
     * initView compares this with -1 to choose the reply title, but getIntentExtra overwrites it
     * with the extra, which defaults to 0 when missing.
     */
    private long mReviewId = -1;
    private int mType;
    private String mTagContent;
    private MessageTextView tvReplyContent;
    private long mResId;

    /**
     * Source retention and no listed values: the annotation only marks the int for tools and is
     * not checked at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface CommentType {
    }

    /**
     * The context is cast to BaseActivity for the transition call on every path, and also for
     * startActivityForResult when requestCode is positive. FLAG_ACTIVITY_CLEAR_TOP reuses an
     * existing instance, and the 0,0 transition opens the dialog without animation.
     */
    public static void start(Context context, int requestCode, long resid, long subResId,
                             String relationName, long reviewId, String text, int type, @CommentType int commentType) {
        AppMethodBeat.i(20450);
        Intent intent = new Intent(context, PublishRoleRelationCommentActivity.class);
        intent.putExtra(REPLY_ROLE_ID, resid);
        // This key is a bare literal, so it must match the literal read back in getIntentExtra.
        intent.putExtra("RELATION_ID", subResId);
        intent.putExtra(REPLY_USER_NAME, relationName);
        intent.putExtra(REPLY_REVIEW_ID, reviewId);
        intent.putExtra(REPLY_REFERENCE, text);
        intent.putExtra(REPLY_TYPE, type);
        intent.putExtra(REPLY_COMMENT_TYPE, commentType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (requestCode > 0) {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        ((BaseActivity) context).overridePendingTransition(0, 0);
        AppMethodBeat.o(20450);
    }

    /**
     * Shorthand that always posts as a role relation comment.
     */
    public static void start(Context context, int requestCode, long resid, long subResId,
                             String relationName, long reviewId, String text, int type) {
        AppMethodBeat.i(20417);
        start(context, requestCode, resid, subResId, relationName, reviewId, text, type, COMMENT_ROLE_RELATION);
        AppMethodBeat.o(20417);
    }

    @Override
    protected void getIntentExtra() {
        AppMethodBeat.i(20469);
        super.getIntentExtra();
        Intent intent = getIntent();
        // A null intent sets the relation id to -1, so the check below closes the screen. A
        // negative extra closes it too, while a missing extra defaults to 0 and is kept.
        if (intent != null) {
            mType = intent.getIntExtra(REPLY_TYPE, 0);
            mResId = intent.getLongExtra(REPLY_ROLE_ID, 0);
            mSubResId = intent.getLongExtra("RELATION_ID", 0);
            mReviewId = intent.getLongExtra(REPLY_REVIEW_ID, 0);
            mReferenceText = intent.getStringExtra(REPLY_REFERENCE);
            RelatedUser = intent.getStringExtra(REPLY_USER_NAME);
            mCommentType = intent.getIntExtra(REPLY_COMMENT_TYPE, COMMENT_ROLE_RELATION);
        } else {
            mSubResId = -1;
        }
        if (mSubResId < 0) {
            finish();
        }
        AppMethodBeat.o(20469);
    }

    @Override
    protected void handleSubmit() {
        AppMethodBeat.i(20525);
        mTagContent = mEditText.getText().toString();
        // request command: 102 for role relations, 105 for the role gallery
        int requestCmdId = 102;
        // Only comment type 1 switches to command 105; any unknown type falls back to 102.
        if (mCommentType != COMMENT_ROLE_RELATION) {
            if (mCommentType == COMMENT_ROLE_GALLERY) {
                requestCmdId = 105;
            }
        }

        // Sends the role id, relation id, text and review id with the chosen command; the three
        // callbacks below drive the button state.
        CommonApi.j(PublishRoleRelationCommentActivity.this, requestCmdId, mResId, mSubResId,
                mTagContent, mReviewId, new ResultCallback() {

                    @Override
                    public void onError(QDHttpResp error) {
                        // Re-enables input and restores the submit label so the user can retry.
                        AppMethodBeat.i(20374);
                        mEditText.setEnabled(true);
                        mTvSubmit.setEnabled(true);
                        mTvSubmit.setText(R.string.bsi);
                        showToast(error.getErrorMessage());
                        AppMethodBeat.o(20374);
                    }

                    @Override
                    public void onStart() {
                        AppMethodBeat.i(20338);
                        super.onStart();
                        // Locking the editor and button and hiding the keyboard keep a second tap
                        // from sending the same comment twice.
                        mEditText.setEnabled(false);
                        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                        mTvSubmit.setEnabled(false);
                        mTvSubmit.setText(R.string.cg_);
                        AppMethodBeat.o(20338);
                    }

                    @Override
                    public void onSuccess(QDHttpResp result) {
                        AppMethodBeat.i(20361);
                        JSONObject json = result.toJsonObject();
                        // optInt returns 0 when "Result" is missing, so a response without that
                        // key also counts as success.
                        if (json.optInt("Result") == 0) {
                            showToast(getString(R.string.air));
                            // -1 is Activity.RESULT_OK, which lets a caller using a request code
                            // refresh its list.
                            setResult(-1);
                            BusHolder.getBus().post(new TextHolder(16));
                            finish();
                        } else {
                            mEditText.setEnabled(true);
                            mTvSubmit.setEnabled(true);
                            mTvSubmit.setText(R.string.bsi);
                            // On a server-side refusal the server's Message is shown and input is
                            // unlocked, as in onError.
                            showToast(json.optString("Message"));
                        }
                        AppMethodBeat.o(20361);
                    }

                });
        AppMethodBeat.o(20525);
    }

    @Override
    protected void initValue() {
        // The comment must be 1 to 150 characters long.
        mMinInputLength = 1;
        mMaxInputLength = 150;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(20505);
        super.initView();
        // The reply title is used only when a review id is set and a user name is present;
        // otherwise the publish title is shown.
        if (mReviewId != -1 && !StringUtils2.isBlank(RelatedUser)) {
            mTvTitle.setText(getString(R.string.ax4));
        } else {
            mTvTitle.setText(getString(R.string.cg6));
        }
        mIvEmoji.setVisibility(View.GONE);
        tvReplyContent = (MessageTextView) findViewById(R.id.tvReplyContent);
        // Submit starts enabled only if the editor already holds text.
        if (mEditText.getText().toString().length() == 0) {
            enableSubmitBtn(false);
        } else {
            enableSubmitBtn(true);
        }
        // A blank reference hides the quote line; otherwise it is capped at two lines with a
        // trailing ellipsis.
        if (StringUtils2.isBlank(mReferenceText)) {
            tvReplyContent.setVisibility(View.GONE);
        } else {
            tvReplyContent.setVisibility(View.VISIBLE);
            tvReplyContent.setMaxLines(2);
            tvReplyContent.setEllipsize(TextUtils.TruncateAt.END);
            if (mType == TYPE_REPLY) {
                // replaceAll strips leading whitespace only, so the reference "  nice" from Ann
                // shows as "Ann: nice".
                tvReplyContent.setText(RelatedUser + ": " + mReferenceText.replaceAll("^\\s+", ""));
                // The hint joins a string resource and the user name around "@", for example
                // prefix@Ann.
                mEditText.setHint(String.format("%1$s@%2$s", getString(R.string.ax1), RelatedUser));
                mEditText.setHintTextColor(ContextCompat.getColor(this, R.color.a1k));
            } else {
                // The non-reply branch puts a resource prefix before the trimmed reference and
                // uses a different hint and hint colour.
                tvReplyContent.setText(getString(R.string.d2f) + mReferenceText.replaceAll("^\\s+", ""));
                mEditText.setHint(getString(R.string.ko));
                mEditText.setHintTextColor(ContextCompat.getColor(this, R.color.a25));
            }
        }
        AppMethodBeat.o(20505);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20408);
        super.onCreate(savedInstanceState);
        // Registers the screen with an empty map of extra data.
        configActivityData(PublishRoleRelationCommentActivity.this, new HashMap<String, String>());
        AppMethodBeat.o(20408);
    }

    @Override
    protected void showBackDialog() {
        AppMethodBeat.i(20533);
        // Passes a message, an empty title and two button labels to the confirm dialog shown when
        // the user backs out.
        showAlert(getResources().getString(R.string.cdy), "", getResources().getString(R.string.cl6),
                getResources().getString(R.string.btf));
        AppMethodBeat.o(20533);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports each focus change to the trace tool after the default handling.
        AppMethodBeat.at(this, hasFocus);
    }
}
