/*
 * Drives the header of the user center screen, switching between a logged-in panel (user info,
 * balance, membership) and a login panel inflated lazily from a ViewStub. bindUserData reads a
 * user JSON object and a member JSON object. It picks which panel to show from the activity's
 * login state and the UserId, fills the texts, and stores the member action URL that onClick later
 * opens. onClick dispatches on the clicked view's id to the profile page, the member URL,
 * charging, the ticket pages, the balance page or one of the login options, all through the
 * hosting activity.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginNoDisplayActivity;
import com.jaltelio.QDReader.ui.activity.TabBrowserActivity;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.PackageChecker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterViewHolder extends BaseViewHolder implements View.OnClickListener {
    private QDUIProfilePictureView avatarView;
    private TextView nickNameView;
    private TextView balanceView;
    private TextView freeBalanceView;
    private View userInfoLayout;
    private View moneyLayout;
    private QDUIButton chargeButton;
    private TextView monthTicketView;
    private TextView recommendTicketView;
    private LinearLayout monthTicketLayout;
    private LinearLayout recommendTicketLayout;
    /**
     * Inflated only the first time the login panel is requested; afterwards loginLayout holds the
     * result.
     */
    private ViewStub loginStub;
    private QDUIRoundRelativeLayout memberLayout;
    private TextView joinMemberView;
    private TextView showTimeView;
    /**
     * Stays null until showLoginPanel(true) inflates the stub, which is why every later use checks
     * for null.
     */
    private View loginLayout;
    private BaseActivity activity;
    /**
     * Filled from the member object's ActionUrl in bindUserData and opened when the member layout
     * is clicked. It stays null until a member object has been bound.
     */
    String actionUrl;

    public UserCenterViewHolder(View view, BaseActivity activity) {
        super(view);
        AppMethodBeat.i(16780);
        // The activity supplies the login state, resources, navigation and activity launches that
        // every handler below relies on.
        this.activity = activity;
        avatarView = view.findViewById(R.id.mUserIcon);
        // This holder is the single click listener for all of these views, and onClick tells them
        // apart by view id.
        avatarView.setOnClickListener(this);
        nickNameView = view.findViewById(R.id.mUserNameTextView);
        LinearLayout moneyCountLayout = view.findViewById(R.id.money_count_layout);
        TextView firstPaySignView = view.findViewById(R.id.firstpay_sign);
        balanceView = view.findViewById(R.id.money_count_tag);
        freeBalanceView = view.findViewById(R.id.money_count_give_tag);
        userInfoLayout = view.findViewById(R.id.userInfoLayout);
        moneyLayout = view.findViewById(R.id.money_layout);
        chargeButton = view.findViewById(R.id.btnCharge);
        chargeButton.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        monthTicketView = (TextView) view.findViewById(R.id.txvMonthTicket);
        recommendTicketView = view.findViewById(R.id.txvTuijianTicket);
        loginStub = view.findViewById(R.id.viewStubLogin);
        nickNameView.setOnClickListener(this);
        monthTicketLayout = view.findViewById(R.id.layoutMonthTicket);
        monthTicketLayout.setOnClickListener(this);
        recommendTicketLayout = view.findViewById(R.id.layoutTuijianTicket);
        recommendTicketLayout.setOnClickListener(this);
        memberLayout =  view.findViewById(R.id.showMemberLayout);
        memberLayout.setOnClickListener(this);
        joinMemberView = (TextView) view.findViewById(R.id.tvJoinMember);
        showTimeView = view.findViewById(R.id.tvShowTime);
        AppMethodBeat.o(16780);
    }

    /**
     * Shows the logged-in panel only; it does not fill any texts itself.
     */
    private void showUserInfo() {
        AppMethodBeat.i(16785);
        showLoginPanel(false);
        AppMethodBeat.o(16785);
    }

    private void openUserCenterPage() {
        AppMethodBeat.i(16859);
        NavigationHelper.openUserHomePage(activity, DeviceProfile.getUserIdFromToken());
        AppMethodBeat.o(16859);
    }

    /**
     * With true, the stub is inflated at most once, because a ViewStub can be inflated only a
     * single time. The four login options get this holder as their click listener and are reported
     * to the activity through configLayoutData. The info, money and member views are then hidden.
     * With false, those three are shown again and the login panel, if it was ever inflated, is
     * hidden.
     */
    private void showLoginPanel(boolean visibility) {
        AppMethodBeat.i(16845);
        if (visibility) {
            if (loginLayout == null && loginStub != null) {
                loginLayout = loginStub.inflate();
                loginLayout.setOnClickListener(this);
                loginLayout.findViewById(R.id.qqLayout).setOnClickListener(this);
                loginLayout.findViewById(R.id.wechatLayout).setOnClickListener(this);
                loginLayout.findViewById(R.id.mobileLayout).setOnClickListener(this);
                loginLayout.findViewById(R.id.linLoginOther).setOnClickListener(this);
                activity.configLayoutData(new int[]{R.id.qqLayout, R.id.wechatLayout, R.id.mobileLayout, R.id.linLoginOther}, new Object());
            }
            if (loginLayout != null && loginLayout.getVisibility() != View.VISIBLE) {
                loginLayout.setVisibility(View.VISIBLE);
            }
            userInfoLayout.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.GONE);
            memberLayout.setVisibility(View.GONE);
            AppMethodBeat.o(16845);
            return;
        }
        userInfoLayout.setVisibility(View.VISIBLE);
        moneyLayout.setVisibility(View.VISIBLE);
        memberLayout.setVisibility(View.VISIBLE);
        if (loginLayout != null && loginLayout.getVisibility() != View.GONE) {
            loginLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(16845);
    }

    public void bindUserData(JSONObject userObject, JSONObject memberObject) {
        AppMethodBeat.i(16819);
        // There are four outcomes. A logged-out user gets the login panel. A logged-in user with a
        // null user object gets the info panel with whatever texts it already had. A logged-in
        // user with a missing or zero UserId gets the login panel. Otherwise the info panel is
        // filled from the object.
        if (activity.isLogin()) {
            showLoginPanel(false);
            chargeButton.setText(activity.getResources().getString(R.string.a3r));
            if (userObject != null) {
                if (userObject.optInt("UserId", 0) != 0) {
                    showUserInfo();
                    chargeButton.setText(activity.getResources().getString(R.string.a3r));
                    avatarView.setProfilePicture(QDUserManager.getInstance().setHeadImageUrl(userObject.optString("Head")));
                    avatarView.loadPicture(userObject.optLong("FrameId"), QDUserManager.getInstance().setHeadFrameUrl(userObject.optString("FrameUrl")));
                    // When the avatar view reports a locally changed frame, the new id and URL are
                    // written back into the same userObject, so the object matches what is
                    // displayed.
                    avatarView.setProfileLocalUpdateListener((id, url) -> {
                        AppMethodBeat.i(16863);
                        try {
                            userObject.put("FrameId", id);
                            userObject.put("FrameUrl", url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AppMethodBeat.o(16863);
                    });
                    nickNameView.setText(userObject.optString("NickName"));
                    String balanceStr = userObject.optString("QdBalance");
                    // A balance of "-1" is replaced by the cfh string. Any other value is shown as
                    // received, including the empty string optString returns for a missing key.
                    if ("-1".equals(balanceStr)) {
                        balanceView.setText(activity.getString(R.string.cfh));
                    } else {
                        balanceView.setText(balanceStr);
                    }
                    // The free balance text is always made visible. A value above 0, such as
                    // "12.5", is shown through the bp7 format using the original string. A missing
                    // key, zero, or a value optDouble cannot read as a number gives the ad8 string
                    // instead.
                    if (userObject.has("QdFreeBalance")) {
                        String qdFreeBalance = userObject.optString("QdFreeBalance");
                        if (userObject.optDouble("QdFreeBalance", 0) > 0) {
                            freeBalanceView.setVisibility(View.VISIBLE);
                            freeBalanceView.setText(String.format(activity.getString(R.string.bp7), qdFreeBalance));
                        } else {
                            freeBalanceView.setText(activity.getString(R.string.ad8));
                            freeBalanceView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        freeBalanceView.setText(activity.getString(R.string.ad8));
                        freeBalanceView.setVisibility(View.VISIBLE);
                    }
                    // Ticket counts follow the same "-1" rule as the balance.
                    String monthTicketStr = userObject.optString("MonthTicket");
                    if ("-1".equals(monthTicketStr)) {
                        monthTicketStr = activity.getString(R.string.cfh);
                    }
                    monthTicketView.setText(monthTicketStr);
                    String recommendStr = userObject.optString("RcmTicketMain");
                    if ("-1".equals(recommendStr)) {
                        recommendStr = activity.getString(R.string.cfh);
                    }
                    recommendTicketView.setText(recommendStr);
                } else {
                    showLoginPanel(true);
                    chargeButton.setText(activity.getResources().getString(R.string.a3r));
                }
            } else {
                showUserInfo();
            }
        } else {
            showLoginPanel(true);
        }

        // Member fields are applied whatever the login state. Title and SubTitle default to empty
        // text, and actionUrl is replaced on every bind that has a member object.
        if (memberObject != null) {
            memberObject.optInt("IsMember", -1);
            joinMemberView.setText(memberObject.optString("Title", ""));
            FontHelper.applyFont(joinMemberView);
            actionUrl = memberObject.optString("ActionUrl");
            showTimeView.setText(memberObject.optString("SubTitle", ""));
        }
        AppMethodBeat.o(16819);
    }


    @Override
    public void onClick(View v) {
        AppMethodBeat.i(16855);
        // Rapid repeat clicks are tracked but otherwise ignored.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(16855);
            return;
        }
        // A null view maps to id 0, which matches no branch below.
        int viewId = v == null ? 0:v.getId();
        // The avatar and the name open the user's home page, using the user id taken from the
        // token, or start login when the user is logged out.
        if (viewId == R.id.mUserIcon || viewId == R.id.mUserNameTextView) {
            if (activity.isLogin()) {
                openUserCenterPage();
            } else {
                activity.login();
            }
        } else if (viewId == R.id.showMemberLayout) {
            activity.openInternalUrl(actionUrl);
        } else if (viewId == R.id.btnCharge) {
            if (!activity.isLogin()) {
                activity.loginByDialog();
            } else if (activity.getResources().getString(R.string.cna).equals(chargeButton.getTextView().getText().toString())) {
                activity.loginByDialog();
            } else {
                activity.charge(null, 115);
            }
        } else if (viewId == R.id.layoutMonthTicket || viewId == R.id.layoutTuijianTicket) {
            if (!activity.isLogin()) {
                activity.login();
            } else {
                // Both ticket layouts open the same two-tab browser, with URLs and titles joined
                // by ";" in recommend-then-month order. Only the month layout adds pageIndex 1,
                // matching its second position in those lists.
                Intent monthTicketIntent = new Intent(activity, TabBrowserActivity.class);
                monthTicketIntent.putExtra("Url", Urls.getUserRecommendTicketUrl() + ";" + Urls.getUserMonthTicketUrl());
                monthTicketIntent.putExtra("titles", activity.getString(R.string.clq) + ";" + activity.getString(R.string.cnl));
                if (viewId == R.id.layoutMonthTicket) {
                    monthTicketIntent.putExtra("pageIndex", 1);
                }
                monthTicketIntent.putExtra("viewMode", "4");
                activity.startActivity(monthTicketIntent);
            }
        } else if (viewId == R.id.money_layout) {
            if (!activity.isLogin()) {
                activity.login();
            } else {
                activity.openInternalUrl(Urls.getUserBalanceUrl(), false);
            }
        } else if (viewId == R.id.wechatLayout) {
            // WeChat login needs the com.tencent.mm package to be installed. Otherwise a toast is
            // shown, and the click is tracked here because the early return skips the shared
            // tracking call at the end.
            if (!PackageChecker.getInstance().isPackageInstalled(activity, "com.tencent.mm")) {
                QDToast.show(activity, activity.getString(R.string.cqd), Toast.LENGTH_LONG);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(16855);
                return;
            }
            // Each login layout starts QDLoginNoDisplayActivity with its own LoginOption value (2
            // here, 1 for QQ, 3 for mobile) and request code 100, so the result is delivered to
            // the hosting activity. SINGLE_TOP reuses an instance that is already at the top of
            // the stack.
            Intent intentWx = new Intent(activity, QDLoginNoDisplayActivity.class);
            intentWx.putExtra("LoginOption", 2);
            intentWx.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intentWx, 100);
        } else if (viewId == R.id.qqLayout) {
            Intent intentQQ = new Intent(activity, QDLoginNoDisplayActivity.class);
            intentQQ.putExtra("LoginOption", 1);
            intentQQ.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intentQQ, 100);
        } else if (viewId == R.id.mobileLayout) {
            Intent intentTel = new Intent(activity, QDLoginNoDisplayActivity.class);
            intentTel.putExtra("LoginOption", 3);
            intentTel.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intentTel, 100);
        } else if (viewId == R.id.linLoginOther) {
            activity.login();
        }
        // Every path except the rapid-click and missing-WeChat returns ends here, so each handled
        // click is tracked exactly once.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16855);
    }
}
