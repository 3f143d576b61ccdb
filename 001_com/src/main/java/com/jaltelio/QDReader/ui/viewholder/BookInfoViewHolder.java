/*
 * Holds direct references to the sub-views of one book information list row, so an adapter can
 * fill them without looking them up again. The constructor resolves each public field once from
 * the item view by resource id. Nothing here sets text, visibility or listeners, so all binding is
 * done by whoever reads these fields.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;

/**
 * Fields are public so the adapter can read and write the widgets directly. Each one is assigned
 * exactly once, in the constructor.
 */
public class BookInfoViewHolder extends BaseViewHolder {

    public View mainView;  //主内容
    public RelativeLayout layoutRoot;
    public View topGapView;
    public ImageView adLabelView;  //广告标签
    public QDUIBookCoverView bookCoverView;  //封面
    public TextView bookNameView;  //书名
    public TextView authorNameView;  //作者名字
    /**
     * The more icon, tab container, bottom area and the five tab text slots are exposed
     * separately, so a caller can show or hide each one on its own.
     */
    public ImageView moreIcon;
    public View tabLayout;
    public View bottomLayout;
    public TextView tab1View;
    public TextView tab2View;
    public TextView tab3View;
    public TextView tab4View;
    public TextView tab5View;
    public TextView recommendTextView;
    public View recommendLayout;
    public TextView bookDescView;  //书籍描述
    public View dateLayout;
    public TextView preReadView;
    public TextView addBookView;  //加入书架
    public TextView guessYouLikeView;  //猜你喜欢
    public View noDataView;  //无数据
    public View bottomGapView;

    /**
     * findViewById returns null when the inflated layout lacks an id. A caller that uses a layout
     * variant must null-check a field before touching it.
     */
    public BookInfoViewHolder(View itemView) {
        super(itemView);
        layoutRoot = itemView.findViewById(R.id.layoutRoot);
        topGapView = itemView.findViewById(R.id.mTopGapView);
        adLabelView = itemView.findViewById(R.id.ad_label);
        // The explicit cast throws a ClassCastException at construction if the id refers to a view
        // of another class.
        bookCoverView = (QDUIBookCoverView) itemView.findViewById(R.id.mBookIcon);
        bookNameView = (TextView) itemView.findViewById(R.id.mBookNameTextView);

        authorNameView = (TextView) itemView.findViewById(R.id.mAuthorNameTextView);
        tabLayout = itemView.findViewById(R.id.mTabLayout);
        bottomLayout = itemView.findViewById(R.id.mBottomLayout);
        tab1View = (TextView) itemView.findViewById(R.id.tab1);
        tab2View = (TextView) itemView.findViewById(R.id.tab2);
        tab3View = (TextView) itemView.findViewById(R.id.tab3);
        tab4View = (TextView) itemView.findViewById(R.id.tab4);
        tab5View = (TextView) itemView.findViewById(R.id.tab5);
        recommendTextView = (TextView) itemView.findViewById(R.id.mRecommendText);
        recommendLayout = itemView.findViewById(R.id.mRecommendLayout);
        bookDescView = (TextView) itemView.findViewById(R.id.mBookDescTextView);
        // Both date text views are found but kept only as locals, so callers reach the date area
        // only through dateLayout.
        TextView date1View = (TextView) itemView.findViewById(R.id.mDate1);
        TextView date2View = (TextView) itemView.findViewById(R.id.mDate2);
        dateLayout = itemView.findViewById(R.id.mDateLayout);
        preReadView = (TextView) itemView.findViewById(R.id.mPreRead);
        addBookView = (TextView) itemView.findViewById(R.id.mAddBook);
        noDataView = itemView.findViewById(R.id.mNoDataView);
        bottomGapView = itemView.findViewById(R.id.mBottomGapView);
        mainView = itemView.findViewById(R.id.mainView);
        moreIcon = (ImageView) itemView.findViewById(R.id.ivMore);
        guessYouLikeView = (TextView) itemView.findViewById(R.id.tvGuessYouLike);
    }
}
