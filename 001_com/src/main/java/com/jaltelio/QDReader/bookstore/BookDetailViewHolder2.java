/*
 * Binds one book entry of a book-list detail page: cover, name, author, brief, edit time, a type
 * line, and a recommendation text that collapses to eight lines and expands on tap. Two action
 * bars share the row: the creator bar (like, edit, delete) for a list the user made, and the
 * reader bar (like, add to shelf) otherwise. bindBook shows exactly one of them. Every clickable
 * view routes to the single listener passed in and carries the book or its id as a tag, so that
 * listener can tell which entry was tapped.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookShelfItem;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.widget.EllipsizingTextView;
import com.jaltelio.QDReader.widget.QDImageView;

/**
 * 书单详情页面的(作者)书ItemViewHolder
 */
public class BookDetailViewHolder2 extends BaseItemViewHolder
{
    private Context context;
    private RelativeLayout detailLayout;//书籍详情
    private QDImageView coverImage;
    private TextView nameText;
    private TextView authorText;
    private TextView briefText;
    private TextView bookTypeText;
    private TextView addTimeText;
    /**
     * Package-visible so ToggleLinesClickListener can change its max lines.
     */
    EllipsizingTextView recomWordText;// 点评内容
    private ImageView quoteImage;// 点评引号

    private RelativeLayout actionOptionLayout;//操作
    private LinearLayout favoredLayout;//喜欢
    private RelativeLayout creatorActionLayout;//创建人操作
    private RelativeLayout creatorFavoredLayout;//喜欢
    private RelativeLayout creatorEditView;//编辑

    private LinearLayout creatorDeleteView;//删除
    private TextView addBookButton;//添加到书架
    private ImageView addShelfIcon;//添加到书架小图标

    /**
     * Line limit while collapsed. Both limits are read by ToggleLinesClickListener, which applies
     * the 1000-line limit on expand.
     */
    int collapsedLines = 8;// 收缩时最大显示的成行数
    int expandedLines = 1000;

    /**
     * The Context passed in, not the item view's, supplies the strings, colours and drawables used
     * later in bindBook.
     */
    public BookDetailViewHolder2(Context ct, View itemView, View.OnClickListener clickListener)
    {
        super(itemView);
        context = ct;
        // bindListeners calls bindViews first, so every field is filled before any listener is
        // attached.
        bindListeners(clickListener);
    }

    private void bindViews()
    {
        detailLayout = (RelativeLayout) itemView.findViewById(R.id.layoutBookDetail);
        coverImage = (QDImageView) itemView.findViewById(R.id.qdivBookCover);
        nameText = (TextView) itemView.findViewById(R.id.tvBookName);
        authorText = (TextView) itemView.findViewById(R.id.tvBookAuthor);
        briefText = (TextView) itemView.findViewById(R.id.tvBookBrief);
        addTimeText = (TextView) itemView.findViewById(R.id.tvBookAddTime);
        recomWordText = (EllipsizingTextView) itemView.findViewById(R.id.etvBookRecomWord);
        recomWordText.setMaxLines(collapsedLines);

        quoteImage = (ImageView) itemView.findViewById(R.id.imgQuote);

        actionOptionLayout = (RelativeLayout)itemView.findViewById(R.id.layoutActionOption);
        favoredLayout = (LinearLayout)itemView.findViewById(R.id.layoutFavored);
        addBookButton = (TextView) itemView.findViewById(R.id.tvAddBook);
        addShelfIcon = (ImageView) itemView.findViewById(R.id.ivAddSdelf);

        creatorActionLayout = (RelativeLayout)itemView.findViewById(R.id.layoutCreatorActionOption);
        creatorFavoredLayout = (RelativeLayout) itemView.findViewById(R.id.layoutCreatorFavored);
        creatorDeleteView = (LinearLayout) itemView.findViewById(R.id.tvCreatorDelete);
        creatorEditView = (RelativeLayout) itemView.findViewById(R.id.tvCreatorEdit);
        bookTypeText = (TextView) itemView.findViewById(R.id.tvBookType);
    }

