/*
 * Binds one book-list detail record into a RecyclerView row: name, brief, creator avatar,
 * created-date and book-count text, label chips, a type badge, and either an add-book button with
 * a collect count or a collect button. The constructor finds every child view and gives one
 * caller-supplied click listener to the collect, add, author and avatar views, so that listener
 * must tell them apart by view id. bindBookList measures the widths of the texts it sets and gives
 * the author name only the screen width left over, ellipsizing it to fit.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.callback.ActionCallback;
import com.jaltelio.QDReader.components.entity.BookListDetail;
import com.jaltelio.QDReader.components.entity.BookListLabel;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.util.ColorPicker;
import com.jaltelio.QDReader.util.TextEllipsizer;
import com.jaltelio.QDReader.widget.BorderBackgroundDrawable;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader.ui.widget.PredicateLayout.CellLayoutParams;
import com.jaltelio.QDReader.widget.QDImageView;

public class BookListDetailViewHolder
  extends BaseItemViewHolder
{
  private TextView addToListView;
  private TextView authorView;
  private TextView bookCountView;
  private TextView briefView;
  private TextView collectCountView;
  /**
   * Used for resources, strings and dp-to-pixel conversion in every bind step.
   */
  Context context;
  private TextView createdDateView;
  private QDImageView creatorImage;
  ActionCallback listener;
  private TextView nameView;
  private TextView selfCareCountView;
  private PredicateLayout labelsLayout;
  private TextView detailTagView;

  /**
   * findViews runs inside bindClickListeners, so all view fields are set before any listener is
   * attached, and before bindBookList can run.
   */
  public BookListDetailViewHolder(Context context, View view, View.OnClickListener clickListener)
  {
	super(view);
    this.context = context;
    bindClickListeners(clickListener);
  }

  /**
   * Looks up each child by id from itemView; the avatar gets the default user image at once, so it
   * shows that image until bindBookList loads the creator's picture.
   */
  private void findViews()
  {
    this.nameView = ((TextView)this.itemView.findViewById(R.id.tvName));
    this.briefView = ((TextView)this.itemView.findViewById(R.id.tvBrief));
    this.addToListView = ((TextView)this.itemView.findViewById(R.id.tvAddBookToList));
    this.collectCountView = ((TextView)this.itemView.findViewById(R.id.tvCollectCount));
    
    creatorImage = ((QDImageView) this.itemView.findViewById(R.id.qdivCreatorImg));
    creatorImage.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
    creatorImage.applyDefaultImage();
    this.authorView = ((TextView)this.itemView.findViewById(R.id.tvAuhor));
    this.bookCountView = ((TextView)this.itemView.findViewById(R.id.tvBookCount));
    this.createdDateView = ((TextView)this.itemView.findViewById(R.id.tvCreatedDate));
    this.detailTagView = ((TextView)this.itemView.findViewById(R.id.txvDetailTag));
    this.selfCareCountView = ((TextView)this.itemView.findViewById(R.id.tvSelfCareCount));
    this.labelsLayout = ((PredicateLayout)this.itemView.findViewById(R.id.layoutLabels));
  }

  /**
   * The same listener goes to four views; label chips get their own FilterItemClickListener in
   * createTagView instead.
   */
  private void bindClickListeners(View.OnClickListener clickListener)
  {
    findViews();
    this.collectCountView.setOnClickListener(clickListener);
    this.addToListView.setOnClickListener(clickListener);
    this.authorView.setOnClickListener(clickListener);
    this.creatorImage.setOnClickListener(clickListener);
  }

  /**
   * A null record leaves the row as it was; blank name or description become empty text rather
   * than null.
   */
  public void bindBookList(BookListDetail listDetail)
  {
    if (listDetail == null)
      return;
    this.nameView.setText(StringUtil.isBlank(listDetail.getName()) ? "" : listDetail.getName());
    this.briefView.setText(StringUtil.isBlank(listDetail.getDes()) ? "" : listDetail.getDes());
    
    this.creatorImage.loadImage(listDetail.getAuthorHead(), R.drawable.user_default, R.drawable.user_default);
    
    // The create suffix is added only when the edit-time text is not blank; a blank one sets empty
    // text and measures 0 wide, giving the author more room.
    float createdTxtLen = measureAndSetText(this.createdDateView, StringUtil.isBlank(listDetail.getEditTimeDesc()) ? "" : listDetail.getEditTimeDesc() + this.context.getString(R.string.create));
    float recbookTxtLen = measureAndSetText(this.bookCountView, String.format(this.context.getString(R.string.shudanbookcount), new Object[] { Integer.toString(listDetail.getBookCount()) }));
    
    bindTags(listDetail);
    bindLabel(listDetail.getBookListTypeId(),listDetail.getBookListType());
    // Pixel width of the right-hand action area, built up in whichever branch runs below.
    float addBook;
    // For a list the user created, the add-book button and the separate collect count show and the
    // collect button is hidden; isAddBook chooses the enabled or disabled icon and colour.
    if (listDetail.isSelfCreate()) {
      this.addToListView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(listDetail.isAddBook() ? R.drawable.icon_addlist : R.drawable.icon_add_disable), null, null, null);
      this.addToListView.setTextColor(context.getResources().getColor(listDetail.isAddBook() ? R.color.color_d23e3b : R.color.color_b5babb));
      // Width is the add text plus the "· N" collect text plus a fixed 29dp allowance.
      addBook = measureAndSetText(this.addToListView, this.context.getString(R.string.recombooklist_add_book_text)) + 0.0F
          + measureAndSetText(this.selfCareCountView, "· " + String.format(context.getString(R.string.shouchangtag), new Object[] { Integer.toString(listDetail.getCollectCount()) }))
          + DensityUtil.dip2px(this.context, 29.0F);
      this.selfCareCountView.setVisibility(0);
      this.addToListView.setVisibility(0);
      this.collectCountView.setVisibility(8);
    } else {
      // For another user's list only the collect button shows; isCollect picks its icon and
      // colour, and its width is its text plus a fixed 27dp.
      this.collectCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(listDetail.isCollect() ? R.drawable.button_collect_done : R.drawable.button_collect), null, null, null);
      this.collectCountView.setTextColor(this.context.getResources().getColor(listDetail.isCollect() ? R.color.user_center_9b9b9b : R.color.color_d23e3b));
      addBook = measureAndSetText(this.collectCountView, String.format(this.context.getString(R.string.shouchangtag), new Object[] { Integer.toString(listDetail.getCollectCount()) })) + 0.0F;
      addBook += DensityUtil.dip2px(this.context, 27.0F);

      this.selfCareCountView.setVisibility(8);
      this.addToListView.setVisibility(8);
      this.collectCountView.setVisibility(0);
    }
    
    // Screen width minus 73dp minus all measured widths, truncated to int. Example: if 73dp is
    // 219px on a 1080px screen, with created text 200px, count text 150px and action area 300px,
    // the author gets 1080 - 219 - 650 = 211px.
    int maxWidth = this.context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(this.context, 73.0F) - (int)(addBook + (createdTxtLen + recbookTxtLen));
     
    this.authorView.setMaxWidth(maxWidth);
    

    // The same width is passed to the ellipsizer so the shortened name matches the view's max
    // width.
    this.authorView.setText(TextEllipsizer.getInstance().ellipsize(maxWidth, listDetail.getAuthorName(),this.authorView));
    
    
  
}

  
  /**
   * With one or more labels, old chips are removed and the row rebuilt, skipping null labels; with
   * zero labels the row is only hidden.
   */
  private void bindTags(BookListDetail detail) {
		if (detail.getLabelSize() > 0) {
			labelsLayout.setVisibility(View.VISIBLE);
			labelsLayout.removeAllViews();
			for (int j = 0; j < detail.getLabelSize(); j++) {
				BookListLabel label = detail.getLabel(j);
				if (label != null) {
					labelsLayout
							.addView(
									createTagView(label, detail.getId()),
									new CellLayoutParams(
											DensityUtil.dip2px(context, 6.0F),
											DensityUtil.dip2px(context, 6.0F)));
				}
			}
		} else {
			labelsLayout.setVisibility(View.GONE);
		}
	}
  
	/**
	 * Label id -1 gets fixed text and border colours; any other id takes both from ColorPicker by
	 * the label's group id, so labels in one group share colours. The chip is tagged with the list
	 * id and clicks go to a listener holding this holder and the label.
	 */
	private TextView createTagView(BookListLabel label, long shuDanId) {
		TextView labelView = new TextView(context);
		labelView.setGravity(Gravity.CENTER);
		// Unit 0 is pixels, matching getDimension's pixel value, so the size is not scaled a
		// second time.
		labelView.setTextSize(0, context.getResources().getDimension(R.dimen.textsize_10));
		if (label.getId() == -1L) {
			labelView.setTextColor(context.getResources().getColor(R.color.color_f16782));
			labelView.setBackgroundDrawable(new BorderBackgroundDrawable(context.getResources().getColor(R.color.color_ffeaf0)));
			
		}else {
			labelView.setTextColor(ColorPicker.getInstance().getTextColor(context, label.getGroupId()));
			labelView.setBackgroundDrawable(new BorderBackgroundDrawable(ColorPicker.getInstance().getBackgroundColor(context, label.getGroupId())));
		}
		int paddingV = DensityUtil.dip2px(context, 1.0F);
		int paddingH = DensityUtil.dip2px(context, 8.0F);
		labelView.setPadding(paddingH, paddingV, paddingH, paddingV);
		// Padding of 8dp by 1dp and a 48dp minimum width keep short label names from making tiny
		// chips.
		labelView.setMinWidth(DensityUtil.dip2px(context, 48.0F));
		labelView.setText(label.getName());
		labelView.setTag(Long.valueOf(shuDanId));
		labelView.setOnClickListener(new FilterItemClickListener(this, label));
		return labelView;
	}
  
	/**
	 * Type ids 1 to 5 each pick a badge background and show the type name through the
	 * shudantag_gap format with an empty first argument; any other id hides the badge.
	 */
	private void bindLabel(int bookListTypeId,String labelName) {
		if (bookListTypeId == 1) {
			detailTagView.setVisibility(View.VISIBLE);
			detailTagView.setBackgroundResource(R.drawable.booklist_label_highv);
			detailTagView.setText(String.format(context.getString(R.string.shudantag_gap),"",labelName));
		} else if (bookListTypeId == 2) {
			detailTagView.setVisibility(View.VISIBLE);
			detailTagView.setBackgroundResource(R.drawable.booklist_label_classic);
			detailTagView.setText(String.format(context.getString(R.string.shudantag_gap),"",labelName));
		} else if (bookListTypeId == 3) {
			detailTagView.setVisibility(View.VISIBLE);
			detailTagView.setBackgroundResource(R.drawable.booklist_label_selected);
			detailTagView.setText(String.format(context.getString(R.string.shudantag_gap),"",labelName));
		} else if (bookListTypeId == 4) {
			detailTagView.setVisibility(View.VISIBLE);
			detailTagView.setBackgroundResource(R.drawable.booklist_label_user);
			detailTagView.setText(String.format(context.getString(R.string.shudantag_gap),"",labelName));
		} else if (bookListTypeId == 5) {
			detailTagView.setVisibility(View.VISIBLE);
			detailTagView.setBackgroundResource(R.drawable.booklist_label_author);
			detailTagView.setText(String.format(context.getString(R.string.shudantag_gap),"",labelName));
		} else {
			detailTagView.setVisibility(View.GONE);
		}
	}
	
  /**
   * 0 is VISIBLE and 8 is GONE, so a hidden row also gives up its layout space.
   */
  public void setContentVisible(boolean paramBoolean) {
    this.itemView.setVisibility(paramBoolean ? 0 : 8);
  }
  
  /**
   * Returns the text's pixel width in the view's own paint, measured just before setting it. A
   * null view or paint returns 0 and leaves the view untouched; null text clears the view and
   * returns 0.
   */
  private float measureAndSetText(TextView view, String text) {
    float recbookTxtLen = 0;
    if (view != null) {
      TextPaint tp = view.getPaint();
      if (tp != null)
      {
		      if (text == null) {
		    	  view.setText("");
		      } else {
		        recbookTxtLen = tp.measureText(text);
		        view.setText(text);
		      }
      }
    }
    return recbookTxtLen;
  }

  /**
   * Stores the callback in the package-visible listener field.
   */
  public void setListener(ActionCallback listener) {
    this.listener = listener;
  }

}
