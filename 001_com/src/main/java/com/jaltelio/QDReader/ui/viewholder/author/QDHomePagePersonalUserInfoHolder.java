/*
 * Binds a user's profile header from a UserInfoBean: avatar with frame, nickname, tag badges,
 * league background and counters, stats for badges, titles, flowers, follows and role cards, the
 * description, and owner-only controls. The constructor looks up all views once through initView.
 * bindView fills them on each bind from the inherited item and mUserPageItem, then finishes with
 * bindBottomView for authors or bindTopView otherwise. Two pieces of state persist across binds:
 * the first-show setting for the avatar-frame bubble and the preference for the role-card red dot.
 * bindView also writes the resolved description, and the avatar listener writes frame changes,
 * back into item. onClick routes taps by view id to the edit screen or to action URLs.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.component.ui.textview.StrokeTextView;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.homepage.UserInfoBean;
import com.jaltelio.QDReader.ui.activity.QDPersonalFileActivity;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

/**
 * The holder is its own click listener, so initView can register one handler for the edit button
 * and the fans, card and cup areas; onClick tells them apart by view id.
 */
public class QDHomePagePersonalUserInfoHolder extends BaseHomePageViewHolder<UserInfoBean> implements View.OnClickListener {
    private QDUIProfilePictureView imgUserHead;
    private TextView txvUserNickName;
    private TextView txvHuiZhangCount;
    private TextView txvFansCount;
    private TextView txvFlowerCount;
    private QDUICollapsedTextView txvUserDesc;
    private TextView txvHuiZhang;
    private TextView bottomEditUserInfo;
    private RelativeLayout layoutFans;
    private RelativeLayout layoutFlower;
    private TextView txvFansTitle;
    private TextView txvFlower;
    private TextView txvFlowerUnit;
    private ImageView ivBg;
    private View mView;
    private TextView txvTitleBg;
    private TextView txvMicroBlogFansCount;   // 微博关注人数
    private TextView txvMicroBlogFansCountUnit;   // 个
    private TextView txvMicroBlogFansStr;   // 微博关注
    private View vMicroBlog;  // 微博关注 view
    private RelativeLayout layoutCard;
    private TextView tvCardCount;
    private SmallDotsView mCardDotsView;
    private View mProfilePicFrameRemindView;
    private TextView privacyStatEnableTv;

    private FrameLayout layoutGold;
    private FrameLayout layoutSilver;
    private FrameLayout layoutMengzhu;
    private ImageView ivGold;
    private ImageView ivSilver;
    private ImageView ivMengzhu;
    private StrokeTextView tvGold;
    private StrokeTextView tvSilver;
    private StrokeTextView tvMengzhu;

    private QDUserTagView isAddV;

    /**
     * Kept separately from itemView, and used for resources, preferences and starting activities.
     */
    private Context context;

    public QDHomePagePersonalUserInfoHolder(View itemView, Context context) {
        super(itemView);
        AppMethodBeat.i(16331);
        this.context = context;
        mView = itemView;
        // All view fields stay null until this lookup runs, so it must finish before any bindView
        // call.
        initView();
        AppMethodBeat.o(16331);
    }

