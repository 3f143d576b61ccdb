/*
 * Lets the user edit their nickname and submits it through UserApi2.modifyNickName after a
 * confirmation dialog. The "name", "nickHelp" and "tips" extras supply the current name, an HTML
 * help text and the dialog title. Links in the help text are sent to ActionUrlProcess. Control
 * flows from the right button to saveNickName, which trims the name and calls commit; commit shows
 * the dialog, and its positive button makes the request. finalNickName holds the starting name as
 * the baseline for the save button. On success the new name is stored as field 5 of the user token
 * and returned as "Nickname" with result code 60001.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.UserApi2;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.ui.dialog.QuickChargeDialog;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.util.TextFilterUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.HashMap;

import org.json.JSONObject;

public class QDModifyUserNameActivity extends BaseActivity {
    private String mNickHelp;
    private EditText mName;
    private String mNickName;
    private String mTips;
    private TextView mDesc;
    /**
     * Copy of the starting name, set in getDataFromIntent and not reassigned in the code shown.
     */
    private String finalNickName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(16942);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.qd_modify_username);
        // Must run before initView, which reads mNickName, mNickHelp and finalNickName.
        getDataFromIntent();
        initView();
        showInputMethod(true);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(16942);
    }

    private void getDataFromIntent() {
        AppMethodBeat.i(16986);
        mNickName = getIntent().getStringExtra("name");
        mNickHelp = getIntent().getStringExtra("nickHelp");
        mTips = getIntent().getStringExtra("tips");
        finalNickName = mNickName;
        AppMethodBeat.o(16986);
    }

    private void initView() {
        AppMethodBeat.i(16974);
        mName = findViewById(R.id.editName);
        // Set before the watcher is registered below, so the prefill does not trigger
        // onTextChanged.
        mName.setText(mNickName);
        mName.setSelection(mName.getText() == null ? 0 : mName.getText().length());
        mDesc = findViewById(R.id.tvDesc);
        setTitle(R.string.blf);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(18454);
                showInputMethod(false);
                finish();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(18454);
            }
        });

        setRightButton(getResources().getString(R.string.x1), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(22859);
                saveNickName();
                AppClickTracker.trackView(view);
                AppMethodBeat.o(22859);
            }
        });
        handSpecialColor();
        // finalNickName equals mNickName at this point, so a non-empty starting name disables the
        // button and a null or empty one enables it.
        if (!TextUtils.isEmpty(finalNickName) && TextUtils.equals(finalNickName, mNickName)) {
            mRightTextView.setEnabled(false);
            mRightTextView.setTextColor(SkinManager2.getColorWithContext(QDModifyUserNameActivity.this, R.color.a28));
        } else {
            mRightTextView.setEnabled(true);
            mRightTextView.setTextColor(SkinManager2.getColorWithContext(QDModifyUserNameActivity.this, R.color.a2a));
        }
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(22256);
                // Example with starting name "Tom": typing "Tomx" enables the button with color
                // a2a. Going back to "Tom", or clearing the field, disables it with color a28.
                if (s.length() <= 0 || TextUtils.equals(s, finalNickName)) {
                    if (s.length() == 0 || (!TextUtils.isEmpty(finalNickName) && TextUtils.equals(s, finalNickName))) {
                        mRightTextView.setEnabled(false);
                        mRightTextView.setTextColor(SkinManager2.getColorWithContext(QDModifyUserNameActivity.this, R.color.a28));
                    } else {
                        String typedName = mName.getText().toString();
                        String nickName = TextFilterUtil.stripSpecialChars(typedName);
                        if (!typedName.equals(nickName)) {
                            mName.setText(nickName);
                            mName.setSelection(nickName.length());
                            showToast(getString(R.string.bi_));
                        }
                    }
                } else {
                    mRightTextView.setEnabled(true);
                    mRightTextView.setTextColor(SkinManager2.getColorWithContext(QDModifyUserNameActivity.this, R.color.a2a));
                }
                AppMethodBeat.o(22256);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        AppMethodBeat.o(16974);
    }

    /**
     * Parses the HTML, then copies it into a mutable builder so extra spans can be attached. Each
     * URLSpan found across the whole text gets a ClickableSpan over the same range.
     */
    private CharSequence getClickableHtml(String html) {
        AppMethodBeat.i(17071);
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan b : urls) {
            setLinkClickable(clickableHtmlBuilder, b);
        }
        AppMethodBeat.o(17071);
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan b) {
        AppMethodBeat.i(17084);
        int start = clickableHtmlBuilder.getSpanStart(b);
        int end = clickableHtmlBuilder.getSpanEnd(b);
        int flags = clickableHtmlBuilder.getSpanFlags(b);
        // A tap passes the link's URL to ActionUrlProcess with this activity as context. Drawing
        // uses color a1k with no underline.
        ClickableSpan myClickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(23335);
                String url = b.getURL();
                ActionUrlProcess.process(QDModifyUserNameActivity.this, Uri.parse(url));
                AppClickTracker.trackView(view);
                AppMethodBeat.o(23335);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                AppMethodBeat.i(23346);
                ds.setColor(getResColor(R.color.a1k));
                ds.setUnderlineText(false);
                AppMethodBeat.o(23346);
            }
        };
        // Reusing the link's start, end and flags makes the clickable span cover exactly the link
        // text.
        clickableHtmlBuilder.setSpan(myClickable, start, end, flags);
        AppMethodBeat.o(17084);
    }

    private void handSpecialColor() {
        AppMethodBeat.i(17058);
        // When the help text is blank, only the title is hidden and mDesc is left as the layout
        // set it. Otherwise LinkMovementMethod is needed so taps on the clickable spans reach
        // their onClick.
        if (StringUtils2.isBlank(mNickHelp)) {
            findViewById(R.id.tvDescTipsTitle).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvDescTipsTitle).setVisibility(View.VISIBLE);
            mDesc.setText(getClickableHtml(mNickHelp));
            mDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }
        AppMethodBeat.o(17058);
    }

    private void commit(final String newNickName) {
        AppMethodBeat.i(17024);
        final QDAlertDialogBuilder b = new QDAlertDialogBuilder(this);
        // The title is the "tips" extra as passed in, which may be null.
        b.setTitle(mTips);

        b.setNegativeButton(getString(R.string.btf), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppMethodBeat.i(23527);
                b.dismiss();
                AppClickTracker.onDialogClick(dialog, which);
                AppMethodBeat.o(23527);
            }

        });
        b.setPositiveButton(getResources().getString(R.string.bsi),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        AppMethodBeat.i(18226);
                        // The dialog is dismissed before the request starts; onSuccess checks
                        // isShowing again before dismissing.
                        b.dismiss();
                        UserApi2.modifyNickName(QDModifyUserNameActivity.this,newNickName, new UserApi2.ApiCallback() {

                            @Override
                            public void onError(JSONObject jsonObject) {
                                AppMethodBeat.i(21107);
                                if (jsonObject == null) {
                                    // Returns early on a null error object, showing nothing, with
                                    // the trace call balanced first.
                                    AppMethodBeat.o(21107);
                                    return;
                                }
                                int result = jsonObject.optInt("Result");
                                String message = jsonObject.optString("Message");
                                JSONObject data = jsonObject.optJSONObject("Data");
                                // Result code -1046 opens QuickChargeDialog with the Data object,
                                // which optJSONObject returns as null when it is absent. Any other
                                // code toasts the server's Message.
                                if (result == -1046) {
                                    new QuickChargeDialog(QDModifyUserNameActivity.this, data).show();
                                } else {
                                    showToast(message);
                                }
                                AppMethodBeat.o(21107);
                            }

                            @Override
                            public void onSuccess(String result) {
                                AppMethodBeat.i(21094);
                                // The server's success string is shown as the toast as-is.
                                showToast(result);
                                if (b.isShowing()) b.dismiss();
                                // Updates the locally held nickname before returning it to the
                                // caller.
                                QDUserManager.getInstance().setUserTokenField(5, newNickName);
                                Intent intent = new Intent();
                                intent.putExtra("Nickname", newNickName);
                                setResult(60001, intent);
                                finish();
                                AppMethodBeat.o(21094);
                            }
                        });
                        AppClickTracker.onDialogClick(dialog, which);
                        AppMethodBeat.o(18226);
                    }
                });
        b.showCenter();
        AppMethodBeat.o(17024);
    }

    private void saveNickName() {
        AppMethodBeat.i(17009);
        showInputMethod(false);
        // Whitespace-only input such as "   " trims to empty, shows toast bi9, and never opens the
        // dialog.
        String newNickName = mName.getText().toString().trim();
        if (newNickName.length() == 0) {
            showToast(getString(R.string.bi9));
        } else {
            // commit still runs in both branches. The button state set here only affects later
            // taps.
            if (TextUtils.equals(newNickName, finalNickName)) {
                mRightTextView.setEnabled(false);
                mRightTextView.setTextColor(ContextCompat.getColor(this, R.color.a28));
            } else {
                mRightTextView.setEnabled(true);
                mRightTextView.setTextColor(ContextCompat.getColor(this, R.color.a2a));
            }
            // Removes every CR and LF anywhere in the name, so "Tom\nCat" becomes "TomCat" before
            // it reaches the dialog and the request.
            commit(newNickName.replaceAll("[\\n\\r]*", ""));
        }
        AppMethodBeat.o(17009);
    }


    private void showInputMethod(boolean show) {
        AppMethodBeat.i(17033);
        if (show) {
            KeyboardUtil.showKeyboard(mName, this);
        } else {
            KeyboardUtil.hideKeyboard(mName, this);
        }
        AppMethodBeat.o(17033);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(17046);
        // Hides the keyboard on destroy as well as on pause, covering exits that go straight to
        // destruction.
        showInputMethod(false);
        super.onDestroy();
        AppMethodBeat.o(17046);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(17042);
        showInputMethod(false);
        super.onPause();
        AppMethodBeat.o(17042);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
