/*
 * Renders a selectable list of chapters for batch buying, one row per ChapterItem, with name,
 * price, status, update time and a check box. What a row shows depends on state set by callers.
 * isLoaded chooses between real prices and a "--" placeholder. canUseWordBalance together with the
 * reader pay type switches pricing to word counts. The selected-ID list drives the check boxes.
 * Every bound row gets a ChapterClickTag holding its position and holder, plus the one shared
 * click listener, so a single listener serves all rows. data starts null, so setData must run
 * before rows are counted.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.readerengine.utils.ReaderPayType;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.ui.viewholder.ChapterListViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

public class BuyChapterListAdapter extends QDRecyclerViewAdapter
{
    /**
     * Null until setData is called. getContentItemCount reads its size directly.
     */
    private List<ChapterItem> data;
    /**
     * Check state is tested with contains, which compares the boxed Long ids by equals.
     */
    private ArrayList<Long> mSelectedChapterIds = new ArrayList<Long>();
    /**
     * A value of 1 switches rows to word-count pricing, but only while
     * ReaderPayType.isPayTypeTwo() is also true.
     */
    protected int canUseWordBalance = 0;



    /**
     * Both colors are read from SkinManager2 once, in the constructor, and reused for every bind.
     */
    private int normalChapterColor;
    private int unselectedChapterColor;
    private boolean isLoaded = false;

    private View.OnClickListener onClickListener;

    public BuyChapterListAdapter(Context ctx)
    {
        super(ctx);
        AppMethodBeat.i(13361);
        initColor();
        AppMethodBeat.o(13361);
    }

    private void initColor()
    {
        AppMethodBeat.i(13385);
        normalChapterColor = SkinManager2.getColor(R.color.a2a);
        unselectedChapterColor = SkinManager2.getColor(R.color.a28);
        AppMethodBeat.o(13385);
    }

    @Override
    protected int getContentItemCount()
    {
        AppMethodBeat.i(13386);
        int size = data.size();
        AppMethodBeat.o(13386);
        return size;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType)
    {
        AppMethodBeat.i(13393);
        View view = mInflater.inflate(R.layout.batch_order_buychapter_item, parent, false);
        ChapterListViewHolder viewHolder = new ChapterListViewHolder(view);
        AppMethodBeat.o(13393);
        return viewHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        AppMethodBeat.i(13480);
        if (holder instanceof ChapterListViewHolder)
        {
            ChapterListViewHolder chapterListViewHolder = (ChapterListViewHolder) holder;
            // Positions beyond the data leave the holder as it was last bound.
            if (position < data.size())
            {
                ChapterItem chapterItem = getItem(position);
                if (chapterItem != null)
                {
                    chapterListViewHolder.nameView.setText(chapterItem.ChapterName);

                    // A chapter counts as discounted only when DiscountType lies strictly between
                    // 0 and 100. For example, 80 is discounted, while 0 and 100 are not.
                    boolean isDiscounted = chapterItem.DiscountType > 0 && chapterItem.DiscountType < 100;

                    // The original-price view is hidden first because holders are recycled. Only
                    // the discounted branch makes it visible again.
                    chapterListViewHolder.originalPriceView.setVisibility(View.GONE);
                    if (isLoaded)
                    {
                        CharSequence priceText = null;
                        // Word-balance pricing shows WordsCount and skips the discount display
                        // entirely.
                        if (canUseWordBalance == 1 && ReaderPayType.isPayTypeTwo())
                        {

                            priceText = String.format(ctx.getString(R.string.ra), String.valueOf(chapterItem.WordsCount));
                        } else
                        {
                            priceText = String.format(ctx.getString(R.string.pd), String.valueOf(chapterItem.Price));
                            if (isDiscounted == true)
                            {
                                // For a discount, the current price is tinted with a skin color
                                // and the original price appears struck through in the second
                                // view.
                                chapterListViewHolder.originalPriceView.setVisibility(View.VISIBLE);
                                SpannableString spannableString = new SpannableString(priceText);
                                spannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.zm)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                priceText = spannableString;
                                SpannableString originalPriceText = new SpannableString(ctx.getString(R.string.pd, String.valueOf(chapterItem.OriginPrice)));
                                originalPriceText.setSpan(new StrikethroughSpan(), 0, originalPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置中划线
                                chapterListViewHolder.originalPriceView.setText(originalPriceText);
                            }
                        }
                        chapterListViewHolder.priceView.setText(priceText);
                    } else
                    {
                        // Until setLoaded(true), every row shows the placeholder price instead of
                        // a number.
                        chapterListViewHolder.priceView.setText(String.format(ctx.getString(R.string.pd), "--"));
                    }

                    chapterListViewHolder.timeView.setText(chapterItem.UpdateTimeStr);
                    chapterListViewHolder.batchSelectCheckBox.setCheck(mSelectedChapterIds.contains(chapterItem.ChapterId));
                    // The price text always uses the unselected color, whatever the row's state.
                    chapterListViewHolder.priceView.setTextColor(unselectedChapterColor);
                    // Status comes from three flags. A downloaded row shows its status text and
                    // hides both prices. A VIP row not needing purchase does the same with a
                    // different text. A VIP row that needs buying hides the status and shows the
                    // price. Any other row shows a third status text with prices hidden.
                    if (!chapterItem.isDownLoad)
                    {
                        chapterListViewHolder.nameView.setTextColor(normalChapterColor);
                        chapterListViewHolder.timeView.setTextColor(normalChapterColor);
                        if (chapterItem.IsVip == 1 && !chapterItem.needBuy)
                        {
                            chapterListViewHolder.statusView.setText(ctx.getString(R.string.pk));
                            chapterListViewHolder.statusView.setVisibility(View.VISIBLE);
                            chapterListViewHolder.priceView.setVisibility(View.GONE);
                            chapterListViewHolder.originalPriceView.setVisibility(View.GONE);
                        } else if (chapterItem.IsVip == 1)
                        {
                            chapterListViewHolder.statusView.setText(" -- ");
                            // The text is set even though the view is hidden in this branch.
                            chapterListViewHolder.statusView.setVisibility(View.GONE);

                            chapterListViewHolder.priceView.setVisibility(View.VISIBLE);
                        } else
                        {
                            chapterListViewHolder.statusView.setText(ctx.getString(R.string.pj));
                            chapterListViewHolder.statusView.setVisibility(View.VISIBLE);
                            chapterListViewHolder.priceView.setVisibility(View.GONE);
                            chapterListViewHolder.originalPriceView.setVisibility(View.GONE);
                        }
                    } else
                    {
                        chapterListViewHolder.nameView.setTextColor(unselectedChapterColor);
                        chapterListViewHolder.statusView.setText(ctx.getString(R.string.czc));
                        chapterListViewHolder.statusView.setVisibility(View.VISIBLE);
                        chapterListViewHolder.priceView.setVisibility(View.GONE);
                        chapterListViewHolder.originalPriceView.setVisibility(View.GONE);
                    }

                    // A new tag is created on every bind, so the click listener reads the position
                    // the row was most recently bound at.
                    ChapterClickTag clickTag = new ChapterClickTag();
                    clickTag.position = position;
                    clickTag.viewHolder = chapterListViewHolder;
                    chapterListViewHolder.rootView.setTag(clickTag);
                    chapterListViewHolder.rootView.setOnClickListener(onClickListener);
                }
            }
        }
        AppMethodBeat.o(13480);
    }

    public void setCanUseWordBalance(int canUseWordBalance)
    {
        this.canUseWordBalance = canUseWordBalance;
    }

    public void setData(List<ChapterItem> list)
    {
        AppMethodBeat.i(13366);
        // A null list becomes an empty one, so getContentItemCount never sees null after setData.
        if (list != null)
        {
            data = list;
        } else
        {
            data = new ArrayList<ChapterItem>();
        }
        AppMethodBeat.o(13366);
    }

    @Override
    public ChapterItem getItem(int index)
    {
        AppMethodBeat.i(13488);
        ChapterItem item = null;
        // Null is returned only before setData; an out-of-range index throws from List.get.
        if (data == null)
        {
            item = null;
        } else
        {
            item = data.get(index);
        }

        AppMethodBeat.o(13488);
        return item;
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        onClickListener = listener;
    }

    public class ChapterClickTag
    {
        public ChapterListViewHolder viewHolder;
        public int position;
    }

    /**
     * Only the flag is stored. Rows change on their next bind, not when this is called.
     */
    public void setLoaded(boolean isLoaded)
    {
        this.isLoaded = isLoaded;
    }

    public void setSelectedChapterIds(ArrayList<Long> ids)
    {
        // A null argument is ignored and the previous selection is kept. Otherwise the caller's
        // list is stored by reference, so the caller's later edits show up at the next bind.
        if (ids != null)
        {
            mSelectedChapterIds = ids;
        }
    }
}
