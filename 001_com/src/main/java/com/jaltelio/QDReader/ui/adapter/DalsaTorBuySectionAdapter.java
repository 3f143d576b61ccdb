/*
 * Shows one row per comic chapter in a batch-purchase list. Each row has a checkbox, a price and a
 * status, and which of these show depends on whether the chapter is downloaded or paid for and on
 * the loaded and whole-sale flags. The owner supplies the chapter list, the selected ids, both
 * flags and one shared click listener through the setters. setData must run before the list is
 * first counted, because getContentItemCount reads data directly. Each bound row carries a
 * SectionTag so that the shared listener can find the row's position and holder.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.skin.SkinManager2;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.entity.ComicSectionInfo;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.ui.activity.DalsaTorDownloadActivity;

import java.util.ArrayList;

/**
 * Chapter rows for a comic batch purchase. The context must be a DalsaTorDownloadActivity, because
 * bind casts it to check download state.
 */
public class DalsaTorBuySectionAdapter extends QDRecyclerViewAdapter {
    private ArrayList<ComicSectionInfo> data;
    /**
     * Ids of checked chapters. A row shows as checked when its section id is in this list.
     */
    private ArrayList<String> mSelectedChapterIds = new ArrayList<>();
    private int normalChapterColor;
    private int unselectedChapterColor;
    /**
     * Compared with 1 and 0 when choosing which of the price and status views to show.
     */
    private int mWholeSale;
    /**
     * Until this is true, the price shows a "--" placeholder or is hidden, instead of the
     * buy-status price.
     */
    private boolean isLoaded = false;
    private View.OnClickListener onClickListener;

    public DalsaTorBuySectionAdapter(Context context) {
        super(context);
        initColor();
    }

    /**
     * Both colors are looked up once here and reused for every row: a2a for selectable rows and
     * a28 for the greyed state.
     */
    private void initColor() {
        normalChapterColor = SkinManager2.getColorWithContext(ctx, R.color.a2a);
        unselectedChapterColor = SkinManager2.getColorWithContext(ctx, R.color.a28);
    }

