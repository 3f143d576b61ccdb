/*
 * Shows one flat list of HongBaoRecord entries in which each record's view type picks its row: a
 * header with totals, a month section, or a content row with message, sender, amount and date.
 * createDataViewHolder and bindDataViewHolder both branch on the HongBaoViewType ordinal, so the
 * holder class always matches the bind method chosen. The mode set by checkViewType picks the time
 * field and sign: 1 uses the received time with "+", 2 the sent time with "-". Clicks go back
 * through the adapter to open an author's books or a record's result screen.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.activity.QDHomePageAuthorBooksActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.HongBaoRecord;
import com.jaltelio.QDReader.repository.entity.HongBaoViewType;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HongBaoMineAdapter extends BaseRecyclerAdapter
{

    public HongBaoMineAdapter(Context context)
    {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.context = context;
        // The adapter owns this list and only refills it in place through setItems.
        items = new ArrayList<>();
    }

    /**
     * Stores the mode without redrawing, so call it before setItems for the first bind to use it;
     * a value other than 1 or 2 leaves amount, date and section text unset.
     */
    public void checkViewType(int i)
    {
        mode = i;
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewgroup, int i)
    {
        RecyclerView.ViewHolder obj;
        if (i == HongBaoViewType.HEAD.ordinal())
        {
            View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.item_hongbao_mine_header, viewgroup, false);
            obj = new HeaderViewHolder(this, view);
        } else
        if (i == HongBaoViewType.SECTION.ordinal())
        {
            View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.item_hongbao_mine_section, viewgroup, false);
            obj = new SectionViewHolder(this, view);
        } else
        if (i == HongBaoViewType.CONTENT.ordinal())
        {
            View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.item_hongbao_mine, viewgroup, false);
            obj = new HongBaoViewHolder(this, view);
        } else
        {
            obj = null;
        }
        return obj;
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        // The type is read again from the record at i, the same value that chose this holder's
        // class, so the casts below hold.
        int viewType = getDataViewType(i);
        if (viewType == HongBaoViewType.HEAD.ordinal())
            bindHeader((HeaderViewHolder)viewHolder, i);
        else
        if (viewType == HongBaoViewType.SECTION.ordinal())
            bindSection((SectionViewHolder)viewHolder, i);
        else
        if (viewType == HongBaoViewType.CONTENT.ordinal())
            bindContent((HongBaoViewHolder)viewHolder, i);
    }

    private void bindContent(HongBaoViewHolder hongbaoviewholder, int i)
    {
        HongBaoRecord hongbaorecord = items.get(i);
        if (hongbaorecord != null)
        {
            TextView textview = hongbaoviewholder.content;
            String s;
            // A null or empty message becomes empty text so a recycled row drops the previous
            // row's message; the creator name below is handled the same way.
            if (TextUtils.isEmpty(hongbaorecord.getMessage()))
                s = "";
            else
                s = hongbaorecord.getMessage();
            textview.setText(s);
            textview = hongbaoviewholder.userName;
            if (TextUtils.isEmpty(hongbaorecord.getCreatorName()))
                s = "";
            else
                s = hongbaorecord.getCreatorName();
            textview.setText(s);
            textview = hongbaoviewholder.author;
            // i is reused as a visibility value: 0 (VISIBLE) when the record has a positive
            // creator author id, 8 (GONE) otherwise.
            if (hongbaorecord.getCreatorAuthorId() > 0L)
                i = 0;
            else
                i = 8;
            textview.setVisibility(i);
            if (mode == 1)
            {
                hongbaoviewholder.money.setText((new StringBuilder("+")).append(hongbaorecord.getAmount()).toString());
                java.util.Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(hongbaorecord.getReceivedTime());
                // Calendar.get(2) is MONTH, which counts from zero, hence the +1, and get(5) is
                // DAY_OF_MONTH; a record received on 5 March shows "3-5".
                hongbaoviewholder.month.setText((new StringBuilder()).append(calendar.get(2) + 1).append("-").append(calendar.get(5)).toString());
            } else
            if (mode == 2)
            {
                // Same date format as mode 1 but taken from the sent time, with a minus sign
                // before the amount.
                hongbaoviewholder.money.setText((new StringBuilder("-")).append(hongbaorecord.getAmount()).toString());
                java.util.Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(hongbaorecord.getSentTime());
                hongbaoviewholder.month.setText((new StringBuilder()).append(calendar1.get(2) + 1).append("-").append(calendar1.get(5)).toString());
            }
            // New listeners are made on every bind and capture the current record, so a recycled
            // row never clicks through to an earlier item.
            hongbaoviewholder.authorLayout.setOnClickListener(new AuthorClickListener2(this, hongbaorecord));
            hongbaoviewholder.itemView.setOnClickListener(new HongBaoResultClickListener(this, hongbaorecord));
        }
    }

    private void bindSection(SectionViewHolder sectionviewholder, int i)
    {
        HongBaoRecord hongbaorecord = items.get(i);
        if (mode == 1)
        {
            java.util.Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(hongbaorecord.getReceivedTime());
            // The month number is followed by the yue_one string resource; December, for example,
            // gives 12 and then that string.
            sectionviewholder.section.setText((new StringBuilder()).append(calendar.get(2) + 1).append(context.getString(R.string.yue_one)).toString());
        } else
        if (mode == 2)
        {
            java.util.Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(hongbaorecord.getSentTime());
            sectionviewholder.section.setText((new StringBuilder()).append(calendar1.get(2) + 1).append(context.getString(R.string.yue_one)).toString());
        }
    }

    private void bindHeader(HeaderViewHolder headerviewholder, int i)
    {
        HongBaoRecord hongbaorecord = items.get(i);
        // The header record's flag is formatted into the hongbao_mine_count string and its state
        // is shown as plain text, so the header's totals travel in those two fields.
        headerviewholder.count.setText(String.format(context.getString(R.string.hongbao_mine_count), new Object[] {
            Integer.valueOf(hongbaorecord.getFlag())
        }));
        headerviewholder.tips.setText((new StringBuilder()).append(hongbaorecord.getState()).toString());
    }

    @Override
    protected int getDataViewType(int i)
    {
        // The type comes from each record, so callers of setItems must place header and section
        // records in the list themselves.
        return items.get(i).getViewType().ordinal();
    }

    @Override
    protected int getDataCount()
    {
        int i;
        // Both branches give items.size(), so an empty list simply shows no rows.
        if (items.size() == 0)
            i = 0;
        else
            i = items.size();
        return i;
    }

    /**
     * Parses the id back to a long; a non-numeric string throws NumberFormatException, while the
     * shown caller passes String.valueOf of a positive id.
     */
    void openAuthorBooks(String s)
    {
        Intent intent = new Intent(mContext, QDHomePageAuthorBooksActivity.class);
        // The author books screen reads the "AuthorId" extra as a long.
        intent.putExtra("AuthorId", Long.parseLong(s));
        mContext.startActivity(intent);
    }

    public void setItems(List<HongBaoRecord> list)
    {
        // Clears and then copies into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter; a null list makes addAll throw.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Package-private so HongBaoResultClickListener can launch the result screen with it.
     */
    Context context;
    private List<HongBaoRecord> items;
    /**
     * Stays 0 until checkViewType is called.
     */
    private int mode;
}
