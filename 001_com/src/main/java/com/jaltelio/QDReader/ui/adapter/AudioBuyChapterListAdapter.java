/*
 * Binds a list of audio chapters on a purchase screen into rows, each with a checkbox, a name, a
 * price, a duration and a status label. The caller supplies the rows through setData, which must
 * run before the list asks for a count. It also supplies the selected chapter ids, the wholesale
 * flag, the loaded flag and one shared click listener. Each bind reads all of these. The shared
 * listener tells rows apart through the ChapterTag2 stored on each row's root view. Colors come
 * from the skin once, when the adapter is built.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.util.FormatUtil;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

public class AudioBuyChapterListAdapter extends QDRecyclerViewAdapter {
    /**
     * Ids whose checkbox shows as checked. setSelectedChapterIds stores the caller's list object
     * itself, so changes the caller makes to that list appear on the next bind.
     */
    private ArrayList<Long> mSelectedChapterIds;
    /**
     * Rows in display order. The field stays null until setData runs, and setData turns a null
     * argument into an empty list.
     */
    private List<ChapterItem> data;
    private View.OnClickListener onClickListener;
    private int normalChapterColor;
    private int unselectedChapterColor;
    /**
     * True makes rows print each chapter's own Price. False shows a "--" placeholder or, in
     * wholesale mode, hides the price.
     */
    private boolean isLoaded;
    /**
     * Binding compares this with 1 and with 0. A value of 1 hides the price on rows that are not
     * yet loaded and on non-VIP rows that are not downloaded.
     */
    private int mWholeSale;

    public AudioBuyChapterListAdapter(Context context) {
        super(context);
        // Each AppMethodBeat.i is matched by an .o with the same number before every return. A new
        // early return must also call .o, as getChapterItem does.
        AppMethodBeat.i(14754);
        // Starts with an empty list so that contains() works during binding even if
        // setSelectedChapterIds is never called.
        mSelectedChapterIds = new ArrayList<>();
        isLoaded = false;
        // The colors are stored as ints, so rows keep these values for the life of the adapter.
        initColor();
        AppMethodBeat.o(14754);
    }

    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void initColor() {
        AppMethodBeat.i(14783);
        // normalChapterColor is used for rows that can still be selected. unselectedChapterColor
        // dims rows that are already downloaded.
        normalChapterColor = SkinManager2.getColorWithContext(ctx, R.color.a2a);
        unselectedChapterColor = SkinManager2.getColorWithContext(ctx, R.color.a28);
        AppMethodBeat.o(14783);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14786);
        // Reads data without a null check, so setData must have run before RecyclerView asks for
        // the count.
        int size = data.size();
        AppMethodBeat.o(14786);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14878);
        ChapterItem item = getChapterItem(position);
        AppMethodBeat.o(14878);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(14864);
        if (viewHolder instanceof ChapterViewHolder) {
            ChapterViewHolder holder = (ChapterViewHolder) viewHolder;
            // Guards against a position past the end of data, for example after data is replaced
            // without a refresh. Such a row keeps its old contents.
            if (position < data.size()) {
                ChapterItem item = data.get(position);
                if (item != null) {
                    String chapterName = String.format(ctx.getString(R.string.m_), String.valueOf(item.ChapterIndex), item.ChapterName);
                    if (!TextUtils.isEmpty(chapterName)) {
                        holder.nameText.setText(chapterName);
                    }

                    if (isLoaded) {
                        holder.priceText.setText(String.format(ctx.getString(R.string.pd), String.valueOf(item.Price)));
                    } else {
                        if (mWholeSale == 1) {
                            holder.priceText.setVisibility(View.GONE);
                        } else {
                            holder.priceText.setText(String.format(ctx.getString(R.string.pd), "--"));
                        }
                    }
                    holder.timeText.setText(FormatUtil.formatSeconds(item.WordsCount));
                    // contains() compares the boxed ChapterId with equals, so the check is by
                    // value, not by object identity.
                    holder.checkBox.setCheck(mSelectedChapterIds.contains(item.ChapterId));
                    // Sets the dimmed default first. The not-downloaded branch below overrides it
                    // with the normal color.
                    holder.priceText.setTextColor(unselectedChapterColor);
                    if (!item.isDownLoad) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.nameText.setTextColor(normalChapterColor);
                        holder.priceText.setTextColor(normalChapterColor);
                        holder.timeText.setTextColor(normalChapterColor);

                        // Each branch below sets the visibility of both statusText and priceText,
                        // which matters because holders are reused. Example: IsVip 0 with
                        // mWholeSale 0 falls to the last branch, so it shows the status text and
                        // hides the price.
                        if (item.IsVip == 1 && !item.needBuy) {
                            holder.statusText.setText(ctx.getString(R.string.pk));
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.priceText.setVisibility(View.GONE);
                        } else if (item.IsVip == 1 && mWholeSale == 0) {
                            holder.statusText.setText(" -- ");
                            holder.statusText.setVisibility(View.GONE);
                            holder.priceText.setVisibility(View.VISIBLE);
                        } else if (mWholeSale == 1) {
                            holder.priceText.setVisibility(View.GONE);
                            holder.statusText.setVisibility(View.GONE);
                        } else {
                            holder.statusText.setText(ctx.getString(R.string.pj));
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.priceText.setVisibility(View.GONE);
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the checkbox's space, so a downloaded
                        // row's name lines up with selectable rows.
                        holder.checkBox.setVisibility(View.INVISIBLE);
                        holder.nameText.setTextColor(unselectedChapterColor);
                        holder.priceText.setTextColor(unselectedChapterColor);
                        holder.timeText.setTextColor(unselectedChapterColor);
                        holder.statusText.setText(ctx.getString(R.string.czc));
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.priceText.setVisibility(View.GONE);
                    }

                    // The click listener reads the position and holder back from the tag.
                    ChapterTag2 tag = new ChapterTag2();
                    // A new tag is built on every bind, so a reused holder reports its current
                    // position and not the one from an earlier bind.
                    tag.position = position;
                    tag.holder = holder;
                    holder.layoutRoot.setTag(tag);
                    holder.layoutRoot.setOnClickListener(onClickListener);
                }
            }
        }
        AppMethodBeat.o(14864);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14794);
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = mInflater.inflate(R.layout.audio_batch_order_buychapter_item, parent, false);
        ChapterViewHolder holder = new ChapterViewHolder(view);
        AppMethodBeat.o(14794);
        return holder;
    }

    public void setData(List<ChapterItem> data) {
        AppMethodBeat.i(14764);
        // A null argument becomes an empty list, so later size() calls do not fail.
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<>();
        }
        AppMethodBeat.o(14764);
    }

    public void setSelectedChapterIds(ArrayList<Long> selectedChapterIds) {
        // A null argument is ignored, and the previous selection list stays in place.
        if (selectedChapterIds != null) {
            this.mSelectedChapterIds = selectedChapterIds;
        }
    }

    public void setWholeSale(int wholeSale) {
        this.mWholeSale = wholeSale;
    }

    /**
     * Returns null only when setData has not run. A position outside the list makes List.get throw
     * IndexOutOfBoundsException.
     */
    public ChapterItem getChapterItem(int position) {
        AppMethodBeat.i(14874);
        if (this.data == null) {
            AppMethodBeat.o(14874);
            return null;
        }
        ChapterItem item = this.data.get(position);
        AppMethodBeat.o(14874);
        return item;
    }


    /**
     * Pairs a row's holder with its bound position for the shared click listener, which reads both
     * back from the root view's tag.
     */
    public class ChapterTag2 {
        public ChapterViewHolder holder;
        public int position;
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        public View layoutRoot;
        public QDListViewCheckBox checkBox;
        public TextView nameText;
        public TextView priceText;
        public TextView statusText;
        public TextView timeText;
        public View lineTop;

        /**
         * Looks up each child view once, so binding does not search the view tree again.
         */
        public ChapterViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14913);
            layoutRoot = itemView.findViewById(R.id.layoutRoot);
            checkBox = (QDListViewCheckBox) itemView.findViewById(R.id.cbxBatchSelect);
            nameText = (TextView) itemView.findViewById(R.id.text_Name);
            priceText = (TextView) itemView.findViewById(R.id.chapter_Price);
            lineTop = itemView.findViewById(R.id.line_top);
            statusText = (TextView) itemView.findViewById(R.id.chapter_status);
            timeText = (TextView) itemView.findViewById(R.id.text_time);
            AppMethodBeat.o(14913);
        }
    }
}