    /**
     * Used for author pages. It sets the description text without hiding it, so the label stays
     * visible even when the resolved text is short.
     */
    private void bindBottomView() {
        AppMethodBeat.i(16534);
        String strDesc = item.getDescription();
        txvUserDesc.setText(strDesc);

        // The title label takes one of two strings depending on whether the page is the viewer's
        // own.
        if (mUserPageItem.isMaster()) {
            txvTitleBg.setText(context.getResources().getString(R.string.cre));
        } else {
            txvTitleBg.setText(context.getResources().getString(R.string.cep));
        }

        bottomEditUserInfo.setVisibility(mUserPageItem.isMaster() ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(16534);
    }

    private void bindTopView() {
        AppMethodBeat.i(16531);
        // Used for non-author pages, where an empty description hides its view. The else branch
        // clears the text so a recycled holder does not keep the previous user's description.
        if (item.getDescription() != null
                && !item.getDescription().isEmpty()) {
            txvUserDesc.setVisibility(View.VISIBLE);
            txvUserDesc.setText(item.getDescription());
        } else {
            txvUserDesc.setVisibility(View.GONE);
            txvUserDesc.setText(TextUtils.isEmpty(item.getDescription()) ? "" : item.getDescription());
        }

        bottomEditUserInfo.setVisibility(mUserPageItem.isMaster() ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(16531);
    }

    /**
     * Stores a frame change reported by the avatar view back into item, so a later
     * openProfilePicFrameList call passes the new frame id.
     */
    private void setFrameInfo(long frameId, String frameUrl) {
        AppMethodBeat.i(16595);
        item.setFrameId(frameId);
        item.setFrameUrl(frameUrl);
        AppMethodBeat.o(16595);
    }

    private void initView() {
        AppMethodBeat.i(16400);
        ivBg = mView.findViewById(R.id.ivBg);
        imgUserHead = mView.findViewById(R.id.auth_I);
        txvUserNickName = mView.findViewById(R.id.auth_T);
        txvTitleBg = mView.findViewById(R.id.tvBg);

        isAddV = mView.findViewById(R.id.isAddV);

        layoutFans = mView.findViewById(R.id.layoutFans);
        // The fans and flower areas are forced visible once here, and bindView never hides them.
        layoutFans.setVisibility(View.VISIBLE);

        layoutFlower = mView.findViewById(R.id.layoutFlower);
        layoutFlower.setVisibility(View.VISIBLE);
        txvUserDesc = mView.findViewById(R.id.auth_c);

        layoutCard = mView.findViewById(R.id.layoutCard);
        tvCardCount = mView.findViewById(R.id.tv_card_count);
        mCardDotsView = mView.findViewById(R.id.card_dots_view);
        mProfilePicFrameRemindView = mView.findViewById(R.id.iv_profile_pic_frame_remind);

        // The avatar is not registered here. It only gets a listener in bindView, on other users'
        // pages whose avatar has a frame.
        layoutFans.setOnClickListener(this);
        layoutCard.setOnClickListener(this);
        mView.findViewById(R.id.layoutAuthorCup).setOnClickListener(this);

        vMicroBlog = mView.findViewById(R.id.layoutMicroblog);
        txvMicroBlogFansCount = mView.findViewById(R.id.auth_c1up);
        txvMicroBlogFansCountUnit = mView.findViewById(R.id.auth_c1up_unit);
        txvMicroBlogFansStr = mView.findViewById(R.id.auth_c1down);
        txvMicroBlogFansStr.setText(getString(R.string.at7));

        txvHuiZhangCount = mView.findViewById(R.id.auth_c2up);
        txvHuiZhang = mView.findViewById(R.id.auth_c2down);
        txvHuiZhang.setText(context.getString(R.string.arb));

        txvFansCount = mView.findViewById(R.id.auth_c3up);
        txvFansTitle = mView.findViewById(R.id.auth_c3down);
        txvFansTitle.setText(context.getString(R.string.akc));

        txvFlowerCount = mView.findViewById(R.id.auth_c4up);
        txvFlower = mView.findViewById(R.id.auth_c4down);
        txvFlowerUnit = mView.findViewById(R.id.auth_c4up_unit);

        privacyStatEnableTv = mView.findViewById(R.id.privacyStatEnableTv);

        txvFlower.setText(context.getString(R.string.ar9));

        bottomEditUserInfo = mView.findViewById(R.id.tvPersonalForUser);
        bottomEditUserInfo.setOnClickListener(this);

        layoutGold = mView.findViewById(R.id.layoutGold);
        layoutSilver = mView.findViewById(R.id.layoutSilver);
        layoutMengzhu = mView.findViewById(R.id.layoutMengzhu);
        ivGold = mView.findViewById(R.id.ivGold);
        ivSilver = mView.findViewById(R.id.ivSilver);
        ivMengzhu = mView.findViewById(R.id.ivMengzhu);
        tvGold = mView.findViewById(R.id.tvGold);
        tvSilver = mView.findViewById(R.id.tvSilver);
        tvMengzhu = mView.findViewById(R.id.tvMengzhu);

        AppMethodBeat.o(16400);
    }

    /**
     * 点击空白取消
     */
    private void onRootViewClick(View v) {
        AppMethodBeat.i(16590);
        // Hides the bubble when the user taps anywhere else on the header.
        mProfilePicFrameRemindView.setVisibility(View.GONE);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16590);
    }

    /**
     * 点击气泡
     */
    private void onRemindViewClick(View v) {
        AppMethodBeat.i(16586);
        mProfilePicFrameRemindView.setVisibility(View.GONE);
        openProfilePicFrameList();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16586);
    }

