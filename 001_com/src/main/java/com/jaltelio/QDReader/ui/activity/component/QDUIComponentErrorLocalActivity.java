/*
 * Runs the same toggle demo for an inline error view. setContent supplies an image, a title with
 * an icon, detail text and a retry link, and four switches each rewrite one part through their own
 * handler. The picture, detail and link switches are checked before any listener is attached, so
 * setup runs no handler. The title switch is not set here. Its handler swaps between two title
 * texts and adds or removes the icon next to the title. Both link listeners show the same toast.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.android.internal.util.Predicate;
import com.qd.ui.component.helper.StatusBarHelper;
import com.qd.ui.component.widget.QDUIErrorLocalView;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDUIComponentErrorLocalActivity extends BaseActivity {

    private QDUITopBar mTopBar;
    private QDUIErrorLocalView mErrorView;
    private SwitchCompat mSwitchPic;
    private SwitchCompat mSwitchTitle;
    private SwitchCompat mSwitchSubTitle;
    private SwitchCompat mSwitchButton;
    private List<String> titles;

    public QDUIComponentErrorLocalActivity() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_component_error_local);

        titles = new ArrayList<>();
        titles.add("主标题");
        titles.add("主标题+图标");

        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_f5f7fa), 0);

        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);
        mErrorView = (QDUIErrorLocalView) findViewById(R.id.error_view);
        mSwitchPic = (SwitchCompat) findViewById(R.id.switchPic);
        mSwitchSubTitle = (SwitchCompat) findViewById(R.id.switchSubTitle);
        mSwitchButton = (SwitchCompat) findViewById(R.id.switchButton);
        mSwitchTitle = (SwitchCompat) findViewById(R.id.switchTitle);

        mTopBar.getBackView().setOnClickListener(v -> onBackClick(v));
        mTopBar.setTitle("局部缺省");
        mTopBar.setSubTitle("LocalDefault");

        // The arguments are the main image, title, title icon, detail text, link text and the
        // link's listener. The handlers below restore these same resources.
        mErrorView.setContent(R.drawable.v7_ic_empty_zhongxing, "主标题", R.drawable.vector_yiwen, "副标题", "点击重试", (View.OnClickListener)v -> onRetryClick(v));

        // Only three switches are pre-checked. mSwitchTitle keeps the state its layout gives it,
        // and its handler first runs when the user toggles it.
        mSwitchPic.setChecked(true);
        mSwitchSubTitle.setChecked(true);
        mSwitchButton.setChecked(true);

        // Listeners are attached after the setChecked calls above, so those calls fire none of
        // these handlers.
        mSwitchTitle.setOnCheckedChangeListener((buttonView, isChecked) -> onTitleCheckedChanged(buttonView, isChecked));
        mSwitchPic.setOnCheckedChangeListener((buttonView, isChecked) -> onPicCheckedChanged(buttonView, isChecked));
        mSwitchSubTitle.setOnCheckedChangeListener((buttonView, isChecked) -> onSubTitleCheckedChanged(buttonView, isChecked));
        mSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> onButtonCheckedChanged(buttonView, isChecked));

        configActivityData(this, new HashMap<>());
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onRetryClick(View view) {
        QDToast.show(this, "链接被点击", 0);
    }

    final void onTitleCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked gives the longer title text plus the vector_yiwen icon. Unchecked gives the
        // plain title and a 0 drawable, the same off value the picture handler uses.
        mErrorView.setTitleText(isChecked ? "主标题图标" : "主标题");
        mErrorView.setTitleDrawableRes(isChecked ? R.drawable.vector_yiwen : 0);
    }

    final void onPicCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        mErrorView.setDrawableRes(isChecked ? R.drawable.v7_ic_empty_zhongxing : 0);
    }

    final void onSubTitleCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Null clears the detail text, and checked restores the text given to setContent.
        mErrorView.setDetailText(isChecked ? "副标题" : null);
    }

    final void onButtonCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Each re-enable installs a new listener that calls onButtonRetryClick. Passing null
            // text and a null listener removes the link.
            mErrorView.setLink("点击重试", (View.OnClickListener)v -> onButtonRetryClick(v));
        } else {
            mErrorView.setLink(null, null);
        }
    }

    final void onButtonRetryClick(View view) {
        QDToast.show(this, "链接被点击", 0);
    }

}
