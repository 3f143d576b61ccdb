/*
 * Template for author home page sections made of a title row, with an optional "more" label and
 * arrow, above a vertical list. Subclasses supply the title, the more text, the list and the
 * adapter binding through the abstract hooks. bindView calls these hooks in order once setItem has
 * provided an item. Blank more text disables the title row and hides the label and arrow. A title
 * tap calls setItemListener and then records the click.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.homepage.HomePageItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseSectionMoreViewHolder<I, M> extends BaseViewHolder {

    protected Context context;
    protected ImageView ivArrow;
    protected TextView sectionTitle;
    protected TextView ivMoreBtn;
    protected RecyclerView recyclerView;
    protected M item;
    protected HomePageItem mUserPageItem;
    private View titleLayout;
    protected static String TAG = "QDHomePageInfoActivity";

    public BaseSectionMoreViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ivArrow = itemView.findViewById(R.id.ivArrow);
        sectionTitle = itemView.findViewById(R.id.sectionTitle);
        ivMoreBtn = itemView.findViewById(R.id.ivMoreBtn);
        titleLayout = itemView.findViewById(R.id.layoutTitle);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        // The layout manager and nested scrolling are set once here; subclasses only attach an
        // adapter in bindAdapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Navigation is left entirely to the subclass's setItemListener, and the tap is tracked only
     * after it returns.
     */
    private void onTitleClick(View view) {
        setItemListener();
        AppClickTracker.trackView(view);
    }

    private void setMoreTxt(String getMoreTxt) {
        if (ivMoreBtn == null) {
            return;
        }
        // Blank text disables the whole title row so taps do nothing. The old label is cleared
        // because the holder may be reused.
        if (StringUtils2.isBlank(getMoreTxt)) {
            titleLayout.setEnabled(false);
            ivMoreBtn.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);
            ivMoreBtn.setText("");
        } else {
            titleLayout.setEnabled(true);
            ivMoreBtn.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
            ivMoreBtn.setText(getMoreTxt);
        }
    }

    private void setSectionTitle(String getTitleTxt) {
        if (sectionTitle == null) {
            return;
        }
        // Blank titles show as an empty string.
        sectionTitle.setText(StringUtils2.isBlank(getTitleTxt) ? "" : getTitleTxt);
    }

    public void bindView() {
        // Both the item and getList must be non-null. getList is called twice per bind, here and
        // again for bindAdapter.
        if (item == null || getList() == null) {
            return;
        }
        setSectionTitle(getTitleTxt());
        setMoreTxt(getMoreTxt());
        // The listener is set even when setMoreTxt has just disabled the row; a disabled view does
        // not deliver clicks.
        titleLayout.setOnClickListener(view -> onTitleClick(view));
        // Without a list view, the title row is still bound but no adapter is attached.
        if (recyclerView == null) return;
        bindAdapter(getList());
    }

    protected abstract void bindAdapter(List<I> list);

    public void setItem(M item) {
        this.item = item;
    }

    public void setUserPageItem(HomePageItem userPageItem) {
        this.mUserPageItem = userPageItem;
    }

    protected abstract List<I> getList();

    protected abstract String getMoreTxt();
    protected abstract String getTitleTxt();
    protected abstract void setItemListener();
}
