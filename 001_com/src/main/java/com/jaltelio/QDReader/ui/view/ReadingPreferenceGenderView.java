/*
 * Lets the user pick a boy or girl reading preference from two tabs inflated from the same item
 * layout. Each tab shows three overlapped book covers, a description and a current-choice label.
 * The host must be a GuidanceActivity, whose inflater, exposure tracking and login the view uses;
 * an optional ReadingPreferenceSettingFragment is told about taps and about a successful clear.
 * gender starts from QDUserManager's active site type, and setGender redraws the tabs, moves the
 * chosen one to the top and shows a clear button. Clearing goes through a confirmation dialog and
 * ReadingPreferenceApi, and only a successful response resets the stored site type and the tabs.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.ReadingPreferenceApi;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.GuidanceActivity;
import com.jaltelio.QDReader.ui.fragment.ReadingPreferenceSettingFragment;
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView;

import app.skin.SkinManager2;

import java.util.ArrayList;

/**
 * 偏好设置中的男生女生选择器界面
 * */
public class ReadingPreferenceGenderView extends LinearLayout implements View.OnClickListener {

    /**
     * Set only when the context is a GuidanceActivity; initViews, the clear button, the dialog and
     * the toasts all use it.
     */
    private GuidanceActivity guidanceActivity;

    private ReadingPreferenceSettingFragment settingFragment;

    /**
     * 0为男生，1为女生，-1为无性别
     * */
    private int gender = -1;

    /**
     * TYPE_GUIDE saves a tapped gender at once. TYPE_RESET puts a stored girl preference first and
     * empties the other tab's description.
     */
    private int pageType = GuidanceActivity.TYPE_RESET;

    private View boyView;

    private View girlView;

    private TextView clearButton;

