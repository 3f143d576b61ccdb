/*
 * Binds one entry of a ranked book-list list into a row: a medal or number rank, name, two-line
 * brief, creator avatar and name, a count line whose wording depends on the list type, a colored
 * tag and up to three overlapped covers. bind stores the item and the list type, and
 * BookListClickListener2 reads both when the row is tapped to pick a statistics event and call
 * openDetail. The creator name's width is derived from the measured count text, so the count must
 * be worked out before the name is ellipsized.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.repository.entity.BookListLastWeekDetailItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.util.TextEllipsizer;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView;

public class BookListHolder2 extends BaseItemViewHolder {
    /**
     * Set from the which argument of bind. It picks the count wording (types 1, 2 or 3) and the
     * tracking event in the click listener.
     */
    int type = 1;//榜单的类型
    private RelativeLayout layout;
    private View divider;
    private TextView rankIcon;
    private TextView nameView;
    private TextView signatureView;
    private TextView briefView;
    private TextView creatorNameView;
    private TextView countView;
    private QDTripleOverlappedImageView coverImages;
    private QDImageView creatorImage;
    /**
     * Last entry bound. It stays null until the first non-null bind, and the click listener checks
     * it before openDetail dereferences it.
     */
    BookListLastWeekDetailItem item;
    private Drawable backgroundDrawable;

    public BookListHolder2(View parent) {
        super(parent);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // clickListener comes from a field initializer. Instance initializers run right after
        // super returns, so it already exists here even though it is declared further down.
        itemView.setOnClickListener(clickListener);
        this.layout = (RelativeLayout) parent.findViewById(R.id.layoutLeftLayout);
        this.divider = parent.findViewById(R.id.vItemDivider);
        this.rankIcon = (TextView) parent.findViewById(R.id.tvLeftIcon);
        this.nameView = (TextView) parent.findViewById(R.id.tvName);
        this.signatureView = (TextView) parent.findViewById(R.id.tvSignature);
        this.briefView = (TextView) parent.findViewById(R.id.tvBrief);
        this.creatorNameView = (TextView) parent.findViewById(R.id.tvCreatorName);
        this.countView = (TextView) parent.findViewById(R.id.tvCount);
        this.creatorImage = (QDImageView) parent.findViewById(R.id.qdivCreatorImg);
        // Shows the default avatar until bind supplies an owner image URL.
        creatorImage.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
        creatorImage.refresh();
        this.coverImages = (QDTripleOverlappedImageView) parent.findViewById(R.id.qdivCover);
    }

    View.OnClickListener clickListener = new BookListClickListener2(this);
    /**
     * Starts the recommended book-list detail screen with the bound list's id under the
     * RecomBookListId extra; item must already be set.
     */
    final void openDetail() {
        Intent intent = new Intent();
        intent.putExtra("RecomBookListId", item.bookListId);
        intent.setClass(itemView.getContext(), RecomBookListDetailActivity.class);
        itemView.getContext().startActivity(intent);
    }

    public void bind(BookListLastWeekDetailItem item, int position, int which) {
        // A null entry leaves the row showing whatever it was last bound to.
        if (item == null)
            return;
        this.item = item;
        layout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        rankIcon.setVisibility(View.VISIBLE);
        type = which;
        // Positions 0 to 2 show a medal drawable and clear the text, because a recycled row may
        // still hold a number. Later rows show a one-based number on a transparent background, so
        // position 5 shows 6.
        switch (position) {
            case 0:
                rankIcon.setText("");
                rankIcon.setBackgroundResource(R.drawable.book_list_rank_no1);
                break;
            case 1:
                rankIcon.setText("");
                rankIcon.setBackgroundResource(R.drawable.book_list_rank_no2);
                break;
            case 2:
                rankIcon.setText("");
                rankIcon.setBackgroundResource(R.drawable.book_list_rank_no3);
                break;
            default:
                rankIcon.setText(String.valueOf(position + 1));
                rankIcon.setBackgroundResource(R.color.transparent);
                break;
        }
        nameView.setText(item.bookListName);
        // The brief is ellipsized to two lines within the screen width minus 146dp taken by the
        // rest of the row.
        briefView.setText(TextEllipsizer.getInstance().ellipsize(DensityUtil.getScreenWidth(itemView.getContext())
                - DensityUtil.dp2px(itemView.getContext(), 146.0f), item.Des, briefView, 2));
        creatorImage.setImageUrl(item.OwnerUrl);
        creatorImage.refresh();
        CharSequence text;
        String count = "";
        // Negative counts are shown as 0. For type 1 the same string is displayed and measured.
        // For types 2 and 3, count keeps a plain copy with the number padded by spaces, used only
        // for measuring, while the displayed text is the HTML form with the number in red. Any
        // other type keeps count empty and leaves the previous count text on screen.
        switch (type) {
            case 1:
                count = String.format(itemView.getResources().getString(R.string.recombooklist_booknum_collectnum), item.BookCount < 0 ? 0 : item.BookCount, item.CollectCount < 0 ? 0 : item.CollectCount);
                countView.setText(count);
                break;
            case 2:
                count = String.format(itemView.getResources().getString(R.string.recombooklist_Increased_guanzhu),
                        String.valueOf(" " + (item.IncreasedCount < 0 ? 0 : item.IncreasedCount) + " "));
                text = Html.fromHtml(String.format(itemView.getResources().getString(R.string.recombooklist_Increased_guanzhu),
                        "<font color='#FF0000'> " + String.valueOf(item.IncreasedCount < 0 ? 0 : item.IncreasedCount) + " </font>"));
                countView.setText(text);
                break;
            case 3:
                count = String.format(itemView.getResources().getString(R.string.recombooklist_Increased_dashang),
                        String.valueOf(" " + (item.IncreasedCount < 0 ? 0 : item.IncreasedCount) + " "));
                text = Html.fromHtml(String.format(itemView.getResources().getString(R.string.recombooklist_Increased_dashang),
                        "<font color='#FF0000'> " + String.valueOf(item.IncreasedCount < 0 ? 0 : item.IncreasedCount) + " </font>"));
                countView.setText(text);
                break;
            default:
                break;
        }

        // The name gets the screen width minus 182dp minus the count width. For example, on a 1080
        // px screen where dp2px gives 546 px for 182dp and the count measures 200 px, nameMax is
        // 334 px.
        float tempMesure = countView.getPaint().measureText(count);
        int nameMax = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        QDLog.e("screenWidth",String.valueOf(nameMax));
        nameMax = nameMax - DensityUtil.dp2px(itemView.getContext(), 182.0f) - (int) tempMesure;
        // The view's max width and the ellipsizing use the same limit.
        creatorNameView.setMaxWidth(nameMax);
        creatorNameView.setText(TextEllipsizer.getInstance().ellipsize(nameMax, item.OwnerName, creatorNameView));

        // The tag's background drawable is tinted by item type, and PorterDuff SRC replaces its
        // pixels with the solid color. Types 1 to 5 each get their own color and show the label in
        // the shudantag_gap format with an empty first argument; any other type hides the tag.
        backgroundDrawable = signatureView.getBackground();
        if (item.Type == 1) {
            signatureView.setVisibility(View.VISIBLE);
            if (backgroundDrawable != null) {
                backgroundDrawable.setColorFilter(itemView.getResources().getColor(R.color.color_FFB900), PorterDuff.Mode.SRC);
            }
            signatureView.setText(String.format(itemView.getResources().getString(R.string.shudantag_gap),
                    "", item.Label));
        } else if (item.Type == 2) {
            signatureView.setVisibility(View.VISIBLE);
            if (backgroundDrawable != null) {
                backgroundDrawable.setColorFilter(itemView.getResources().getColor(R.color.color_F76063), PorterDuff.Mode.SRC);
            }
            signatureView.setText(String.format(itemView.getResources().getString(R.string.shudantag_gap),
                    "", item.Label));
        } else if (item.Type == 3) {
            signatureView.setVisibility(View.VISIBLE);
            if (backgroundDrawable != null) {
                backgroundDrawable.setColorFilter(itemView.getResources().getColor(R.color.color_2E97FF), PorterDuff.Mode.SRC);
            }
            signatureView.setText(String.format(itemView.getResources().getString(R.string.shudantag_gap),
                    "", item.Label));
        } else if (item.Type == 4) {
            signatureView.setVisibility(View.VISIBLE);
            if (backgroundDrawable != null) {
                backgroundDrawable.setColorFilter(itemView.getResources().getColor(R.color.color_28CC50), PorterDuff.Mode.SRC);
            }
            signatureView.setText(String.format(itemView.getResources().getString(R.string.shudantag_gap),
                    "", item.Label));
        } else if (item.Type == 5) {
            signatureView.setVisibility(View.VISIBLE);
            if (backgroundDrawable != null) {
                backgroundDrawable.setColorFilter(itemView.getResources().getColor(R.color.color_A377E6), PorterDuff.Mode.SRC);
            }
            signatureView.setText(String.format(itemView.getResources().getString(R.string.shudantag_gap),
                    "", item.Label));
        } else {
            signatureView.setVisibility(View.GONE);
        }

        // The overlapped view takes three slots, with -1 marking an empty one, and the first book
        // always goes in the middle slot. One book fills only the middle. Two books put the second
        // book in the first slot. Three or more place books 1, 0 and 2 and ignore the rest. A null
        // or empty list clears all three slots.
        if (item.booksInList != null && item.booksInList.size() == 1){
            coverImages.setBookIds(-1L, item.booksInList.get(0).QDBookId, -1L);
        } else if (item.booksInList != null && item.booksInList.size() == 2) {
            coverImages.setBookIds(item.booksInList.get(1).QDBookId, item.booksInList.get(0).QDBookId, -1L);
        } else if (item.booksInList != null && item.booksInList.size() >= 3) {
            coverImages.setBookIds(item.booksInList.get(1).QDBookId, item.booksInList.get(0).QDBookId, item.booksInList.get(2).QDBookId);
        } else {
            coverImages.setBookIds(-1L, -1L, -1L);
        }

    }
}