    private void bindListeners(View.OnClickListener clickListener)
    {
        bindViews();
        detailLayout.setOnClickListener(clickListener);
        favoredLayout.setOnClickListener(clickListener);
        addBookButton.setOnClickListener(clickListener);
        addShelfIcon.setOnClickListener(clickListener);
        creatorFavoredLayout.setOnClickListener(clickListener);
        creatorDeleteView.setOnClickListener(clickListener);
        creatorEditView.setOnClickListener(clickListener);
        // The recommendation text gets its own listeners instead of the shared one, so a tap on it
        // only toggles between collapsed and expanded.
        recomWordText.setOnClickListener(new ToggleLinesClickListener(this));
        recomWordText.setExpandListener(new ExpandStateListener(this));
    }

    /**
     * A null book leaves the holder as it was, old tags included, so a recycled row keeps its
     * previous data.
     */
    public void bindBook(BookShelfItem book, boolean isSelfCreatedBookList)
    {
        if (book != null)
        {
            coverImage.setBookid(book.getBookId());
            nameText.setText(StringUtil.isEmpty(book.getBookName()) ? "" : book.getBookName());

            // An empty author hides the author line rather than leaving a blank gap.
            if (StringUtil.isEmpty(book.getBookAuthor()))
                authorText.setVisibility(View.GONE);
            else
            {
                authorText.setVisibility(View.VISIBLE);
                authorText.setText(book.getBookAuthor());
            }

            briefText.setText(StringUtil.isEmpty(book.getBriefWords()) ? "" : book.getBriefWords());
            addTimeText.setText(StringUtil.isEmpty(book.getEditTimeDesc()) ? "" : book.getEditTimeDesc());

            recomWordText.setText(StringUtil.isEmpty(book.getIntroWords()) ? "" : book.getIntroWords());

            // The quote mark appears only when there is recommendation text.
            quoteImage.setVisibility(StringUtil.isEmpty(book.getIntroWords()) ? View.GONE : View.VISIBLE);

            String bookTypeStr = formatBookType(book);
            bookTypeText.setText(bookTypeStr);
            // 显示或隐藏点评内容查看更多按钮
            if (recomWordText.getLineCount() <= collapsedLines
                    || !recomWordText.isEllipsized())
            {
                // The arrow shows only when the text both exceeds eight lines and is ellipsized.
                // Ten lines that are ellipsized show it; eight lines hide it.
                setRecomWordArrowVisible(false);
            } else
            {
                setRecomWordArrowVisible(true);
            }

            // Creator mode hides the reader bar and shows the like state on the creator bar; the
            // shelf button is not touched in this branch.
            if (isSelfCreatedBookList)
            {
                actionOptionLayout.setVisibility(View.GONE);
                creatorActionLayout.setVisibility(View.VISIBLE);
                creatorFavoredLayout.findViewById(R.id.ivCreatorFavored).setBackgroundDrawable(context.getResources().getDrawable(book.isSelfFavored() ? R.drawable.icon_like_a : R.drawable.icon_like_b));
                ((TextView) creatorFavoredLayout.findViewById(R.id.tvCreatorFavored)).setTextColor(context.getResources().getColor(book.isSelfFavored() ? R.color.color_d23e3b : R.color.color_4a4a4a));
                // A like count of 0 shows the bare label; any other count is appended in
                // parentheses, so 12 gives the label followed by "(12)".
                if (book.getBeFavoredCount() != 0) {
                    ((TextView) creatorFavoredLayout.findViewById(R.id.tvCreatorFavored)).setText(context.getString(R.string.shudandetaillike) + "(" + book.getBeFavoredCount() + ")");
                } else {
                    ((TextView) creatorFavoredLayout.findViewById(R.id.tvCreatorFavored)).setText(context.getString(R.string.shudandetaillike));
                }
            }
            else
            {
                actionOptionLayout.setVisibility(View.VISIBLE);
                creatorActionLayout.setVisibility(View.GONE);
                //喜欢
                favoredLayout.findViewById(R.id.ivFavored).setBackgroundDrawable(context.getResources().getDrawable(book.isSelfFavored() ? R.drawable.icon_like_a : R.drawable.icon_like_b));
                ((TextView) favoredLayout.findViewById(R.id.tvFavored)).setTextColor(context.getResources().getColor(book.isSelfFavored() ? R.color.color_d23e3b : R.color.color_4a4a4a));

                if (book.getBeFavoredCount() != 0) {
                    ((TextView) favoredLayout.findViewById(R.id.tvFavored)).setText(context.getString(R.string.shudandetaillike) + "(" + book.getBeFavoredCount() + ")");
                } else {
                    ((TextView) favoredLayout.findViewById(R.id.tvFavored)).setText(context.getString(R.string.shudandetaillike));
                }

                //加入书架
                addBookButton.setText(context.getResources().getString(book.isOnline()?R.string.yixiajia:(book.isInBookShelf() ? R.string.yizaishujia : R.string.jiaru_shujia)));

                // isOnline takes precedence over shelf state for the label text. In either case
                // the button and icon grey out and are disabled, so only a book that is neither on
                // the shelf nor online can be added.
                addBookButton.setTextColor(context.getResources().getColor((book.isInBookShelf() || book.isOnline()) ? R.color.color_b5babb : R.color.color_4a4a4a));
                addBookButton.setEnabled(!book.isInBookShelf() && !book.isOnline());
                addShelfIcon.setBackgroundResource((!book.isInBookShelf() && !book.isOnline())?R.drawable.v640_addbookshelf:R.drawable.v640_ddbookshelf_done);
                addShelfIcon.setEnabled(!book.isInBookShelf() && !book.isOnline());
            }

            // Tags let the shared listener identify the entry: the detail area carries only the
            // book id, and every other action view carries the whole BookShelfItem.
            detailLayout.setTag(book.getBookId());
            favoredLayout.setTag(book);
            addBookButton.setTag(book);
            addShelfIcon.setTag(book);
            creatorFavoredLayout.setTag(book);
            creatorDeleteView.setTag(book);
            creatorEditView.setTag(book);
        }
    }

