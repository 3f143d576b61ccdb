/*
 * A dialog-style input screen for writing and posting a comment on a book. The caller supplies the
 * book id and type through start; the text is checked against a 5 to 1000 character range, sent
 * through CommentApi, and on success the new comment's details go back to the caller as the
 * activity result. Unsent text is kept as a draft in QDConfig on each onStop and restored the next
 * time the screen opens.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.CommentApi;
import com.jaltelio.QDReader.component.bll.callback.CommentCallback;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.UserTokenItem;
import com.jaltelio.QDReader.component.event.CommentEvent;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import java.util.HashMap;

import org.json.JSONObject;

public class BookCommentDeliverActivity extends QDBaseDialogInputActivity {
  private int mBookType;
  private long mQDBookId;
  private String mContent;
  private CommentCallback mCallBack;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    configActivityData(this, new HashMap<>());
  }

  public static void start(Context context, int requestCode, long bookId, int bookType) {
    Intent intent = new Intent(context, BookCommentDeliverActivity.class);
    intent.putExtra("qdBookId", bookId);
    intent.putExtra("bookType", bookType);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Both branches cast context to BaseActivity for the transition override, so callers must pass
    // a BaseActivity even when requestCode is 0.
    if (requestCode > 0) {
      ((BaseActivity) context).startActivityForResult(intent, requestCode);
    } else {
      context.startActivity(intent);
    }
    ((BaseActivity) context).overridePendingTransition(0, 0);
  }

  @Override protected void getIntentExtra() {
    try {
      Intent intent = getIntent();
      if (intent != null) {
        mQDBookId = intent.getLongExtra("qdBookId", -1);
        mBookType = intent.getIntExtra("bookType", QDBookType.TEXT.getValue());
      } else {
        mQDBookId = -1;
      }

      // Finishes when the "qdBookId" extra is absent, since getLongExtra then returns the default
      // -1.
      if (mQDBookId < 0) {
        finish();
      }
    } catch (Exception e) {
      Logger.exception(e);
    }
  }

  @Override protected void initValue() {
    mMinInputLength = 5;
    mMaxInputLength = 1000;
  }

  @Override protected void initView() {
    super.initView();

    mTvTitle.setText(getString(R.string.fabiao_pinglun));

    String comment = QDConfig.getInstance().GetSetting("SettingLastComment", "");
    if (StringUtil.isEmpty(comment)) {
      mEditText.setHint(String.format("%1$s...", getString(R.string.shuodian_shenme)));
    } else {
      mEditText.setText(comment);
      // A restored draft enables submit only if it is already in range; a 3-character draft leaves
      // the button disabled.
      if (comment.length() >= mMinInputLength && comment.length() <= mMaxInputLength) {
        enableSubmitBtn(true);
      }
    }
  }

  @Override protected void handleSubmit() {
    mContent = mEditText.getText().toString();
    // The callback is built once, on the first submit, and reused for later submits.
    if(mCallBack == null){
      initCallBack();
    }

    CommentApi.submitComment(this, mQDBookId, mBookType, mContent, 0, 0, 1, mCallBack);
    EventTracker.track("qd_I02", false, new EventParam(20161017, String.valueOf(mQDBookId)));
  }

  private void initCallBack() {
    mCallBack = new CommentCallback() {
      @Override
      public void onStart() {
        // Input and the submit button stay locked until onError re-enables them, which blocks
        // double submission.
        mEditText.setEnabled(false);
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        mTvSubmit.setEnabled(false);
      }

      @Override
      public void onSuccess(QDHttpResp response) {
        showToast(getString(R.string.fabuchenggong));
        JSONObject obj = response.getJson();
        UserTokenItem item = QDUserManager.getInstance().getUserToken();
        Intent intent = new Intent();
        intent.putExtra("UserId", item.UserId);
        intent.putExtra("UserName", item.NickName);
        intent.putExtra("UserHeadIcon", QDUserManager.getInstance().getUserHeadIcon());
        intent.putExtra("PostDate", System.currentTimeMillis());
        intent.putExtra("Body", mEditText.getText().toString());
        if (obj != null) {
          // The new comment's id comes from the "Data" field of the response and is 0 if that
          // field is missing.
          intent.putExtra("Id", obj.optLong("Data", 0));
        }
        setResult(RESULT_OK, intent);
        // Clearing the text before finish means onStop saves an empty draft, so a posted comment
        // isn't restored next time.
        mEditText.setText("");
        BusProvider.getInstance().post(new CommentEvent(305));
        finish();
      }

      @Override
      public void onError(int code, QDHttpResp response) {
        mEditText.setEnabled(true);
        mTvSubmit.setEnabled(true);
        switch (code) {
          // This code finishes the screen after calling login(); the other codes keep it open so
          // the user can edit and retry.
          case -2:
            login();
            finish();
            break;
          case -1:
            showToast(response.getErrorMessage());
            break;
          case -4:
            showToast(getString(R.string.qing_shuru_fabiaopinglun));
            break;
          case -3:
            showToast(getString(R.string.gaishu_buzhici_pinglun));
            break;
          case -6:
            try {
              // If getJson returns null, the call throws here and the catch shows the generic
              // failure text.
              String Message = response.getJson().optString("Message");
              showToast(Message);
            } catch (Exception e) {
              showToast(getString(R.string.fabiao_pinglun_shibai));
            }
            break;
          default:
            break;
        }
      }
    };
  }

  @Override protected void onStop() {
    super.onStop();
    // Saves whatever text is in the box, even an empty string, as the draft that initView reads
    // back.
    QDConfig.getInstance().SetSetting("SettingLastComment", mEditText.getText().toString());
  }

  @Override protected void showBackDialog() {
    showAlert(getResources().getString(R.string.tishi), getResources().getString(R.string.fangqi_fabiao_shuping),
            getResources().getString(R.string.queding), getResources().getString(R.string.quxiao));
  }
}
