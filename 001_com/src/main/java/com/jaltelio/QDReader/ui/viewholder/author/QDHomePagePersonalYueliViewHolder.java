/*
 * Shows the profile home-page yueLi card and lets a master page item switch it on or off. bindView
 * reads mUserPageItem and item to decide three things: whether the empty-state layout shows,
 * whether the card shows, and whether the eye toggle shows. Tapping the eye opens a confirm
 * dialog, and its right button sends the switch request. When the request succeeds, the yueLiOpen
 * flag flips and switchMasterYueLiStatus restyles the card. yueLiOpen is shared by the dialog
 * texts, the tracking id, the request argument and the styling, so bindView must set it before any
 * of these run.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.homepage.YueLiBean;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

public class QDHomePagePersonalYueliViewHolder extends BaseHomePageViewHolder<YueLiBean> {
    private TextView sectionTitle;
    private AppCompatImageView ivEye;
    private TextView subTitle;
    private QDUIRoundRelativeLayout yueLiLayout;
    private View homePageEmptyLayout;
    private TextView emptyTv;
    private Context context;
    /**
     * The default of true is replaced on each bind by the status read from mUserPageItem.
     */
    private boolean yueLiOpen = true;
    private ImageView moreTitle;

    public QDHomePagePersonalYueliViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        sectionTitle = itemView.findViewById(R.id.sectionTitle);
        ivEye = itemView.findViewById(R.id.ivEye);
        subTitle = itemView.findViewById(R.id.subTitle);
        emptyTv = itemView.findViewById(R.id.homePageEmptyTv);
        yueLiLayout = itemView.findViewById(R.id.yueliLayout);
        homePageEmptyLayout = itemView.findViewById(R.id.homePageEmptyLayout);
        moreTitle = itemView.findViewById(R.id.moreTitle);
    }

    @Override
    public void bindView() {
        // Without a page item nothing is touched, so a recycled view keeps the state from its last
        // bind.
        if (mUserPageItem == null) {
            return;
        }
        // A non-master viewer of a privacy-enabled page always gets the empty layout, whatever
        // dynamic content exists.
        if (!mUserPageItem.isMaster() && mUserPageItem.isPrivacyStatEnable()) {
            homePageEmptyLayout.setVisibility(View.VISIBLE);
            emptyTv.setText(context.getString(R.string.auq));
        } else {
            // In every other case the empty layout shows only when there is no dynamic content,
            // and its text depends on isMaster.
            if (mUserPageItem.isHasShequDongtai()) {
                homePageEmptyLayout.setVisibility(View.GONE);
            } else {
                homePageEmptyLayout.setVisibility(View.VISIBLE);
                emptyTv.setText(context.getResources().getString(mUserPageItem.isMaster() ? R.string.aup : R.string.nf));
            }
        }

        // Only status 1 counts as open. Any other value, such as 0 or 2, is read as closed.
        yueLiOpen = mUserPageItem.getYueLiStatus() == 1;
        // The card shows when item is present and either the page item is master or yueLi is open.
        // For example, a non-master viewer with status 2 gets GONE.
        if (item != null && (mUserPageItem.isMaster() || yueLiOpen)) {
            yueLiLayout.setVisibility(View.VISIBLE);
            sectionTitle.setText(context.getResources().getString(mUserPageItem.isMaster() ? R.string.crg : R.string.cer));
            String tips = item.getTips();
            subTitle.setText(StringUtils2.isBlank(tips) ? "" : tips);
            yueLiLayout.setOnClickListener(v -> onYueLiClick(v));
        } else {
            yueLiLayout.setVisibility(View.GONE);
        }
        // This tests the visibility set just above, so the eye appears only for a master with a
        // non-null item. The later switchMasterYueLiStatus call may replace the subtitle and click
        // listener that were set above.
        if (yueLiLayout.getVisibility() == View.VISIBLE && mUserPageItem.isMaster()) {
            switchMasterYueLiStatus(yueLiOpen);
            ivEye.setVisibility(View.VISIBLE);
            ivEye.setOnClickListener(v -> showSwitchDialog(v));
        } else {
            ivEye.setVisibility(View.GONE);
        }

    }

    private void showSwitchDialog(View view) {
        // The tracked id is "1" while yueLi is closed and "2" while it is open.
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("QDHomePageInfoActivity")
                .setBtn("yueLiSwitchBtn")
                .setDt("15")
                .setDid(!yueLiOpen ? "1" : "2")
                .buildClick());
        // The title, subtitle and left text are chosen from the current yueLiOpen. Only the right
        // button is wired to the toggle.
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
        builder.setButtonType(1);
        builder.setTitle(getString(yueLiOpen ? R.string.asl : R.string.a_j));
        builder.setSubtitle(getString(yueLiOpen ? R.string.asm : R.string.a_k));
        builder.setLeftText(getString(yueLiOpen ? R.string.a8f : R.string.btf));
        builder.setRightText(getString(R.string.bsi));
        builder.setRightListener((di, i) -> toggleYueLiStatus(di, i));

        QDUICommonTipDialog uiCommonTipDialog = builder.build();
        uiCommonTipDialog.show();
        AppClickTracker.trackView(view);

    }

    /**
     * The second argument is 2 when open and 1 when closed, which matches bindView's reading of
     * status 1 as open.
     */
    private void toggleYueLiStatus(DialogInterface dialog, int which) {
        // request the opposite of the current state
        RetrofitManager.getServiceL0().setSwitch(3, yueLiOpen ? 2 : 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<JSONObject>() {
                    @Override
                    protected void onHandleSuccess(JSONObject result) {
                        // The flag flips only after a successful response, so a failed request
                        // leaves both the state and the card unchanged.
                        yueLiOpen = !yueLiOpen;
                        switchMasterYueLiStatus(yueLiOpen);
                        QDToast.showAtCenterText(context, yueLiOpen ? getString(R.string.cri) : getString(R.string.crh));
                    }

                    @Override
                    protected boolean onHandleError(int code, String message) {
                        // Errors go to the base handling only, and yueLiOpen stays as it was.
                        return super.onHandleError(code, message);
                    }
                });
    }

    private void onYueLiClick(View view) {
        // item is not null here because this listener is installed only on paths where item was
        // non-null at bind time.
        goToActionUrl(item.getUrl());
        AppClickTracker.trackView(view);
    }

    /**
     * Open styling uses the tinted open icon, a gradient background, the item tips, a visible more
     * arrow and a click listener. Closed styling uses a flat color, a fixed subtitle, a hidden
     * arrow and no click listener, so the card cannot navigate.
     */
    private void switchMasterYueLiStatus(boolean opened) {
        if (opened) {
            ivEye.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_read_huyanmoshi,
                R.color.y0));
            yueLiLayout.setBackgroundGradientColor(SkinManager2.getColor(R.color.t4), SkinManager2.getColor(R.color.t5));
            // This can run from the network callback, so item is checked again.
            if (item != null) {
                subTitle.setText(StringUtils2.isBlank(item.getTips()) ? "" : item.getTips());
            }
            moreTitle.setVisibility(View.VISIBLE);
            yueLiLayout.setOnClickListener(v -> onYueLiClick(v));
        } else {
            ivEye.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_read_huyanmoshi_close,
                R.color.y0));
            yueLiLayout.setBackgroundColor(SkinManager2.getColor(R.color.xx));
            subTitle.setText(getString(R.string.bch));
            moreTitle.setVisibility(View.GONE);
            yueLiLayout.setOnClickListener(null);
        }

    }
}
