/*
 * Binds one book of a last-week ranking into a row: medal or number rank, book name, two-line
 * brief, cover by book id, a count line with the number in red, and the author name squeezed into
 * the space the count leaves. bind stores the item and the which value, and
 * RankedBookListClickListener reads both on tap.
 */
package com.jaltelio.QDReader.bookstore;

import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.BookListLastWeekDetailBookItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.util.TextEllipsizer;
import com.jaltelio.QDReader.widget.QDImageView;

public class RankedBookListHolder extends BaseItemViewHolder {
    private RelativeLayout layout;
    private View divider;
    private TextView rankIcon;
    private TextView nameView;
    private TextView signatureView;
    private TextView briefView;
    private TextView creatorNameView;
    private TextView countView;
    QDImageView coverImage;
    private QDImageView creatorImage;

    public RankedBookListHolder(View parent) {
        super(parent);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // clickListener is created by a field initializer, which runs before this constructor
        // body, so it is not null here.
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
        creatorImage.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
        creatorImage.refresh();
        this.coverImage = (QDImageView) parent.findViewById(R.id.qdivCover);
    }
    /**
     * Copied from the which argument of bind, and read by the click listener to choose the event.
     */
    int rank = 1;//榜单的类型
    BookListLastWeekDetailBookItem item;
    View.OnClickListener clickListener = new RankedBookListClickListener(this);

    public void bind(BookListLastWeekDetailBookItem item, int position, int which) {
        if (item == null)
            return;
        this.item = item;
        layout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        rankIcon.setVisibility(View.VISIBLE);
        rank = which;
        // The first three positions show medal drawables with empty text; the rest show a
        // one-based number, so position 3 shows 4.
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
        nameView.setText(item.BookName);
        // The brief is ellipsized to two lines within the screen width minus 144dp.
        briefView.setText(TextEllipsizer.getInstance().ellipsize(itemView.getContext().getResources().getDisplayMetrics().widthPixels
                - DensityUtil.dp2px(itemView.getContext(), 144.0f), item.Des, briefView, 2));
        coverImage.setBookid(item.QDBookId);
        CharSequence text;
        // Negative counts display as 0, and the number is wrapped in a red font tag.
        text = Html.fromHtml(String.format(itemView.getResources().getString(R.string.recombooklist_last_week_add),
                "<font color='#FF0000'> " + String.valueOf(item.count < 0 ? 0 : item.count) + " </font>"));
        countView.setText(text);
        // A plain copy of the count text, with the same space padding, is built only to measure
        // its width.
        String countTemp = String.format(itemView.getResources().getString(R.string.recombooklist_last_week_add),
                " " + String.valueOf(item.count < 0 ? 0 : item.count) + " ");
        float tempMesure = countView.getPaint().measureText(countTemp);
        // For example, on a 1080 px screen where 176dp is 528 px and the count measures 150 px,
        // the author name gets 402 px.
        int nameMax = itemView.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(itemView.getContext(), 176.0f) - (int) tempMesure;
        creatorNameView.setText(TextEllipsizer.getInstance().ellipsize(nameMax, item.AuthorName, creatorNameView));
    }
}
