/*
 * Builds a list with exactly one header row, a run of content rows and exactly one footer row.
 * setHeaderData and setContentData store what the header and content binders read, and the
 * constructor's click listener goes only to the header holder. Each content row's view type is the
 * getType value of its item, and onCreateContentItemViewHolder maps that value to a holder: 999
 * and 0 to ReceivedHongBaoHolder, 1 and 2 to SquareAdViewHolder, and anything else to an empty
 * placeholder view. The footer is a RedPacketRemindViewHolder that is never bound with data.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoBaseItem;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSquareHeaderItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.redpacket.BaseRedPacketViewHolder;
import com.jaltelio.QDReader.ui.viewholder.redpacket.RedPacketRemindViewHolder;
import com.jaltelio.QDReader.ui.viewholder.redpacket.ReceivedHongBaoHolder;
import com.jaltelio.QDReader.ui.viewholder.redpacket.SquareAdViewHolder;
import com.jaltelio.QDReader.ui.viewholder.redpacket.SquareHeaderViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class HourHongBaoSquareAdapter extends QDRecyclerViewAdapter {

    /**
     * Both counts are fixed at one, so the header and footer rows appear even when the content
     * list is null or empty.
     */
    private static final int HEADER_COUNT = 1;
    private static final int FOOTER_COUNT = 1;

    private ArrayList<HourHongBaoBaseItem> mHongBaoList;
    private HourHongBaoSquareHeaderItem mHeaderItem;
    /**
     * Handed only to the SquareHeaderViewHolder when it is created; content and footer rows never
     * see it.
     */
    private View.OnClickListener mOutsideClickListener;

    public HourHongBaoSquareAdapter(Context context, View.OnClickListener outsideClickListener) {
        super(context);
        mOutsideClickListener = outsideClickListener;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14234);
        int size = mHongBaoList == null ? 0 : mHongBaoList.size();
        AppMethodBeat.o(14234);
        return size;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(14284);
        // An out-of-range position yields type 1000, which matches no branch in
        // onCreateContentItemViewHolder, so such a row gets the empty placeholder view.
        if (position > -1 && position < getContentItemCount()) {
            int type = mHongBaoList.get(position).getType();
            AppMethodBeat.o(14284);
            return type;
        }
        AppMethodBeat.o(14284);
        return 1000;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14305);
        HourHongBaoBaseItem item = getContentItem(position);
        AppMethodBeat.o(14305);
        return item;
    }

    @Override
    public int getHeaderItemCount() {
        return HEADER_COUNT;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14268);
        // Only BaseRedPacketViewHolder instances are bound; any other holder is left exactly as it
        // was created.
        if (holder instanceof BaseRedPacketViewHolder) {
            BaseRedPacketViewHolder viewHolder = (BaseRedPacketViewHolder)holder;
            viewHolder.bind(getContentItem(position));
        }
        AppMethodBeat.o(14268);
    }

    @Override
    protected int getFooterItemCount() {
        return FOOTER_COUNT;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateHeaderItemViewHolder only ever builds a
        // SquareHeaderViewHolder; if setHeaderData was never called, mHeaderItem is passed through
        // as null.
        AppMethodBeat.i(14246);
        ((SquareHeaderViewHolder) holder).updateHeader(mHeaderItem);
        AppMethodBeat.o(14246);
    }

    /**
     * Left empty because the footer carries no data; its holder is fully set up in
     * onCreateFooterItemViewHolder.
     */
    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14264);
        if (viewType == 999 || viewType == 0) {
            // Inflated with a null root, so the layout_ attributes on the XML root are not
            // applied, unlike the header, which inflates against parent.
            final View view = LayoutInflater.from(ctx).inflate(R.layout.item_hourhongbao_square_mine, null);
            ReceivedHongBaoHolder holder = new ReceivedHongBaoHolder(view);
            AppMethodBeat.o(14264);
            return holder;
        } else if (viewType == 1 || viewType == 2) {
            final View view = LayoutInflater.from(ctx).inflate(R.layout.item_hourhongbao_square_adhb, null);
            SquareAdViewHolder holder = new SquareAdViewHolder(view);
            AppMethodBeat.o(14264);
            return holder;
        }
        // Any type other than 999, 0, 1 or 2, including the 1000 fallback, gets a bare View. The
        // binder then skips it unless its type check matches.
        BaseViewHolder holder = new BaseViewHolder(new View(ctx));
        AppMethodBeat.o(14264);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14274);
        final View view = LayoutInflater.from(ctx).inflate(R.layout.item_hourhongbao_square_footer, null);
        RedPacketRemindViewHolder holder = new RedPacketRemindViewHolder(view);
        AppMethodBeat.o(14274);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14241);
        final View view = LayoutInflater.from(ctx).inflate(R.layout.item_hourhongbao_square_header, parent, false);
        SquareHeaderViewHolder holder = new SquareHeaderViewHolder(view, mOutsideClickListener);
        AppMethodBeat.o(14241);
        return holder;
    }

    /**
     * Stored by reference with no change notification; the caller triggers the refresh.
     */
    public void setContentData(ArrayList<HourHongBaoBaseItem> list) {
        mHongBaoList = list;
    }

    /**
     * Read by onBindHeaderItemViewHolder the next time the header row is bound.
     */
    public void setHeaderData(HourHongBaoSquareHeaderItem headerItem) {
        mHeaderItem = headerItem;
    }

    public HourHongBaoBaseItem getContentItem(int position) {
        AppMethodBeat.i(14289);
        // Gives null for a null list; an out-of-range position on a non-null list throws from
        // ArrayList.get.
        HourHongBaoBaseItem item = mHongBaoList == null ? null : mHongBaoList.get(position);
        AppMethodBeat.o(14289);
        return item;
    }
}
