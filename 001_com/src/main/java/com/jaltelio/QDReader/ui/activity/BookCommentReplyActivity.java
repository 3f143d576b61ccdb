/*
 * Dialog-style input screen for replying to a book comment or to a reply. It overrides hooks of
 * QDBaseDialogInputActivity to read the intent extras, set the length limits, fill the title,
 * quote and hint, and handle submit and back. start() packs the book, comment and reply ids plus
 * the quoted author and text into the intent. handleSubmit sends the typed text through
 * CommentApi.replyComment with a callback it creates on first use. That callback locks the input
 * while the request runs, unlocks it on error and reports by code, and on success returns a result
 * intent describing the new reply, posts CommentEvent 307 and closes.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.CommentApi;
import com.jaltelio.QDReader.component.bll.callback.CommentCallback;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.UserTokenItem;
import com.jaltelio.QDReader.component.event.CommentEvent;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 评论回复 会去输入弹框
 */
public class BookCommentReplyActivity extends QDBaseDialogInputActivity
{

    private int mBookType;
    private long mQDBookId;
    private long mCommentId;
    /**
     * Stays -1 when the extra is absent and is passed unchanged to replyComment.
     */
    private long mReplyId;
    /**
     * Text typed by the user, read from the input when submit runs.
     */
    private String mReplyContent;
    /**
     * Quoted text shown above the input, from the "content" extra.
     */
    private String mCommentContent;
    private String mCommenterName;

    private CommentCallback mCallBack;

