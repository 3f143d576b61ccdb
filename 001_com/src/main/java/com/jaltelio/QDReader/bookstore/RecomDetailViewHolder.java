/*
 * Extends the recommended-list card for the related-lists module of the detail page. It adds an
 * optional header with the related count and a more button, and dividers that mark either the gap
 * between cards or the end of the module. Header clicks go to the listener passed in, and the
 * fixed source tag makes reportClick log the detail page's event.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookListBase;

/**
 * 书单模块列表的RecyclerView项ViewHolder
 */
public class RecomDetailViewHolder extends RecomBaseViewHolder
{
    private RelativeLayout titleLayout;
    private TextView titleText;// 去相关书单；N个相关书单
    private ImageView moreButton;

    public View itemDivider;// 单个书单之间的分隔线
    public View bottomModuleDivider;// 分隔两个模块的分隔线

    public RecomDetailViewHolder(Context ct, View itemView, View.OnClickListener clickListener)
    {
        super(itemView);
        // Replaces the item view's Context with the one passed in; the super constructor already
        // used the item view's Context for the screen width and view setup.
        context = ct;
        // Overrides the empty tag set by the one-argument super constructor, so clicks log the
        // detail-page event.
        sourceTag = "RecomBookListDetailActivity";// 此处命名为当前Activity的类名
        bindViews();
        bindListeners(clickListener);
    }

    @Override
    protected void bindViews()
    {
        super.bindViews();
        itemView.setBackgroundResource(R.drawable.item_bg);
        titleLayout = (RelativeLayout) itemView.findViewById(R.id.layoutTitle);
        titleText = (TextView) itemView.findViewById(R.id.tvTitle);
        moreButton = (ImageView) itemView.findViewById(R.id.ivMoreBtn);
        itemDivider = itemView.findViewById(R.id.vItemDivider);
        bottomModuleDivider = itemView.findViewById(R.id.vBottomModuleDivider);
    }

    private void bindListeners(View.OnClickListener clickListener)
    {
        super.bindViews();
        titleLayout.setOnClickListener(clickListener);
    }

    /**
     * 绑定相关书单数据
     *
     * @param item
     *            基本书单信息
     * @param relativeBookListCount
     *            相关书单数量
     * @param isLastItem
     *            是否是相关书单模块的最后一项
     */
    public void bind(BookListBase item, int relativeBookListCount, boolean isLastItem)
    {
        super.bind(item);

        // A count of -1 or lower means this item has no header; 0 and up shows it.
        if (relativeBookListCount > -1)
            bindRelativeCount(relativeBookListCount);
        else
            hideTitleLayout();

        // The last item shows the module divider instead of the item divider; exactly one of the
        // two is visible.
        if (isLastItem)
            showBottomModuleDivider();
        else
            showItemDivider();
    }

    private void bindRelativeCount(int count)
    {
        titleLayout.setVisibility(View.VISIBLE);

        // More than three related lists enables the formatted count title, the more arrow and
        // header clicks; 5 gives a clickable header with the count. From 0 to 3, the fixed
        // zero-count title shows, the arrow is INVISIBLE and the header is not clickable.
        boolean enabled = count > 3;
        titleText.setText(enabled ? String.format(context.getString(R.string.recombooklist_relative_title), count) : context.getString(R.string.recombooklist_relative_title_zero));
        moreButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        titleLayout.setClickable(enabled);

        // With zero related lists, only the header stays and the card body is hidden.
        if (count == 0)
            contentLayout.setVisibility(View.GONE);
        else
            contentLayout.setVisibility(View.VISIBLE);
    }

    private void hideTitleLayout()
    {
        titleLayout.setVisibility(View.GONE);
    }

    private void showBottomModuleDivider()
    {
        itemDivider.setVisibility(View.GONE);
        bottomModuleDivider.setVisibility(View.VISIBLE);
    }

    private void showItemDivider()
    {
        itemDivider.setVisibility(View.VISIBLE);
        bottomModuleDivider.setVisibility(View.GONE);
    }

    public void setItemVisible(boolean isVisible)
    {
        itemView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
