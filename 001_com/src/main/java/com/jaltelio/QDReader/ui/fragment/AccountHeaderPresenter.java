/*
 * Fills and styles the top header of the account screen and routes its taps. initViews must run
 * first: it stores the host activity, looks up each child view, makes this object their click
 * listener and picks the read-time layout by the check-in source tag. bindData keeps the recharge
 * ad and the balance, month and recommend URLs, and passes the basic user info to updateUserInfo.
 * updateUserInfo swaps between the lazily inflated login prompt and the title rows and writes the
 * counts and names. updateMemberStyle recolors those views, and onClick reads the stored URLs and
 * login state to open other screens.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.manager.CheckInManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.UserAccountDataBean;
import com.jaltelio.QDReader.repository.entity.recharge.RechargeAd;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.activity.ReadTimeMainPageActivity;
import com.jaltelio.QDReader.ui.activity.TabBrowserActivity;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AccountHeaderPresenter implements View.OnClickListener {
    private TextView accountText;
    private BaseActivity activity;
    private TextView adTextView;
    private TextView balanceGiveText;
    private TextView balanceText;
    /**
     * Starts empty, not null, so the empty check in onClick skips the balance tap until bindData
     * stores a URL.
     */
    private String balanceUrl = "";
    private QDUIButton chargeButton;
    private FrameLayout chargeShowLayout;
    private TextView levelText;
    /**
     * Stays null until showLoginView(true) first inflates loginStub; after that the same view is
     * only shown or hidden.
     */
    private View loginView;
    private ViewStub loginStub;
    /**
     * Taken from the user info in updateUserInfo and sent as the URL by openTabBrowser for both
     * the level page and the member page.
     */
    private String levelActionUrl;
    private RelativeLayout mainTitleLayout;
    private LinearLayout subTitleLayout;
    private QDUIProfilePictureView profilePicture;
    private TextView memberText;
    private ImageView memberLevelIcon;
    private TextView monthTicketText;
    /**
     * monthUrl and rcmUrl are set by bindData and joined in the ticket click, so they are null
     * before the first bind.
     */
    private String monthUrl;
    private TextView nickNameText;
    private TextView recommendTicketText;
    private TextView readTimeText;
    private TextView readTimeShowText;
    private TextView readTimeRewardText;
    private String rcmUrl;
    /**
     * Stored by bindData before updateUserInfo runs, because both the ad bubble and the tracking
     * did value read it.
     */
    private RechargeAd rechargeAd;
    private ImageView memberBadge;

    private RelativeLayout headerLayout;
    private ImageView arrowIcon;

    private TextView tjpText;
    private TextView ypText;

    private RelativeLayout readTimeLayout;

    /**
     * Chooses between the login prompt and the account rows. A logged-out host, or info whose user
     * id is 0, shows the login prompt. Null info while logged in shows the rows but leaves their
     * texts as they were. The charge button's visibility is set only on the logged-in path.
     */
    private void updateUserInfo(final UserAccountDataBean.UserBasicInfoBean userInfo) {
        AppMethodBeat.i(25484);
        if (!activity.isLogin()) {
            showLoginView(true);
        } else {
            showLoginView(false);
            chargeButton.setText(activity.getResources().getString(R.string.a3r));
            if (userInfo != null) {
                if (userInfo.getUserId() == 0L) {
                    showLoginView(true);
                    chargeButton.setText(activity.getResources().getString(R.string.a3r));
                } else {
                    // The ad bubble shows only when there is an ad with non-empty text; otherwise
                    // it is removed from layout.
                    if (rechargeAd != null && !TextUtils.isEmpty(rechargeAd.getText())) {
                        adTextView.setVisibility(View.VISIBLE);
                        adTextView.setText(rechargeAd.getText());
                    } else {
                        adTextView.setVisibility(View.GONE);
                    }

                    // Reports the bubble column with did "1" when the ad text shows and "0" when
                    // it is hidden, the same test as above and as in the charge click.
                    AutoTracker.trackColumn(new AutoTrackerItem.Builder().setPn("QDUserAccountFragment").setDt("15").setDid(rechargeAd == null || TextUtils.isEmpty(rechargeAd.getText()) ? "0" : "1").setCol("czqipao").buildCol());

                    showLoginView(false);
                    levelActionUrl = userInfo.getLevelActionUrl();
                    chargeButton.setText(activity.getResources().getString(R.string.a3r));
                    // setHeadImageUrl and setHeadFrameUrl are given the raw values from the info,
                    // and their results go to the picture view.
                    profilePicture.setProfilePicture(QDUserManager.getInstance().setHeadImageUrl(userInfo.getHead()));
                    profilePicture.loadPicture(userInfo.getFrameId(), QDUserManager.getInstance().setHeadFrameUrl(userInfo.getFrameUrl()));
                    // When the picture view changes the frame locally, the new frame id and URL
                    // are written back into this same info bean, so later reads of the bean see
                    // them; any exception is printed and ignored.
                    profilePicture.setProfileLocalUpdateListener((frameId, frameUrl) -> {
                        AppMethodBeat.i(25629);
                        try {
                            userInfo.setFrameId(frameId);
                            userInfo.setFrameUrl(frameUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppMethodBeat.o(25629);
                    });
                    nickNameText.setText(userInfo.getNickName());

                    // chargeShowLayout may be absent from the layout, hence the null check.
                    if (chargeShowLayout != null) {
                        int screenWidth = ScreenUtil.getScreenWidth();
                        int width = DensityUtil.dp2px(32.0f);
                        // The width left after 32dp and 80dp must exceed 465 pixels. For a 1080px
                        // screen at density 3 that is 1080 - 96 - 240 = 744, so it shows; for a
                        // 480px screen at density 1.5 it is 480 - 48 - 120 = 312, so it hides.
                        if ((screenWidth - width - DensityUtil.dp2px(80.0f)) > 465) {
                            chargeShowLayout.setVisibility(View.VISIBLE);
                        } else {
                            chargeShowLayout.setVisibility(View.GONE);
                        }
                    }
                    String balanceString = String.valueOf(userInfo.getQdBalance());
                    // A balance of -1 is shown as the R.string.cfh text instead of a number; any
                    // other value goes through the csj format string.
                    if ("-1".equals(balanceString)) {
                        balanceString = activity.getString(R.string.cfh);
                        balanceText.setText(balanceString);
                    } else {
                        balanceString = String.format(activity.getString(R.string.csj), balanceString);
                        balanceText.setText(balanceString);
                    }
                    FontHelper.applyFont(balanceText);
                    // The bonus balance line is always hidden here.
                    balanceGiveText.setVisibility(View.GONE);

                    String monthTicket;
                    // Month and recommend tickets use the same -1 rule as the balance and show the
                    // cfh text.
                    if (-1 == userInfo.getMonthTicket()) {
                        monthTicket = activity.getString(R.string.cfh);
                    } else {
                        monthTicket = String.valueOf(userInfo.getMonthTicket());
                    }
                    FontHelper.applyFont(monthTicketText);
                    monthTicketText.setText(monthTicket);

                    String recommendTicket;
                    if (-1 == userInfo.getRcmTicketMain()) {
                        recommendTicket = activity.getString(R.string.cfh);
                    } else {
                        recommendTicket = String.valueOf(userInfo.getRcmTicketMain());
                    }

                    int rTime = userInfo.getTodayReadTime();
                    // -1 shows "--"; any other value is divided by 60 with integer division, so
                    // 150 shows "2" and 59 shows "0".
                    readTimeText.setText(rTime == -1 ? "--" : String.valueOf(rTime / 60));
                    FontHelper.applyFont(readTimeText);

                    // Only a flag of exactly 1 shows the reward tag; 0 or any other value hides
                    // it.
                    int mRewardTagVisibility = userInfo.getHasReadTimeReward() == 1 ? View.VISIBLE : View.GONE;
                    readTimeRewardText.setVisibility(mRewardTagVisibility);

                    recommendTicketText.setText(recommendTicket);
                    FontHelper.applyFont(recommendTicketText);
                    String mLeve = userInfo.getLevel();
                    // An empty or null level or member name shows "--".
                    levelText.setText(TextUtils.isEmpty(mLeve) ? "--" : mLeve);
                    FontHelper.applyFont(levelText);

                    String mMember = userInfo.getLevelName();
                    memberText.setText(TextUtils.isEmpty(mMember) ? "--" : mMember);
                    // The icon is chosen by matching the member name against five resource
                    // strings; when none matches, the icon keeps whatever image it already had.
                    if (activity.getString(R.string.bnj).equals(mMember)) {
                        memberLevelIcon.setImageResource(R.drawable.bl);
                    } else if (activity.getString(R.string.aq4).equals(mMember)) {
                        memberLevelIcon.setImageResource(R.drawable.bm);
                    } else if (activity.getString(R.string.a4p).equals(mMember)) {
                        memberLevelIcon.setImageResource(R.drawable.bn);
                    } else if (activity.getString(R.string.aq5).equals(mMember)) {
                        memberLevelIcon.setImageResource(R.drawable.bo);
                    } else if (activity.getString(R.string.bnk).equals(mMember)) {
                        memberLevelIcon.setImageResource(R.drawable.bk);
                    }
                }
            } else {
                // Logged in but with no info, the rows are shown without touching their contents.
                showLoginView(false);
            }
            // In teenager mode the charge button is hidden whatever the user info held.
            if (QDAppConfigHelper.isTeenagerModeOn()) {
                chargeButton.setVisibility(View.GONE);
            } else {
                chargeButton.setVisibility(View.VISIBLE);
            }
        }
        AppMethodBeat.o(25484);
    }

    /**
     * Registers the charge button and read-time layout ids with the host's layout tracking;
     * initViews calls it once, after the listeners are set.
     */
    private void configTracking() {
        AppMethodBeat.i(25332);
        activity.configLayoutData(new int[]{R.id.btnCharge, R.id.layoutReadTime}, new SingleTrackerItem());
        AppMethodBeat.o(25332);
    }

    /**
     * Opens the level/member browser at the given tab: 0 from the level row, 1 from the member
     * row. It always passes levelActionUrl from the last updateUserInfo, which is null if no
     * logged-in user info has been bound yet. "lock" and viewMode "4" are passed as they are.
     */
    private void openTabBrowser(int item) {
        AppMethodBeat.i(25613);
        Intent intent = new Intent(activity, TabBrowserActivity.class);
        intent.putExtra("Url", levelActionUrl);
        intent.putExtra("titles", activity.getResources().getString(R.string.ach));
        intent.putExtra("pageIndex", item);
        intent.putExtra("viewMode", "4");
        intent.putExtra("lock", true);
        activity.startActivity(intent);
        AppMethodBeat.o(25613);
    }

    /**
     * Only a MainGroupActivity host receives the state. It is true when either the new-user flag
     * or the returning-user flag is on, as BaseActivity sets it.
     */
    private void updateNewUserState() {
        AppMethodBeat.i(25602);
        if (activity != null && activity instanceof MainGroupActivity) {
            ((MainGroupActivity) activity).setNewUserState(QDAppConfigHelper.getFreshMan() || QDAppConfigHelper.isBackUser());
        }
        AppMethodBeat.o(25602);
    }

    /**
     * With isShow true, inflates the stub on first use only, since a ViewStub can be inflated
     * once, then shows the prompt and hides both title rows. With false it hides the login view if
     * one exists and shows the rows. If loginStub is null, the rows are still hidden and nothing
     * is shown in their place.
     */
    private void showLoginView(boolean isShow) {
        AppMethodBeat.i(25517);
        if (isShow) {
            if (loginView == null && loginStub != null) {
                loginView = loginStub.inflate();
                loginView.setOnClickListener(this);
                // Both the inflated root and its viewLogin child send taps here; only the
                // viewLogin id has a case in onClick.
                loginView.findViewById(R.id.viewLogin).setOnClickListener(this);
                TextView newUserTag = (TextView) loginView.findViewById(R.id.newUserTag);
                // The tag shows the configured login tips; when they are empty it is made
                // INVISIBLE, which keeps its space, rather than GONE.
                if (!TextUtils.isEmpty(QDAppConfigHelper.getAccountLoginTips())) {
                    newUserTag.setVisibility(View.VISIBLE);
                    newUserTag.setText(QDAppConfigHelper.getAccountLoginTips());
                } else {
                    newUserTag.setVisibility(View.INVISIBLE);
                }
            }

            // Visibility is set only when it differs from the target.
            if (loginView != null && loginView.getVisibility() != View.VISIBLE) {
                loginView.setVisibility(View.VISIBLE);
            }

            mainTitleLayout.setVisibility(View.GONE);
            subTitleLayout.setVisibility(View.GONE);
        } else {
            if (loginView != null && loginView.getVisibility() != View.GONE) {
                loginView.setVisibility(View.GONE);
            }
            mainTitleLayout.setVisibility(View.VISIBLE);
            subTitleLayout.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(25517);
    }

    /**
     * model must not be null. The ad must be stored before updateUserInfo reads it; the three URLs
     * are used only later by clicks, so they are stored afterwards.
     */
    public void bindData(UserAccountDataBean model) {
        AppMethodBeat.i(25341);
        rechargeAd = model.getRechargeAd();
        updateUserInfo(model.getUserBasicInfo());
        monthUrl = model.getMonthUrl();
        rcmUrl = model.getRcmUrl();
        balanceUrl = model.getBalanceUrl();
        AppMethodBeat.o(25341);
    }

    /**
     * Style 0 keeps the default text color a2a, hides the badge and tints the header background.
     * Style 1 shows the badge at full opacity, and any other value shows it at 20% opacity with a
     * different tint. Every style other than 0 uses color y0 and the g8 row backgrounds. The
     * chosen color is applied to all eleven text views at the end.
     */
    void updateMemberStyle(int style) {
        AppMethodBeat.i(25621);
        int textColor = activity.getResColor(R.color.a2a);

        if (style == 0) {
            memberBadge.setVisibility(View.GONE);
            headerLayout.setBackground(DrawableTintHelper.getTintedDrawableByRes(activity, R.drawable.yo, R.color.aj));
            levelText.setBackgroundResource(R.drawable.k4);
            memberText.setBackgroundResource(R.drawable.k4);

            DrawableTintHelper.setTintedDrawable(activity, arrowIcon, R.drawable.vector_youjiantou, R.color.a25);
        } else if (style == 1) {
            memberBadge.setAlpha(1f);
            memberBadge.setVisibility(View.VISIBLE);

            DrawableTintHelper.setTintedDrawable(activity, memberBadge, R.drawable.vector_huiyuan, R.color.k1);
            textColor = activity.getResColor(R.color.y0);
            headerLayout.setBackgroundResource(R.drawable.wx);
            levelText.setBackgroundResource(R.drawable.g8);
            memberText.setBackgroundResource(R.drawable.g8);

            DrawableTintHelper.setTintedDrawable(activity, arrowIcon, R.drawable.vector_youjiantou, R.color.y0);
        } else {
            memberBadge.setVisibility(View.VISIBLE);
            memberBadge.setAlpha(0.2f);
            DrawableTintHelper.setTintedDrawable(activity, memberBadge, R.drawable.vector_huiyuan, R.color.ci);
            textColor = activity.getResColor(R.color.y0);
            headerLayout.setBackgroundResource(R.drawable.ww);
            levelText.setBackgroundResource(R.drawable.g8);
            memberText.setBackgroundResource(R.drawable.g8);

            DrawableTintHelper.setTintedDrawable(activity, arrowIcon, R.drawable.vector_youjiantou, R.color.y0);
        }

        nickNameText.setTextColor(textColor);
        levelText.setTextColor(textColor);
        memberText.setTextColor(textColor);
        recommendTicketText.setTextColor(textColor);
        readTimeText.setTextColor(textColor);
        monthTicketText.setTextColor(textColor);
        balanceText.setTextColor(textColor);
        tjpText.setTextColor(textColor); //推荐票
        readTimeShowText.setTextColor(textColor); //阅读时长
        ypText.setTextColor(textColor); //月票
        accountText.setTextColor(textColor); //账户
        AppMethodBeat.o(25621);
    }

    /**
     * Must be called before bindData, updateMemberStyle or any click, since the fields they use
     * are assigned here. The view must contain each looked-up id that gets a listener below.
     */
    public void initViews( BaseActivity activity, View view) {
        AppMethodBeat.i(25322);
        this.activity = activity;


        mainTitleLayout = view.findViewById(R.id.accountMainTitle);
        subTitleLayout = view.findViewById(R.id.subAccountTitle);
        profilePicture = view.findViewById(R.id.mUserIcon);
        nickNameText = view.findViewById(R.id.mUserNameTextView);
        balanceText = view.findViewById(R.id.money_count_tag);
        balanceGiveText = view.findViewById(R.id.money_count_give_tag);
        chargeButton = view.findViewById(R.id.btnCharge);
        loginStub = view.findViewById(R.id.viewStubLogin);
        monthTicketText = view.findViewById(R.id.txvMonthTicket);
        recommendTicketText = view.findViewById(R.id.txvTuijianTicket);

        RelativeLayout mLayoutMonthTicket = view.findViewById(R.id.layoutMonthTicket);
        RelativeLayout mLayoutTuijianTicket = view.findViewById(R.id.layoutTuijianTicket);
        memberText = view.findViewById(R.id.tvAccountMember);
        levelText = view.findViewById(R.id.tvAccountLV);
        memberLevelIcon = view.findViewById(R.id.memberLv);
        RelativeLayout mLV = view.findViewById(R.id.userLV);
        RelativeLayout mMember = view.findViewById(R.id.userMember);
        tjpText = view.findViewById(R.id.tvTJP);
        ypText = view.findViewById(R.id.tvYP);
        accountText = view.findViewById(R.id.tvAccount);
        arrowIcon = view.findViewById(R.id.arrow);
        headerLayout = view.findViewById(R.id.accountHeader);
        adTextView = view.findViewById(R.id.atyIcon);
        RelativeLayout balanceLayout = view.findViewById(R.id.money_layout);
        memberBadge = view.findViewById(R.id.huiyuan);
        readTimeLayout = view.findViewById(R.id.layoutReadTime);
        readTimeText = view.findViewById(R.id.tvReadTime);
        readTimeShowText = view.findViewById(R.id.tvReadTimeShow);
        readTimeRewardText = view.findViewById(R.id.atyReadTime);
        chargeShowLayout = view.findViewById(R.id.btnChargeShow);

        // This presenter handles each of these taps; onClick tells them apart by view id.
        profilePicture.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        nickNameText.setOnClickListener(this);
        mLayoutMonthTicket.setOnClickListener(this);
        mLayoutTuijianTicket.setOnClickListener(this);
        mLV.setOnClickListener(this);
        mMember.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        readTimeLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        configTracking();

        int paddingLeft = activity.getResources().getDimensionPixelSize(R.dimen.nw);
        // Source tag "a" shows the read-time entry and gives the recommend-ticket layout the nw
        // left padding; any other tag hides it and uses k5. In both cases the bottom padding is
        // copied from the month-ticket layout.
        if (CheckInManager.getInstance().getSourceTag().equals("a")) {
            readTimeLayout.setVisibility(View.VISIBLE);
            mLayoutTuijianTicket.setPadding(paddingLeft, mLayoutTuijianTicket.getPaddingTop(), mLayoutTuijianTicket.getPaddingRight(), mLayoutMonthTicket.getPaddingBottom());
        } else {
            readTimeLayout.setVisibility(View.GONE);
            mLayoutTuijianTicket.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.k5), mLayoutTuijianTicket.getPaddingTop(), mLayoutTuijianTicket.getPaddingRight(), mLayoutMonthTicket.getPaddingBottom());
        }
        AppMethodBeat.o(25322);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(25590);
        // Taps that ClickGuard treats as too rapid are only tracked, not handled.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(25590);
            return;
        }
        // A null view maps to id 0, which matches no case, so only the tracking below runs.
        int id = v == null ? 0 : v.getId();
        switch (id) {
            case R.id.accountHeader:
                // The header opens the user's home page without a login check, using the user id
                // read from the stored token.
                NavigationHelper.openUserHomePage(activity, DeviceProfile.getUserIdFromToken());
                break;
            case R.id.money_layout:
                // For a balance tap, logged-out users are sent to login; logged-in users open
                // balanceUrl only when teenager mode is off and the URL is set.
                if (!activity.isLogin()) {
                    activity.login();
                    break;
                }
                if (!activity.isTeenagerModeOn() && !TextUtils.isEmpty(balanceUrl)) {
                    ActionUrlProcess.process(activity, Uri.parse(balanceUrl));
                }
                break;
            case R.id.mUserIcon:
            case R.id.mUserNameTextView:
                if (!activity.isLogin()) {
                    activity.login();
                    break;
                }
                NavigationHelper.openUserHomePage(activity, DeviceProfile.getUserIdFromToken());
                break;
            case R.id.viewLogin:
                // The new-user state is pushed to the host before the login screen starts; the
                // result comes back to the host under request code 100.
                updateNewUserState();
                Intent intent = new Intent(activity, QDLoginActivity.class);
                activity.startActivityForResult(intent, 100);
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDUserAccountFragment").setBtn("viewLogin").buildClick());
                break;
            case R.id.layoutReadTime:
                Intent intent1 = new Intent(activity, ReadTimeMainPageActivity.class);
                activity.startActivity(intent1);
                break;
            case R.id.userLV:
                openTabBrowser(0);
                break;
            case R.id.userMember:
                openTabBrowser(1);
                break;
            case R.id.btnCharge:
                // Unlike the other rows, charge uses the dialog login. It also asks for login when
                // the button label equals the R.string.cna text. Otherwise it tracks the tap with
                // the same did rule as updateUserInfo and starts charging with code 115.
                if (!activity.isLogin()) {
                    activity.loginByDialog();
                    break;
                }
                if (activity.getResources().getString(R.string.cna).equals(chargeButton.getTextView().getText().toString())) {
                    activity.loginByDialog();
                    break;
                }

                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDUserAccountFragment").setDt("15").setDid(rechargeAd == null || TextUtils.isEmpty(rechargeAd.getText()) ? "0" : "1").setCol("czqipao").setBtn("chargeLayout").buildClick());
                activity.charge(null, 115);
                break;
            case R.id.layoutMonthTicket:
            case R.id.layoutTuijianTicket:
                if (!activity.isLogin()) {
                    activity.login();
                    break;
                }

                // Both ticket rows open one two-tab browser. The URLs and the titles are joined
                // with ";" in the same order, recommend first and month second. The month row sets
                // pageIndex 1; the recommend row leaves it unset.
                Intent browser = new Intent(activity, TabBrowserActivity.class);
                browser.putExtra("Url", rcmUrl + ";" + monthUrl);
                browser.putExtra("titles", activity.getString(R.string.clq) + ";" + activity.getString(R.string.cnl));
                if (id == R.id.layoutMonthTicket) {
                    browser.putExtra("pageIndex", 1);
                }
                browser.putExtra("viewMode", "4");
                activity.startActivity(browser);
                break;
        }
        // Each tap that gets past the rapid-click check is tracked here once, including the
        // null-view case.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(25590);
    }
}
