/*
 * Shows the logged-in user's contribution summary for one circle: avatar, name, tags, point totals
 * and several activity descriptions. If the user is not logged in, it asks for login and finishes
 * instead of loading. MyCircleContributionPresenter fetches the data and reports through
 * onDataFetchStart, setData, onDataFetchEnd and onDataFetchFailed, which drive an ErrorLoadingView
 * overlay; the reload button fetches again. The toolbar's right button opens a dialog whose
 * entries depend on which help URLs the response carries.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleContributionBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.MyCircleContributionInfoBean;
import com.jaltelio.QDReader.ui.contract.ICircleContributionContract;
import com.jaltelio.QDReader.ui.contract.DetailFetcher;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.presenter.MyCircleContributionPresenter;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleMyContributionActivity extends BaseActivity implements ICircleContributionContract.View, ErrorLoadingView.OnClickReloadListener {
    public static final String KEY_CIRCLE_ID = "circleId";
    private ImageView mHeaderImageView;
    private TextView mUserNameTextView;
    private TextView mDescTextView;
    private TextView mUserNameDescTextView;
    private QDUserTagView mUserTagView;

    private TextView mCommentDescTextView;
    private TextView mLikeDescTextView;
    private TextView mEssenceDescTextView;
    private TextView mCircleClockInTextView;
    private TextView mReceiveLikeTextView;
    private TextView mReceiveCommentTextView;
    private TextView mDailyDescTextView;

    private ErrorLoadingView mCommonLoadingView;

    private long mCircleId;
    private DetailFetcher mPresenter;

    /**
     * Starts the screen for one circle id; onCreate reads that id back through KEY_CIRCLE_ID.
     */
    public static void start(Context context, long circleId) {
        AppMethodBeat.i(17888);
        Intent intent = new Intent(context, CircleMyContributionActivity.class);
        intent.putExtra(KEY_CIRCLE_ID, circleId);
        context.startActivity(intent);
        AppMethodBeat.o(17888);
    }

    @Override
    public void onClickReload() {
        AppMethodBeat.i(17894);
        // Checks the presenter for null, because it is only created on the logged-in path of
        // onCreate.
        if (mPresenter != null) {
            mPresenter.fetchData(mCircleId);
        }
        AppMethodBeat.o(17894);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17881);
        super.onCreate(savedInstanceState);
        // Views, the loading overlay and the presenter are set up only when the user is logged in.
        // Otherwise login() is called and the activity finishes without loading anything.
        if (isLogin()) {
            if (getIntent() != null) {
                // A missing extra leaves the circle id at 0, and the fetch is made with 0.
                mCircleId = getIntent().getLongExtra(KEY_CIRCLE_ID, 0);
            }

            showToolbar(true);
            setContentView(R.layout.activity_circle_my_contribution);
            setTitle(R.string.a5i);

            mHeaderImageView = findViewById(R.id.iv_header);
            mUserNameTextView = findViewById(R.id.tv_name);
            FontHelper.applyFont(mUserNameTextView, 1);
            mDescTextView = findViewById(R.id.tv_desc);
            mUserNameDescTextView = findViewById(R.id.tv_name_desc);
            mUserTagView = findViewById(R.id.vUserTag);

            mCommentDescTextView = findViewById(R.id.tv_comment_desc);
            mLikeDescTextView = findViewById(R.id.tv_like_desc);
            mEssenceDescTextView = findViewById(R.id.tv_essence_desc);
            mCircleClockInTextView = findViewById(R.id.tv_clock_in_desc);
            mReceiveCommentTextView = findViewById(R.id.tv_receive_comment_desc);
            mReceiveLikeTextView = findViewById(R.id.tv_receive_like_desc);
            mDailyDescTextView = findViewById(R.id.tv_daily_desc);

            mCommonLoadingView = new ErrorLoadingView(this, getString(R.string.a5i), false);
            mCommonLoadingView.setOnClickReloadListener(this);

            mPresenter = new MyCircleContributionPresenter(this, this);
            // The fetch starts after every view field is looked up, so setData can fill them as
            // soon as it is called.
            mPresenter.fetchData(mCircleId);
        } else {
            login();
            finish();
        }

        Map<String, Object> dataMap = new HashMap<>();
        configActivityData(this, dataMap);
        AppMethodBeat.o(17881);
    }

    @Override
    public void onDataFetchEnd() {
        AppMethodBeat.i(17901);
        mCommonLoadingView.dismiss();
        AppMethodBeat.o(17901);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onDataFetchFailed(String errorMsg) {
        AppMethodBeat.i(17904);
        mCommonLoadingView.showError(errorMsg);
        AppMethodBeat.o(17904);
    }

    @Override
    public void onDataFetchStart() {
        AppMethodBeat.i(17897);
        // The loading state is shown after a delay of 200 rather than at once.
        mCommonLoadingView.showLoadingDelayed(200);
        AppMethodBeat.o(17897);
    }

    @Override
    public void setData(MyCircleContributionInfoBean data) {
        AppMethodBeat.i(17987);
        // If the user's point record is missing, the avatar, name and point lines are left as they
        // are, but the subtitle, right button and activity descriptions below are still filled.
        CircleContributionBean circleContributionBean = data.getMyPoint();
        if (circleContributionBean != null) {
            YWImageLoader.loadCircleCrop(mHeaderImageView,
                    circleContributionBean.getUserHeadIcon(),
                    R.drawable.alv,
                    R.drawable.alv);
            mUserNameTextView.setText(circleContributionBean.getUserName());
            mUserTagView.setUserTags(data.getUserTagList());
            mUserTagView.setUserTextColor(mUserNameTextView);

            SpannableStringBuilder totalBuilder = new SpannableStringBuilder();
            totalBuilder.append(getString(R.string.a5k));
            // A total of -1 is shown as "--"; any other value is formatted by
            // NumberFormatter.formatThousands. The number is wrapped in bold HTML with a
            // non-breaking space on each side, and the whole number span is colored from the skin.
            String fillTotal = circleContributionBean.getTotalPoints() == -1 ? "--" : NumberFormatter.formatThousands(circleContributionBean.getTotalPoints());
            SpannableString totalSpannableString = new SpannableString(Html.fromHtml(String.format("<font><b>&#160;%1$s&#160;</b></font>", fillTotal)));
            totalSpannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.a2a)), 0, totalSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalBuilder.append(totalSpannableString).append(getString(R.string.a5f));
            mDescTextView.setText(totalBuilder);

            SpannableStringBuilder todayBuilder = new SpannableStringBuilder();
            todayBuilder.append(getString(R.string.a5j));
            // Today's points use the same -1 to "--" rule and the same bold, colored styling as
            // the total.
            String fillToday = circleContributionBean.getTodayPoints() == -1 ? "--" : NumberFormatter.formatThousands(circleContributionBean.getTodayPoints());
            SpannableString todaySpannableString = new SpannableString(Html.fromHtml(String.format("<font><b>&#160;%1$s&#160;</b></font>", fillToday)));
            todaySpannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.a2a)), 0, todaySpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            todayBuilder.append(todaySpannableString).append(getString(R.string.a5f)).append("，").append(getString(R.string.so));
            // The weekly value treats any negative number as "--", where today and total only
            // treat -1 that way. For example, -5 shows "--" here but would be formatted for today.
            String fillWeek = circleContributionBean.getWeeklyPoints() < 0 ? "--" : NumberFormatter.formatThousands(circleContributionBean.getWeeklyPoints());
            SpannableString weekSpannableString = new SpannableString(Html.fromHtml(String.format("<font><b>&#160;%1$s&#160;</b></font>", fillWeek)));
            weekSpannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.a2a)), 0, weekSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            todayBuilder.append(weekSpannableString).append(getString(R.string.a5f));
            mUserNameDescTextView.setText(todayBuilder);
        }

        setSubTitle(data.getSubTitle());

        // The right button is rebound on each setData, so the dialog always reads the latest
        // response's help URLs.
        setRightButton(getString(R.string.cay), v -> onRightButtonClick(data, v));
        mCommentDescTextView.setText(data.getCommentDesc());
        mLikeDescTextView.setText(data.getLikeDesc());
        mEssenceDescTextView.setText(data.getEssenceDesc());
        mCircleClockInTextView.setText(data.getClockInDesc());
        mReceiveLikeTextView.setText(data.getAcceptLikeDesc());
        mReceiveCommentTextView.setText(data.getAcceptReplyDesc());
        mDailyDescTextView.setText(data.getDailyDesc());
        AppMethodBeat.o(17987);
    }


    public void setPresenter(DetailFetcher presenter) {
    }

    private void onRightButtonClick(MyCircleContributionInfoBean info, View v) {
        AppMethodBeat.i(18053);
        openUserOptionsDialog(info);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(18053);
    }

    private void openUserOptionsDialog(MyCircleContributionInfoBean info) {
        AppMethodBeat.i(18024);
        List<CommonOpListItem> list = new ArrayList<>();
        // Each entry is added only if its URL is not blank, and it falls back to a string resource
        // when its title is blank. The action code records which URL the entry opens, independent
        // of where it sits in the list.
        if (!StringUtils2.isBlank(info.getRankTypeHelpActionUrl())) {
            CommonOpListItem item = new CommonOpListItem(StringUtils2.isBlank(info.getRankTypeHelpTitle()) ? getString(R.string.cay) : info.getRankTypeHelpTitle());
            item.action = 1;
            list.add(item);
        }
        if (!StringUtils2.isBlank(info.getHelpActionUrl())) {
            CommonOpListItem item = new CommonOpListItem(StringUtils2.isBlank(info.getHelpTitle()) ? getString(R.string.cay) : info.getHelpTitle());
            item.action = 2;
            list.add(item);
        }

        // With neither URL present, no dialog is shown.
        if (list.size() < 1) {
            AppMethodBeat.o(18024);
            return;
        }

        CommonOpListDialog listDialog = new CommonOpListDialog(this);
        listDialog.setItems(list);
        listDialog.setOnItemClickListener(position -> onUserOptionSelected(list, info, position));
        listDialog.show();
        AppMethodBeat.o(18024);
    }

    private void onUserOptionSelected(List<CommonOpListItem> list, MyCircleContributionInfoBean info, int position) {
        AppMethodBeat.i(18050);
        // Positions outside 0 to size-1 are ignored, and a null list counts as empty. For example,
        // if only the help URL exists, the list holds one item with action 2, so position 0 opens
        // getHelpActionUrl.
        if (position > -1 && position < (list == null ? 0 : list.size())) {
            CommonOpListItem item = list.get(position);
            if (item == null || info == null) {
                AppMethodBeat.o(18050);
                return;
            }
            if (item.action == 1) {
                openInternalUrl(info.getRankTypeHelpActionUrl());
            } else if (item.action == 2) {
                openInternalUrl(info.getHelpActionUrl());
            }
        }
        AppMethodBeat.o(18050);
    }
}
