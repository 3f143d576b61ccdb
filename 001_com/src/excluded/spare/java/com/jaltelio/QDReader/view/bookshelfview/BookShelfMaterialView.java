/*
 * Bookshelf list with pull-to-refresh that wraps its QDRecyclerView in a BookShelfContainerLayout,
 * with a BookShelfCardView as that container's header and a BookShelfLoadingView as the pull
 * header. createRecyclerView inflates the container once and sets up the list. It also decides
 * whether the card shows, from cloud config and check-in state. As the CompleteCallBack, initViews
 * freezes container scrolling when a refresh starts. applyRefreshing restores it and, after a full
 * pull, scrolls to the top and animates or refreshes the card. canScrollUp and canRefresh consult
 * the container and the loading view.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.components.api.ApiSession;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.view.QDMaterialRefreshRecyclerView;
import com.jaltelio.QDReader.view.QDRecyclerView;
import com.jaltelio.QDReader.widget.QDSpeedLayoutManager;

public class BookShelfMaterialView extends QDMaterialRefreshRecyclerView
        implements CompleteCallBack
{
    private BookShelfCardView cardView;
    private BookShelfLoadingView loadingView;
    private BookShelfContainerLayout container;

    public BookShelfMaterialView(Context context) {
        super(context);
        initViews2();
        if (Boolean.FALSE.booleanValue())
            System.out.println(Predicate.class);
    }

    public BookShelfMaterialView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        initViews2();
        if (Boolean.FALSE.booleanValue())
            System.out.println(Predicate.class);
    }

    public BookShelfMaterialView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        initViews2();
        if (Boolean.FALSE.booleanValue())
            System.out.println(Predicate.class);
    }

    @Override
    public boolean canScrollUp()
    {
        // Goes through the container to the list, so a pull can start only at the list's top; with
        // no container it reports false.
        return this.container == null ? false : this.container.canScrollVertically(-1);
    }

    public void ensureScrollListener()
    {
        // Refreshes the card through onResume only while it is VISIBLE.
        if ((this.cardView != null) && (this.cardView.getVisibility() == 0))
            this.cardView.onResume();
    }

    public void pauseCard()
    {
        // Stops the container's header hide timer; cancelScrollTimer still runs the timer's finish
        // step.
        if(container != null)
            container.cancelScrollTimer();
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2)
    {
        // After the normal measure, the same specs are passed to the list's layout manager
        // onMeasure with a null recycler and state.
        super.onMeasure(paramInt1, paramInt2);
        RecyclerView localRecyclerView = (RecyclerView)findViewById(com.jaltelio.QDReader.R.id.recyclerView);
        if (localRecyclerView != null)
            localRecyclerView.getLayoutManager().onMeasure((RecyclerView.Recycler) null, (RecyclerView.State) null, paramInt1, paramInt2);
    }

    private void initViews2()
    {
        // This view becomes the loading view's callback, so refresh start and end reach initViews
        // and applyRefreshing here. The header height is 88dp, matching the container's header.
        this.loadingView = new BookShelfLoadingView(getContext());
        this.loadingView.setCompleteCallBack(this);
        setIsOverLay(false);
        setHeaderView(this.loadingView);
        setHeaderHeight(DensityUtil.dpToPx(getContext(), 88.0F));
        setOnClickListener(null);
        setEmptyView(getContext().getString(com.jaltelio.QDReader.R.string.bookshelf_empty), com.jaltelio.QDReader.R.drawable.v6_empty_content_no_book_icon, false);
    }

    public void showCardView()
    {
        if (cardView != null)
        {
            if (cardView.getVisibility() != 0)
                cardView.setVisibility(0);
            cardView.onResume();
        }
    }

    @Override
    protected View createRecyclerView(Context context)
    {
        // Built only on the first call; later calls return the same container.
        if(container == null)
        {
            container = (BookShelfContainerLayout)LayoutInflater.from(context).inflate(com.jaltelio.QDReader.R.layout.recycler_and_coordinator_layout, null);
            recyclerView = (QDRecyclerView)container.findViewById(com.jaltelio.QDReader.R.id.recyclerView);
            recyclerView.setVerticalScrollBarEnabled(false);
            recyclerView.setFadingEdgeLength(0);
            recyclerView.setHasFixedSize(true);
            layoutManager = new QDSpeedLayoutManager(context, rowCount);
            layoutManager.c(false);
            recyclerView.setLayoutManager(layoutManager);
            // The card is the container's R.id.headerView, the same view the container and the
            // loading view check for header visibility.
            cardView = (BookShelfCardView)container.findViewById(com.jaltelio.QDReader.R.id.headerView);
            updateCardVisibility();
        }
        return container;
    }

    private void updateCardVisibility()
    {
        // Cloud config hiding wins. Otherwise the card is shown when not checked in, hidden when
        // the check-in time falls on today, and shown when the check-in was on another day.
        if (isCheckInHidden())
        {
            this.cardView.setVisibility(8);
        }
        else if (!ApiSession.getInstance().isCheckedIn())
        {
            QDLog.d("BookShelfMaterialView", "Today has not checked in. Show card view.");
            this.cardView.setVisibility(0);
        }
        else if (StringUtil.isSameDay(ApiSession.getInstance().getCheckInTime(), System.currentTimeMillis()))
        {
            QDLog.d("BookShelfMaterialView", "Today has checked in. Hide card view.");
            this.cardView.setVisibility(8);
        }
        else
        {
            QDLog.d("BookShelfMaterialView", "Checked in on other phone. Show for daily reading.");
            this.cardView.setVisibility(0);
        }
    }

    @Override
    protected boolean canRefresh()
    {
        // Refresh is refused only when the card exists, is GONE (8) and the last pull went past
        // the ready point. That case is the one the loading view ends at once.
        return (cardView == null) || (cardView.getVisibility() != 8) || (!loadingView.isReadyToRefresh());
    }

    @Override
    public void scrollToPosition(int paramInt)
    {
        // Negative positions are ignored, and the scroll goes through the container to the list.
        if ((container != null) && (paramInt > -1))
            container.scrollListTo(paramInt);
    }

    @Override
    public void initViews()
    {
        // Called by the loading view as a refresh starts; it disables container and list scrolling
        // until applyRefreshing.
        if (container != null)
            container.setScrollEnable(false);
    }

    @Override
    public void applyRefreshing(boolean paramBoolean)
    {
        // paramBoolean is the loading view's readyToRefresh. Scrolling comes back in every case,
        // and only a full pull scrolls to the top.
        if (container != null)
            container.setScrollEnable(true);
        if (paramBoolean)
            scrollToTop();
    }

    private void scrollToTop()
    {
        // Resetting the container offset shows the full header height. A card that is not VISIBLE
        // slides in through startAnimation, and a visible one just refreshes with a forced
        // daily-reading update.
        container.scrollTo(0, 0);
        if (cardView != null)
        {
            if (cardView.getVisibility() != 0)
                cardView.startAnimation();
            else
                cardView.refreshData(true);
        }
    }

    public void onCardStop()
    {
        if (this.cardView != null)
            this.cardView.onStop();
    }

    private boolean isCheckInHidden()
    {
        return CloudConfig.getInstance().isBookShelfCardHidden();
    }
}
