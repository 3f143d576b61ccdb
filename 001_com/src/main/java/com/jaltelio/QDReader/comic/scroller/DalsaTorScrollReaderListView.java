package com.jaltelio.QDReader.comic.scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jaltelio.QDReader.comic.entity.ComicSectionPicInfo;

/**
 * The list the comic reader scrolls the pictures in, top to bottom. It reports the picture that
 * reaches the top of the screen (the one being read) and the single taps on the pictures.
 */
public class DalsaTorScrollReaderListView extends ListView implements AbsListView.OnScrollListener {

    /** Hears which picture is being read. */
    public interface OnComicPageChangeListener {
        void onComicPageChanged(int position, ComicSectionPicInfo picInfo);
    }

    /** Hears the single taps on the pictures. */
    public interface OnComicTouchListener {
        void onComicSingleTap(MotionEvent event);
    }

    private OnComicPageChangeListener pageChangeListener;
    private OnComicTouchListener touchListener;
    private final GestureDetector gestureDetector;
    private int currentPosition = -1;

    public DalsaTorScrollReaderListView(Context context) {
        this(context, null);
    }

    public DalsaTorScrollReaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (touchListener != null) {
                    touchListener.onComicSingleTap(e);
                }
                return true;
            }
        });
    }

    public void setOnComicPageChangeListener(OnComicPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnComicTouchListener(OnComicTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        currentPosition = -1;
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount == 0 || firstVisibleItem == currentPosition || getAdapter() == null) {
            return;
        }
        currentPosition = firstVisibleItem;
        Object item = getAdapter().getItem(firstVisibleItem);
        if (pageChangeListener != null && item instanceof ComicSectionPicInfo) {
            pageChangeListener.onComicPageChanged(firstVisibleItem, (ComicSectionPicInfo) item);
        }
    }
}
