/*
 * Feedback form where the user types feedback and an optional contact, and submitFeedback sends
 * both to FeedbackApi together with the app version and device info. The submit button is a
 * progress button: it shows progress on tap and is reset on every failure path. On a success reply
 * it plays its success state, clears both fields and opens the feedback history. On a zero success
 * flag while logged out it leads to login. The contact field's underline thickens and changes
 * color while that field has focus.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.SubmitFeedBackRecordActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.FeedbackApi;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.loadbutton.CircularProgressButton;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交反馈的页面
 * */
public class SubmitFeedBackActivity extends BaseActivity {
    /**
     * Read once on create and only logged; the submitted text reads the device info again from
     * AppConfig.
     */
    private String deviceInfo;
    private CircularProgressButton submitButton;
    private EditText feedbackInput, contactInput;
    private TextView historyButton;
    private TextView backButton;

    /**
     * Holder for the underline's params, fetched again on every focus change.
     */
    ViewGroup.LayoutParams editLineParams;
    private View bottomLine;

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus gives a 2 dp underline in the focus color, and losing it returns to a 1 pixel
            // line in the normal color. The params are written back with setLayoutParams so the
            // new height takes effect.
            editLineParams = bottomLine.getLayoutParams();
            if (hasFocus) {
                bottomLine.setBackgroundColor(ContextCompat.getColor(SubmitFeedBackActivity.this, R.color.edit_text_bottom_line_focus));
                editLineParams.height = DensityUtil.dp2px(2.0f);
            } else {
                bottomLine.setBackgroundColor(ContextCompat.getColor(SubmitFeedBackActivity.this, R.color.edit_text_bottom_line_normal));
                editLineParams.height = 1;
            }

            bottomLine.setLayoutParams(editLineParams);
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public void onClick(View v) {
            // One listener serves submit, history and back, told apart by view id.
            switch (v.getId()) {
                case R.id.submitBtn: {
                    submitFeedback();
                }
                break;
                case R.id.history: {
                    Intent i = new Intent();
                    i.setClass(SubmitFeedBackActivity.this, SubmitFeedBackRecordActivity.class);
                    startActivity(i);
                }
                break;
                case R.id.btnBack:
                    finish();
                    break;
            }
        }
    };

    public SubmitFeedBackActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_feedbcak_detail);
        deviceInfo = AppConfig.getInstance().getDeviceInfo();
        Logger.d("deviceInfo:" + deviceInfo);

        initViews();

        Map<String, Object> data = new HashMap<String, Object>();
        configActivityData(this, data);
    }

    private void initViews() {
        submitButton = (CircularProgressButton) findViewById(R.id.submitBtn);
        submitButton.setBackgroundResource(R.drawable.v630_transparent_btn_bg);
        feedbackInput = (EditText) findViewById(R.id.etFeedBack);
        contactInput = (EditText) findViewById(R.id.etContact);
        historyButton = (TextView) findViewById(R.id.history);
        bottomLine = findViewById(R.id.edit_text_bottom_line);
        backButton = (TextView) findViewById(R.id.btnBack);

        contactInput.setOnFocusChangeListener(focusListener);
        backButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        historyButton.setOnClickListener(clickListener);
    }

    private void submitFeedback() {
        // Progress starts before validation, so the empty-input path has to reset the button
        // itself.
        submitButton.showProgress(R.string.tijiaozhong);
        String strContent = feedbackInput.getText().toString();

        // Empty input is rejected with a toast; whitespace-only input passes, since the length is
        // checked without trimming.
        if (strContent.length() <= 0) {
            com.jaltelio.QDReader.framework.widget.toast.QDToast.show(
                    SubmitFeedBackActivity.this,
                    this.getString(R.string.qingshuru_nideyijianhejianyi), Toast.LENGTH_SHORT, DisplayUtil.getActivityTag(SubmitFeedBackActivity.this));
            submitButton.resetState();
            return;
        }

        // the title carries at most the first 50 characters
        if (strContent.length() > 50) {
            strContent = strContent.substring(0, 50);
        }
        // The title becomes "A", the version name, two spaces and at most the first 50 characters;
        // a 20-character entry is kept whole.
        String strTitle = "A" + AppConfig.getInstance().getVersionName() + "  " + strContent;

        String etContact = contactInput.getText().toString();

        // The content holds the full, untrimmed feedback, then the contact label and value, then a
        // device-info section, separated by "||". For example, feedback "crash" with no contact
        // gives "crash||", then the label, then "||" and the device part.
        StringBuffer strbufContent = new StringBuffer();
        strbufContent.append(feedbackInput.getText().toString());
        strbufContent.append("||");
        strbufContent.append(this.getString(R.string.lianxi_fangshi) + etContact);
        strbufContent.append("||");
        strbufContent.append(" 信息统计: (" + AppConfig.getInstance().getDeviceInfo() + ")");

        String strReplyContent = strbufContent.toString();

        // The module id and the two flags are fixed values sent with every submission.
        ContentValues cv = new ContentValues();
        cv.put("title", strTitle);
        cv.put("moduleID", String.valueOf(244));
        cv.put("content", strReplyContent);
        cv.put("isSaveSNSRecord", String.valueOf(0));
        cv.put("SOPloyType", String.valueOf(0));

        //调用接口
        FeedbackApi.submit(SubmitFeedBackActivity.this, cv, new ResultCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                try {
                    JSONObject messageObject = resp.getJson();
                    // A missing JSON body resets the button and shows a parse-failure toast.
                    if (messageObject == null) {
                        submitButton.resetState();
                        QDToast.show(SubmitFeedBackActivity.this, getString(R.string.jiexishujushibai), Toast.LENGTH_LONG, DisplayUtil.getActivityTag(SubmitFeedBackActivity.this));
                    } else if (messageObject != null && messageObject.getInt("success") == 1) {
                        // A success flag of 1 runs the success animation; the fields are cleared
                        // and the history opens only when that animation completes.
                        QDToast.show(SubmitFeedBackActivity.this, getString(R.string.tijiao_success) + "！", true, DisplayUtil.getActivityTag(SubmitFeedBackActivity.this));
                        submitButton.setButtonSuccess(new CircularProgressButton.OnCompleteListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Predicate.class);
                                }
                            }

                            @Override
                            public void onComplete() {
                                feedbackInput.setText("");
                                contactInput.setText("");
                                //开启反馈历史
                                Intent intent = new Intent(SubmitFeedBackActivity.this, SubmitFeedBackRecordActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else if (messageObject != null && messageObject.getInt("success") == 0 && !isLogin()) {
                        submitButton.setButtonSuccess(new CircularProgressButton.OnCompleteListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Predicate.class);
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (!isLogin()) {
                                    login();
                                }
                            }
                        });
                    } else {
                        // Any other reply, such as flag 0 while logged in, resets the button and
                        // shows the server's result text.
                        submitButton.resetState();
                        QDToast.show(SubmitFeedBackActivity.this, messageObject.getString("result"), Toast.LENGTH_LONG, DisplayUtil.getActivityTag(SubmitFeedBackActivity.this));
                    }
                } catch (Exception e) {
                    // A missing success or result key makes getInt or getString throw, which lands
                    // here and resets the button without a toast.
                    Logger.exception(e);
                    submitButton.resetState();
                }
            }

            @Override
            public void onError(QDHttpResp resp) {
                // Transport or server errors show the response's error message and reset the
                // button.
                QDToast.show(SubmitFeedBackActivity.this, resp.getErrorMessage(), false, DisplayUtil.getActivityTag(SubmitFeedBackActivity.this));
                submitButton.resetState();
            }
        });
    }
}
