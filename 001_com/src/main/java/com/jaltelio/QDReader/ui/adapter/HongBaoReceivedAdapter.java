/*
 * Shows a user's red-packet history as one flat RecyclerView list that mixes a header row, month
 * section rows and content rows. Each HongBaoMine entry carries its own HongBaoViewType, and that
 * type picks both the layout inflated and the bind method that fills it. The mode set by
 * setSendOrReceived (1 for received, 2 for sent) decides which timestamp, sign and name text the
 * section and content rows show. setData replaces the whole list and redraws it. Taps on a content
 * row open the packet's result screen, and taps on its user name open an author page.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.image.BitmapUtil;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.HongBaoMine;
import com.jaltelio.QDReader.repository.entity.HongBaoViewType;
import com.jaltelio.QDReader.ui.activity.GetHongBaoResultActivity;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HongBaoReceivedAdapter extends QDRecyclerViewAdapter {
    /**
     * Created once in the constructor and filled only by setData, which copies the caller's
     * entries in, so later changes to the caller's list do not show until setData is called again.
     */
    private List<HongBaoMine> mineLists;
    /**
     * Display mode: 1 shows received data, 2 shows sent data, and any other value (0 by default)
     * binds no text for section and content rows, so setSendOrReceived should be called before
     * rows are bound.
     */
    private int mPage;

    public HongBaoReceivedAdapter(Context context) {
        super(context);
        // Every exit path, including early returns, calls AppMethodBeat.o with the same id as the
        // matching AppMethodBeat.i, so each begin mark has an end mark.
        AppMethodBeat.i(14464);
        mineLists = new ArrayList<>();
        AppMethodBeat.o(14464);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14634);
        int size = mineLists == null ? 0 : mineLists.size();
        AppMethodBeat.o(14634);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14644);
        HongBaoMine item = getMineItem(position);
        AppMethodBeat.o(14644);
        return item;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(14627);
        // The type comes from the entry itself, so whoever builds the list decides where the
        // header and month sections sit.
        HongBaoMine item = mineLists.get(position);
        int ordinal = item.getViewType().ordinal();
        AppMethodBeat.o(14627);
        return ordinal;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int viewType) {
        AppMethodBeat.i(14495);
        // Each branch inflates with attachToRoot false because RecyclerView attaches the row view
        // itself.
        if (viewType == HongBaoViewType.HEAD.ordinal()) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hongbao_mine_header,
                    viewGroup, false);
            HeadViewHolder holder = new HeadViewHolder(view);
            AppMethodBeat.o(14495);
            return holder;
        } else if (viewType == HongBaoViewType.SECTION.ordinal()) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hongbao_mine_section,
                    viewGroup, false);
            SectionViewHolder holder = new SectionViewHolder(view);
            AppMethodBeat.o(14495);
            return holder;
        } else if (viewType == HongBaoViewType.CONTENT.ordinal()) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hongbao_mine, viewGroup, false);
            ContentViewHolder holder = new ContentViewHolder(view);
            AppMethodBeat.o(14495);
            return holder;
        }
        // A type matching none of the three branches yields no holder.
        AppMethodBeat.o(14495);
        return null;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14511);
        // The type is worked out again from the entry, so each cast below matches the holder class
        // that onCreateContentItemViewHolder built for that same type.
        int viewType = getContentItemViewType(position);
        if (viewType == HongBaoViewType.HEAD.ordinal()) {
            onBindViewHolderHead((HeadViewHolder) holder, position);
        } else if (viewType == HongBaoViewType.SECTION.ordinal()) {
            onBindViewHolderSection((SectionViewHolder) holder, position);
        } else if (viewType == HongBaoViewType.CONTENT.ordinal()) {
            onBindViewHolderContent((ContentViewHolder) holder, position);
        }
        AppMethodBeat.o(14511);
    }

    public void setData(List<HongBaoMine> list) {
        AppMethodBeat.i(14480);
        // Clearing first makes this a full replace rather than an append; the list passed in must
        // not be null, since addAll needs it.
        mineLists.clear();
        mineLists.addAll(list);
        notifyDataSetChanged();
        AppMethodBeat.o(14480);
    }

    public void setSendOrReceived(int sendOrReceived) {
        // No refresh is triggered here, so rows already on screen keep the old mode until they are
        // bound again.
        mPage = sendOrReceived;
    }

    public HongBaoMine getMineItem(int position) {
        AppMethodBeat.i(14520);
        // Throws IndexOutOfBoundsException for a position outside the list.
        HongBaoMine mine = mineLists == null ? null : mineLists.get(position);
        AppMethodBeat.o(14520);
        return mine;
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView bookName;
        TextView userName;
        TextView month;
        TextView money;
        View divider;

        public ContentViewHolder(View view) {
            super(view);
            AppMethodBeat.i(14416);
            bookName = view.findViewById(R.id.tv_book_name);
            month = view.findViewById(R.id.tvMonth);
            userName = view.findViewById(R.id.tv_user_name);
            money = view.findViewById(R.id.tv_money);
            divider = view.findViewById(R.id.divide);
            AppMethodBeat.o(14416);
        }
    }

    private class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView section;

        public SectionViewHolder(View view) {
            super(view);
            AppMethodBeat.i(14411);
            section = view.findViewById(R.id.tv_section);
            AppMethodBeat.o(14411);
        }
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView count;
        TextView tips;

        public HeadViewHolder(View view) {
            super(view);
            AppMethodBeat.i(13914);
            count = view.findViewById(R.id.tvAll_count);
            tips = view.findViewById(R.id.tvAll_tips);
            // Falls back to a solid colour when decoding the background bitmap throws, so the
            // header still gets a background.
            FontHelper.setFont(tips);
            try {
                Bitmap bitmap = BitmapUtil.decodeResource(ctx.getResources(),
                        R.drawable.aq7);
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            } catch (Exception e) {
                Logger.exception(e);
                view.setBackgroundColor(ContextCompat.getColor(ctx, R.color.a7));
            }
            AppMethodBeat.o(13914);
        }
    }

    private void onBindViewHolderContent(ContentViewHolder holder, final int position) {
        AppMethodBeat.i(14549);
        final HongBaoMine item = getMineItem(position);
        // The AppMethodBeat end mark is still written before this early return.
        if (item == null) {
            AppMethodBeat.o(14549);
            return;
        }
        if (mPage == 1) { // 收到的红包
            // For example, an amount of 50 shows as "+50"; sent mode below would show "-50".
            holder.money.setText("+" + item.getAmount());
            holder.month.setText(TimeUtil.formatTime(item.getReceivedTime()));
            holder.bookName.setText(String.format("%1$s-", item.getBookName()));
            // The user name is placed into a string resource used as the format pattern.
            holder.userName.setText(String.format(ctx.getString(R.string.b62), item.getUserName()));
        } else if (mPage == 2) { // 发出的红包
            holder.money.setText("-" + item.getAmount());
            holder.month.setText(TimeUtil.formatTime(item.getSendTime()));
            holder.bookName.setText(String.format("%1$s", item.getBookName()));
            // Cleared explicitly so a recycled row does not keep a name from received mode.
            holder.userName.setText("");
        }
        // Listeners are set again on every bind and capture this position's item, so a recycled
        // view acts on the entry it now shows.
        holder.userName.setOnClickListener(view -> onAuthorClick(item, view));
        holder.itemView.setOnClickListener(view -> onHongBaoClick(item, view));
        AppMethodBeat.o(14549);
    }

    private void onBindViewHolderHead(HeadViewHolder holder, int position) {
        AppMethodBeat.i(14613);
        HongBaoMine temMine = mineLists.get(position);
        // Joins two strings; the second is the resource formatted with the entry's packet count.
        holder.count.setText(String.format("%1$s%2$s", ctx.getString(R.string.aru),
                ctx.getString(R.string.av7, temMine.getHongbaoCount())));
        // The total coin figure is shown with thousands grouping.
        holder.tips.setText(NumberFormatter.formatThousands(temMine.getSumCoin()));
        AppMethodBeat.o(14613);
    }

    // 按月分段显示红包设置
    private void onBindViewHolderSection(SectionViewHolder holder, int position) {
        AppMethodBeat.i(14597);
        HongBaoMine temMine = mineLists.get(position);
        // Only the year of the current date is used, to decide whether the section label needs a
        // year.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        if (mPage == 1) { // 收到的红包
            Calendar temCalendar = Calendar.getInstance();
            temCalendar.setTimeInMillis(temMine.getReceivedTime());
            if (year == temCalendar.get(Calendar.YEAR)) { // 若年份相等,显示不用显示年份
                // Calendar.MONTH counts from 0, and the int addition happens before the string
                // join, so a March timestamp (MONTH 2) gives "3" followed by the suffix string.
                holder.section.setText(temCalendar.get(Calendar.MONTH) + 1 + ctx.getString(R.string.d2n));
            } else {
                // The parentheses are needed because after a string, + joins text: without them
                // MONTH 2 would print "21". A March entry from an earlier year Y reads Y, the bi0
                // string, 3, then the suffix.
                holder.section.setText(temCalendar.get(Calendar.YEAR) + ctx.getString(R.string.bi0) + (temCalendar.get(Calendar.MONTH) + 1) + ctx.getString(R.string.d2n));
            }
        } else if (mPage == 2) { // 发出的红包
            Calendar temCalendar = Calendar.getInstance();
            temCalendar.setTimeInMillis(temMine.getSendTime());
            if (year == temCalendar.get(Calendar.YEAR)) { // 若年份相等,显示不用显示年份
                holder.section.setText(temCalendar.get(Calendar.MONTH) + 1 + ctx.getString(R.string.d2n));
            } else {
                holder.section.setText(temCalendar.get(Calendar.YEAR) + ctx.getString(R.string.bi0) + (temCalendar.get(Calendar.MONTH) + 1) + ctx.getString(R.string.d2n));
            }
        }
        AppMethodBeat.o(14597);
    }

    // 跳到红包领取列表页
    private void onHongBaoClick(HongBaoMine item, View view) {
        AppMethodBeat.i(14650);
        // Opens the result screen for this packet's id and then records the click.
        GetHongBaoResultActivity.start(ctx, item.getHongBaoId());
        AppClickTracker.trackView(view);
        AppMethodBeat.o(14650);
    }

    // 跳到作者主页
    private void onAuthorClick(HongBaoMine item, View view) {
        AppMethodBeat.i(14655);
        // Only a positive author id leads to navigation, but the click is tracked either way.
        if (item.getUserAuthorId() > 0) {
            goAuthorActivity(String.valueOf(item.getUserAuthorId()));
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(14655);
    }

    // 参数： 作者的id
    private void goAuthorActivity(String authorId) {
        AppMethodBeat.i(14641);
        // The id arrives as a string built from a long, so Long.valueOf parses it back to the same
        // value.
        NavigationHelper.openAuthorHomePage(ctx, Long.valueOf(authorId));
        AppMethodBeat.o(14641);
    }
}
