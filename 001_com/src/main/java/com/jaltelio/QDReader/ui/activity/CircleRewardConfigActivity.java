/*
 * Lets the user set up a reward option for a circle post and sends the choice back to the activity
 * that opened it. The caller opens it through start with the current post type and reward text,
 * and onCreate reads these back, builds the views and presets the two switches and the text field
 * from them. Turning the first switch on or off shows or hides the rest of the form. The toolbar's
 * right button returns a sub-type and text through setResult only when the text has at most 12
 * characters, not counting spaces and line breaks.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.ui.view.circle.VerifyEditText;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class CircleRewardConfigActivity extends BaseActivity implements View.OnClickListener {

    private long mCircleId;
    private long mPostId;
    /**
     * Read with getIntExtra, so the int passed to start is widened here. Only the values 5004 and
     * 5005 change the switches.
     */
    private long mPostType;
    private String mRewardText;
    private VerifyEditText mVerifyEditText;
    private SwitchCompat mEnableReward;
    private SwitchCompat mEnableRewardVisible;

    private void getConfig() {
        AppMethodBeat.i(17161);
        // The reward listener is registered before this runs, so checking this switch also calls
        // toggleRewardConfig(true), which checks the second switch; the next line then overrides
        // that. Example: post type 5005 checks this switch, the toggle checks the second one, and
        // the next line unchecks it.
        mEnableReward.setChecked(mPostType == 5005L || mPostType == 5004L);//帖子类型
        mEnableRewardVisible.setChecked(mPostType == 5004L);
        if (!StringUtils2.isBlank(mRewardText)) {
            mVerifyEditText.setContentText(mRewardText);//已存在的文字
        }
        AppMethodBeat.o(17161);
    }

    private void initViews() {
        AppMethodBeat.i(17106);
        mVerifyEditText = findViewById(R.id.verify_reward);
        mEnableReward = findViewById(R.id.switch_enable_reward);
        mEnableRewardVisible = findViewById(R.id.switch_enable_reward_visible);
        // Starts with the optional rows hidden. It must run before getConfig so that a checked
        // post type can reveal them again.
        toggleRewardConfig(false);
        mVerifyEditText.setup("", getString(R.string.c1_), 0, 12, 1,
                this::onRewardTextChanged);
        mVerifyEditText.editText.setSingleLine(true);//设置单行
        mEnableReward.setOnCheckedChangeListener(this::onEnableRewardChanged);
        getConfig();
        AppMethodBeat.o(17106);
    }

    /**
     * Puts the values under the same keys that getIntentExtra reads. The result comes back to the
     * caller under requestCode.
     */
    public static void start(BaseActivity activity, long circleId, long postId, int postType, String rewardText,
                             int requestCode) {
        AppMethodBeat.i(17079);
        Intent intent = new Intent(activity, CircleRewardConfigActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("PostId", postId);
        intent.putExtra("PostType", postType);
        intent.putExtra("RewardText", rewardText);
        activity.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(17079);
    }

    private void onRewardTextChanged(boolean valid) {
        AppMethodBeat.i(17179);
        // Only this counted length sets the button state. For example, "a b\nc" counts as 3, so
        // spaces and line breaks never push the text over 12.
        int length = mVerifyEditText.getEditString().replace(" ", "").replace("\n", "").length();   //不计空格和换行

        if (length > 12) {//超过12个字符时禁用
            mRightTextView.setEnabled(false);//右边按钮
            mRightTextView.setTextColor(getResColor(R.color.a28));
        } else {
            mRightTextView.setEnabled(true);
            mRightTextView.setTextColor(getResColor(R.color.cx));
        }
        AppMethodBeat.o(17179);
    }

    private void toggleRewardConfig(boolean enableReward) {
        AppMethodBeat.i(17147);
        TextView tv2 = findViewById(R.id.tv2);
        TextView tv3 = findViewById(R.id.tv3);
        TextView tv4 = findViewById(R.id.tv4);
        TextView tv5 = findViewById(R.id.tv5);
        TextView tvTip = findViewById(R.id.tv_tip);
        View viewSep = findViewById(R.id.sep2);
        int visibility = enableReward ? View.VISIBLE : View.GONE;
        tv2.setVisibility(visibility);
        tv3.setVisibility(visibility);
        tv4.setVisibility(visibility);
        tv5.setVisibility(visibility);
        tvTip.setVisibility(visibility);
        viewSep.setVisibility(visibility);
        mEnableRewardVisible.setVisibility(visibility);
        // Also runs when hiding, so turning the reward off and back on always leaves the second
        // switch checked.
        mEnableRewardVisible.setChecked(true);//默认选中
        mVerifyEditText.setVisibility(visibility);
        AppMethodBeat.o(17147);
    }

    private void onEnableRewardChanged(CompoundButton buttonView, boolean isChecked) {
        AppMethodBeat.i(17165);
        toggleRewardConfig(isChecked);
        AppClickTracker.trackView(buttonView);
        AppMethodBeat.o(17165);
    }

    protected void getIntentExtra() {
        AppMethodBeat.i(17092);
        Intent intent = getIntent();
        if (intent != null) {
            mCircleId = intent.getLongExtra("CircleId", 0);
            mPostId = intent.getLongExtra("PostId", 0);
            mPostType = intent.getIntExtra("PostType", 0);
            mRewardText = intent.getStringExtra("RewardText");
        }
        AppMethodBeat.o(17092);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(17127);
        if (v.getId() == R.id.mMoreTextView) {//右上角按钮
            String content = mVerifyEditText.getEditString();

            // Blank input falls back to the same default string that is passed to the field in
            // setup.
            if (TextUtils.isEmpty(content.trim())) {//内容为空时使用默认文案
                content = getString(R.string.c1_);
            }
            int length = content.replace(" ", "").replace("\n", "").length();
            // Over 12 counted characters the click does nothing and the screen stays open.
            if (length <= 12) {
                Intent intent = new Intent();
                int subType = 0;
                if (mEnableReward.isChecked() && mEnableRewardVisible.isChecked()) {
                    subType = 5004;
                } else if (mEnableReward.isChecked() && !mEnableRewardVisible.isChecked()) {
                    subType = 5005;
                }
                // With the reward switch off, the sub-type stays 0 and the text is cleared, so the
                // caller gets an empty string.
                if (subType == 0) {
                    content = "";
                }
                intent.putExtra("donateContent", content.trim());//去除前后空格
                intent.putExtra("subType", subType);
                // -1 is Activity.RESULT_OK.
                setResult(-1, intent);
                finish();
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(17127);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17061);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        // Must run before initViews, because getConfig reads mPostType and mRewardText.
        getIntentExtra();
        // Views can only be found after this, so initViews comes later.
        setContentView(R.layout.activity_circle_reward_config);
        setTitle(R.string.c14);
        setRightButton(getString(R.string.ccx), this);
        initViews();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(17061);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
