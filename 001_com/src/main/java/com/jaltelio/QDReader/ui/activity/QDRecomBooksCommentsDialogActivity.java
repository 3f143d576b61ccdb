/*
 * Dialog-style input screen for writing a comment, or a reply to another comment, on a book cell.
 * start packs the cell id, reply flags and reply text into the intent, and getIntentExtra reads
 * them back into fields that onCreate uses to set the title, hint and quoted reply. Submitting
 * returns the trimmed text under "commentContent". The text watcher shows a "flowers" view only on
 * cells the user did not create, and only while the input consists entirely of one of the flower
 * patterns. Tapping that view returns "showFlowerDialog" instead of text.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.HashMap;

public class QDRecomBooksCommentsDialogActivity extends QDBaseDialogInputActivity {
    private static final String TAG = "QDRecomComments";
    private long mBookCellId;
    private boolean isReplyOther = false;
    private boolean mSelfCreated = false;
    private String replyMsg;
    private String replyUserName;
    private MessageTextView replyMsgTv;
    private View flowersTv;

    // [fn=2]
    private static final String flower_emoji = "91,102,110,61,50,93";
    // D83C DF3C
    private static final String flower_emoji1 = "55356,57148";
    // D83C DF38
    private static final String flower_emoji2 = "55356,57144";
    // D83D DCAE
    private static final String flower_emoji3 = "55357,56494";
    // D83C DF39
    private static final String flower_emoji4 = "55356,57145";
    // D83C DF3A
    private static final String flower_emoji5 = "55356,57146";
    // D83C DF37
    private static final String flower_emoji6 = "55356,57143";
    // D83C DFF5 FE0F
    private static final String flower_emoji7 = "55356,57333,65039";

    /**
     * Each entry is a list of decimal char codes joined by commas, in the form stringToAscii
     * produces; checkFlower tries them in order and stops at the first match.
     */
    private static final String[] flower_emojis = {flower_emoji, flower_emoji1, flower_emoji2, flower_emoji3,
            flower_emoji4, flower_emoji5, flower_emoji6, flower_emoji7,
    };

    /**
     * reg is used as a regular expression: every match is removed, then every comma, then
     * surrounding spaces, and the value passes only if nothing is left. For example,
     * "55356,57148,55356,57148" with reg "55356,57148" becomes "," and then "", so it passes,
     * while any extra code left over makes it fail.
     */
    private boolean checkEmoji(String value, String reg) {
        AppMethodBeat.i(22944);
        value = value.replaceAll(reg, "");
        value = value.replaceAll(",", "");
        value = value.trim();
        boolean b = value.length() == 0;
        AppMethodBeat.o(22944);
        return b;
    }

    /**
     * Passes when the value is made only of repeats of any single pattern; repeats of two
     * different patterns mixed together pass none of the checks.
     */
    private boolean checkFlower(String value) {
        AppMethodBeat.i(22931);
        for (String s : flower_emojis) {
            if (checkEmoji(value, s)) {
                // Each return path closes the trace begun at method entry, so the i/o calls stay
                // paired.
                AppMethodBeat.o(22931);
                return true;
            }
        }
        AppMethodBeat.o(22931);
        return false;
    }

    /**
     * The caller receives the outcome in onActivityResult for requestCode. FLAG_ACTIVITY_CLEAR_TOP
     * reuses an existing instance already in the task, and the zero transitions open the dialog
     * with no animation.
     */
    public static void start(BaseActivity context, int requestCode, long cellId, boolean selfCreated, boolean isReplyOther, String replyMsg, String replyUserName) {
        AppMethodBeat.i(22852);
        Intent intent = new Intent(context, QDRecomBooksCommentsDialogActivity.class);
        intent.putExtra("mBookCellId", cellId);
        intent.putExtra("isReplyOther", isReplyOther);
        intent.putExtra("replyMsg", replyMsg);
        intent.putExtra("replyUserName", replyUserName);
        intent.putExtra("selfCreated", selfCreated);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(0, 0);
        AppMethodBeat.o(22852);
    }

    @Override
    protected void getIntentExtra() {
        AppMethodBeat.i(22865);
        // -1 means no cell id was passed.
        mBookCellId = getIntent().getLongExtra("mBookCellId", -1);
        mSelfCreated = getIntent().getBooleanExtra("selfCreated", false);
        isReplyOther = getIntent().getBooleanExtra("isReplyOther", false);
        replyMsg = getIntent().getStringExtra("replyMsg");
        replyUserName = getIntent().getStringExtra("replyUserName");
        AppMethodBeat.o(22865);
    }

    @Override
    protected void handleSubmit() {
        AppMethodBeat.i(22917);
        Intent intent = new Intent();
        // Leading and trailing spaces are cut from the returned text, so input made only of spaces
        // returns an empty string.
        intent.putExtra("commentContent", mEditText.getText().toString().trim());
        setResult(Activity.RESULT_OK, intent);
        finish();
        AppMethodBeat.o(22917);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22906);
        super.onCreate(savedInstanceState);
        flowersTv = findViewById(R.id.flowers);
        // Hidden until the text watcher finds a flower-only input.
        flowersTv.setVisibility(View.INVISIBLE);
        mTvSubmit.setText(getResources().getString(R.string.ail));
        mTvSubmit.setTextColor(SkinManager2.getColor(R.color.a1k));
        findViewById(R.id.fakeBg).setVisibility(View.GONE);
        // The counter starts at "0/150", and 150 is the input limit.
        mMaxInputLength = 150;
        if (isReplyOther) {
            mTvTitle.setText(getString(R.string.ax4));
            replyMsgTv = findViewById(R.id.tvReplyContent);
            replyMsgTv.setMaxLines(2);
            // The quoted message is shown only when it is not blank; otherwise the view keeps its
            // layout visibility.
            if (!StringUtils2.isBlank(replyMsg)) {
                replyMsgTv.setVisibility(View.VISIBLE);
                replyMsgTv.setText(replyMsg);
            }
            // In reply mode the hint holds the name of the user being replied to.
            mEditText.setHint(replyUserName);
        } else {
            mTvTitle.setText(getString(R.string.aiq));
        }
        mTvInputLength.setText(String.format("%1$d/%2$d", 0, mMaxInputLength));
        flowersTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(23614);
                Intent intent = new Intent();
                // This result carries no comment text, so the caller can tell a flower request
                // from a submit by this extra.
                intent.putExtra("showFlowerDialog", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(23614);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                AppMethodBeat.i(20815);
                // Empty or blank input always hides the view before any other check.
                if (s == null || s.toString().trim().length() == 0) {
                    flowersTv.setVisibility(View.INVISIBLE);
                    AppMethodBeat.o(20815);
                    return;
                }
                // On the user's own cell the view stays hidden whatever is typed.
                if (mSelfCreated) {
                    if (flowersTv != null && flowersTv.getVisibility() != View.INVISIBLE) {
                        flowersTv.setVisibility(View.INVISIBLE);
                    }
                    AppMethodBeat.o(20815);
                    return;
                }
                // Text with no comma is first tested for being only repeats of the literal [fn=2]
                // token, with its brackets escaped for the regex.
                if (s.toString().indexOf(',') < 0 && checkEmoji(s.toString(), "\\[fn=2\\]")) {//表情判断
                    if (flowersTv.getVisibility() == View.INVISIBLE) {
                        flowersTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Otherwise each char becomes its decimal code so the text can be compared
                    // with the code lists; a typed comma also becomes a code, so text that
                    // contains one will not match.
                    String ascii = stringToAscii(s.toString());
                    if (checkFlower(ascii)) {//表情判断
                        if (flowersTv.getVisibility() == View.INVISIBLE) {
                            flowersTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        flowersTv.setVisibility(View.INVISIBLE);
                    }
                }
                AppMethodBeat.o(20815);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(20783);
                mEditText.getText().toString().isEmpty();
                AppMethodBeat.o(20783);
            }
        });
        configActivityData(QDRecomBooksCommentsDialogActivity.this, new HashMap<>());
        AppMethodBeat.o(22906);
    }

    @Override
    protected void showBackDialog() {
        AppMethodBeat.i(22960);
        showAlert(getResources().getString(R.string.chb),
                isReplyOther ? getResources().getString(R.string.ajt) : getResources().getString(R.string.ajr),
                getResources().getString(R.string.bsi), getResources().getString(R.string.btf));
        AppMethodBeat.o(22960);
    }

    /**
     * Each char becomes its decimal value with commas between them, so "ab" gives "97,98" and ""
     * gives "". A char outside the basic range gives two values, one for each UTF-16 unit.
     */
    public static String stringToAscii(String value) {
        AppMethodBeat.i(22966);
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray(); //将字符串转为字符数组
        for (int i = 0; i < chars.length; i++) {
            if (i != chars.length - 1) {
                sbu.append((int) chars[i]).append(",");
            } else {
                sbu.append((int) chars[i]);
            }
        }
        AppMethodBeat.o(22966);
        return sbu.toString();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
