/*
 * Demo screen for title-bar variants: two radio groups choose a left style and a right accessory,
 * and every change to either group re-renders the whole title row through onChange. The checked
 * button's position, not its view id, picks the case: positions 0–4 on the left and 0–5 on the
 * right. onCreate binds all views and registers both listeners before making the initial check()
 * calls, so those calls already run onChange and draw the default combination. The digit typeface
 * is applied once to the hour/minute/second views, which only become visible when the left style
 * is the time-count variant.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIFlowRadioGroup;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;

/**
 * @description 标题组件
 */
public class QDComponentTitleActivity extends BaseActivity {

    /**
     * The checked button's index in each group is what onChange switches on, so reordering buttons
     * in the layout changes which style each one selects.
     */
    private QDUIFlowRadioGroup leftGroup;
    private QDUIFlowRadioGroup rightGroup;

    //标题
    private TextView tvTitle;
    //更多
    private TextView tvMore;

    private RelativeLayout titleLayout;
    //时间计数
    private LinearLayout timeCountLayout;
    /**
     * Shown only through timeCountLayout; their digit typeface is set once in onCreate and never
     * changed by onChange.
     */
    private TextView tv_hours, tv_minutes, tv_seconds;
    /**
     * Custom right-side layout. Only right case 5 shows it, and that case hides tvMore, so at most
     * one of the two is visible after each onChange.
     */
    private LinearLayout rightLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_component_title);
        tvTitle = findViewById(R.id.tvTitle);
        tvMore = findViewById(R.id.tvMore);
        leftGroup = findViewById(R.id.leftGroup);
        rightGroup = findViewById(R.id.rightGroup);
        titleLayout = findViewById(R.id.titleLayout);
        timeCountLayout = findViewById(R.id.timeCountLayout);
        tv_hours = findViewById(R.id.tv_hours);
        tv_minutes = findViewById(R.id.tv_minutes);
        tv_seconds = findViewById(R.id.tv_seconds);
        rightLayout = findViewById(R.id.rightLayout);

        setTitle("标题");
        setSubTitle("Title");

        // Both listeners read both groups, because onChange always takes the full pair and
        // rebuilds left and right together.
        leftGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int leftType = leftGroup.getCheckedRadioButtonIndex();
                int rightType = rightGroup.getCheckedRadioButtonIndex();
                onChange(leftType, rightType);
            }
        });

        rightGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int leftType = leftGroup.getCheckedRadioButtonIndex();
                int rightType = rightGroup.getCheckedRadioButtonIndex();
                onChange(leftType, rightType);
            }
        });

        // These calls come after the listeners are registered, so each one triggers onChange.
        // After the second call the default left and right styles are both applied.
        leftGroup.check(R.id.rbLeft1);
        rightGroup.check(R.id.rbRight3);

        FontHelper.applyDigitTypeface(tv_hours);
        FontHelper.applyDigitTypeface(tv_minutes);
        FontHelper.applyDigitTypeface(tv_seconds);

        configActivityData(this, new HashMap<>());
    }


    /**
     * Both switches set everything their side controls. Every left case sets the height, timer
     * visibility, alignment, text size, color, text and typeface, so no earlier selection leaks
     * through on the left. An index with no matching case leaves that side as it was.
     */
    private void onChange(int leftType, int rightType) {
        // The title's params are changed in place. Each case adds its alignment rule and clears
        // the other one.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        switch (leftType) {
            case 0://标题-固定height为52且底部对齐
                // The row height is written straight into the existing layout params. For example,
                // case 0 gives a 52-unit-high row with the title pinned to the bottom.
                titleLayout.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.length_52);
                timeCountLayout.setVisibility(View.GONE);
                // Passing 0 as the subject disables CENTER_VERTICAL. The params object is reused
                // between selections, so without this a rule set by case 4 would stay active
                // alongside ALIGN_PARENT_BOTTOM.
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // getDimension already returns pixels, so the unit must be COMPLEX_UNIT_PX; the
                // default sp unit would scale the size a second time.
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.qd_fontsize_20));
                tvTitle.setTextColor(ContextCompat.getColor(this, R.color.color_3b3f47));
                tvTitle.setText("标题");
                FontHelper.applyTitleTypeface(tvTitle);
                break;
            // Same as case 0 except that the time-count row is made visible.
            case 1://带有时间计数-固定height为52且底部对齐
                titleLayout.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.length_52);
                timeCountLayout.setVisibility(View.VISIBLE);
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.qd_fontsize_20));
                tvTitle.setTextColor(ContextCompat.getColor(this, R.color.color_3b3f47));
                tvTitle.setText("标题");
                FontHelper.applyTitleTypeface(tvTitle);
                break;
            case 2://标题-固定height为40且底部对齐
                titleLayout.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.length_40);
                timeCountLayout.setVisibility(View.GONE);
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.qd_fontsize_16));
                tvTitle.setTextColor(ContextCompat.getColor(this, R.color.color_3b3f47));
                tvTitle.setText("标题");
                // Cases 2–4 load their typeface from an asset file on every selection, while cases
                // 0 and 1 go through FontHelper.
                tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DFPKingGothicGB_Medium.ttf"));
                break;
            case 3://标题-固定height为38且底部对齐
                titleLayout.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.length_38);
                timeCountLayout.setVisibility(View.GONE);
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.qd_fontsize_14));
                tvTitle.setTextColor(ContextCompat.getColor(this, R.color.color_3b3f47));
                tvTitle.setText("标题");
                tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DFPKingGothicGB_Medium.ttf"));
                break;
            // Case 4 is the only vertically centred style and uses a lighter text color.
            case 4://标题-固定height为36且垂直居中
                titleLayout.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.length_36);
                timeCountLayout.setVisibility(View.GONE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.qd_fontsize_12));
                tvTitle.setTextColor(ContextCompat.getColor(this, R.color.color_838a96));
                tvTitle.setText("标题");
                tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DFPKingGothicGB_Light.ttf"));
                break;
        }

        switch (rightType) {
            case 0://右侧显示-不显示
                // Case 0 hides both right-side views, so the right side is empty.
                tvMore.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                break;
            case 1://右侧显示-描述
                tvMore.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);
                tvMore.setText("描述");
                tvMore.setTextColor(ContextCompat.getColor(this, R.color.color_3b3f47));
                // Clearing the drawables removes any icon left by an earlier right-side case.
                tvMore.setCompoundDrawables(null, null, null, null);
                break;
            case 2://右侧显示-更多
                Drawable moreIconDrawable = ContextCompat.getDrawable(this, R.drawable.more_icon);
                // setCompoundDrawables draws the drawable using its own bounds, so they must be
                // set first; here that is a 14dp square.
                moreIconDrawable.setBounds(0, 0, dip2px(14), dip2px(14));
                tvMore.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);
                tvMore.setText("更多");
                tvMore.setCompoundDrawablePadding(DensityUtil.dp2px(0.0F));
                tvMore.setTextColor(ContextCompat.getColor(this, R.color.color_3b3f47));
                tvMore.setCompoundDrawables(null, null, moreIconDrawable, null);
                break;
            case 3://右侧显示-刷新icon
                Drawable shuaXinIconDrawable = ContextCompat.getDrawable(this, R.drawable.v7_ic_shuaxin_huise);
                shuaXinIconDrawable.setBounds(0, 0, dip2px(14), dip2px(14));
                tvMore.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);
                // Empty text leaves only the refresh icon visible. Like case 1, this case does not
                // set the drawable padding, so the padding keeps whatever value the last case to
                // set it used.
                tvMore.setText("");
                tvMore.setTextColor(ContextCompat.getColor(this, R.color.color_3b3f47));
                tvMore.setCompoundDrawables(null, null, shuaXinIconDrawable, null);
                break;
            case 4://右侧显示-操作**写评论icon**
                Drawable bianjiIconDrawable = ContextCompat.getDrawable(this, R.drawable.v7_ic_xiepinglun_lanse);
                bianjiIconDrawable.setBounds(0, 0, dip2px(14), dip2px(14));
                tvMore.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);
                tvMore.setText("操作");
                tvMore.setTextColor(ContextCompat.getColor(this, R.color.color_5d78c9));
                tvMore.setCompoundDrawablePadding(DensityUtil.dp2px(6.0F));
                // Only this case places its icon on the left, with 6dp of padding between the icon
                // and the text.
                tvMore.setCompoundDrawables(bianjiIconDrawable, null, null, null);
                break;
            case 5://右侧显示-自定义布局
                rightLayout.setVisibility(View.VISIBLE);
                tvMore.setVisibility(View.GONE);
                break;
        }
    }

}
