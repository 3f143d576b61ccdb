/*
 * Binds a list of Chapter objects into RecyclerView rows for batch buying. Each row shows name,
 * price, update time, a check box and a status text. The row's look depends on whether the chapter
 * is downloaded, its isVip value and its isSelected flag. A check box is ticked when the chapter's
 * id is in selectedIds. Clicks are not handled here: one shared item listener and one check
 * listener are set on every row, and the row's position is passed to them through view tags.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.ChapterViewHolder;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.OnCheckChangeListener;

import java.util.ArrayList;

public class BuyChapterAdapter extends BaseRecyclerAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Chapter> chapters;
	/**
	 * Holds the ids of rows that show a checked box. setSelectedIds swaps in the caller's own list
	 * object, so the caller's later changes to it appear on the next bind.
	 */
	private ArrayList<Long> selectedIds = new ArrayList<Long>();
	/**
	 * When false, every price reads as "--" instead of the chapter price.
	 */
	private boolean showDianCount = false;
	
	private int normalTextColor;
	private int greyTextColor;
	private int normalPercentTextColor;
	private int greyPercentTextColor;
	
	private View.OnClickListener itemClickListener;
	private OnCheckChangeListener checkChangeListener;
	
	public BuyChapterAdapter(Context ctx) {
		super(ctx);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.context = ctx;
		this.inflater = LayoutInflater.from(context);
		
		initTextColors();
	}

	/**
	 * A null argument becomes an empty list. chapters starts out null, so this must be called
	 * before getDataCount runs.
	 */
	public void setChapters(ArrayList<Chapter> cha){
		if(cha != null) {
			this.chapters = cha;
		}else{
			chapters = new ArrayList<Chapter>();
		}
	}
	
	/**
	 * A null argument is ignored and the previous list is kept.
	 */
	public void setSelectedIds(ArrayList<Long> ids){
		if(ids != null) {
			this.selectedIds = ids;
		}
	}
	
	public void setShowDianCount(boolean showDianCount){
		this.showDianCount = showDianCount;
	}
	
	public void setOnItemClickListener(View.OnClickListener listener){
		itemClickListener = listener;  
	}  
	
    public void setOnCheckChangeListener(OnCheckChangeListener listener){
    	checkChangeListener = listener;
    }
    
    /**
     * Reads the four colors once so that binding does not look them up for every row. Name and
     * price share one color and the update time uses the grey one. Downloaded rows use the
     * percent_40 pair instead.
     */
    private void initTextColors(){
    	normalTextColor = context.getResources().getColor(R.color.batch_order_text_nomal);
    	greyTextColor = context.getResources().getColor(R.color.batch_order_text_grey);
    	normalPercentTextColor = context.getResources().getColor(R.color.batch_order_text_nomal_percent_40);
    	greyPercentTextColor = context.getResources().getColor(R.color.batch_order_text_grey_percent_40);
    }

	@Override
	protected int getDataCount() {
		return chapters.size();
	}

	@Override
	protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.batch_order_buychapter_item, parent, false);
		return new ChapterViewHolder(view);
	}
	
	@Override
	protected void bindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if(holder instanceof ChapterViewHolder){
			ChapterViewHolder chapterViewHolder = (ChapterViewHolder)holder;
			// A position past the end of chapters leaves the holder as it was.
			if(position < chapters.size()){
				Chapter chapter = chapters.get(position);
				if(chapter != null){
					chapterViewHolder.nameView.setText(chapter.chapterName);
					if(showDianCount){
						chapterViewHolder.priceView.setText(String.format(context.getString(R.string.batch_dian), String.valueOf(chapter.price)));
					}else{
						chapterViewHolder.priceView.setText(String.format(context.getString(R.string.batch_dian), "--"));
					}
					chapterViewHolder.timeView.setText(chapter.updateTimeText);
					// The box is checked when selectedIds contains the chapter's chapterId;
					// List.contains compares with equals.
					chapterViewHolder.selectBox.setCheck(selectedIds.contains(chapter.chapterId));
					// A chapter that is not downloaded falls into one of three cases. If isVip is
					// 1 and it is not isSelected, the ordered status replaces the price. If isVip
					// is 1 and it is isSelected, the price shows and the status is hidden. Any
					// other chapter shows the free status.
					if(!chapter.isDownloaded){
						chapterViewHolder.nameView.setTextColor(normalTextColor);
						chapterViewHolder.priceView.setTextColor(normalTextColor);
						chapterViewHolder.timeView.setTextColor(greyTextColor);
						if( chapter.isVip == 1 && !chapter.isSelected){
							chapterViewHolder.statusView.setText(context.getString(R.string.batch_filter_list_item_ordered));
							chapterViewHolder.statusView.setVisibility(View.VISIBLE);
							chapterViewHolder.priceView.setVisibility(View.GONE);
						}else{
							if(chapter.isVip == 1){
								chapterViewHolder.statusView.setText(" -- ");
								chapterViewHolder.statusView.setVisibility(View.GONE);
								chapterViewHolder.priceView.setVisibility(View.VISIBLE);
							}else{
								chapterViewHolder.statusView.setText(context.getString(R.string.batch_filter_list_item_free));
								chapterViewHolder.statusView.setVisibility(View.VISIBLE);
								chapterViewHolder.priceView.setVisibility(View.GONE);
							}
						}
					}else{
						// A downloaded row uses the faded colors and the yijing_xiazai status,
						// whatever its VIP state, and hides the price.
						chapterViewHolder.nameView.setTextColor(normalPercentTextColor);
						chapterViewHolder.priceView.setTextColor(normalPercentTextColor);
						chapterViewHolder.timeView.setTextColor(greyPercentTextColor);
						chapterViewHolder.statusView.setText(context.getString(R.string.yijing_xiazai));
						chapterViewHolder.statusView.setVisibility(View.VISIBLE);
						chapterViewHolder.priceView.setVisibility(View.GONE);
					}
					// The tag lets the one shared itemClickListener find the tapped row and its
					// holder. A new tag is made on each bind, so it always holds the current
					// position.
					ChapterTag tag = new ChapterTag(this);
					tag.position = position;
					tag.holder = chapterViewHolder;
					chapterViewHolder.contentLayout.setTag(tag);
					chapterViewHolder.contentLayout.setOnClickListener(itemClickListener);
					
					// The check box carries its position as an Integer tag for
					// checkChangeListener.
					chapterViewHolder.selectBox.setTag(position);
					chapterViewHolder.selectBox.setOnCheckedChangeListener(checkChangeListener);
				}
			}		
		}
	}
}