    /**
     * 书单详情-作者、分类、数量显示
     */
    private String formatBookType(BookShelfItem book)
    {
        // Totals from 0 to 9999 print as they are. Totals of 10000 and up use integer division by
        // 10000 plus the wan string, so 25600 shows as "2" with that suffix. A negative total
        // returns an empty string.
        int bookTotal = book.getBssReadTotal();
        if (bookTotal >= 0 && bookTotal <= 9999)
        {
            return String.format(context.getString(R.string.shudanbooktype),
                    book.getBookAuthor(), book.getCategoryName(), Integer.toString(bookTotal));
        } else if (bookTotal >= 10000)
        {
            return String.format(context.getString(R.string.shudanbooktype),
                    book.getBookAuthor(), book.getCategoryName(),
                    (bookTotal / 10000) + context.getString(R.string.wan));
        };

        return "";
    }

    /**
     * Package-visible and final so the two helper listeners can call it. It shows or hides the
     * shadow and arrow views together, looking them up on every call.
     */
    final void setRecomWordArrowVisible(boolean isVisible)
    {
        if (isVisible)
        {
            itemView.findViewById(R.id.tvBookRecomWordShadow).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.ivBookRecomWordArrow)
                    .setVisibility(View.VISIBLE);
        } else
        {
            itemView.findViewById(R.id.tvBookRecomWordShadow).setVisibility(
                    View.GONE);
            itemView.findViewById(R.id.ivBookRecomWordArrow)
                    .setVisibility(View.GONE);
        }
    }

    /**
     * GONE removes the row from layout rather than leaving blank space.
     */
    public void setItemVisible(boolean isVisible)
    {
        itemView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
