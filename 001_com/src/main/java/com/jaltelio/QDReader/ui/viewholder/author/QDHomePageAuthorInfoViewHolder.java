/*
 * Binds an AuthorInfoBean to an author header: avatar, user tags, name, an optional description,
 * total words, fans, writing days and, when the item can be chased, a chased count. bindView reads
 * the bound item and stops at once when it is null. Each large count goes through
 * NumberFormatter.formatWithCallback, whose callback writes the value and decides whether a unit
 * is shown. The weibo icon is shown only when the item has a weibo action URL. Showing it records
 * an exposure, and tapping it opens that URL through ActionUrlProcess and records a click with the
 * same page, column and ids.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.homepage.AuthorInfoBean;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class QDHomePageAuthorInfoViewHolder extends BaseHomePageViewHolder<AuthorInfoBean> {

    private Context activity;
    private TextView txvAuthorTotalUnit;
    private TextView txvAuthorDaysUnit;
    private TextView txvAuthorFanValueUnit;
    private ImageView imgAuthor;
    private QDUserTagView userTagView;
    private TextView txvAuthorName;
    private TextView txvAuthorInfo;
    private TextView txvAuthorTotal;
    private TextView txvAuthorDays;
    private TextView txvAuthorFansValue;
    private TextView txvAuthorDaysDown, txvAuthorFansDown;
    private View layoutAuth2;

    private View vMicroBlog;
    private TextView txvMicroBlogFansCount, txvMicroBlogFansCountUnit;

    private ImageView ivWeibo;

    /**
     * Unit threshold for the word and fan counts, applied with integer division: 9999 / 10000 is
     * 0, so no unit is shown, while 25000 / 10000 is 2, so the formatter's unit is shown.
     */
    private static int CELL = 10000;

    /**
     * Looks up every view once, and forces the fans layout visible for all binds; the context is
     * kept for resource strings and for opening the weibo URL.
     */
    public QDHomePageAuthorInfoViewHolder(View view, Context activity) {
        super(view);
        AppMethodBeat.i(16281);
        this.activity = activity;

        txvAuthorTotalUnit = view.findViewById(R.id.auth_c1up_unit);
        txvAuthorDaysUnit = view.findViewById(R.id.auth_c2up_unit);
        txvAuthorFanValueUnit = view.findViewById(R.id.auth_c3up_unit);
        imgAuthor = view.findViewById(R.id.auth_I);
        userTagView = view.findViewById(R.id.userTagView);
        txvAuthorName = view.findViewById(R.id.auth_T);
        txvAuthorInfo = view.findViewById(R.id.auth_c);
        txvAuthorTotal = view.findViewById(R.id.auth_c1up);
        txvAuthorDays = view.findViewById(R.id.auth_c2up);
        txvAuthorDaysDown = view.findViewById(R.id.auth_c2down);
        txvAuthorFansValue = view.findViewById(R.id.auth_c3up);
        txvAuthorFansDown = view.findViewById(R.id.auth_c3down);
        layoutAuth2 = view.findViewById(R.id.auth_layout2);
        view.findViewById(R.id.layoutFans).setVisibility(View.VISIBLE);

        vMicroBlog = view.findViewById(R.id.layoutMicroblog);
        txvMicroBlogFansCount = view.findViewById(R.id.auth_c4up);
        FontHelper.applyFont(txvMicroBlogFansCount);
        txvMicroBlogFansCountUnit = view.findViewById(R.id.auth_c4up_unit);

        ivWeibo = view.findViewById(R.id.ivWeibo);
        AppMethodBeat.o(16281);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16345);
        // Every exit calls AppMethodBeat.o with the same id as the matching i call, so each enter
        // has an exit; with a null item the views keep what was bound before.
        if (item == null) {
            AppMethodBeat.o(16345);
            return;
        }

        // The listener and the exposure event exist only when a URL is present; the exposure is
        // recorded again on each bind.
        if (TextUtils.isEmpty(item.getWeiBoActionUrl())) {
            ivWeibo.setVisibility(View.GONE);
        } else {
            ivWeibo.setVisibility(View.VISIBLE);
            // The lambda reads item at click time, so a click always uses the bean bound at that
            // moment.
            ivWeibo.setOnClickListener(view -> onWeiboClick(view));
            AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                    .setPn("QDHomePageInfoActivity")
                    .setCol("weibo")
                    .setPdt("7")
                    .setPdid("" + item.getAuthorId())
                    .setDt("5")
                    .setDid(item.getWeiBoActionUrl())
                    .buildCol());
        }

        FontHelper.applyFont(txvAuthorTotal);
        FontHelper.applyFont(txvAuthorDays);
        FontHelper.applyFont(txvAuthorFansValue);

        // 头像
        YWImageLoader.loadCircleCrop(imgAuthor, item.getHeadImage(), R.drawable.alv, R.drawable.alv);
        userTagView.setUserTags(item.getUserTagList());
        txvAuthorName.setText(item.getAuthorName());
        String desc = item.getDescription();
        if (!TextUtils.isEmpty(desc)) {
            txvAuthorInfo.setText(checkStr(desc));
            txvAuthorInfo.setVisibility(View.VISIBLE);
        } else {
            txvAuthorInfo.setVisibility(View.GONE);
        }

        long totalWords = item.getTotalWordsCount();
        NumberFormatter.formatWithCallback(totalWords, new NumberFormatter.ResultCallback() {
            @Override
            public void onResult(String value, String unit) {
                AppMethodBeat.i(16313);
                txvAuthorTotal.setText(value);
                // The unit is chosen from the raw count rather than the formatted value, so a
                // value below 10000 never gets a unit, even if the formatter returns one.
                if (totalWords / CELL >= 1) {
                    txvAuthorTotalUnit.setText(unit);
                } else {
                    txvAuthorTotalUnit.setText("");
                }

                FontHelper.applyFont(txvAuthorTotal);
                AppMethodBeat.o(16313);
            }
        });

        long fansCount = item.getFansCount();
        NumberFormatter.formatWithCallback(fansCount, new NumberFormatter.ResultCallback() {
            @Override
            public void onResult(String value, String unit) {
                AppMethodBeat.i(16299);
                txvAuthorFansValue.setText(value);
                if (fansCount / CELL >= 1) {
                    txvAuthorFanValueUnit.setText(unit);
                } else {
                    txvAuthorFanValueUnit.setText("");
                }

                FontHelper.applyFont(txvAuthorFansValue);
                AppMethodBeat.o(16299);
            }
        });

        layoutAuth2.setVisibility(View.VISIBLE);
        long writeDays = item.getWriteDays();
        // Zero or negative days are shown as "-" instead of a number.
        txvAuthorDays.setText(writeDays <= 0 ? "-" : String.valueOf(writeDays));
        txvAuthorDaysUnit.setText(activity.getResources().getString(R.string.cfn));
        FontHelper.applyFont(txvAuthorDays);
        txvAuthorDaysDown.setText(R.string.a4h);
        txvAuthorFansDown.setText(activity.getResources().getString(R.string.u2));

        if (item.canBeChased()) {
            vMicroBlog.setVisibility(View.VISIBLE);
            // Negative chased counts are clamped to 0 before formatting, so the formatter never
            // sees a value below zero.
            NumberFormatter.formatWithCallback(Math.max(item.getChasedCount(), 0L), new NumberFormatter.ResultCallback() {
                @Override
                public void onResult(String value, String unit) {
                    AppMethodBeat.i(16352);
                    txvMicroBlogFansCount.setText(value);
                    // With no unit the label is just the bzm string; otherwise the unit comes
                    // first and the bzm string follows it.
                    txvMicroBlogFansCountUnit.setText(StringUtils2.isEmpty(unit) ? getString(R.string.bzm) : String.format("%1$s%2$s",unit, getString(R.string.bzm)));
                    AppMethodBeat.o(16352);
                }
            });
        } else {
            vMicroBlog.setVisibility(View.GONE);
        }
        AppMethodBeat.o(16345);
    }

    /**
     * Parses the URL again on every click and hands it to ActionUrlProcess with the stored
     * context, then logs the click with the same ids as the exposure.
     */
    private void onWeiboClick(View view) {
        AppMethodBeat.i(16359);
        ActionUrlProcess.process(activity, Uri.parse(item.getWeiBoActionUrl()));

        AutoTracker.trackClick(new AutoTrackerItem.Builder()
                .setPn("QDHomePageInfoActivity")
                .setBtn("ivWeibo")
                .setCol("weibo")
                .setPdt("7")
                .setPdid("" + item.getAuthorId())
                .setDt("5")
                .setDid(item.getWeiBoActionUrl())
                .buildClick());
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16359);
    }
}
