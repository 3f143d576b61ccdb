/*
 * Binds a list of BookStoreAdItem ad entries into RecyclerView rows. Each row shows the entry's
 * action text, an image loaded with Glide, and a container styled by the entry's FrontType.
 * setData swaps in the list and refreshes; setSiteId only stores the site id that later binds copy
 * into each item. Each bind stamps position, site id and a fixed stat id onto the item, wires the
 * click and reports the row to AutoTracker. A tap goes through onAdClick to goToActionUrl, which
 * parses the URL and hands it to ActionUrlProcess before the click is tracked.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookStoreDynamicRecommendAdapter extends QDRecyclerViewAdapter {
    /**
     * The caller's list is kept by reference, not copied, so later changes to it show up on the
     * next bind; null means no rows.
     */
    private ArrayList<BookStoreAdItem> mAdItems;
    /**
     * Stays 0 until setSiteId is called, and is copied into items only when they are bound.
     */
    private int siteId;

    public BookStoreDynamicRecommendAdapter(Context context) {
        super(context);
    }

    /**
     * Navigation runs before click tracking. A bad URL is logged inside goToActionUrl rather than
     * thrown, so the click is still tracked.
     */
    private void onAdClick(BookStoreAdItem item, View view) {
        AppMethodBeat.i(14430);
        goToActionUrl(item.ActionUrl);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(14430);
    }

    @Override
    protected int getContentItemCount() {
        int count;
        AppMethodBeat.i(14332);
        // A null list counts as zero rows, which is the state before the first setData.
        if (this.mAdItems != null) {
            count = this.mAdItems.size();
        } else {
            count = 0;
        }
        AppMethodBeat.o(14332);
        return count;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14424);
        BookStoreAdItem itemAt = getItemAt(position);
        AppMethodBeat.o(14424);
        return itemAt;
    }

    /**
     * Works like the one-argument overload but also passes pn to ActionUrlProcess. Any exception
     * from parsing or processing is logged and dropped, so a malformed URL does nothing here.
     */
    protected void goToActionUrl(String actionUrl, String pn) {
        AppMethodBeat.i(14406);
        try {
            ActionUrlProcess.process(this.ctx, Uri.parse(actionUrl), pn);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(14406);

    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppMethodBeat.i(14389);
        AdViewHolder adViewHolder = (AdViewHolder) holder;
        // position indexes mAdItems directly, and a null element is skipped with nothing rebound.
        final BookStoreAdItem item = this.mAdItems.get(position);
        if (item != null) {
            // The item is changed in place on every bind, so Pos and SiteId follow its latest
            // position and the current site id.
            item.Pos = position;
            item.SiteId = siteId;
            item.StatId = "topgrid";

            adViewHolder.adText.setText(item.ActionText);
            // The default text colour and background are set first. A FrontType other than 0 or 1
            // keeps this colour and has no container background.
            adViewHolder.adText.setTextColor(ContextCompat.getColor(ctx, R.color.aj));
            adViewHolder.container.setBackgroundDrawable(null);

            // FrontType 0 repeats the defaults. FrontType 1 paints the container with the same
            // colour resource the text normally uses, and switches the text to a second colour.
            if (item.FrontType == 0) {
                adViewHolder.container.setBackgroundDrawable(null);
                adViewHolder.adText.setTextColor(ContextCompat.getColor(ctx, R.color.aj));
            } else if (item.FrontType == 1) {
                adViewHolder.container.setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.color.aj));
                adViewHolder.adText.setTextColor(ContextCompat.getColor(ctx, R.color.ci));
            }

            // Glide.with(view) ties the request to this view, so rebinding a recycled holder
            // replaces the earlier load into the same ImageView.
            Glide.with(adViewHolder.adImage).asDrawable().load(item.ImageUrl).apply(new RequestOptions()).into(adViewHolder.adImage);

            // The listener is set again on each bind, so a recycled row opens the URL of the item
            // it now shows.
            adViewHolder.itemView.setOnClickListener(v -> onAdClick(item, v));

            // An exposure record is sent on every bind, so a row scrolled back into view reports
            // again. The position mark fills both pos and ex2, and the action URL serves as did.
            AutoTracker.trackItem(new AutoTrackerItem.Builder().setPn("HongBaoSquareActivity")
                    .setDt("5").setPos(item.getPositionMark())
                    .setDid(item.ActionUrl).setCol("topgrid")
                    .setEx2(item.getPositionMark()).buildPage());
        }
        AppMethodBeat.o(14389);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14342);
        // attachToRoot is false because RecyclerView attaches the view itself; the parent only
        // supplies layout params.
        View inflate = mInflater.inflate(R.layout.item_book_store_dynamic_ad, parent, false);
        BookStoreDynamicRecommendAdapter.AdViewHolder adViewHolder = new BookStoreDynamicRecommendAdapter.AdViewHolder(inflate);
        AppMethodBeat.o(14342);
        return adViewHolder;
    }

    public void setData(ArrayList<BookStoreAdItem> items) {
        AppMethodBeat.i(14326);
        // A null list is accepted and gives zero rows. notifyDataSetChanged then rebinds every
        // visible row.
        this.mAdItems = items;
        notifyDataSetChanged();
        AppMethodBeat.o(14326);
    }

    public void setSiteId(int siteId) {
        // Does not refresh, so rows already on screen keep the old site id until they are rebound.
        this.siteId = siteId;
    }

    public BookStoreAdItem getItemAt(int position) {
        BookStoreAdItem bookStoreAdItem;
        AppMethodBeat.i(14396);
        if (this.mAdItems != null) {
            // ArrayList.get throws for an out-of-range position; null is returned only when no
            // list is set.
            bookStoreAdItem = this.mAdItems.get(position);
        } else {
            bookStoreAdItem = null;
        }
        AppMethodBeat.o(14396);
        return bookStoreAdItem;
    }

    protected void goToActionUrl(String actionUrl) {
        AppMethodBeat.i(14413);
        try {
            // As in the pn overload, exceptions are logged and swallowed.
            ActionUrlProcess.process(this.ctx, Uri.parse(actionUrl));
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(14413);
    }

    /**
     * Looks up the row's views once per holder, so binds don't repeat the findViewById calls.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        TextView adText;
        QDUIRoundImageView adImage;
        RelativeLayout container;

        public AdViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13473);
            RelativeLayout adLayout = itemView.findViewById(R.id.layoutAD);
            adText = itemView.findViewById(R.id.tvAD);
            adImage = itemView.findViewById(R.id.ivAd);
            container = itemView.findViewById(R.id.rl_container);
            AppMethodBeat.o(13473);
        }
    }

}