    public BookCommentReplyActivity()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Map<String, Object> dataMap = new HashMap<>();
        configActivityData(this, dataMap);
    }

    /**
     * context is cast to BaseActivity for both the result launch and the transition call, so
     * callers must pass one. A requestCode above 0 returns a result to the caller, and
     * overridePendingTransition(0, 0) turns off the open animation.
     */
    public static void start(Context context, int requestCode, long bookId, int bookType, long commentId, long replyId, String commenterName, String contentReply)
    {

        Intent intent = new Intent(context, BookCommentReplyActivity.class);
        intent.putExtra("qdBookId", bookId);
        intent.putExtra("bookType", bookType);
        intent.putExtra("commentId", commentId);
        intent.putExtra("replyId", replyId);
        intent.putExtra("commenterName", commenterName);
        intent.putExtra("content", contentReply);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (requestCode > 0)
        {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        } else
        {
            context.startActivity(intent);
        }
        ((BaseActivity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected void getIntentExtra()
    {
        try
        {
            Intent intent = getIntent();
            if (intent != null)
            {
                mQDBookId = intent.getLongExtra("qdBookId", 0);
                mBookType = intent.getIntExtra("bookType", QDBookType.TEXT.getValue());
                mCommentId = intent.getLongExtra("commentId", 0);
                mReplyId = intent.getLongExtra("replyId", -1);
                mCommentContent = intent.getStringExtra("content");
                mCommenterName = intent.getStringExtra("commenterName");
            } else
            {
                mQDBookId = -1;
            }
            // The screen closes only when the book id or comment id is negative; missing extras
            // default to 0 and pass this check.
            if (mQDBookId < 0 || mCommentId < 0)
            {
                finish();
            }
        } catch (Exception ex)
        {
            // Exceptions are only logged, so the screen stays open.
            Logger.exception(ex);
        }
    }

    @Override
    protected void initValue()
    {
        // The reply must be between 1 and 350 characters; these are the base class's limit fields.
        mMinInputLength = 1;
        mMaxInputLength = 350;
    }

    @Override
    protected void initView()
    {
        super.initView();

        mTvTitle.setText(getString(R.string.huifu_pinglun));

        if (!StringUtil.isEmpty(mCommentContent))
        {
            // The author name is wrapped in bold tags and joined to the text with a colon. The
            // string is parsed as HTML, so markup in the comment is rendered, and the quote is cut
            // to two lines.
            SpannableString s = new SpannableString(Html.fromHtml(String.format("<b>%1$s：</b>%2$s", mCommenterName, mCommentContent)));
            mTvReplyContent.setText(s);
            mTvReplyContent.ellipsizeWhenReady(2);
            mTvReplyContent.setVisibility(View.VISIBLE);
        }

        // With no author name, the hint is a generic prompt in grey; otherwise it reads reply@name
        // in blue.
        if (StringUtil.isEmpty(mCommenterName))
        {
            mEditText.setHint(String.format("%1$s...", (getString(R.string.shuodian_shenme))));
            mEditText.setHintTextColor(ContextCompat.getColor(this, R.color.color_a3abb8));
        } else
        {
            mEditText.setHint(String.format("%1$s@%2$s", getString(R.string.huifu), mCommenterName));
            mEditText.setHintTextColor(ContextCompat.getColor(this, R.color.color_5d78c9));
        }
    }

    @Override
    protected void handleSubmit()
    {
        mReplyContent = mEditText.getText().toString();

        // The callback is built on the first submit and reused for later attempts.
        if (mCallBack == null)
        {
            initCallBack();
        }

        CommentApi.replyComment(this, mQDBookId, mBookType, mCommentId, mReplyId, mReplyContent, mCallBack);
        // Tracked on each submit, before the result is known.
        EventTracker.track("qd_I02", false, new EventParam(20161017, String.valueOf(mQDBookId)));
    }

    private void initCallBack()
    {
        mCallBack = new CommentCallback()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onStart()
            {
                // Editing and the submit button stay disabled and the keyboard is hidden until
                // onError re-enables them or onSuccess closes the screen.
                mEditText.setEnabled(false);
                mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                mTvSubmit.setEnabled(false);
                mTvSubmit.setText(R.string.fa_biao_zhong);
            }

            @Override
            public void onError(int code, QDHttpResp resp)
            {
                mEditText.setEnabled(true);
                mTvSubmit.setEnabled(true);
                mTvSubmit.setText(R.string.fa_biao);
                switch (code)
                {
                    case -6:
                    {
                        try
                        {
                            JSONObject jsonObject = resp.getJsonObject();
                            String tmp = jsonObject.optString("Message");
                            showToast(tmp);
                        } catch (Exception ex)
                        {
                            showToast(getString(R.string.huifu_shibai));
                        }
                        // Returns after showing the server message or the fallback text; nothing
                        // follows the switch, so this acts like a break.
                        return;
                    }

                    case -4: // 请输入评论
                        showToast(getString(R.string.qing_shuru_fabiaopinglun));
                        break;

                    case -3:
                        showToast(getString(R.string.gaishu_buzhici_pinglun));
                        break;

                    case -2:
                        // A -2 code starts the login flow and closes this screen.
                        login();
                        finish();
                        break;

                    case -1:
                        showToast(resp.getErrorMessage());
                        break;

                    default:
                        break;
                }


            }

            @Override
            public void onSuccess(QDHttpResp resp)
            {
                // The result intent describes the new reply: the current user, the local time as
                // PostDate and the typed body. Id is filled from the response's "Data" only when a
                // JSON body is present.
                showToast(getString(R.string.huifu_success_shaohouxianshi));

                JSONObject jo = resp.getJsonObject();
                UserTokenItem ut = QDUserManager.getInstance().getUserTokenItem();
                Intent intent = new Intent();
                intent.putExtra("UserId", ut.UserId);
                intent.putExtra("UserName", ut.NickName);
                intent.putExtra("UserHeadIcon", QDUserManager.getInstance().getUserHeadIcon());
                intent.putExtra("PostDate", System.currentTimeMillis());
                // The body is read here before the input is cleared further down, so the order of
                // these steps matters.
                intent.putExtra("Body", mEditText.getText().toString());
                intent.putExtra("DataType", 2);
                if (jo != null)
                {
                    intent.putExtra("Id", jo.optLong("Data"));
                }
                setResult(RESULT_OK, intent);

                mEditText.setText("");

                // Other screens learn of the new reply through a bus event of type 307.
                BusProvider.getInstance().post(new CommentEvent(307));
                finish();
            }
        };
    }

    @Override
    protected void showBackDialog()
    {
        // Asks the user to confirm before leaving and dropping the typed reply.
        showAlert(getResources().getString(R.string.tishi),
                getResources().getString(R.string.fangqi_huifu_shuping),
                getResources().getString(R.string.queding),
                getResources().getString(R.string.quxiao));
    }

}
