/*
 * Rebuilds a vertical list of account entries in a container given by setContainer, which must be
 * called before renderItems. Each row shows a red dot while the item's server point version is
 * greater than the one saved under "Linear_" plus its key. Unread rows raise a counter shared
 * through QDUserAccountFragment, and the first of them posts a bus label. Tapping a row saves the
 * version, clears its dot, and opens its action URL or asks for login.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.bus.LabelParam;
import com.jaltelio.QDReader.repository.entity.UserAccountDataBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import app.display.DensityUtils;

import java.util.List;

public class AccountItemsView {
    private LinearLayout container;

    /**
     * A null activity returns without clearing the container; itemsBeanList must not be null.
     */
    public void renderItems(BaseActivity activity, List<UserAccountDataBean.ItemsBean> itemsBeanList) {
        AppMethodBeat.i(25304);
        if (activity == null) {
            AppMethodBeat.o(25304);
            return;
        }

        // Old rows are removed before the new list is added, so repeated calls do not stack rows.
        container.removeAllViews();

        for (int i = 0; i < itemsBeanList.size(); i++) {
            final UserAccountDataBean.ItemsBean itemsBean = itemsBeanList.get(i);
            View itemView = LayoutInflater.from(activity).inflate(R.layout.user_account_linear_item_layout, null);
            ImageView iconView = itemView.findViewById(R.id.ivIcon);
            TextView titleView = itemView.findViewById(R.id.tvText);
            TextView showText = itemView.findViewById(R.id.showText);
            SmallDotsView dotView = itemView.findViewById(R.id.dot);

            final long pointVersion = itemsBean.getPointVersion();
            // The saved version defaults to 0, so any positive point version shows a dot until the
            // row is first tapped. Example: server 3 with saved 2 gives a dot; saved 3 gives none.
            final long readState = PreferenceUtils.getLong(activity, "Linear_"+itemsBean.getKeyName(), 0);

            if (pointVersion > readState) {
                QDUserAccountFragment.itemRedPointCount ++;
                // Only the increment that brings the shared counter to 1 posts LabelParam(111);
                // bus errors are printed and ignored.
                if (QDUserAccountFragment.itemRedPointCount <= 1) {
                    try {
                        BusHolder.getBus().post(new LabelParam(111));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dotView.setVisibility(View.VISIBLE);
            } else {
                dotView.setVisibility(View.GONE);
            }
            String subTitle = itemsBean.getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                showText.setVisibility(View.VISIBLE);
                showText.setText(subTitle);
            } else {
                showText.setVisibility(View.GONE);
            }

            YWImageLoader.loadImage(iconView, itemsBean.getIconUrl());
            titleView.setText(itemsBean.getShowName());
            itemView.setOnClickListener(v -> {
                AppMethodBeat.i(25329);
                // Rereads the saved value at tap time instead of using readState, so only the
                // first tap after a change lowers the counter and saves the new version.
                if (pointVersion > PreferenceUtils.getLong(activity, "Linear_"+itemsBean.getKeyName(), 0)) {
                    QDUserAccountFragment.itemRedPointCount --;
                    PreferenceUtils.setLong(activity, "Linear_"+itemsBean.getKeyName(), itemsBean.getPointVersion());
                    dotView.setVisibility(View.GONE);
                }
                // Logged-out users can still open the two listed keys; every other item sends them
                // to login.
                if (QDUserManager.getInstance().isLoggedIn() || "LIULANJILU".equals(itemsBean.getKeyName()) || "WODEKAPAI".equals(itemsBean.getKeyName())) {
                    activity.openInternalUrl(itemsBean.getActionUrl());
                } else {
                    activity.login();
                }

                AppClickTracker.trackView(v);
                AppMethodBeat.o(25329);
            });

            // Each row fills the container's width and is 48dp tall.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(48.0F));
            container.addView(itemView, linearParams);
        }
        AppMethodBeat.o(25304);
    }

    public void setContainer(LinearLayout layout) {
        this.container = layout;
    }
}
