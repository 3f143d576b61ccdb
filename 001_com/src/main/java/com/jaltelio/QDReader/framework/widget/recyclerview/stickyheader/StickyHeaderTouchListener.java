package com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps on the headers that a {@link StickyHeaderDecoration} draws over a list.
 */
public class StickyHeaderTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnHeaderClickListener {
        /**
         * @param view      the header view
         * @param position  the adapter position the header belongs to
         * @param headerId  the header id of that position
         * @param x         the tap's x in the list
         * @param y         the tap's y in the list
         * @param screenY   the tap's y on the screen
         */
        void onStickyHeaderClick(View view, int position, long headerId, int x, int y, int screenY);
    }

    private final RecyclerView recyclerView;
    private final StickyHeaderDecoration decoration;
    private final GestureDetector tapDetector;
    private OnHeaderClickListener onHeaderClickListener;

    public StickyHeaderTouchListener(RecyclerView recyclerView, StickyHeaderDecoration decoration) {
        this.recyclerView = recyclerView;
        this.decoration = decoration;
        this.tapDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = StickyHeaderTouchListener.this.decoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                if (position == -1 || onHeaderClickListener == null) {
                    return false;
                }
                View header = StickyHeaderTouchListener.this.decoration.getHeaderView(StickyHeaderTouchListener.this.recyclerView, position);
                long headerId = StickyHeaderTouchListener.this.decoration.getAdapter().getStickyHeaderId(position);
                onHeaderClickListener.onStickyHeaderClick(header, position, headerId, (int) e.getX(), (int) e.getY(), (int) e.getRawY());
                StickyHeaderTouchListener.this.recyclerView.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                return true;
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (onHeaderClickListener == null) {
            return false;
        }
        if (tapDetector.onTouchEvent(e)) {
            return true;
        }
        // A press that starts on a header is kept by this listener until it ends.
        return e.getAction() == MotionEvent.ACTION_DOWN
                && decoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY()) != -1;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        tapDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
