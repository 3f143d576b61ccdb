/*
 * Caches the child views of one book detail list row so binding code can reach them as fields
 * instead of searching the tree each time. The constructor runs the whole lookup once, against the
 * row view it also hands to the base class. Nothing here sets text, images or visibility; that is
 * left to whoever binds data into these public fields.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class BookDetailViewHolder extends BaseItemViewHolder {
    public QDImageView bookIcon;
    public TextView bookNameView;
    public TextView authorNameView;
    public View tabLayout;
    public View bottomLayout;
    public TextView tabOne;
    public TextView tabTwo;
    public TextView tabThree;
    public TextView recommendText;
    public View recommendLayout;
    public TextView descView;
    public TextView dateOne;
    public TextView dateTwo;
    public View dateLayout;
    public TextView preReadView;
    public TextView addBookView;
    public View noDataView;
    public View bottomGapView;
    public View mainView;
    public View topGapView;

    public BookDetailViewHolder(View paramView) {
        super(paramView);
        // The flag is a static switch. Only when it is set does the constructor reference
        // AntiLazyLoad, by printing its class object. The same guard opens every constructor in
        // these files.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Each lookup searches the row's subtree by id. An id missing from the inflated layout
        // leaves that field null. A view of another type makes the cast throw here, at
        // construction, not at bind time.
        this.topGapView = paramView.findViewById(R.id.mTopGapView);
        this.bookIcon = ((QDImageView) paramView.findViewById(R.id.mBookIcon));
        this.bookNameView = ((TextView) paramView.findViewById(R.id.mBookNameTextView));
        this.authorNameView = ((TextView) paramView.findViewById(R.id.mAuthorNameTextView));
        this.tabLayout = paramView.findViewById(R.id.mTabLayout);
        this.bottomLayout = paramView.findViewById(R.id.mBottomLayout);
        this.tabOne = ((TextView) paramView.findViewById(R.id.tab1));
        this.tabTwo = ((TextView) paramView.findViewById(R.id.tab2));
        this.tabThree = ((TextView) paramView.findViewById(R.id.tab3));
        this.recommendText = ((TextView) paramView.findViewById(R.id.mRecommendText));
        this.recommendLayout = paramView.findViewById(R.id.mRecommendLayout);
        this.descView = ((TextView) paramView.findViewById(R.id.mBookDescTextView));
        this.dateOne = ((TextView) paramView.findViewById(R.id.mDate1));
        this.dateTwo = ((TextView) paramView.findViewById(R.id.mDate2));
        this.dateLayout = paramView.findViewById(R.id.mDateLayout);
        this.preReadView = ((TextView) paramView.findViewById(R.id.mPreRead));
        this.addBookView = ((TextView) paramView.findViewById(R.id.mAddBook));
        this.noDataView = paramView.findViewById(R.id.mNoDataView);
        this.bottomGapView = paramView.findViewById(R.id.mBottomGapView);
        this.mainView = paramView.findViewById(R.id.mainView);
    }
}
