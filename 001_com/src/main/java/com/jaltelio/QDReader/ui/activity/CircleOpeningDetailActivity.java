/*
 * Shows the opening progress of one circle and lets the user either enter it or share an invite
 * for it. start packs the circle id, type and a show-invite flag into an Intent. onCreate reads
 * those extras, binds the views, and creates a presenter that fetches the data right away. Results
 * come back through the ICircleOpeningDetailContract.View methods: the fetch hooks drive the
 * loading and error view, and setCircleOpeningDetail fills the name, progress, tags and action
 * button. The show-invite flag is shared between onCreate and setCircleOpeningDetail, where it is
 * cleared after first use.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.QDFontTextView;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.TextCleanUtils;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIFlowLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.ShareInfo;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareOpeningBean;
import com.jaltelio.QDReader.ui.contract.ICircleOpeningDetailContract;
import com.jaltelio.QDReader.ui.contract.SimpleFetcher;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.presenter.CircleOpeningPresenter;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ShareItemFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import java.util.HashMap;
import java.util.Map;

public class CircleOpeningDetailActivity extends BaseActivity implements ICircleOpeningDetailContract.View {
    private static final String EXTRA_CIRCLE_ID = "circleId";
    private static final String EXTRA_CIRCLE_TYPE = "circleType";
    private static final String EXTRA_SHOW_INVITE_ON_OPEN = "show_invite_on_open";

    private ErrorLoadingView mCommonLoadingView;
    private ProgressBar mCircleProgressBar;
    private TextView mCircleTitleTextView, mCircleProgressTextView, mCircleProgressDescTextView, mCircleDescTextView;
    private ImageView mCircleIconImageView;
    private QDUIButton mCircleInviteBtn;
    private QDUIFlowLayout mTagContainer;

    private SimpleFetcher mPresenter;

    private long mCircleId;
    private int mCircleType;
    private boolean showInviteOnOpen;

    /**
     * Same as the four-argument overload with showShareInvite set to false, so the share dialog
     * does not open by itself.
     */
    public static void start(@NonNull Context context, long circleId, int circleType) {
        AppMethodBeat.i(17575);
        start(context, circleId, circleType, false);
        AppMethodBeat.o(17575);
    }

    /**
     * Each value goes in under the EXTRA_ keys that onCreate reads back, so a key renamed here
     * must also be renamed there.
     */
    public static void start(@NonNull Context context, long circleId, int circleType, boolean showShareInvite) {
        AppMethodBeat.i(17590);
        Intent intent = new Intent(context, CircleOpeningDetailActivity.class);
        intent.putExtra(EXTRA_CIRCLE_ID, circleId);
        intent.putExtra(EXTRA_CIRCLE_TYPE, circleType);
        intent.putExtra(EXTRA_SHOW_INVITE_ON_OPEN, showShareInvite);
        context.startActivity(intent);
        AppMethodBeat.o(17590);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17615);

        super.onCreate(savedInstanceState);
        // The defaults apply when an extra is absent: id 0, type 0, no auto-share. The circle type
        // is read with a literal that equals EXTRA_CIRCLE_TYPE's value, so both must change
        // together.
        if (getIntent() != null) {
            mCircleId = getIntent().getLongExtra(EXTRA_CIRCLE_ID, 0);
            mCircleType = getIntent().getIntExtra("circleType", 0);
            showInviteOnOpen = getIntent().getBooleanExtra(EXTRA_SHOW_INVITE_ON_OPEN, false);
        }

        showToolbar(true);
        setContentView(R.layout.activity_circle_opening_detail);
        setLeftButtonIcon(DrawableTintHelper.getTintedDrawable(this, R.drawable.vector_guanbi, R.color.a2a));

        setTitle(getString(R.string.a5r));

        mCommonLoadingView = new ErrorLoadingView(this, getString(R.string.a5r), false);
        // This listener is attached before mPresenter is created a few lines below, hence the null
        // check. A reload simply runs the same fetch again.
        mCommonLoadingView.setOnClickReloadListener(new ErrorLoadingView.OnClickReloadListener() {
            @Override
            public void onClickReload() {
                AppMethodBeat.i(20697);
                if (mPresenter != null) {
                    mPresenter.fetchData();
                }
                AppMethodBeat.o(20697);
            }
        });

        mCircleTitleTextView = findViewById(R.id.tv_circle_name);
        FontHelper.applyTypeface(mCircleTitleTextView, 1);
        mCircleDescTextView = findViewById(R.id.tv_circle_desc);
        mCircleIconImageView = findViewById(R.id.iv_circle_icon);

        mCircleProgressBar = findViewById(R.id.progress_circle);
        mCircleProgressTextView = findViewById(R.id.tv_circle_progress);
        FontHelper.applyNumberTypeface(mCircleProgressTextView, 1);
        mCircleProgressDescTextView = findViewById(R.id.tv_circle_progress_desc);
        mCircleInviteBtn = findViewById(R.id.tv_invite);
        mTagContainer = findViewById(R.id.container_tag);

        // The button stays hidden until setCircleOpeningDetail decides whether it opens the
        // circle, shares, or stays hidden.
        mCircleInviteBtn.setVisibility(View.GONE);

        // The presenter receives this activity both as a context and as the contract view, plus
        // the circle id read above. That is why the views must already be bound before fetchData
        // runs.
        mPresenter = new CircleOpeningPresenter(this, this, mCircleId);
        mPresenter.fetchData();

        // Binds click tracking for the invite button and the page to the circle id as a string.
        configLayoutData(new int[]{R.id.tv_invite}, new SingleTrackerItem(String.valueOf(mCircleId)));
        Map<String, Object> params = new HashMap<>();
        params.put("mCircleId", String.valueOf(mCircleId));
        configActivityData(this, params);

        AppMethodBeat.o(17615);
    }

    @Override
    public void onDataFetchEnd(boolean success) {
        AppMethodBeat.i(17625);
        mCommonLoadingView.cancelPendingShow();
        AppMethodBeat.o(17625);
    }

    @Override
    public void onDataFetchFailed(String msg) {
        AppMethodBeat.i(17633);
        mCommonLoadingView.showError(msg);
        AppMethodBeat.o(17633);
    }

    @Override
    public void onDataFetchStart(boolean show) {
        AppMethodBeat.i(17621);
        if (show) {
            // With show false nothing is shown. With true, the loading view only appears if the
            // fetch takes longer than 400 ms.
            mCommonLoadingView.showLoadingDelayed(400L);
        }
        AppMethodBeat.o(17621);
    }

    @Override
    public void setPresenter(SimpleFetcher presenter) {
    }

    @Override
    public void setCircleOpeningDetail(final CircleSquareOpeningBean bean) {
        AppMethodBeat.i(17717);

        // A null bean leaves every view as it was.
        if (bean != null) {
            mCircleTitleTextView.setText(bean.getName());
            mCircleDescTextView.setText(TextCleanUtils.removeBlankAndNewlines(bean.getDesc()));
            YWImageLoader.loadImage(mCircleIconImageView, bean.getIcon(), R.drawable.a8g, R.drawable.a8g);

            int assistCount = bean.getAssistCount();
            int needCount = bean.getNeedCount();

            // Builds "assist/need" with only the assisted number tinted. For example, 7 of 10
            // shows as 7/10 with the 7 colored, each number passed through
            // NumberFormatter.formatChinese.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            SpannableString string = new SpannableString(NumberFormatter.formatChinese(assistCount));
            string.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.zm)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(string)
                    .append("/")
                    .append(NumberFormatter.formatChinese(needCount));
            mCircleProgressTextView.setText(stringBuilder);
            // The bar's range runs from zero to needCount. With 7 of 10 the bar is at 70%.
            mCircleProgressBar.setMax(needCount);
            mCircleProgressBar.setProgress(assistCount);
            // The remaining count is floored at zero. With 7 of 10 the string gets 7 and 3; with
            // 12 of 10 it gets 12 and 0.
            mCircleProgressDescTextView.setText(getString(R.string.a5q, assistCount, Math.max(0, needCount - assistCount)));

            // Clearing first keeps tags from piling up when the data is delivered again, for
            // example after a reload.
            mTagContainer.removeAllViews();
            // A null or empty label list adds nothing, and blank entries are skipped one by one.
            if (bean.getLabels() != null && !bean.getLabels().isEmpty()) {
                for (String tag : bean.getLabels()) {
                    if (TextUtils.isEmpty(tag)) {
                        continue;
                    }
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView tagView = createTagView(tag);
                    mTagContainer.addView(tagView, lp);
                }
            }

            // The open-circle action appears once the assisted count reaches needCount. A count
            // below needCount falls through to the share branch, or hides the button when there is
            // no share info.
            if (assistCount >= needCount) {
                mCircleInviteBtn.setVisibility(View.VISIBLE);
                mCircleInviteBtn.setText(getString(R.string.a5p));
                mCircleInviteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(17975);
                        // Opens the circle home page with the id and type that came in the
                        // launching Intent.
                        NavigationHelper.openCircleHomePage(CircleOpeningDetailActivity.this, mCircleId, mCircleType);
                        AppClickTracker.trackClick(v);
                        AppMethodBeat.o(17975);
                    }
                });
            } else if (bean.getShareInfo() != null) {
                mCircleInviteBtn.setVisibility(View.VISIBLE);
                mCircleInviteBtn.setText(getString(R.string.a5s));
                mCircleInviteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(22873);
                        // The share item is built from the bean's share info at click time and
                        // tagged with this circle's id. It is passed without a title, so the
                        // dialog has no custom header.
                        ShareItem shareItem = ShareItemFactory.toShareItem(bean.getShareInfo(), 17);
                        shareItem.CircleId = mCircleId;
                        showShareDialog(shareItem);
                        AppClickTracker.trackClick(v);
                        AppMethodBeat.o(22873);
                    }
                });

                // Show the share dialog once when the caller asked for it on open
                if (showInviteOnOpen) {
                    // Unlike the click path, this one passes the share info's UI title and
                    // subtitle, so the dialog shows a header.
                    ShareInfo shareInfo = bean.getShareInfo();
                    ShareItem openShareItem = ShareItemFactory.toShareItem(shareInfo, 17);
                    openShareItem.CircleId = mCircleId;
                    showShareDialog(openShareItem, shareInfo.getUITitle(), shareInfo.getUISubTitle());
                    // Clearing the flag keeps a later delivery of the data, such as after a
                    // reload, from opening the dialog again.
                    showInviteOnOpen = false;
                }
            } else {
                mCircleInviteBtn.setVisibility(View.GONE);
            }

        }

        AppMethodBeat.o(17717);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Opens the share dialog with no header.
     */
    private void showShareDialog(ShareItem shareItem) {
        AppMethodBeat.i(17725);
        showShareDialog(shareItem, null, null);
        AppMethodBeat.o(17725);
    }

    private void showShareDialog(ShareItem shareItem, String title, String subTitle) {
        AppMethodBeat.i(17750);
        ShareDialogBuilder shareDialogBuilder = new ShareDialogBuilder(this, shareItem, true);
        // The header is added only for a non-empty title. The subtitle is shown only inside that
        // header and only when it is non-empty too, so a subtitle without a title never appears.
        if (!TextUtils.isEmpty(title)) {
            // The header is inflated with no parent and then handed to the dialog builder, which
            // attaches it.
            View headerView = LayoutInflater.from(this).inflate(R.layout.circle_opening_detail_share_header_view, null);
            headerView.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
            TextView titleTextView = headerView.findViewById(R.id.tv_title);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
            if (!TextUtils.isEmpty(subTitle)) {
                TextView subTitleTextView = headerView.findViewById(R.id.tv_subtitle);
                subTitleTextView.setVisibility(View.VISIBLE);
                subTitleTextView.setText(subTitle);
            }

            shareDialogBuilder.setHeaderView(headerView);
        }
        shareDialogBuilder.show();
        AppMethodBeat.o(17750);
    }

    /**
     * Builds one label chip: 12dp text without font padding on a drawable background. The padding
     * is 6dp horizontal and 3dp vertical, converted to pixels for this device.
     */
    private TextView createTagView(String text) {
        AppMethodBeat.i(17755);
        TextView textView = new QDFontTextView(this);
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(ContextCompat.getColor(this, R.color.a25));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        textView.setBackgroundResource(R.drawable.s0);
        int padding = DensityUtil.dpToPx(6.0f);
        int paddingVer = DensityUtil.dpToPx(3.0f);
        textView.setPadding(padding, paddingVer, padding, paddingVer);
        AppMethodBeat.o(17755);
        return textView;
    }
}
