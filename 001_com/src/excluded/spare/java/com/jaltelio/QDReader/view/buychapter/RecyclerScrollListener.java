/*
 * Tracks scrolling of the chapter list and corrects the position once after a jump.
 * isLoadingChapters is true while the list is dragged or settling and false when it is idle. When
 * needScrollFix is set, onScrolled clears it and scrolls by an offset built from
 * scrollTargetPosition, the first visible item, the view's filter indexes and itemHeight.
 */
package com.jaltelio.QDReader.view.buychapter;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

class RecyclerScrollListener extends RecyclerView.OnScrollListener
{
    final BuyChapterView buyView;

    RecyclerScrollListener(BuyChapterView buyView)
    {
        this.buyView = buyView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        switch (newState)
        {
            case RecyclerView.SCROLL_STATE_IDLE:
                QDLog.d("SCROLL_STATE_IDLE");
                // Any other state leaves isLoadingChapters as it was and only logs.
                buyView.isLoadingChapters = false;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                QDLog.d("SCROLL_STATE_DRAGGING");
                buyView.isLoadingChapters = true;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                QDLog.d("SCROLL_STATE_SETTLING");
                buyView.isLoadingChapters = true;
                break;
            default:
                QDLog.d("SCROLL_STATE_DEFAULT");
                break;
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        if (buyView.needScrollFix)
        {
            // Cleared first, so the onScrolled call triggered by the scrollBy below does not
            // repeat the fix.
            buyView.needScrollFix = false;
            int chapterPosition = buyView.scrollTargetPosition;
            // Clamped into the range 0 to size minus 1; with an empty list it ends at 0.
            if (chapterPosition >= buyView.chapters.size())
                chapterPosition = buyView.chapters.size() - 1;
            if (chapterPosition < 0)
                chapterPosition = 0;

            int off = 0;
            int firstChildPos = buyView.layoutManager.findFirstVisibleItemPosition();
            int fromFilterIndex = buyView.getChapterFilterIndex(chapterPosition);
            int targetFilterIndex = buyView.getChapterFilterIndex(firstChildPos);
            // Filter-index difference plus 2. For example, fromFilterIndex 3 and targetFilterIndex
            // 1 give 4.
            int off2 = fromFilterIndex - targetFilterIndex + 2;

            // Uses the child's top only when that child is attached. For example, target 10 and
            // first visible 6 give child 3; with top 40, itemHeight 100 and off2 4, off is 40 -
            // 400 = -360. Otherwise off is just -itemHeight.
            int relativeIndex = chapterPosition - firstChildPos - 1;
            if (relativeIndex >= 0 && relativeIndex < buyView.recyclerView.getChildCount())
                off += buyView.recyclerView.getChildAt(relativeIndex).getTop() - off2 * buyView.itemHeight;
            else
                off = off - buyView.itemHeight;

            buyView.recyclerView.scrollBy(0, off);
        }
    }
}
