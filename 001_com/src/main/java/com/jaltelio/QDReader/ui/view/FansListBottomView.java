/*
 * Shows the signed-in reader's fan standing for one book in a bottom bar: avatar, name, tags,
 * rank, a fan value text and a league medal label, or a login prompt when logged out. The host
 * must be a BaseActivity, and construction reads the book id and name from its intent.
 * onFinishInflate inflates the layout, wires the views, then requests the user's fan value. When
 * FansApi delivers it through onUserValue, the value is stored, visibility is reset by login
 * state, and bindFansData fills the texts. Taps on the bar or its button go to onClick, which asks
 * for login first.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.FansApi;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.util.ShapeDrawablesKtKt;
import com.jaltelio.QDReader.repository.entity.FansItem;
import com.jaltelio.QDReader.repository.entity.QDFansFame;
import com.jaltelio.QDReader.repository.entity.QDFansUserValue;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog;
import com.jaltelio.QDReader.ui.span.DigitStyleSpan;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import java.text.NumberFormat;
import java.util.List;

public class FansListBottomView extends RelativeLayout implements View.OnClickListener {
    private QDUserTagView userTagView;

    private BaseActivity activity;
    private long bookId;

    /**
     * Latest fan value from the server; it stays null until onUserValue runs, and bindFansData
     * does nothing while it is null.
     */
    private QDFansUserValue userValue;
    private ImageView userImage;
    private TextView noLoginDesc;
    private TextView shadowFirstView;
    private FrameLayout shadowSecondView;
    private TextView userNameView;
    private TextView fansText;
    private QDUIButton improveButton;
    private ImageView arrowView;
    private TextView medalView;
    private TextView rankLabel;
    private TextView rankNumView;
    /**
     * Set from requestFansData's argument only when user data arrives; onFinishInflate passes the
     * current value back in.
     */
    private int pageIndex = 1;
    private ConstraintLayout fansLayout;

    public FansListBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpecialActivity(context);
    }

    public FansListBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSpecialActivity(context);
    }

    /**
     * Toggles every login-dependent view by the current login state. It runs before bindFansData,
     * so the bind's own rank check overrides the logged-in default of showing both rank views.
     */
    private void updateLoginViews() {
        if (QDUserManager.getInstance().isLogin()) {
            fansLayout.setVisibility(View.VISIBLE);
            noLoginDesc.setVisibility(GONE);
            userNameView.setVisibility(VISIBLE);
            userTagView.setVisibility(VISIBLE);
            medalView.setVisibility(VISIBLE);
            arrowView.setVisibility(VISIBLE);
            rankLabel.setVisibility(VISIBLE);
            rankNumView.setVisibility(VISIBLE);
        } else {
            fansLayout.setVisibility(View.GONE);
            // Logged out, the avatar is reset to a local drawable, replacing any image loaded
            // earlier.
            userImage.setImageResource(R.drawable.alv);
            noLoginDesc.setVisibility(View.VISIBLE);
            userNameView.setVisibility(GONE);
            userTagView.setVisibility(GONE);
            medalView.setVisibility(GONE);
            arrowView.setVisibility(GONE);
            rankLabel.setVisibility(GONE);
            rankNumView.setVisibility(GONE);
        }
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the findViewById calls below resolve inside it.
        View view = LayoutInflater.from(activity).inflate(R.layout.fanci_bottom, this);
        shadowFirstView = view.findViewById(R.id.layoutShadowFirst);
        shadowSecondView = view.findViewById(R.id.layoutShadowSecond);
        ((ViewGroup) shadowFirstView.getParent()).setClipChildren(false);
        ((ViewGroup) shadowSecondView.getParent()).setClipChildren(false);
        // The first shadow gets a 36dp corner radius and the second none, each converted to pixels
        // first.
        shadowFirstView.setBackground(ShapeDrawablesKtKt.createRoundedShadowDrawable(activity, CommonUtils.dpToPxIntWithContext(activity, 36)));
        shadowSecondView.setBackground(ShapeDrawablesKtKt.createRoundedShadowDrawable(activity, CommonUtils.dpToPxIntWithContext(activity, 0)));
        userImage = view.findViewById(R.id.ivUserImage);
        userNameView = view.findViewById(R.id.tvUserName);
        userTagView = view.findViewById(R.id.userTagView);
        medalView = view.findViewById(R.id.tvMedal);
        fansText = view.findViewById(R.id.tvFans);
        noLoginDesc = view.findViewById(R.id.useunlogin_des);
        improveButton = view.findViewById(R.id.improve);
        rankLabel = view.findViewById(R.id.tvNo);
        rankNumView = view.findViewById(R.id.tvNum);
        FontHelper.applyDigitTypeface(rankLabel);
        FontHelper.applyDigitTypeface(rankNumView);
        fansLayout = view.findViewById(R.id.layoutFans);
        arrowView = view.findViewById(R.id.ivJiantou);
        improveButton.setOnClickListener(this);
        // The whole bar is also a click target, so a tap anywhere reaches onClick and, for a
        // logged-out user, starts login.
        setOnClickListener(this);
        improveButton.setTag(R.id.tag_parent, false);
        activity.configLayoutData(new int[]{R.id.improve}, new Object());
        // Sets the initial state before any data arrives; filling in user data waits for
        // requestFansData.
        updateLoginViews();
    }

    /**
     * Only attached as the medal's listener when MetalActionUrl was non-null at bind time.
     */
    private void openMetalActionUrl(View v) {
        activity.openInternalUrl(userValue.MetalActionUrl);
        AppClickTracker.trackView(v);
    }

    /**
     * The cast requires the context to be a BaseActivity; any other context throws
     * ClassCastException during construction. A missing QDBookId extra yields 0 and a missing
     * QDBookName yields null.
     */
    private void setSpecialActivity(Context context) {
        activity = (BaseActivity) context;
        bookId = activity.getIntent().getLongExtra("QDBookId", 0);
        bookName = activity.getIntent().getStringExtra("QDBookName");
    }

    /**
     * Fills all data views from userValue. It does not touch login visibility, so callers run
     * updateLoginViews first.
     */
    public void bindFansData() {
        if (userValue != null) {
            YWImageLoader.loadCircleCrop(userImage, userValue.HeadImageUrl);
            userNameView.setText(userValue.NickName);
            userTagView.setUserTags(userValue.UserTagList);
            // The listener is only ever added, never cleared, so one set by an earlier bind stays
            // when a later value has no URL.
            if (userValue.MetalActionUrl != null) {
                medalView.setOnClickListener(this::openMetalActionUrl);
            }
            // Rank is shown only for 1 through 99; 0, negatives and 100 or more hide both rank
            // views.
            if (userValue.FansRank > 0 && userValue.FansRank <= 99) {
                rankLabel.setVisibility(VISIBLE);
                rankNumView.setVisibility(VISIBLE);
                String no = String.valueOf(userValue.FansRank);
                rankNumView.setText(no);
            } else {
                rankLabel.setVisibility(GONE);
                rankNumView.setVisibility(GONE);
            }
            StringBuilder stringBuilder = new StringBuilder();

            // Both numbers use the default locale's grouping, e.g. Amount 12345 becomes 12,345 in
            // an English locale; these same strings are searched for below to place the spans.
            String dValue = NumberFormat.getInstance().format(userValue.DValue);
            String amount = NumberFormat.getInstance().format(userValue.Amount);
            stringBuilder.append(String.format(activity.getString(R.string.ajm), amount));
            // League types 5 and 71 append a fixed string and get one button label. Every other
            // type gets another label and appends the server's RankUpgradeDesc, which must be
            // non-null in that branch.
            if (userValue.LeagueType == 5 || userValue.LeagueType == 71) {
                stringBuilder.append(activity.getString(R.string.bai));
                improveButton.setText(activity.getString(R.string.b3d));
            } else {
                improveButton.setText(activity.getString(R.string.akg));
                // The description is used as a format only when it holds the %1$s placeholder,
                // which receives the grouped DValue; otherwise it is appended as given.
                if (userValue.RankUpgradeDesc.contains("%1$s")) {
                    stringBuilder.append(String.format(userValue.RankUpgradeDesc, dValue));
                } else {
                    stringBuilder.append(userValue.RankUpgradeDesc);
                }
            }

            SpannableString span = new SpannableString(stringBuilder);
            // indexOf returns the first match, so when DValue and Amount format to the same text,
            // e.g. both 500, both positions point at the same characters. When DValue's text is
            // not in the string at all, as with types 5 and 71 unless its digits appear elsewhere,
            // the result is -1.
            int dValuePosition = stringBuilder.indexOf(dValue);
            int amountPosition = stringBuilder.indexOf(amount);
            if (dValuePosition > -1) {
                span.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(activity,R.color.zm)),dValuePosition,dValuePosition+dValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new DigitStyleSpan(),dValuePosition,dValuePosition+dValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            if (amountPosition > -1) {
                span.setSpan(new DigitStyleSpan(),amountPosition,amountPosition+amount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // This tint covers the first amount.length() characters from index 0 of the text.
            span.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(activity, R.color.a2a)),0,amount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            fansText.setText(span);
            // LeagueRank as plain decimal text, used only by cases 7, 70 and 71.
            String fans = String.valueOf(userValue.LeagueRank);
            SpannableString metalSpan;
            // Cases 5 and 6 fill R.string.cwe with a fixed league name and tint characters 2 to 4.
            // Cases 7, 70 and 71 fill R.string.cwd with the rank and a name and style the rank,
            // taking it to start at index 4: LeagueRank 12 gives spans from 4 to 6. Any other type
            // shows R.string.b1x without spans.
            switch (userValue.LeagueType) {
                case 5:
                    metalSpan = new SpannableString(String.format(activity.getResources().getString(R.string.cwe), "黄金总盟"));
                    metalSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(activity, R.color.zm)), 2, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case 6:
                    metalSpan = new SpannableString(String.format(activity.getResources().getString(R.string.cwe), "白银大盟"));
                    metalSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(activity, R.color.zm)), 2, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case 7:
                    metalSpan = new SpannableString(String.format(activity.getResources().getString(R.string.cwd), fans, "盟主"));
                    metalSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(activity, R.color.zm)), 4, 4 + fans.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    metalSpan.setSpan(new DigitStyleSpan(), 4, 4 + fans.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case 70:
                    metalSpan = new SpannableString(String.format(activity.getResources().getString(R.string.cwd), fans, "白银盟"));
                    metalSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(activity, R.color.zm)), 4, 4 + fans.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    metalSpan.setSpan(new DigitStyleSpan(), 4, 4 + fans.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case 71:
                    metalSpan = new SpannableString(String.format(activity.getResources().getString(R.string.cwd), fans, "黄金盟"));
                    metalSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(activity, R.color.zm)), 4, 4 + fans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    metalSpan.setSpan(new DigitStyleSpan(), 4, 4 + fans.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                default:
                    metalSpan = new SpannableString(activity.getResources().getString(R.string.b1x));
                    break;
            }
            medalView.setText(metalSpan);
        }
    }

    private String bookName;

    /**
     * Sends the request with this view's book id, a fixed 1 as the third argument and isRank. Only
     * onUserValue acts, so failures, errors and the other callbacks leave the view as it was.
     */
    public void requestFansData(int pageIndex, boolean isRank) {
        FansApi.h().d(activity, bookId, 1, isRank, new FansApi.FansCallback() {
            @Override
            public void onSuccess(List<FansItem> data) {

            }

            @Override
            public void onFameList(List<QDFansFame> data) {

            }

            @Override
            public void onUserValue(QDFansUserValue userValue1) {
                // Login visibility is applied before the data, so rank visibility from
                // bindFansData wins.
                FansListBottomView.this.pageIndex = pageIndex;
                userValue = userValue1;
                updateLoginViews();
                bindFansData();
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onFans(long value) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click while logged out starts login and stops here, so the button's dialog opens
        // only for a logged-in user.
        if (activity != null && !activity.isLogin()) {
            activity.login();
            AppClickTracker.trackView(v);
            return;
        }
        // Only the button opens the interaction dialog; taps elsewhere on the bar are just
        // tracked. The dialog gets chapter 0, the book id and name from the host intent, and the
        // host's simple class name as page source.
        if (v.getId() == R.id.improve) {
            InteractActionDialog.Companion.Builder builder = InteractActionDialog.Companion.newBuilder();
            builder.setChapterId(0);
            builder.setBookName(bookName);
            builder.setBookId(bookId);
            BaseActivity currentActivity = this.activity;
            builder.setPageSource(currentActivity == null ? "" : currentActivity.getClass().getSimpleName());
            InteractActionDialog dialog = builder.build(activity);
            dialog.show(3);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Setup waits for inflation to finish, so the view initialises and loads only when created
     * from XML; building it in code with these constructors skips both.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
        requestFansData(pageIndex, true);
    }
}
