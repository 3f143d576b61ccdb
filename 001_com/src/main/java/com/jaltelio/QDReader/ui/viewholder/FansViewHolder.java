/*
 * Fills one row of a fans ranking. bindData sets the avatar, badge image, user tags, formatted
 * amount and a level-prefixed nickname, and stores userId. onClick on the row later uses that
 * userId to open the user's home page. setListType picks the tip text shown on the item at
 * position 1, so it must be called before bindData for the tip to match the list. The badge image
 * gets its own listener, which opens the item's MetalActionUrl through the hosting BaseActivity.
 * contentWidth is fixed once in the constructor and caps the name width on every bind.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.FansItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.span.DigitStyleSpan;
import com.jaltelio.QDReader.util.EllipsisHelper;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class FansViewHolder extends BaseViewHolder implements View.OnClickListener {
    private ImageView coverView;
    private TextView nameView;
    private ImageView titleView;
    private QDUserTagView userTagView;
    private TextView fansValueView;
    private TextView tipView;
    /**
     * Set on each bind. A value of 0 or below makes onClick skip navigation but still record the
     * click.
     */
    private long userId;
    private Context context;
    /**
     * Only 1 and 2 produce a tip on position 1. Any other value leaves the tip hidden.
     */
    private int listType;
    /**
     * Equals screen width minus 122dp in pixels. bindData subtracts the measured amount text width
     * from it to get the space left for the name.
     */
    private int contentWidth;

    public FansViewHolder(View view, Context context) {
        super(view);
        AppMethodBeat.i(16542);
        this.context = context;
        this.contentWidth = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(122.0f);
        this.coverView = (ImageView) view.findViewById(R.id.ivImage);
        this.nameView = (TextView) view.findViewById(R.id.tvName);
        this.userTagView = (QDUserTagView) view.findViewById(R.id.userTagView);
        this.fansValueView = (TextView) view.findViewById(R.id.tvFansValue);
        this.tipView = (TextView) view.findViewById(R.id.tvTip);
        this.titleView = (ImageView) view.findViewById(R.id.ivTitle);
        // The whole row is the click target for opening the user page. The badge image has a
        // separate listener, set in bindData.
        view.setOnClickListener(this);
        AppMethodBeat.o(16542);
    }

    private void openActionUrl(FansItem fansItem, View view) {
        AppMethodBeat.i(16613);
        Context context = this.context;
        // The URL is only opened when the context is a BaseActivity. Otherwise the badge tap only
        // records the click.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openInternalUrl(fansItem.MetalActionUrl);
        }
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(16613);
    }

    public void bindData(int position, final FansItem fansItem) {
        AppMethodBeat.i(16600);
        // A null item returns early after closing the trace bracket. The recycled row keeps
        // whatever it showed before, including an old userId.
        if (fansItem == null) {
            AppMethodBeat.o(16600);
            return;
        }
        this.userId = fansItem.UserId;
        // The tip is hidden first so a recycled holder drops a tip left from position 1. Only
        // position 1 with listType 1 or 2 makes it visible again.
        this.tipView.setVisibility(View.GONE);
        if (position == 1) {
            if (this.listType == 1) {
                this.tipView.setText(this.context.getString(R.string.akf));
                this.tipView.setVisibility(View.VISIBLE);
            } else if (this.listType == 2) {
                this.tipView.setText(this.context.getString(R.string.akh));
                this.tipView.setVisibility(View.VISIBLE);
            }
        }
        // LeagueType values other than 5, 6, 7, 70 and 71 clear the badge image.
        switch (fansItem.LeagueType) {
            case 5:
                this.titleView.setImageResource(R.drawable.a4v);
                break;
            case 6:
                this.titleView.setImageResource(R.drawable.a3r);
                break;
            case 7:
                this.titleView.setImageResource(R.drawable.a5a);
                break;
            case 70:
                this.titleView.setImageResource(R.drawable.a3s);
                break;
            case 71:
                this.titleView.setImageResource(R.drawable.a4u);
                break;
            default:
                this.titleView.setImageDrawable(null);
                break;
        }
        // The listener is replaced on every bind so the lambda captures the current item, not one
        // from an earlier binding.
        this.titleView.setOnClickListener(view -> openActionUrl(fansItem, view));
        this.coverView.setBackgroundResource(R.drawable.wg);
        this.coverView.setPadding(0, 0, 0, 0);
        YWImageLoader.loadCircleCrop(this.coverView, fansItem.RealImageUrl, R.drawable.alv, R.drawable.alv);
        this.userTagView.setIsShowSerialNumber(false);
        this.userTagView.setUserTags(fansItem.UserTagList);
        this.userTagView.setAlphaForDarkMode(false);
        // Amounts of 0 or below give empty text. Empty text measures zero width below, which
        // leaves the name all of contentWidth.
        String amountText = fansItem.Amount > 0 ? NumberFormatter.formatThousands(fansItem.Amount) : "";
        this.fansValueView.setText(amountText);
        FontHelper.applyDigitFont(this.fansValueView);
        // With NumberLevel 3 and NickName "Ann" the text is "3.Ann". An empty or missing nickname
        // gives "3.".
        String name = fansItem.NumberLevel + "." + (!StringUtils2.isEmpty(fansItem.NickName) ? fansItem.NickName : "");
        // The name shares its row with the fans value, so it gets the remaining width
        int maxNameWidth = this.contentWidth - ((int) this.fansValueView.getPaint().measureText(amountText));
        // With contentWidth 600px and the amount text measuring 100px, any name of 500px or wider
        // is ellipsized to fit 500px.
        if (this.nameView.getPaint().measureText(name) >= maxNameWidth) {
            name = EllipsisHelper.getInstance().ellipsize(maxNameWidth, name, this.nameView);
        }
        SpannableString spannableString = new SpannableString(name);
        // The first dot separates the level from the nickname. The indexOf check skips the span
        // when the text has no dot at all.
        int indexOf = name.indexOf(".");
        if (indexOf > -1) {
            // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. The span covers characters 0 up to the
            // dot, so for "3.Ann" only "3" gets the digit style.
            spannableString.setSpan(new DigitStyleSpan(), 0, indexOf, 18);
        }
        this.nameView.setText(spannableString);
        AppMethodBeat.o(16600);
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AppMethodBeat.i(16608);
        long userId = this.userId;
        // Navigation needs a positive id from the last successful bind. The click is tracked
        // either way.
        if (userId > 0) {
            NavigationHelper.openUserHomePage(this.context, userId);
        }
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(16608);
    }
}
