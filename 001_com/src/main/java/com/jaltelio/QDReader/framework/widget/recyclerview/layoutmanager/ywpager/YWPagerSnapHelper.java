package com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.ywpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Makes a {@link YWViewPagerLayoutManager} row stop with one page centred: after a drag the
 * nearest page is centred, and a fling moves at most one page on in its direction.
 */
public class YWPagerSnapHelper extends SnapHelper {

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] distance = new int[2];
        if (layoutManager instanceof YWViewPagerLayoutManager) {
            distance[0] = ((YWViewPagerLayoutManager) layoutManager).getOffsetToPosition(layoutManager.getPosition(targetView));
        }
        return distance;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof YWViewPagerLayoutManager)) {
            return null;
        }
        int position = ((YWViewPagerLayoutManager) layoutManager).getNearestPosition();
        return position == RecyclerView.NO_POSITION ? null : layoutManager.findViewByPosition(position);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof YWViewPagerLayoutManager) || layoutManager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        YWViewPagerLayoutManager pager = (YWViewPagerLayoutManager) layoutManager;
        int position = pager.getCurrentPosition();
        if (velocityX > 0) {
            position++;
        } else if (velocityX < 0) {
            position--;
        }
        return Math.max(0, Math.min(layoutManager.getItemCount() - 1, position));
    }
}