    @Override
    protected int getContentItemCount() {
        return data.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.comic_batch_order_buychapter_item, parent, false);
        SectionViewHolder vh = new SectionViewHolder(itemView);
        return vh;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SectionViewHolder) {
            SectionViewHolder vh = (SectionViewHolder) holder;
            // Positions past the end of data bind nothing.
            if (position >= data.size()) {
                return;
            }
            ComicSectionInfo sectionInfo = getComicSectionInfo(position);
            if (sectionInfo == null) {
                return;
            }
            // An empty name is written explicitly so that a recycled row does not keep the
            // previous chapter's text.
            if (!TextUtils.isEmpty(sectionInfo.getSectionName())) {
                vh.nameText.setText(sectionInfo.getSectionName());
            } else {
                vh.nameText.setText("");
            }
            // When loaded, the price comes from the buy status, or 0 if there is none. Before
            // loading, whole-sale 1 hides the price and any other value shows "--" in the same
            // format.
            if (isLoaded) {
                vh.priceText.setText(String.format(ctx.getString(R.string.pd), sectionInfo.getBuyStatus() != null ? sectionInfo.getBuyStatus().price : 0));
            } else {
                if (mWholeSale == 1) {
                    vh.priceText.setVisibility(View.GONE);
                } else {
                    vh.priceText.setText(String.format(ctx.getString(R.string.pd), "--"));
                }
            }
            vh.checkBox.setCheck(mSelectedChapterIds.contains(sectionInfo.getSectionId()));
            // Grey is set first; rows that are not downloaded overwrite it with the normal color
            // below.
            vh.priceText.setTextColor(unselectedChapterColor);
            // The context is cast to DalsaTorDownloadActivity here, so binding works only inside
            // that activity.
            if (!((DalsaTorDownloadActivity)ctx).isDownloaded(sectionInfo.getSectionId())) {
                vh.checkBox.setVisibility(View.VISIBLE);
                vh.nameText.setTextColor(normalChapterColor);
                vh.priceText.setTextColor(normalChapterColor);
                // The branch order matters. A paid chapter of pay type 1 shows the pk status even
                // in whole-sale mode. An unpaid pay-type-1 chapter shows its price only when
                // whole-sale is 0. Whole-sale 1 hides both views, and anything else shows the pj
                // status. For example, pay type 1, not paid, whole-sale 1 falls through to the
                // third branch and shows neither price nor status.
                if (sectionInfo.getPayType() == 1 && sectionInfo.getBuyStatus() != null && sectionInfo.getBuyStatus().isSectionPaid()) {
                    vh.statusText.setText(ctx.getString(R.string.pk));
                    vh.statusText.setVisibility(View.VISIBLE);
                    vh.priceText.setVisibility(View.GONE);
                } else if (sectionInfo.getPayType() == 1 && mWholeSale == 0) {
                    vh.statusText.setText(" -- ");
                    vh.statusText.setVisibility(View.GONE);
                    vh.priceText.setVisibility(View.VISIBLE);
                } else if (mWholeSale == 1) {
                    vh.priceText.setVisibility(View.GONE);
                    vh.statusText.setVisibility(View.GONE);
                } else {
                    vh.statusText.setText(ctx.getString(R.string.pj));
                    vh.statusText.setVisibility(View.VISIBLE);
                    vh.priceText.setVisibility(View.GONE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the checkbox's space, so downloaded rows stay
                // aligned with selectable ones.
                vh.checkBox.setVisibility(View.INVISIBLE);

                vh.nameText.setTextColor(unselectedChapterColor);
                vh.priceText.setTextColor(unselectedChapterColor);
                vh.statusText.setText(ctx.getString(R.string.czc));
                vh.statusText.setVisibility(View.VISIBLE);
                vh.priceText.setVisibility(View.GONE);
            }

            // A fresh tag on each bind keeps the position in step with the current binding; the
            // click listener reads it from rootLayout.
            SectionTag tag = new SectionTag();
            tag.position = position;
            tag.viewHolder = vh;
            vh.rootLayout.setTag(tag);
            vh.rootLayout.setOnClickListener(onClickListener);
        }
    }

    @Override
    public Object getItem(int position) {
        return getComicSectionInfo(position);
    }

    /**
     * Null becomes an empty list so that later size and get calls work. The given list is kept as
     * is, so the caller's later changes appear on the next bind.
     */
    public void setData(ArrayList<ComicSectionInfo> data) {
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<ComicSectionInfo>();
        }
    }

    /**
     * Null is ignored and the previous list stays. The passed list itself is kept, so ids the
     * caller adds or removes take effect on the next bind.
     */
    public void setSelectedChapterIds(ArrayList<String> ids) {
        if (ids != null) {
            this.mSelectedChapterIds = ids;
        }
    }

    public void setWholeSale(int wholeSale) {
        this.mWholeSale = wholeSale;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Returns null only when no data is set; a position outside the list makes ArrayList.get
     * throw.
     */
    public ComicSectionInfo getComicSectionInfo(int position) {
        ComicSectionInfo comicSectionInfo = data == null ? null : data.get(position);
        return comicSectionInfo;
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public View rootLayout;
        public QDListViewCheckBox checkBox;
        public TextView nameText;
        public TextView priceText;
        public View divider;
        public TextView statusText;

        public SectionViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.layoutRoot);
            checkBox = (QDListViewCheckBox) view.findViewById(R.id.cbxBatchSelect);
            nameText = (TextView) view.findViewById(R.id.text_Name);
            priceText = (TextView) view.findViewById(R.id.chapter_Price);
            divider = view.findViewById(R.id.line_top);
            statusText = (TextView) view.findViewById(R.id.chapter_status);
        }
    }

    /**
     * Stored on each row's root view for the shared click listener.
     */
    public class SectionTag {
        public int position;
        public SectionViewHolder viewHolder;
    }
}
