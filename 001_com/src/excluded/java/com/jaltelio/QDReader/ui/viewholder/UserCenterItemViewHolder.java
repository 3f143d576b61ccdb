/*
 * Binds one UserCenterItem into a row of the account list hosted by MainGroupActivity, showing or
 * hiding the ad, icon, titles, right button, divider lines and night-mode switch from the item's
 * fields. A red "new point" dot appears when the item's PointVersion is greater than the version
 * stored in QDConfig under "SettingUser_" plus the item's Key. That dot feeds the static counter
 * QDAccountFragment.itemRedPointCount, which all holders share through the static set
 * countedPointKeys. Clicks are routed by Key to activities or to activity.openUrl, and a pending
 * dot is cleared first. bindItem must run before clicks do anything, since onClick reads the item
 * it stored.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import androidx.appcompat.widget.SwitchCompat;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.UserCenterItem;
import com.jaltelio.QDReader.ui.activity.BrowserHistoryActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.MyPublishCollectionActivity;
import com.jaltelio.QDReader.ui.activity.TabBrowserActivity;
import com.jaltelio.QDReader.ui.fragment.QDAccountFragment;
import com.jaltelio.QDReader.ui.view.AdView;
import com.ixlefen.component.imageloader.YWImageLoader;

public class UserCenterItemViewHolder extends BaseViewHolder implements View.OnClickListener {
    public ImageView iconView;
    public TextView nameView;
    public TextView subTitleView;
    public TextView subRedTitleView;
    public ImageView subIconView;
    public QDUIButton rightButton;
    public View pointView;
    public View underLineView;
    public View bottomView;
    public AdView adView;
    public View dividerAboveAd;
    public View rightView;
    public View layoutView;
    SwitchCompat nightSwitch;
    private MainGroupActivity activity;
    private UserCenterItem currentItem;
    private boolean hasPoint = false;
    /**
     * Shared by every holder instance, so each Key adds at most once to itemRedPointCount across
     * all rows; bindItem empties it once that counter falls to zero or below.
     */
    private static final Set<String> countedPointKeys = new HashSet<>();
    /**
     * While true, the next checked-change event from the switch does not switch the theme;
     * onNightModeChanged resets it to false after any event, so only one event is ever skipped.
     */
    boolean skipNightToggle = true;
    View itemView;

    public UserCenterItemViewHolder(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        // The context must be a MainGroupActivity, or this cast throws ClassCastException.
        this.activity = (MainGroupActivity) context;
        layoutView = itemView.findViewById(R.id.layout);
        iconView = itemView.findViewById(R.id.Icon);
        nameView = itemView.findViewById(R.id.Name);
        subTitleView = itemView.findViewById(R.id.SubTitle);
        subRedTitleView = itemView.findViewById(R.id.SubRedTitle);
        subIconView = itemView.findViewById(R.id.SubIcon);
        rightButton = itemView.findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);
        pointView = itemView.findViewById(R.id.point);
        underLineView = itemView.findViewById(R.id.under_line);
        bottomView = itemView.findViewById(R.id.bottom_view);
        adView = itemView.findViewById(R.id.adview);
        dividerAboveAd = itemView.findViewById(R.id.divide_above_ad_view);
        rightView = itemView.findViewById(R.id.linRightView);

        nightSwitch = itemView.findViewById(R.id.cbxNight);
        // The listener fires for user toggles and also for the setChecked calls in bindItem, which
        // is why skipNightToggle exists.
        nightSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onNightModeChanged(buttonView, isChecked));
    }

    /**
     * Returns 0 for a null item or a stored setting that is not all digits; the default "0" also
     * gives 0. For example, a stored "12" returns 12.
     */
    private long getLocalPointVersion(UserCenterItem item) {
        if (item != null) {
            String setting = QDConfig.getInstance().GetSetting("SettingUser_" + item.Key, "0");
            if (StringUtils2.isAllDigits(setting)) {
                return Long.valueOf(setting);
            }
        }

        return 0;
    }

    /**
     * The item must not be null. Example: PointVersion 5 and stored 3 gives true; after
     * savePointVersion stores 5, it gives false.
     */
    private boolean hasNewPoint(UserCenterItem item) {

        return item.PointVersion > getLocalPointVersion(item);

    }

    /**
     * onClick reads this flag to decide whether a click should clear the dot.
     */
    public void setHasPoint(boolean hasPoint) {
        this.hasPoint = hasPoint;
    }

    // 夜间模式被切换
    private void onNightModeChanged(CompoundButton buttonView, boolean isChecked) {
        // The theme changes only for events not flagged by bindItem, so rebinding the night row
        // does not flip the theme.
        if (!skipNightToggle) {
            activity.setNightDayTheme();
        }
        skipNightToggle = false;

        AppClickTracker.trackClick(buttonView);
    }

    private void hidePointAndUpdateRedDot() {
        // hasNewPoint is checked before savePointVersion runs. Saving first would make the check
        // false, and the counter would never be decremented.
        if (pointView != null && hasNewPoint(currentItem)) {
            pointView.setVisibility(View.GONE);
            savePointVersion(currentItem);
            countedPointKeys.remove(currentItem.Key);

            // Once the item counter and the unread message count are both zero or below, the
            // activity's red point at page index 3 is turned off.
            QDAccountFragment.itemRedPointCount--;
            if (QDAccountFragment.itemRedPointCount <= 0 && QDAccountFragment.unReadMsgCount <= 0) {
                activity.setPageRedPoint(3, false);
            }
        }
    }

    private void savePointVersion(UserCenterItem item) {
        // Items keyed "WODEDONGTAI" are never persisted, so their dot reappears on each bind while
        // PointVersion exceeds the stored value. Other keys are written only when the value
        // differs.
        if (!"WODEDONGTAI".equals(item.Key)) {
            if (item.PointVersion != getLocalPointVersion(item)) {
                QDConfig.getInstance().SetSetting("SettingUser_" + item.Key, String.valueOf(item.PointVersion));
            }
        }
    }

    public void bindItem(int position, QDADItem ADItem, UserCenterItem item) {

        this.currentItem = item;

        // A null item leaves the views as the previous binding set them.
        if (currentItem == null) return;

        // Any exception is logged, and the views after the failing step keep their earlier state.
        try {
            // The ad and its divider appear only when the item allows an ad and the ad is valid.
            // The column exposure is tracked on every bind.
            if (currentItem.isShowAD && ADItem != null && ADItem.isValid()) {
                adView.setADType(AdView.ADType.LEFT_IMAGE_RIGHT_TEXT);
                adView.bindView(ADItem);
                adView.setVisibility(View.VISIBLE);
                AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                        .setPn("QDAccountFragment")
                        .setDt("5")
                        .setDid(ADItem.ActionUrl)
                        .setCol("aditem")
                        .setEx2(ADItem.PositionMark)
                        .buildCol());
                // This listener only records the click for tracking.
                adView.setClickListener((highlightItem) -> {
                    AutoTracker.trackClick(new AutoTrackerItem.Builder()
                            .setPn("QDAccountFragment")
                            .setBtn("layoutAD")
                            .setDt("5")
                            .setDid(highlightItem.ActionUrl)
                            .setCol("aditem")
                            .setEx2(highlightItem.PositionMark)
                            .buildClick());
                });
                dividerAboveAd.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);
                dividerAboveAd.setVisibility(View.GONE);
            }

            if (currentItem.isShowGap) {
                layoutView.setVisibility(View.VISIBLE);
            } else {
                layoutView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(currentItem.Icon)) {
                iconView.setVisibility(View.VISIBLE);
                // A "drawable/" prefix names a local resource. For example, "drawable/abc" is
                // looked up as drawable "abc" in the app package. Any other value is loaded as an
                // image URL.
                if (currentItem.Icon.startsWith("drawable/")) {
                    try {
                        int resId = activity.getResources().getIdentifier(currentItem.Icon.replace("drawable/", ""), "drawable", activity.getPackageName());
                        iconView.setImageResource(resId);
                    } catch (Exception ex) {
                        Logger.exception(ex);
                    }
                } else {
                    YWImageLoader.loadImage(iconView, currentItem.Icon);
                }
            } else {
                iconView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(currentItem.Name)) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(currentItem.Name);
            } else {
                nameView.setVisibility(View.GONE);
            }

            // SubType 0 with a subtitle shows it as text, using the red view only for Key "Ploy".
            // SubType 1 instead shows the subtitle as the right button's label below.
            if (currentItem.SubType == 0 && !(StringUtils2.isEmpty(currentItem.SubTitle))) {

                if (!StringUtils2.isEmpty(currentItem.Key) && "Ploy".equals(currentItem.Key)) {
                    subRedTitleView.setVisibility(View.VISIBLE);
                    subRedTitleView.setText(currentItem.SubTitle);
                    subTitleView.setVisibility(View.GONE);
                } else {
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(currentItem.SubTitle);
                    subRedTitleView.setVisibility(View.GONE);
                }

            } else {
                subTitleView.setVisibility(View.GONE);
                subRedTitleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(currentItem.SubIcon)) {
                subIconView.setVisibility(View.VISIBLE);
                YWImageLoader.loadImage(subIconView, currentItem.SubIcon);
            } else {
                subIconView.setVisibility(View.GONE);
            }

            if (currentItem.SubType == 1) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(currentItem.SubTitle);
            } else {
                rightButton.setVisibility(View.GONE);
            }

            if (currentItem.showBottomLine) {
                underLineView.setVisibility(View.VISIBLE);
            } else {
                underLineView.setVisibility(View.GONE);
            }

            if (currentItem.lastItem) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }

            // The static counter rises once per key whose new point is not yet counted.
            // Rebinding the same row does not count it again.
            if (QDAccountFragment.itemRedPointCount <= 0) {
                // Once the counter is zero or below, previously counted keys may be counted again.
                countedPointKeys.clear();
            }
            if (hasNewPoint(currentItem)) {
                pointView.setVisibility(View.VISIBLE);
                setHasPoint(true);
                // Set.add returns false for a Key already present, so rebinding a row does not
                // raise the counter twice.
                if (countedPointKeys.add(currentItem.Key)) {
                    QDAccountFragment.itemRedPointCount++;
                }
            } else {
                pointView.setVisibility(View.GONE);
                setHasPoint(false);
            }

            // Key must not be null here. For the night row, the switch replaces the right-hand
            // view and the row itself stops taking clicks.
            if (item.Key.equals("YEJIANMOSHI")) {
                rightView.setVisibility(View.GONE);
                nightSwitch.setVisibility(View.VISIBLE);
                // Flags the programmatic setChecked calls so they do not switch the theme.
                // setChecked notifies the listener only when the state actually changes, so when
                // nothing changes the flag is cleared below instead.
                skipNightToggle = true;
                if (QDThemeManager.getNightMode() == 1) {
                    // Calls setChecked(true) only when the switch is unchecked, which avoids a
                    // change event when it is already on.
                    if (!nightSwitch.isChecked()) {
                        nightSwitch.setChecked(true);
                    }
                } else {
                    nightSwitch.setChecked(false);
                }
                skipNightToggle = false;
                itemView.setOnClickListener(null);
                itemView.setEnabled(false);
            } else {
                rightView.setVisibility(View.VISIBLE);
                nightSwitch.setVisibility(View.GONE);
                itemView.setOnClickListener(this);
                itemView.setEnabled(true);
            }

        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are only tracked and do nothing else.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackClick(v);
            return;
        }

        if (currentItem != null) {

            // These two keys are handled before the login check, so they work while logged out.
            if (currentItem.Key.equals("LIULANJILU")) {
                Intent intent = new Intent(activity, BrowserHistoryActivity.class);
                activity.startActivity(intent);
            } else if (currentItem.Key.equals("WODEKAPAI")) {
                if (hasPoint) {
                    hidePointAndUpdateRedDot();
                }
                activity.openUrl(currentItem.ActionUrl);
            } else if (!activity.isLogin()) {
                activity.login();
            } else {
                if (hasPoint) {
                    hidePointAndUpdateRedDot();
                }
                if (currentItem.Key.equals("QIANDAO")) {
                    // The right button opens SubActionUrl when one is set, and any other click
                    // opens ActionUrl.
                    if (v.getId() == R.id.right_btn && !TextUtils.isEmpty(currentItem.SubActionUrl)) {
                        activity.openUrl(currentItem.SubActionUrl);
                    } else {
                        activity.openUrl(currentItem.ActionUrl);
                    }
                } else if (currentItem.Key.equals("LINGBI")) {
                    activity.openUrl(currentItem.ActionUrl);
                } else if (currentItem.Key.equals("Task")) {
                    activity.openUrl(currentItem.ActionUrl);
                } else if (currentItem.Key.equals("Lipin")) {
                    activity.openUrl(currentItem.ActionUrl);
                } else if (currentItem.Key.equals("JIFENSHANGCHENG ")) {
                    activity.openUrl(currentItem.ActionUrl);
                } else if (currentItem.Key.equals("YAOQINGYOULI")) {
                    activity.openUrl(currentItem.ActionUrl);
                } else if (currentItem.Key.equals("BANZHUGUANLI")) {
                    activity.openUrl(currentItem.ActionUrl);
                } else if (currentItem.Key.equals("WODEPINGLUN")) {
                    // 我的评论：不做处理
                } else if (currentItem.Key.equals("WODETIEZI")) {
                    MyPublishCollectionActivity.start(activity, 2);
                } else if (currentItem.Key.equals("WODEBENZHANGSHUO")) {
                    MyPublishCollectionActivity.start(activity, 0);
                } else if (currentItem.Key.equals("DENGJI")) {
                    Intent intent = new Intent(activity, TabBrowserActivity.class);
                    intent.putExtra("Url", currentItem.ActionUrl);
                    intent.putExtra("titles", currentItem.ActionName);
                    intent.putExtra("pageIndex", 0);
                    intent.putExtra("viewMode", "4");
                    activity.startActivity(intent);
                } else if ("WODEDONGTAI".equals(currentItem.Key)) {
                    // Only an item whose PointVersion is exactly Integer.MAX_VALUE writes this
                    // setting before opening the URL.
                    if (currentItem.PointVersion == Integer.MAX_VALUE) {
                        QDConfig.getInstance().SetSetting("SettingMicroBlogFirstAddTrend", "2");
                    }
                    activity.openUrl(currentItem.ActionUrl);
                } else {
                    if (!activity.isLogin()) {
                        activity.login();
                    } else {
                        if (v.getId() == R.id.right_btn && !TextUtils.isEmpty(currentItem.SubActionUrl)) {
                            activity.openUrl(currentItem.SubActionUrl);
                        } else {
                            activity.openUrl(currentItem.ActionUrl);
                        }
                    }
                }
            }
        }

        // Reached by every click that is not rapid, whichever branch ran.
        AppClickTracker.trackClick(v);
    }
}
