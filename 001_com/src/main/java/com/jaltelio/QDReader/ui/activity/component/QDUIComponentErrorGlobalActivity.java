/*
 * Lets the user switch each part of a full-screen error view on and off. onCreate fills the view
 * with an image, title, detail text and retry button. It then turns all four switches on to match
 * that content, and only afterwards attaches their listeners. Each listener rewrites one part: off
 * passes null text or a 0 drawable, and on passes back the value used at setup. The retry button
 * shows a toast both at setup and after it is re-enabled.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.android.internal.util.Predicate;
import com.qd.ui.component.helper.StatusBarHelper;
import com.qd.ui.component.widget.QDUIErrorGlobalView;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.HashMap;

public class QDUIComponentErrorGlobalActivity extends BaseActivity {

    private QDUITopBar mTopBar;
    private QDUIErrorGlobalView mErrorView;
    private SwitchCompat mSwitchPic;
    private SwitchCompat mSwitchTitle;
    private SwitchCompat mSwitchSubTitle;
    private SwitchCompat mSwitchButton;

    public QDUIComponentErrorGlobalActivity() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_component_error_global);

        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_f5f7fa), 0);

        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);
        mErrorView = (QDUIErrorGlobalView) findViewById(R.id.error_view);
        mSwitchPic = (SwitchCompat) findViewById(R.id.switchPic);
        mSwitchTitle = (SwitchCompat) findViewById(R.id.switchTitle);
        mSwitchSubTitle = (SwitchCompat) findViewById(R.id.switchSubTitle);
        mSwitchButton = (SwitchCompat) findViewById(R.id.switchButton);

        mTopBar.getBackView().setOnClickListener(v -> onBackClick(v));
        mTopBar.setTitle("全局缺省");
        mTopBar.setSubTitle("GlobalDefault");

        // These values are the "on" state that the switch handlers restore, so changing one here
        // means changing its handler too.
        mErrorView.setError(R.drawable.v7_ic_empty_zhongxing, "没有网络/加载失败", "副标题", "点击重试", (View.OnClickListener)v -> onRetryClick(v));

        // The switches are checked before any listener is attached, so these calls run no handler
        // and the view keeps the content from setError.
        mSwitchPic.setChecked(true);
        mSwitchTitle.setChecked(true);
        mSwitchSubTitle.setChecked(true);
        mSwitchButton.setChecked(true);

        mSwitchPic.setOnCheckedChangeListener((buttonView, isChecked) -> onPicCheckedChanged(buttonView, isChecked));
        mSwitchTitle.setOnCheckedChangeListener((buttonView, isChecked) -> onTitleCheckedChanged(buttonView, isChecked));
        mSwitchSubTitle.setOnCheckedChangeListener((buttonView, isChecked) -> onSubTitleCheckedChanged(buttonView, isChecked));
        mSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> onButtonCheckedChanged(buttonView, isChecked));

        configActivityData(this, new HashMap<>());
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onRetryClick(View view) {
        QDToast.show(this, "重试被点击", 0);
    }

    /**
     * Off passes 0 as the drawable. On restores the same image given to setError.
     */
    final void onPicCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        mErrorView.setDrawableRes(isChecked ? R.drawable.v7_ic_empty_zhongxing : 0);
    }

    final void onTitleCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Passing null clears the title. Turning the switch back on restores the same text passed
        // to setError.
        mErrorView.setTitleText(isChecked ? "没有网络/加载失败" : null);
    }

    final void onSubTitleCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Null clears the detail line, and checked restores the text given to setError.
        mErrorView.setDetailText(isChecked ? "副标题" : null);
    }

    final void onButtonCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Each re-enable attaches a new listener that calls onButtonRetryClick, which shows
            // the same toast as onRetryClick. Passing null text and a null listener removes the
            // button.
            mErrorView.setButton("点击重试", (View.OnClickListener)v -> onButtonRetryClick(v));
        } else {
            mErrorView.setButton(null, null);
        }
    }

    final void onButtonRetryClick(View view) {
        QDToast.show(this, "重试被点击", 0);
    }

}
