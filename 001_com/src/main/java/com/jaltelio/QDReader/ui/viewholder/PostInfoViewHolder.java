/*
 * Fills a post or activity detail header from an InformationDetailItem.PostBean. It shows the
 * title, an HTML-rendered description, a status label, reward amounts, the time, a count line that
 * depends on the activity type, and a participant count. The constructor looks up all views once
 * and keeps the passed Context for string and drawable lookups. bindPost does all the work, and
 * two helpers build the count texts from the number and unit that NumberFormatter hands to a
 * callback.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.repository.entity.InformationDetailItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PostInfoViewHolder extends BaseViewHolder {
    private TextView titleText;
    private QDUITagView statusTag;
    private LinearLayout coinLayout, fansLayout;
    private TextView coinCountText;
    private TextView fansCountText;
    private TextView contentText;
    private TextView timeText;
    private TextView postCountText;
    private TextView involveCountText;
    private LinearLayout postLayout;
    private ImageView postIcon;
    /**
     * Used for every resource lookup while binding. It is the context passed to the constructor,
     * which is not necessarily the item view's context.
     */
    private Context context;

    public PostInfoViewHolder(Context context, View itemView) {
        super(itemView);
        AppMethodBeat.i(15500);
        this.context = context;
        initViews(itemView);
        AppMethodBeat.o(15500);
    }

    private void initViews(View view) {
        AppMethodBeat.i(15516);
        this.titleText = view.findViewById(R.id.tvPostTitle);
        this.statusTag = view.findViewById(R.id.statusTag);
        this.coinLayout = view.findViewById(R.id.coinLayout);
        this.fansLayout = view.findViewById(R.id.fansLayout);
        this.coinCountText = view.findViewById(R.id.tvCoinCount);
        this.fansCountText = view.findViewById(R.id.tvFansCount);
        this.contentText = view.findViewById(R.id.tvPostContent);
        this.timeText = view.findViewById(R.id.tvPostTime);
        this.involveCountText = view.findViewById(R.id.tvInvolveCount);
        this.postCountText = view.findViewById(R.id.tvPostCount);
        this.postLayout = view.findViewById(R.id.postLayout);
        this.postIcon = view.findViewById(R.id.ivPost);
        AppMethodBeat.o(15516);
    }

    public void bindPost(InformationDetailItem.PostBean post) {
        AppMethodBeat.i(15586);
        if (post != null) {
            // The title falls back to empty when it is blank. The description falls back only when
            // it is null or empty, so a description made only of whitespace is kept.
            String title = !StringUtils2.isBlank(post.getActivityName()) ? post.getActivityName() : "";
            String content = !TextUtils.isEmpty(post.getActivityDesc()) ? post.getActivityDesc() : "";
            // Newlines become <br> before Html.fromHtml, because HTML rendering would otherwise
            // collapse them; for example, "a\nb" renders on two lines.
            content = content.replace("\n", "<br>");
            this.titleText.setText(title);
            this.contentText.setText(Html.fromHtml(content));
            // Status 1 and status 5 have their own labels, and every other value uses a third
            // label.
            if (post.getStauts() == 1) {
                this.statusTag.setText(context.getString(R.string.b28));
            } else if (post.getStauts() == 5) {
                this.statusTag.setText(context.getString(R.string.d0r));
            } else {
                this.statusTag.setText(context.getString(R.string.czb));
            }
            // Both reward layouts are hidden first and are shown again only by a matching reward
            // with a positive amount. This keeps a reused header from showing rewards from an
            // earlier post. If the list holds two positive rewards of the same type, the later
            // amount is the one shown.
            this.fansLayout.setVisibility(View.GONE);
            this.coinLayout.setVisibility(View.GONE);
            for (int i = 0; i < post.getRewardList().size(); i++) {
                InformationDetailItem.RewardsBean item = post.getRewardList().get(i);
                if (item.getAmount() > 0) {
                    if (item.getRewardType() == 1) {
                        this.fansLayout.setVisibility(View.VISIBLE);
                        this.fansCountText.setText(String.format(context.getString(R.string.a34), item.getAmount()));
                    } else if (item.getRewardType() == 2) {
                        this.coinLayout.setVisibility(View.VISIBLE);
                        this.coinCountText.setText(String.format(context.getString(R.string.ad7), item.getAmount()));
                    }
                }
            }
            this.timeText.setText(TimeUtil.formatDate(post.getTime()));
            // The activity type picks the count line. Types 3 and 0 hide it, type 1 shows the
            // month-ticket icon and count, type 4 shows a role star count, and any other type
            // shows the formatted post count.
            if (post.getActivityType() == 3) {
                this.postLayout.setVisibility(View.GONE);
            } else if (post.getActivityType() == 1) { // 月票
                this.postLayout.setVisibility(View.VISIBLE);
                this.postIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_yuepiao, R.color.a28));
                this.postCountText.setText(String.format(context.getString(R.string.d0k), post.getMonthTicket()));
            } else if (post.getActivityType() == 4) {
                this.postLayout.setVisibility(View.VISIBLE);
                this.postCountText.setText(String.format(context.getString(R.string.d0i), post.getRoleStarCount()));
            } else if (post.getActivityType() == 0) {
                this.postLayout.setVisibility(View.GONE);
            } else {
                this.postLayout.setVisibility(View.VISIBLE);
                // formatWithCallback passes the number and the unit separately to the lambda,
                // which adds a label string in front of them.
                NumberFormatter.formatWithCallback(post.getPostCount(), (num, unit) -> setPostCountText(num, unit));
            }
            // The participant count is set for every post, whatever its activity type.
            NumberFormatter.formatWithCallback(post.getRegisterCount(), (num, unit) -> setInvolveCountText(num, unit));
        }
        AppMethodBeat.o(15586);
    }

    private void setInvolveCountText(String num, String unit) {
        AppMethodBeat.i(15597);
        // The label, number and unit are joined with no spacing; for example, num "12" with an
        // empty unit gives the label followed directly by 12.
        StringBuffer buffer = new StringBuffer().append(context.getString(R.string.yx)).append(num).append(unit);
        involveCountText.setText(buffer);
        AppMethodBeat.o(15597);
    }

    private void setPostCountText(String num, String unit) {
        AppMethodBeat.i(15605);
        StringBuffer buffer = new StringBuffer().append(context.getString(R.string.d20)).append(num).append(unit);
        postCountText.setText(buffer);
        AppMethodBeat.o(15605);
    }

}