    public ReadingPreferenceGenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof GuidanceActivity) {
            guidanceActivity = (GuidanceActivity) context;
        }
        initViews();
    }

    public ReadingPreferenceGenderView(@NonNull Context context, ReadingPreferenceSettingFragment fragment, int pageType) {
        super(context);

        if (context instanceof GuidanceActivity) {
            guidanceActivity = (GuidanceActivity) context;
        }
        settingFragment = fragment;
        this.pageType = pageType;

        initViews();
    }

    private void bindCovers(View containerView, ArrayList<Long> books){
        if (containerView == null) return;

        QDTripleOverlappedImageView booksView = containerView.findViewById(R.id.tivBooks);
        // A null or empty list shows the same default drawable three times. Otherwise missing
        // slots get ID 0, so [11, 22] puts 11 on the left, 22 in the middle and 0 on the right.
        int count = (books == null) ? 0 : books.size();
        if (count < 1){
            booksView.setDefaultImages(R.drawable.a8h,R.drawable.a8h,R.drawable.a8h);
        } else {
            booksView.setLeftBook(books.get(0),0);
            booksView.setMiddleBook((count > 1? books.get(1) : 0),0);
            booksView.setRightBook((count > 2? books.get(2) : 0),0);
        }
    }

    private void showClearButton(){
        // The button is created once and appended after the tabs with a 28dp gap. Later calls only
        // make it visible again, for instance after a successful clear hid it.
        if (clearButton == null){
            clearButton = new TextView(guidanceActivity);
            clearButton.setText(getResources().getString(R.string.br1));
            clearButton.setTextColor(SkinManager2.getColor(R.color.a1k));
            clearButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            clearButton.setOnClickListener(v -> onClearClicked(v));
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.topMargin = DensityUtil.dpToPx(28);
            this.addView(clearButton, params);
        }
        clearButton.setVisibility(VISIBLE);
    }

    /**
     * Setting one tab's state also writes the opposite state on the other tab, but only this tab's
     * tvCurrent label is changed.
     */
    private void setBoySelected(boolean selected){
        boyView.setSelected(selected);
        girlView.setSelected(!selected);
        boyView.findViewById(R.id.tvCurrent).setVisibility(selected ? VISIBLE : GONE);

        // The chosen tab moves to child index 0 so it appears first. It is removed before being
        // re-added because addView rejects a view that already has a parent.
        if (selected) {
            if (indexOfChild(boyView) != 0){
                this.removeView(boyView);
                this.addView(boyView,0);
            }
        }
    }

    private void setGirlSelected(boolean selected){
        girlView.setSelected(selected);
        boyView.setSelected(!selected);
        girlView.findViewById(R.id.tvCurrent).setVisibility(selected ? VISIBLE : GONE);

        if (selected) {
            if (indexOfChild(girlView) != 0){
                this.removeView(girlView);
                this.addView(girlView,0);
            }
        }
    }

    private void trackExposure(){
        //男生女生两个tab的曝光
        guidanceActivity.configLayoutData(new int[]{R.id.layoutTabForBoy,R.id.layoutTabForGirl}, new SingleTrackerItem(String.valueOf(pageType)));
    }

    /**
     * Both setters run so that each tab's tvCurrent label is updated. The setSelected from the
     * second call is what remains on the other view; with no gender both tabs are unselected.
     */
    private void refreshSelection(){
        setBoySelected(gender == 0);
        setGirlSelected(gender == 1);
        if (gender != 0 && gender != 1) {
            boyView.setSelected(false);
            girlView.setSelected(false);
        }
        showClearButton();
    }

    private void initViews() {
        // Without an active site type the view starts with no gender, and refreshSelection then
        // leaves both tabs unselected.
        if (QDUserManager.getInstance().isActiveAdded()) {
            gender = QDUserManager.getInstance().getSiteType();
        } else {
            gender = -1;
        }

        final int PAGE_PADDING = DensityUtil.dpToPx(24);
        setPadding(PAGE_PADDING,DensityUtil.dpToPx(40),PAGE_PADDING,PAGE_PADDING);
        setOrientation(VERTICAL);
        int itemSpace = DensityUtil.dpToPx(8);

        GuidanceActivity activity = guidanceActivity;
        // Both tabs are inflated without a parent, so their size comes from the full-width,
        // 96dp-high params passed to addView, with 8dp above and below each.
        boyView = activity.getLayoutInflater().inflate(R.layout.item_personalization_gender, null, false);
        // The IDs are assigned before trackExposure, which refers to the tabs by these IDs.
        boyView.setId(R.id.layoutTabForBoy);
        LinearLayout.LayoutParams boyParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(96));
        boyParams.topMargin = itemSpace;
        boyParams.bottomMargin = itemSpace;
        boyView.setOnClickListener(this);

        girlView = activity.getLayoutInflater().inflate(R.layout.item_personalization_gender, null, false);
        girlView.setId(R.id.layoutTabForGirl);
        LinearLayout.LayoutParams girlParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(96));
        girlParams.topMargin = itemSpace;
        girlParams.bottomMargin = itemSpace;
        TextView labContent = girlView.findViewById(R.id.tvText);
        labContent.setText(R.string.bjm);
        girlView.setOnClickListener(this);

        // Only the reset page with a stored girl preference starts with the girl tab on top; every
        // other case puts the boy tab first.
        if (pageType == GuidanceActivity.TYPE_RESET && gender == 1){
            addView(girlView, girlParams);
            addView(boyView, boyParams);
        } else {
            addView(boyView, boyParams);
            addView(girlView, girlParams);
        }

        trackExposure();
    }

    private void onClearClicked(View v) {
        // The click is logged before the dialog appears, so clears that are later cancelled are
        // counted too.
        AutoTracker.trackClick(new AutoTrackerItem.Builder()
                .setPn(ReadingPreferenceSettingFragment.class.getSimpleName())
                .setPdt(String.valueOf(8))
                .setPdid(String.valueOf(pageType))
                .setBtn("clearPrefBtn")
                .buildClick());

        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(guidanceActivity);
        builder.setButtonType(1);
        builder.setTitle(getResources().getString(R.string.br1));
        builder.setSubtitle(getResources().getString(R.string.br2));
        builder.setLeftText(getResources().getString(R.string.btf));
        builder.setRightText(getResources().getString(R.string.bss));
        // Only the right button is wired to clearing; the left button gets no listener here.
        builder.setRightListener((dialog, which) -> clearPreference(dialog, which));
        builder.build().show();
        AppClickTracker.trackView(v);
    }

    private void clearPreference(DialogInterface dialog, int which) {
        // The request passes -1 and an empty string. Local state changes only in onSuccess, so a
        // failed call leaves the tabs and the stored site type as they were.
        ReadingPreferenceApi.e(guidanceActivity, -1, "", new ReadingPreferenceApi.PreferenceCallBack() {

            @Override
            public void onError(String message) {
                QDToast.show(guidanceActivity, message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess() {
                // Drops the stored site type and posts event 11000 on the bus before resetting
                // both tabs to the no-gender look.
                QDUserManager.getInstance().clearActiveSiteType();
                BusHolder.getBus().post(new BaseParam(11000));
                QDToast.showAtCenterText(guidanceActivity, "偏好已清空");
                boyView.setSelected(false);
                girlView.setSelected(false);
                boyView.findViewById(R.id.tvCurrent).setVisibility(GONE);
                girlView.findViewById(R.id.tvCurrent).setVisibility(GONE);
                ((TextView)girlView.findViewById(R.id.tvDesc)).setText("");
                ((TextView)boyView.findViewById(R.id.tvDesc)).setText("");
                girlView.findViewById(R.id.tvDesc).setVisibility(GONE);
                boyView.findViewById(R.id.tvDesc).setVisibility(GONE);
                if (clearButton != null){
                    clearButton.setVisibility(GONE);
                }
                // When a fragment is present, it is told to show empty data as well.
                if (settingFragment != null) {
                    settingFragment.bindEmptyData();
                }
            }

            @Override
            public void onStart() {
                // A start callback from the API makes the host activity run its login.
                guidanceActivity.login();
            }

            @Override
            public void onError(QDHttpResp respone) {
                // A null response shows no toast; otherwise the error code is mapped to a message.
                if (respone != null) {
                    String message = ErrorCode.getResultMessage(respone.getErrorCode());
                    QDToast.show(guidanceActivity, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public void bindAllCovers(ArrayList<Long> boyBooks, ArrayList<Long> girlBooks){
        bindCovers(boyView, boyBooks);
        bindCovers(girlView, girlBooks);
    }

    /**
     * gender 1 targets the girl tab and any other value targets the boy tab, and a blank text
     * hides the label. Only the reset page also empties and hides the other tab's description, so
     * on other pages both tabs can show text.
     */
    public void setDescription(int gender, String descText){
        TextView textView = null;
        TextView otherTextView = null;

        // Nothing changes until both tabs exist.
        if (boyView != null && girlView != null) {
            if (gender == 1) {
                textView = girlView.findViewById(R.id.tvDesc);
                otherTextView = boyView.findViewById(R.id.tvDesc);
            } else {
                textView = boyView.findViewById(R.id.tvDesc);
                otherTextView = girlView.findViewById(R.id.tvDesc);
            }
        }

        if (textView != null) {
            textView.setText(descText);
            textView.setVisibility(StringUtils2.isBlank(descText) ? GONE : VISIBLE);
        }

        if ((pageType == GuidanceActivity.TYPE_RESET) && otherTextView != null) {
            otherTextView.setText("");
            otherTextView.setVisibility(GONE);
        }
    }

    public void setGender(int gender){
        this.gender = gender;
        refreshSelection();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the girl tab counts as boy.
        int gender = (v == girlView ? 1 : 0);

        // Only the guide page stores the choice immediately; on other pages the fragment decides
        // what happens. The tab highlight is not redrawn here; setGender does that.
        if (pageType == GuidanceActivity.TYPE_GUIDE) {
            saveGender(gender);
        }

        if (settingFragment != null) {
            settingFragment.onGenderChanged(gender);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Updates the field and QDUserManager's active site type but leaves the tab highlight
     * unchanged.
     */
    public void saveGender(int gender) {
        this.gender = gender;
        QDUserManager.getInstance().markActiveSiteType(this.gender);
    }
}