    /**
     * 首次点击他人有头像框的头像
     */
    private void onAvatarFirstClick(View v) {
        AppMethodBeat.i(16580);
        mProfilePicFrameRemindView.setVisibility(View.GONE);
        openProfilePicFrameList();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16580);
    }

    private void openProfilePicFrameList() {
        AppMethodBeat.i(16511);
        // Only someone viewing another user's page must be logged in; the page owner goes straight
        // to the frame list.
        if (!mUserPageItem.isMaster()) {
            if (!QDUserManager.getInstance().isLoggedIn() && itemView.getContext() instanceof Activity) {
                NavigationHelper.openLoginForResult((Activity) itemView.getContext());
                // The trace exit is recorded before the early return so every AppMethodBeat.i
                // stays paired with an o.
                AppMethodBeat.o(16511);
                return;
            }
        }
        // Opens the frame list with the current frame id, which may have been updated by
        // setFrameInfo.
        NavigationHelper.openProfilePicFrameListWithFrame(mView.getContext(), item.getFrameId());
        AppMethodBeat.o(16511);
    }

    /**
     * TA的点击头像
     */
    private void onAvatarClick(View v) {
        AppMethodBeat.i(16577);
        openProfilePicFrameList();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16577);
    }

    private void bindFlowerCount(String count, String unit) {
        AppMethodBeat.i(16573);
        txvFlowerCount.setText(count);
        // A blank unit is shown as empty text, so only the number appears.
        txvFlowerUnit.setText(StringUtils2.isBlank(unit) ? "" : unit);
        AppMethodBeat.o(16573);
    }

    private void bindMicroBlogFans(String count, String unit) {
        AppMethodBeat.i(16567);
        txvMicroBlogFansCount.setText(count);
        // A blank unit shows the bzm suffix alone; otherwise the unit comes first, so a unit "K"
        // gives "K" followed by the suffix.
        txvMicroBlogFansCountUnit.setText(StringUtils2.isBlank(unit) ? getString(R.string.bzm) : String.format("%1$s%2$s", unit, getString(R.string.bzm)));
        AppMethodBeat.o(16567);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16499);
        // With no item, nothing is touched and the views keep whatever the previous bind left.
        if (item == null) {
            AppMethodBeat.o(16499);
            return;
        }
        // Both colours are reset to y0 on every bind, so a recycled holder does not keep a2a from
        // a user without league titles; only the no-league branch below switches to a2a.
        txvUserNickName.setTextColor(SkinManager2.getColor(R.color.y0));
        txvUserDesc.setTextColor(SkinManager2.getColor(R.color.y0));
        //判断显示粉皇还是笔皇
        if (mUserPageItem.getUserInfoBean() != null) {
            // The background follows a fixed priority: gold, then silver, then master. For
            // example, gold 0, silver 2 and master 5 gives the silver background.
            if (mUserPageItem.getUserInfoBean().getGoldenLeagueCount() > 0) {
                //粉皇底色
                ivBg.setImageResource(R.drawable.aio);
            } else if (mUserPageItem.getUserInfoBean().getSilverLeagueCount() > 0) {
                //笔皇底色
                ivBg.setImageResource(R.drawable.ain);
            } else if (mUserPageItem.getUserInfoBean().getLeagueMasterCount() > 0) {
                //盟主底色
                ivBg.setImageResource(R.drawable.aip);
            } else {
                txvUserNickName.setTextColor(SkinManager2.getColor(R.color.a2a));
                txvUserDesc.setTextColor(SkinManager2.getColor(R.color.a2a));
            }

            // Unlike the background, each of the three badges is shown independently, so the
            // example above shows both the silver and master badges with their counts.
            if (mUserPageItem.getUserInfoBean().getGoldenLeagueCount() > 0) {
                //老粉皇列表
                layoutGold.setVisibility(View.VISIBLE);
                ivGold.setImageResource(R.drawable.a4u);
                FontHelper.applyStrokeNumberFont(tvGold);
                tvGold.setText(String.valueOf(mUserPageItem.getUserInfoBean().getGoldenLeagueCount()));
            } else {
                layoutGold.setVisibility(View.GONE);
            }
            if (mUserPageItem.getUserInfoBean().getSilverLeagueCount() > 0) {
                //老笔皇列表
                layoutSilver.setVisibility(View.VISIBLE);
                ivSilver.setImageResource(R.drawable.a3s);
                FontHelper.applyStrokeNumberFont(tvSilver);
                tvSilver.setText(String.valueOf(mUserPageItem.getUserInfoBean().getSilverLeagueCount()));
            } else {
                layoutSilver.setVisibility(View.GONE);
            }
            if (mUserPageItem.getUserInfoBean().getLeagueMasterCount() > 0) {
                //盟主
                layoutMengzhu.setVisibility(View.VISIBLE);
                ivMengzhu.setImageResource(R.drawable.a5a);
                FontHelper.applyStrokeNumberFont(tvMengzhu);
                tvMengzhu.setText(String.valueOf(mUserPageItem.getUserInfoBean().getLeagueMasterCount()));
            } else {
                layoutMengzhu.setVisibility(View.GONE);
            }
        }


        FontHelper.applyNumberFont(txvMicroBlogFansCount);
        FontHelper.applyNumberFont(txvHuiZhangCount);
        FontHelper.applyNumberFont(txvFansCount);
        FontHelper.applyNumberFont(txvFlowerCount);
        FontHelper.applyNumberFont(tvCardCount);

        // The avatar gets owner state, picture and frame before the update listener is attached,
        // so the listener only reports later changes.
        imgUserHead.setLoginUser(mUserPageItem.isMaster());
        imgUserHead.setProfilePicture(item.getHeadImage());
        imgUserHead.loadPicture(item.getFrameId(), item.getFrameUrl());
        imgUserHead.setProfileLocalUpdateListener((frameId, frameUrl) -> setFrameInfo(frameId, frameUrl));
        txvUserNickName.setText(item.getNickName());
        // The bubble and avatar click apply only to another user's page with a non-empty frame
        // URL; otherwise no avatar listener is set here.
        if (!mUserPageItem.isMaster() && !TextUtils.isEmpty(item.getFrameUrl())) {
            //头像框气泡：他人主页首次点击有头像框的头像
            if (QDConfig.getInstance().GetSetting("SettingProfilePicFrameFirstShowFromOtherUser", "0").equals("0")) {
                QDConfig.getInstance().SetSetting("SettingProfilePicFrameFirstShowFromOtherUser", "1");
                mProfilePicFrameRemindView.setVisibility(View.VISIBLE);
                AutoTracker.trackEvent("QDHomePageInfoActivity", "", "", "", "", "intro", "");
                // 注册点击事件
                mView.setOnClickListener(v -> onRootViewClick(v));
                mProfilePicFrameRemindView.setOnClickListener(v -> onRemindViewClick(v));
                imgUserHead.setOnClickListener(v -> onAvatarFirstClick(v));
            } else {
                imgUserHead.setOnClickListener(v -> onAvatarClick(v));
            }
        }
        txvHuiZhangCount.setText(String.valueOf(item.getBadgeCount()));
        txvFansCount.setText(String.valueOf(item.getAuthorTitleCount()));

        // The formatter splits the flower count into a display number and a unit, and
        // bindFlowerCount places them in separate views.
        NumberFormatter.formatWithCallback(item.getFlowerCount(), (count, unit) -> bindFlowerCount(count, unit));
        tvCardCount.setText(NumberFormatter.formatChinese(item.getRoleCardCount()));

        if (item.getRoleCardCount() > 0) {
            layoutCard.setVisibility(View.VISIBLE);
            // The red dot stays until the card area is tapped once, since onClick sets this
            // preference to true.
            boolean clicked = PreferenceUtils.getBoolean(context, "CLICK_USER_CARD_RED_POINT");
            mCardDotsView.setVisibility(clicked ? View.GONE : View.VISIBLE);
        } else {
            layoutCard.setVisibility(View.GONE);
            mCardDotsView.setVisibility(View.GONE);
        }

        if (item.canBeChased()) {
            vMicroBlog.setVisibility(View.VISIBLE);
            // Negative follow counts are clamped to 0 before formatting.
            NumberFormatter.formatWithCallback(Math.max(item.getChasedCount(), 0L), (count, unit) -> bindMicroBlogFans(count, unit));
        } else {
            vMicroBlog.setVisibility(View.GONE);
        }
        String strDesc = item.getDescription();
        // A blank description is replaced by one of two fallback strings depending on whether the
        // page is the viewer's own.
        if (StringUtils2.isBlank(strDesc)) {
            if (mUserPageItem.isMaster()) {
                strDesc = context.getResources().getString(R.string.azu);
            } else {
                strDesc = context.getResources().getString(R.string.azv);
            }
        }
        strDesc = checkStr(strDesc);
        // The resolved text is written back into item before bindBottomView or bindTopView runs,
        // because both read item.getDescription; moving this below them would show the raw value.
        item.setDescription(strDesc);
        isAddV.setUserTags(item.getUserTagList());
        // Author pages keep zero padding and the title label. Other pages push the avatar down by
        // dimension o1 and hide the title.
        if (mUserPageItem.isAuthor()) {
            itemView.setPadding(0, 0, 0, 0);
            txvTitleBg.setVisibility(View.VISIBLE);
            txvTitleBg.setVisibility(View.VISIBLE);
            bindBottomView();
        } else {
            // The cast requires the avatar's parent to be a ConstraintLayout.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgUserHead.getLayoutParams();
            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.o1);
            imgUserHead.setLayoutParams(layoutParams);
            txvTitleBg.setVisibility(View.GONE);
            bindTopView();
        }

        // The privacy label appears only on the viewer's own page with privacy stats enabled; it
        // is hidden in every other case.
        if (mUserPageItem.isMaster()) {
            if (mUserPageItem.isPrivacyStatEnable()) {
                privacyStatEnableTv.setVisibility(View.VISIBLE);
            } else {
                privacyStatEnableTv.setVisibility(View.GONE);
            }
        } else {
            privacyStatEnableTv.setVisibility(View.GONE);
        }

        // The owner sees the description at up to 1000 lines, effectively never collapsed, while
        // other users' descriptions collapse to 2 lines.
        txvUserDesc.setCollapsedLines(mUserPageItem.isMaster() ? 1000 : 2);
        AppMethodBeat.o(16499);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(16563);
        int id = view.getId();
        if (id == R.id.tvPersonalForUser) {
            Intent intent = new Intent(context, QDPersonalFileActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing personal-file screen in the task and
            // closes the activities above it, rather than stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (id == R.id.layoutCard) {
            // Tapping a non-empty card area marks the red dot as seen, hides it immediately and
            // opens the card action URL.
            if (item.getRoleCardCount() > 0) {
                PreferenceUtils.setBoolean(context, "CLICK_USER_CARD_RED_POINT", true);
                mCardDotsView.setVisibility(View.GONE);
                ActionUrlProcess.process(context, Uri.parse(item.getCardActionUrl()));
            }
        } else if (id == R.id.layoutFans) {
            // The fans and cup areas do nothing unless their count is positive and their action
            // URL is non-null.
            if (item.getAuthorTitleCount() > 0 && item.getAuthorTitleActionUrl() != null) {
                ActionUrlProcess.process(mView.getContext(), Uri.parse(item.getAuthorTitleActionUrl()));
            }
        } else if (id == R.id.layoutAuthorCup) {
            if (item.getBadgeCount() > 0 && item.getBadgeActionUrl() != null) {
                ActionUrlProcess.process(mView.getContext(), Uri.parse(item.getBadgeActionUrl()));
            }
        }
        // The click is tracked for every tapped view, even when no screen was opened.
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16563);
    }
}
