/*
 * Shows a ranking of users by the amount of money they sent, capped at 500 rows. setData swaps in
 * the caller's list, and the item count limits how many of those entries are shown. Each bind
 * gives the first three rows their own coloured round borders around the avatar, while other rows
 * get a default background. The bind also loads a circle-cropped avatar with a placeholder, shows
 * the amount in bold red HTML, and shows an author badge only when the row has a positive author
 * id. Tapping a row with a positive author id opens that author's page.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.HongBaoRichTopItem;
import com.jaltelio.QDReader.widget.drawable.RoundedBorderDrawable;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HongBaoRichTopAdapter extends QDRecyclerViewAdapter {
    /**
     * Holds the caller's list by reference, because setData assigns it rather than copying it, so
     * later changes to that list show up on the next refresh.
     */
    private List<HongBaoRichTopItem> topItems;

    public HongBaoRichTopAdapter(Context context) {
        super(context);
        AppMethodBeat.i(14668);
        topItems = new ArrayList<>();
        AppMethodBeat.o(14668);
    }

    private class RichTopViewHolder extends RecyclerView.ViewHolder {
        View authorIcon;
        RelativeLayout rootLayout;
        TextView money;
        TextView userName;
        ImageView userPic;

        public RichTopViewHolder(View view) {
            super(view);
            AppMethodBeat.i(14522);
            // Each lookup goes through itemView, which is the view passed to super.
            authorIcon = itemView.findViewById(R.id.iv_author);
            rootLayout = itemView.findViewById(R.id.layoutRoot);
            money = itemView.findViewById(R.id.tv_money);
            userName = itemView.findViewById(R.id.tv_user_name);
            userPic = itemView.findViewById(R.id.iv_user_pic);
            AppMethodBeat.o(14522);
        }
    }


    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14744);
        int size = 0;
        if (topItems.size() != 0 && topItems != null) {
            // Limits the row count to 500: for example, 650 items show 500 rows, and 120 items
            // show 120.
            size = topItems.size() <= 500 ? topItems.size() : 500;
        }
        AppMethodBeat.o(14744);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14759);
        HongBaoRichTopItem item = getTopItem(position);
        AppMethodBeat.o(14759);
        return item;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int viewType) {
        AppMethodBeat.i(14689);
        // There is only one row layout, so viewType is ignored.
        View view = mInflater.inflate(R.layout.item_hongbao_rich_top, viewGroup, false);
        RichTopViewHolder holder = new RichTopViewHolder(view);
        AppMethodBeat.o(14689);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14735);
        final HongBaoRichTopItem item = getTopItem(position);
        RichTopViewHolder richTopViewHolder = (RichTopViewHolder) holder;
        if (item != null) {
            // Ranks 1 to 3 (positions 0 to 2) each get a 1dp round border in a different colour.
            // Every other position resets to a plain background drawable, so a recycled top-three
            // holder loses its border.
            if (position == 0) {// 设置前三名的边框
                richTopViewHolder.userPic.setBackgroundDrawable(
                        new RoundedBorderDrawable(ContextCompat.getColor(ctx, R.color.zm), DensityUtil.dpToPx(1.0F), -1.0F));
            } else if (position == 1) {
                richTopViewHolder.userPic.setBackgroundDrawable(
                            new RoundedBorderDrawable(ContextCompat.getColor(ctx, R.color.op), DensityUtil.dpToPx(1.0F), -1.0F));
            } else if (position == 2) {
                richTopViewHolder.userPic.setBackgroundDrawable(
                        new RoundedBorderDrawable(ContextCompat.getColor(ctx, R.color.ot), DensityUtil.dpToPx(1.0F), -1.0F));
            } else {
                richTopViewHolder.userPic.setBackgroundResource(R.drawable.wg);
            }
            // An empty icon URL shows the placeholder directly; otherwise the loader uses the same
            // drawable while loading and on error.
            if (!TextUtils.isEmpty(item.getUserIcon())) {
                YWImageLoader.loadCircleCrop(richTopViewHolder.userPic, item.getUserIcon(),
                        R.drawable.alv,R.drawable.alv);
            } else {
                richTopViewHolder.userPic.setImageResource(R.drawable.alv);
            }
            if (!TextUtils.isEmpty(item.getNickName())) {
                richTopViewHolder.userName.setText(item.getNickName());
            } else {
                // Cleared explicitly so a recycled row does not keep an earlier nickname.
                richTopViewHolder.userName.setText("");
            }
            // The amount is formatted, wrapped in a fixed-colour bold font tag, inserted into a
            // string resource, and parsed by Html.fromHtml so only the number is styled.
            richTopViewHolder.money.setText(Html.fromHtml(String.format(ctx.getString(R.string.j8),
                    "<font color='#ed424b'><b>" + DateUtil.formatAmount(String.valueOf(item.getSentMoneyAmount())) + "</b></font> ")));
            // The author badge shows only for a positive author id and is hidden otherwise, which
            // also resets recycled rows.
            richTopViewHolder.authorIcon.setVisibility(item.getAuthorId() > 0 ? View.VISIBLE : View.GONE);

            richTopViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(13328);
                    // Rows without an author id do not navigate, but the click is still tracked.
                    if (item.getAuthorId() > 0) {
                        NavigationHelper.openAuthorHomePage(ctx, item.getAuthorId());
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(13328);
                }
            });
        }
        AppMethodBeat.o(14735);
    }

    public void setData(List<HongBaoRichTopItem> list) {
        AppMethodBeat.i(14678);
        // A null list is ignored, and the previous data stays on screen.
        if (list != null) {
            topItems = list;
            notifyDataSetChanged();
        }
        AppMethodBeat.o(14678);
    }

    public HongBaoRichTopItem getTopItem(int position) {
        AppMethodBeat.i(14751);
        // Throws IndexOutOfBoundsException for a position outside the list.
        HongBaoRichTopItem item = topItems == null ? null : topItems.get(position);
        AppMethodBeat.o(14751);
        return item;
    }
}
