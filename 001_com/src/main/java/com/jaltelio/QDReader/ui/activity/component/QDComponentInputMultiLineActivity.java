/*
 * Demonstrates a multi-line text input with a live length counter, an emoji panel that takes turns
 * with the soft keyboard, and a radio group that switches among preview styles above the input.
 * The counter's TextWatcher turns the submit button on only for 5 to 150 characters. The emoji
 * icon's view tag holds the panel state: showEmojiView sets it and hideEmojiView clears it, and
 * handleEmojiView reads it to choose which way to switch. onCreate must run initView before
 * initListener, because the listeners dereference the views that initView looks up.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIFlowRadioGroup;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.emoji.QDEmojiExView;

import java.util.HashMap;

public class QDComponentInputMultiLineActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageView mBack;
    private TextView mInfoTitle;
    private TextView mSubmitBtn;
    private EditText mEdittext;
    private RelativeLayout mTop;
    private MessageTextView mTvReplyContent;

    /**
     * Set in onCreate before any listener is attached; handleEmojiView uses it to hide or show the
     * keyboard.
     */
    protected InputMethodManager mInputManager;
    private LinearLayout mEmoji;
    private QDEmojiExView mViewEmoji;
    private ImageView mIconEmoji;
    private TextView mTvLength;
    private LinearLayout mFlowers;


    private QDUIFlowRadioGroup mQDUIFlowRadioGroup;
    private RadioButton mRb0;
    private RadioButton mRb1;
    private RadioButton mRb2;
    private RadioButton mRb3;
    private RadioButton mRb4;
    private RadioButton mRb5;
    private LinearLayout mLayoutContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_component_input_multi_line);
        setTitle("多行输入框");
        setSubTitle("Multi-InputLine");
        mInputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Order matters: initListener calls methods on mQDUIFlowRadioGroup, mEdittext and
        // mIconEmoji, which stay null until initView assigns them.
        initView();
        initListener();
        configActivityData(this, new HashMap<>());
    }

    @Override
    protected void onPause() {
        // The emoji preview popup is closed before the activity's own pause.
        if (mViewEmoji != null) {
            mViewEmoji.hidePreview();
        }

        super.onPause();
    }

    private void initView() {
        mBack = findViewById(R.id.back);
        mInfoTitle = findViewById(R.id.title_info);
        mSubmitBtn = findViewById(R.id.submitBtn);
        mTop = findViewById(R.id.top);
        // The top block stays hidden for the whole life of this demo screen.
        mTop.setVisibility(View.GONE);
        mTvReplyContent = findViewById(R.id.tvReplyContent);
        mEdittext = findViewById(R.id.edittext);
        mIconEmoji = findViewById(R.id.emoji_icon);
        mFlowers = findViewById(R.id.flowers);
        mTvLength = findViewById(R.id.tvLength);

        mEmoji = findViewById(R.id.llToolbarContainer);
        mViewEmoji = findViewById(R.id.emoji_view);
        // Links the emoji panel to mEdittext; this must run before the touch listener calls
        // setEditTouched on the panel.
        mViewEmoji.bindEditText(mEdittext);
        mViewEmoji.setBackgroundColor(ContextCompat.getColor(this, R.color.f6f6f6));

        mLayoutContent = findViewById(R.id.layoutContent);


        mRb0 = findViewById(R.id.rb0);
        mRb1 = findViewById(R.id.rb1);
        mRb2 = findViewById(R.id.rb2);
        mRb3 = findViewById(R.id.rb3);
        mRb4 = findViewById(R.id.rb4);
        mRb5 = findViewById(R.id.rb5);
        mQDUIFlowRadioGroup = findViewById(R.id.radio_group);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        mQDUIFlowRadioGroup.setOnCheckedChangeListener(this);
        mEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null sequence counts as length 0. For example, 3 characters show "3/150" with
                // submit disabled, 80 show "80/150" with submit enabled, and 151 show the count in
                // red with submit disabled.
                int length = s == null ? 0 : s.length();

                // The limit 150 is written in three places below and in the branch test; all must
                // be changed together.
                if (length < 5) {
                    enableSubmitBtn(false);
                    mTvLength.setText(String.format("%1$d/%2$d", length, 150));
                } else if (length > 150) {
                    enableSubmitBtn(false);
                    // Only the current count sits inside the font tag, so only it turns red and
                    // the "/150" part stays plain.
                    mTvLength.setText(Html.fromHtml(String.format("<font color='#ed424b'>%1$d</font>/%2$d", length, 150)));
                } else {
                    enableSubmitBtn(true);
                    mTvLength.setText(String.format("%1$d/%2$d", length, 150));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdittext.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift, asks the parent not to intercept the rest of the touch events,
                // marks the emoji panel as touched and closes it. Returning false lets the
                // EditText still handle the event itself, such as placing the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    mViewEmoji.setEditTouched(true);
                    hideEmojiView();
                }
                return false;
            }
        });
        mIconEmoji.setOnClickListener(this);
    }

    protected void enableSubmitBtn(boolean enable) {
        mSubmitBtn.setEnabled(enable);
        // A disabled button is drawn at half opacity.
        mSubmitBtn.setAlpha(enable ? 1f : 0.5f);
    }

    protected void handleEmojiView(Object tag) {
        // A null tag means the panel is hidden, so the keyboard is hidden and the panel is shown.
        // A non-null tag (set by showEmojiView) means the panel is open, so the input is focused,
        // the keyboard is shown and the panel is hidden.
        if (tag == null) {
            mInputManager.hideSoftInputFromWindow(mEdittext.getWindowToken(), 0);
            showEmojiView();
        } else {
            mEdittext.requestFocus();
            mInputManager.showSoftInput(mEdittext, 0);
            hideEmojiView();
        }
    }

    protected void showEmojiView() {
        // The panel appears 100 ms after the call, and the tag is set only then. A second tap
        // inside that window still sees a null tag and schedules another show.
        mViewEmoji.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewEmoji.show();
                // R.id.emoji_view serves only as a non-null marker that handleEmojiView tests; the
                // icon image is swapped to match the open state.
                mIconEmoji.setTag(R.id.emoji_view);
                mIconEmoji.setImageResource(R.drawable.v7_ic_jianpan_huise);
            }
        }, 100L);
    }

    protected void hideEmojiView() {
        mViewEmoji.hide();
        // Clearing the tag returns the state to hidden, so the next icon tap opens the panel
        // again.
        mIconEmoji.setTag(null);
        mIconEmoji.setImageResource(R.drawable.v7_ic_biaoqing_huise_24dp);
    }

    @Override
    public void onClick(View v) {
        // Only the emoji icon is registered with this listener in initListener; other ids fall
        // through.
        switch (v.getId()) {
            case R.id.emoji_icon:
                handleEmojiView(v.getTag());
                break;


        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Reads the group's current checked id instead of checkedId; an id with no case, such as
        // -1 when nothing is checked, changes nothing.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb1:
                action1();
                break;
            case R.id.rb2:
                action2();
                break;
            case R.id.rb3:
                action3();
                break;
            case R.id.rb4:
                action4();
                break;
            case R.id.rb5:
                action5();
                break;
            case R.id.rb0:
                action0();
                break;
        }
    }

    /**
     * GONE removes the reply view from layout, while INVISIBLE keeps the flowers' space reserved.
     */
    private void action0() {
        mTvReplyContent.setVisibility(View.GONE);
        mFlowers.setVisibility(View.INVISIBLE);
    }

    /**
     * A bold name prefix followed by a short passage, capped at two lines with an ending ellipsis.
     */
    private void action1() {
        mTvReplyContent.setVisibility(View.VISIBLE);
        mTvReplyContent.setMaxLines(2);
        mTvReplyContent.setEllipsize(TextUtils.TruncateAt.END);
        SpannableString ss = new SpannableString(Html.fromHtml(String.format("<b>%1$s：</b>%2$s", "书友甲", "在破败中崛起，在寂灭中复苏。沧海成尘，雷电枯竭。")));
        mTvReplyContent.setText(ss);
        mFlowers.setVisibility(View.INVISIBLE);
    }

    /**
     * The same passage twice over, long enough to hit the two-line cap and be cut with an
     * ellipsis.
     */
    private void action2() {
        mTvReplyContent.setVisibility(View.VISIBLE);
        mTvReplyContent.setMaxLines(2);
        mTvReplyContent.setEllipsize(TextUtils.TruncateAt.END);
        SpannableString ss = new SpannableString(Html.fromHtml(String.format("<b>%1$s：</b>%2$s", "书友甲", "在破败中崛起，在寂灭中复苏。沧海成尘，雷电枯竭。" +
                "在破败中崛起，在寂灭中复苏。沧海成尘，雷电枯竭。")));
        mTvReplyContent.setText(ss);
        mFlowers.setVisibility(View.INVISIBLE);
    }

    /**
     * Plain quoted text with no bold name prefix.
     */
    private void action3() {

        mTvReplyContent.setVisibility(View.VISIBLE);
        mTvReplyContent.setMaxLines(2);
        mTvReplyContent.setEllipsize(TextUtils.TruncateAt.END);
        mTvReplyContent.setText("“在破败中崛起，在寂灭中复苏。”");
        mFlowers.setVisibility(View.INVISIBLE);
    }

    /**
     * A long plain quote that the two-line cap will truncate.
     */
    private void action4() {
        mTvReplyContent.setVisibility(View.VISIBLE);
        mTvReplyContent.setMaxLines(2);
        mTvReplyContent.setEllipsize(TextUtils.TruncateAt.END);
        mTvReplyContent.setText("“在破败中崛起，在寂灭中复苏。沧海成尘，雷电枯竭，那一缕幽雾又一次临近大地，世间的枷锁被打开了，一个全新的世界就…”");
        mFlowers.setVisibility(View.INVISIBLE);
    }

    /**
     * The only style that shows the flowers; the reply content is removed from layout.
     */
    private void action5() {
        mTvReplyContent.setVisibility(View.GONE);
        mFlowers.setVisibility(View.VISIBLE);
    }
}
