/*
 * Builds one flat RecyclerView list out of coupons and purchase events, each group led by a title
 * row. setData rebuilds couponListItems from scratch, and each entry's viewType then drives
 * creation: 0 is a title row in a CouponTitleViewHolder, 1 a coupon in a CouponItemViewHolder and
 * 2 an event in a CouponEventViewHolder, the last two sharing one layout. The coupon group appears
 * only when counteract is positive, which must be set through setCounteract before setData.
 * Binding hands each entry and its position to a CouponBaseViewHolder.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.bookorder.CouponItem;
import com.jaltelio.QDReader.repository.entity.bookorder.EventInfoItem;
import com.jaltelio.QDReader.ui.viewholder.coupon.CouponBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.coupon.CouponEventViewHolder;
import com.jaltelio.QDReader.ui.viewholder.coupon.CouponItemViewHolder;
import com.jaltelio.QDReader.ui.viewholder.coupon.CouponTitleViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class CouponListAdapter extends QDRecyclerViewAdapter {
    /**
     * Starts at -1 from the constructor, which keeps the coupon group out until a positive value
     * is set; its decimal string fills the coupon title.
     */
    private int counteract ;
    public ArrayList<CouponListItem> couponListItems = new ArrayList<>();


    /**
     * One row of the flattened list; which of couponItem, eventItem and title matters follows
     * viewType. As a non-static inner class, each instance holds a reference to its adapter.
     */
    public class CouponListItem {
        public int viewType;
        public CouponItem couponItem;
        public EventInfoItem eventItem;
        public String title;
    }

    public CouponListAdapter(Context context) {
        super(context);
        AppMethodBeat.i(15056);
        counteract = -1;
        AppMethodBeat.o(15056);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(15058);
        int size = couponListItems.size();
        AppMethodBeat.o(15058);
        return size;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(15071);
        if (position > -1 && position < couponListItems.size()) {
            int viewType = couponListItems.get(position).viewType;
            AppMethodBeat.o(15071);
            return viewType;
        }
        // Out-of-range positions defer to the base adapter's default type.
        int contentItemViewType = super.getContentItemViewType(position);
        AppMethodBeat.o(15071);
        return contentItemViewType;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(15187);
        CouponListItem couponListItem = getCouponListItem(position);
        AppMethodBeat.o(15187);
        return couponListItem;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(15098);
        // The cast needs every holder made in onCreateContentItemViewHolder to extend
        // CouponBaseViewHolder; a null item skips binding and leaves the holder's old contents.
        final CouponBaseViewHolder viewHolder = (CouponBaseViewHolder) holder;
        CouponListItem item = getCouponListItem(position);
        if (item != null) {
            viewHolder.setItem(item);
            viewHolder.bindPosition(position);
        }
        AppMethodBeat.o(15098);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15088);
        if (viewType == 0) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.coupon_list_title_layout, parent, false);
            CouponTitleViewHolder couponTitleViewHolder = new CouponTitleViewHolder(view);
            AppMethodBeat.o(15088);
            return couponTitleViewHolder;
        }
        if (viewType == 1) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.coupon_list_common_layout, parent, false);
            CouponItemViewHolder couponItemViewHolder = new CouponItemViewHolder(view);
            AppMethodBeat.o(15088);
            return couponItemViewHolder;
        }
        if (viewType == 2) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.coupon_list_common_layout, parent, false);
            CouponEventViewHolder couponEventViewHolder = new CouponEventViewHolder(view);
            AppMethodBeat.o(15088);
            return couponEventViewHolder;
        }
        AppMethodBeat.o(15088);
        // A viewType other than 0, 1 or 2 yields no holder.
        return null;
    }

    public void setCounteract(int counteract) {
        this.counteract = counteract;
    }

    /**
     * Example: counteract 5, two coupons and four events give eight rows: the coupon title, two
     * coupons, the event title and four events. The list is rebuilt in place, and no change
     * notification is sent from here.
     */
    public void setData(ArrayList<CouponItem> coupons, ArrayList<EventInfoItem> events) {
        AppMethodBeat.i(15181);
        couponListItems.clear();
        if (coupons != null && coupons.size() > 0 && counteract > 0) {
            int length = coupons.size();
            for (int i = 0; i < length; i++) {
                int point = coupons.get(i).Point;
            }
            String maxPointS = String.valueOf(counteract);
            // Coupon title row; it carries a new empty CouponItem rather than null, and its text
            // formats counteract into a string resource.
            CouponListItem itemTitle = new CouponListItem();
            itemTitle.couponItem = new CouponItem();
            itemTitle.title = ctx.getString(R.string.aec, maxPointS);
            ctx.getString(R.string.acz);
            itemTitle.viewType = 0;
            couponListItems.add(itemTitle);
            for (CouponItem item : coupons) {
                CouponListItem listItem = new CouponListItem();
                listItem.couponItem = item;
                listItem.viewType = 1;
                couponListItems.add(listItem);
            }
        }
        if (events != null && events.size() > 0) {
            int length = events.size();
            // Only the first three events feed the title text, though every event still gets its
            // own row below.
            if (length > 3) {
                length = 3;
            }
            StringBuilder chapterCountBuilder = new StringBuilder();
            // Joins each event's MinBuyChapterCount, each followed by a resource suffix, with '、'
            // between them; counts 10, 20, 50 and 100 put only 10, 20 and 50 into the text.
            for (int i = 0; i < length; i++) {
                EventInfoItem eventInfoItem = events.get(i);
                if (i != 0) {
                    chapterCountBuilder.append("、");
                }
                chapterCountBuilder.append(eventInfoItem.MinBuyChapterCount);
                chapterCountBuilder.append(ctx.getString(R.string.d_i));
            }
            String s = ctx.getString(R.string.ai8, chapterCountBuilder.toString());
            CouponListItem itemTitle = new CouponListItem();
            itemTitle.eventItem = new EventInfoItem();
            itemTitle.title = s;

            ctx.getString(R.string.d__);
            itemTitle.viewType = 0;
            couponListItems.add(itemTitle);
            for (EventInfoItem item : events) {
                CouponListItem listItem = new CouponListItem();
                listItem.eventItem = item;
                listItem.viewType = 2;
                couponListItems.add(listItem);
            }

        }
        AppMethodBeat.o(15181);
    }

    public CouponListItem getCouponListItem(int position) {
        AppMethodBeat.i(15108);
        // Returns null outside 0..size-1, so binding and getItem never index out of range.
        if (position > -1 && position < couponListItems.size()) {
            CouponListItem couponListItem = couponListItems.get(position);
            AppMethodBeat.o(15108);
            return couponListItem;
        }
        AppMethodBeat.o(15108);
        return null;
    }

}
