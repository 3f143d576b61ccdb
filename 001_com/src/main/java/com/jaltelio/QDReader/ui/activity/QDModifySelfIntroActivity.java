/*
 * Lets the user edit a self-introduction of up to 100 characters and submit it through
 * UserApi2.modifySelfIntroduction. The starting text comes from the "Introduction" intent extra
 * and is kept in contentStr. The text watcher, the initial button setup and the back-key handling
 * all compare the field against that baseline. The toolbar's right button is enabled and recolored
 * as the text changes, and tvNums shows a length/100 counter that turns red past the limit. A
 * successful save returns the trimmed text under "Introduction" with result code 60002 and closes
 * the screen.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.UserApi2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.HashMap;

import org.json.JSONObject;

public class QDModifySelfIntroActivity extends BaseActivity {
    private EditText editSelfIntro;
    private TextView tvNums;
    /**
     * Starting text from the intent, possibly null; used as the baseline for detecting edits.
     * finalContentStr is copied from it once in onCreate and is not reassigned anywhere shown.
     */
    private String contentStr;
    private String finalContentStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22901);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_qd_modify_selfintro);
        // Both fields must be set before initView, which reads them when it prefills the field and
        // sets the button state.
        contentStr = getIntent().getStringExtra("Introduction");
        finalContentStr = contentStr;
        initView();
        // Runs after initView because editSelfIntro is only assigned there.
        showInputMethod(true);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(22901);
    }

    private void initView() {
        AppMethodBeat.i(22936);
        editSelfIntro = findViewById(R.id.editSelfIntro);
        tvNums = findViewById(R.id.tvNums);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(21216);
                showInputMethod(false);
                finish();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(21216);
            }
        });
        setTitle(getString(R.string.ags));
        setRightButton(getResources().getString(R.string.x1), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(19781);
                showInputMethod(false);
                commit();
                AppClickTracker.trackView(view);
                AppMethodBeat.o(19781);
            }
        });
        // Starts disabled; the checks after the watcher registration decide the real initial
        // state.
        mRightTextView.setEnabled(false);

        editSelfIntro.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                AppMethodBeat.i(19485);
                if (s.length() >= 0 && !TextUtils.equals(s, contentStr) && !TextUtils.equals(contentStr, getString(R.string.cg1))) {
                    mRightTextView.setEnabled(true);
                    mRightTextView.setTextColor(SkinManager2.getColorWithContext(QDModifySelfIntroActivity.this, R.color.a2a));
                } else if (s.length() == 0) {
                    mRightTextView.setEnabled(false);
                    mRightTextView.setTextColor(SkinManager2.getColorWithContext(QDModifySelfIntroActivity.this, R.color.hf));
                }

                // This length check runs on every change and sets the button state last, so the
                // 100-character limit decides the final state. For example, 101 characters shows a
                // red "101/100" and disables the button, while 100 characters shows "100/100" and
                // enables it.
                String intro = editSelfIntro.getText().toString();
                int len = intro.length();
                if (len > 100) {
                    tvNums.setText(Html.fromHtml("<font color='red'>" + intro.length() + "</font>/100"));
                    mRightTextView.setEnabled(false);
                    mRightTextView.setTextColor(SkinManager2.getColorWithContext(QDModifySelfIntroActivity.this, R.color.hf));
                } else {
                    tvNums.setText(intro.length() + "/100");
                    mRightTextView.setEnabled(true);
                    mRightTextView.setTextColor(SkinManager2.getColorWithContext(QDModifySelfIntroActivity.this, R.color.a2a));
                }
                AppMethodBeat.o(19485);
            }
        });
        // The watcher is already registered, so this setText fires onTextChanged and fills in the
        // counter for the prefilled text.
        if (contentStr != null && !contentStr.equals(getString(R.string.cg1))) {
            editSelfIntro.setText(contentStr);
            mRightTextView.setEnabled(true);
        }
        // finalContentStr still equals contentStr here, so this reduces to whether the incoming
        // text is non-empty. Non-empty text leaves the button disabled until an edit; null or
        // empty text enables it.
        if (!TextUtils.isEmpty(finalContentStr) && TextUtils.equals(finalContentStr, contentStr)) {
            mRightTextView.setEnabled(false);
            mRightTextView.setTextColor(SkinManager2.getColorWithContext(QDModifySelfIntroActivity.this, R.color.hf));
        } else {
            mRightTextView.setEnabled(true);
            mRightTextView.setTextColor(SkinManager2.getColorWithContext(QDModifySelfIntroActivity.this, R.color.a2a));
        }
        // Puts the cursor at the end of any prefilled text, or at 0 when there is none.
        editSelfIntro.setSelection(editSelfIntro.getText() == null ? 0 : editSelfIntro.getText().length());
        AppMethodBeat.o(22936);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(22979);
        // The superclass handler is skipped for the back key, so backProcess alone decides whether
        // to ask, save or finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backProcess();
            // Every AppMethodBeat.i call is paired with an o call before each return, including
            // this early one.
            AppMethodBeat.o(22979);
            return false;
        }
        boolean result = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(22979);
        return result;
    }

    private void backProcess() {
        AppMethodBeat.i(22962);
        // Compares against the trimmed field, so "abc" with trailing spaces counts as unchanged
        // and the screen closes without asking. A null contentStr also closes without asking,
        // whatever was typed.
        if (contentStr != null && !contentStr.equals(editSelfIntro.getText().toString().trim()) && !contentStr.equals(getString(R.string.cg1))) {
            // The first listener saves through commit and the second discards by calling finish.
            TipDialogHelper2.showTipDialog(this, null, getString(R.string.b06),
                    getString(R.string.be8), getString(R.string.btf), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            AppMethodBeat.i(17875);
                            commit();
                            AppClickTracker.onDialogClick(dialog, which);
                            AppMethodBeat.o(17875);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            AppMethodBeat.i(22756);
                            finish();
                            AppClickTracker.onDialogClick(dialog, which);
                            AppMethodBeat.o(22756);
                        }
                    });
        } else {
            finish();
        }

        // The dialog does not block, so the keyboard is hidden right away on both paths, before
        // the user picks a button.
        showInputMethod(false);
        AppMethodBeat.o(22962);
    }


    private void commit() {
        AppMethodBeat.i(22965);
        // The trimmed text is what gets sent and returned. The 100 limit below uses the untrimmed
        // length, so 98 characters plus 5 trailing spaces (103) sends nothing and shows no toast.
        final String a = editSelfIntro.getText().toString().trim();
        if (TextUtils.isEmpty(a)) {
            QDToast.show(this, getString(R.string.bwu), 1);
        } else if (editSelfIntro.getText().length() <= 100) {
            UserApi2.modifySelfIntroduction(QDModifySelfIntroActivity.this, a, new UserApi2.ApiCallback() {
                @Override
                public void onError(JSONObject jObject) {
                    AppMethodBeat.i(21039);
                    // A null error object shows nothing and the screen stays open; otherwise the
                    // server's Message is toasted.
                    if (jObject != null) {
                        String message = jObject.optString("Message");
                        QDToast.show(QDModifySelfIntroActivity.this, message, false);
                    }
                    AppMethodBeat.o(21039);
                }

                @Override
                public void onSuccess(String result) {
                    AppMethodBeat.i(21036);
                    QDToast.show(QDModifySelfIntroActivity.this, getString(R.string.cmt), 1);
                    Intent intent = new Intent();
                    // Hands back the same trimmed string that was sent, under the key the caller
                    // used to pass the original.
                    intent.putExtra("Introduction", a);
                    setResult(60002, intent);
                    finish();
                    AppMethodBeat.o(21036);
                }
            });
        }
        AppMethodBeat.o(22965);
    }

    private void showInputMethod(boolean show) {
        AppMethodBeat.i(22971);
        if (show) {
            KeyboardUtil.showKeyboard(editSelfIntro, this);
        } else {
            KeyboardUtil.hideKeyboard(editSelfIntro, this);
        }
        AppMethodBeat.o(22971);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(22942);
        // Hides the keyboard whenever the screen leaves the foreground, not only on explicit
        // exits.
        showInputMethod(false);
        super.onPause();
        AppMethodBeat.o(22942);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
