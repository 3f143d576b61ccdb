/*
 * Runs the scrolling comments (barrages) over one comic picture section. setDataSource splits the
 * top half of the picture into lanes of BarrageConfig.lineHeight, and start registers with the
 * activity's observable, rewinds the cursors and starts the ticker. The ticker then fills one lane
 * every 350 ms. Each time a view's animation ends, its lane is freed and refilled at once, and
 * once as many views have finished as the list holds, start begins a new cycle. update waits for
 * the section's bitmap (message 9) and comment list (message 13), and merges late lists off the
 * main thread before swapping them in on it.
 */
package com.jaltelio.QDReader.comic.barrage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.color.config.BarrageConfig;
import com.jaltelio.QDReader.comic.app.ComicObservable;
import com.jaltelio.QDReader.comic.app.ComicTaskExecutor;
import com.jaltelio.QDReader.comic.bll.helper.BarrageHelper;
import com.jaltelio.QDReader.comic.download.QDAbsTask;
import com.jaltelio.QDReader.comic.entity.ComicBarrageInfo;
import com.jaltelio.QDReader.comic.entity.ComicSectionPicInfo;
import com.jaltelio.QDReader.comic.ui.DalsaTorReadingBaseActivity;
import com.jaltelio.QDReader.comic.util.ComicViewUtil;
import com.jaltelio.QDReader.comic.util.DebugLog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class BarrageController implements Observer, View.OnClickListener {

    private static final String logTag = BarrageController.class.getSimpleName();
    /**
     * One shared params object is used for every barrage view added to the container, so each view
     * sizes itself to its text.
     */
    public static final ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    );

    private DalsaTorBarrageContainer container;
    private ComicSectionPicInfo picInfo;

    private ArrayList<DalsaTorBarrageView> activeViews;
    /**
     * The working copy of the section's comments, in display order; barrageIterator walks it.
     */
    private List<ComicBarrageInfo> barrageList;

    // Y 坐标
    private List<Integer> yPositions;
    /**
     * Maps each lane's y offset to whether a view currently runs in it; showBarrageAt sets it and
     * the animation listener clears it.
     */
    private Map<Integer, Boolean> yOccupied;

    private BarrageTicker ticker;
    ComicObservable observable;
    /**
     * Bit field: 8 means started, 1 playing and 2 paused; resume also reads bit 4 when the page
     * index is 0.
     */
    private int state;
    /**
     * Cursor to the next comment to show; submitBarrage and the merge in update insert around it
     * and keep its place.
     */
    private ListIterator<ComicBarrageInfo> barrageIterator;
    /**
     * Cursor over the lanes, used only by the ticker for the first fill of each lane.
     */
    private ListIterator<Integer> positionIterator;

    /**
     * Counts the views that finished in the current cycle; once it reaches barrageList.size() the
     * cycle restarts.
     */
    private int removedCount = 0;
    private int cycleCount = 0;

    public BarrageController(DalsaTorBarrageContainer container) {
        this.container = container;
        this.observable = container.getActivity().rs;
        this.yPositions = new ArrayList<Integer>();
        this.yOccupied = new HashMap<Integer, Boolean>();
    }

    /**
     * Acts only while started, so views that finish after release are left alone. Each finished
     * view is detached, set back to style 1 and returned to the container's pool. Its lane is
     * marked free and showBarrageAt refills the same lane with the next comment. Example: with 3
     * comments, the third ending sends removedCount to 3, and start() rewinds the cursor to the
     * first comment.
     */
    DalsaTorBarrageView.BarrageAnimListener animListener = new DalsaTorBarrageView.BarrageAnimListener() {
        @Override
        public void onBarrageAnimEnd(DalsaTorBarrageView view) {
            if ((state & 8) == 8) {
                container.removeView(view);
                view.setStyle(1);
                container.barrageViews.offer(view);
                activeViews.remove(view);
                int y = view.getBarrageInfo().coordinateY;
                yOccupied.put(y, false);
                showBarrageAt(y);
                if (++removedCount >= barrageList.size()) {
                    start();
                    cycleCount++;
                }
            }
        }
    };

    /**
     * Shows the next comment in lane y. It returns without doing anything when every lane already
     * has a view, when lane y is taken, or when no comments are left. It takes a view from the
     * container's pool when one is there, and otherwise builds one with 4 dp side padding. The
     * lane is stored on the comment, so the end listener knows which lane to free.
     */
    private void showBarrageAt(int y) {
        if (activeViews != null && activeViews.size() >= yPositions.size()) return;
        if (yOccupied.get(y) != null && yOccupied.get(y).booleanValue()) return;
        if (barrageIterator.hasNext()) {
            ComicBarrageInfo barrageInfo = barrageIterator.next();
            DalsaTorBarrageView view = container.barrageViews.poll();
            if (view == null) {
                view = new DalsaTorBarrageView(container.getContext());
                int padding = ComicViewUtil.dpToPx(container.getContext(), 4);
                view.setPadding(padding, 0, padding, 0);
            }
            // A pooled view can still be attached to a parent, and adding a view that already has
            // a parent throws in Android, so it is detached first.
            if (view.getParent() instanceof ViewGroup) {
                if (DebugLog2.isEnabled()) {
                    DebugLog2.log(logTag, DebugLog2.LOG_LEVEL, "remove child :" + view.hashCode());
                }
                ((ViewGroup) view.getParent()).removeView(view);
            }

            barrageInfo.coordinateY = y;
            view.setBarrageAnimListener(animListener);
            view.setDataSource(barrageInfo);
            // The view starts at the picture's initial scale, so its text matches the size at
            // which the section is drawn.
            view.setScale(picInfo.initScale);
            container.addView(view, 0, wrapParams);
            view.setOnClickListener(this);
            // Waits for layout before animating, because the view's width is only known once it
            // has been measured.
            view.startWhenLaidOut();
            if (activeViews == null) {
                activeViews = new ArrayList<>();
            }
            activeViews.add(view);
            yOccupied.put(y, true);
        }
    }


    // playState: 0 pauses the views, 1 starts them
    private void notifyPlayState(int playState) {
        if (activeViews != null && activeViews.size() > 0) {
            for (DalsaTorBarrageView view : activeViews) {
                if (playState == 0) {
                    view.pause();
                    if (DebugLog2.isEnabled()) {
                        DebugLog2.log(logTag, DebugLog2.LOG_LEVEL, " 弹幕暂停了" + view.getDataSource().picId);
                    }
                } else if (playState == 1) {
                    view.start();
                    if (DebugLog2.isEnabled()) {
                        DebugLog2.log(logTag, DebugLog2.LOG_LEVEL, " 弹幕开始了" + view.getDataSource().picId);
                    }
                }
            }
        }
    }


    /**
     * Clears the paused bit. It reloads the data source when there is no list, when the section's
     * list has grown or shrunk (for example after submitBarrage), or when no lanes exist. Without
     * a live bitmap or without comments it returns early, but the observer stays registered, so
     * update can call start again once message 9 or 13 delivers them. Otherwise it rewinds both
     * cursors to the beginning, starts the ticker, sets the started and playing bits, and records
     * a tracking event for the section's comic.
     */
    public void start() {
        observable.addObserver(this);

        this.state = this.state & ~2;

        if (barrageList != null) {
            if ( (picInfo != null && picInfo.barrageList != null && barrageList.size() != picInfo.barrageList.size())
                    || yPositions == null || yPositions.size() == 0) {
                setDataSource(picInfo);
            }
        } else {
            setDataSource(picInfo);
        }

        if (picInfo == null
                || picInfo.bitmap == null
                || picInfo.bitmap.isRecycled()
                || barrageList == null
                || barrageList.size() <= 0) {
            return;
        } else {
            this.removedCount = 0;
            this.cycleCount = 1;
            this.barrageIterator = barrageList.listIterator();
            this.positionIterator = yPositions.listIterator();
            if (activeViews == null) {
                activeViews = new ArrayList<>();
            }
            if (ticker == null) {
                ticker = new BarrageTicker();
            }
            ticker.start();
            this.state |= 8; // entered start state
            this.state |= 1; // entered playing state

            AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder()
                    .setPn(container.getActivity().getClass().getSimpleName())
                    .setPdt("2")
                    .setPdid(picInfo.comicId)
                    .setCol("danmu").buildCol();
            AutoTracker.track(autoTrackerItem);
        }
    }

    public void stopTicker() {
        if (ticker != null) {
            ticker.cancel();
        }
    }

    /**
     * Shows a comment the user has just sent as soon as possible. While started, ListIterator.add
     * inserts it in front of the cursor and previous() steps back, so the next call to next()
     * returns it; the ticker is then kicked, so a free lane picks it up. When not started, it is
     * put at index 0 of the list and start() runs. A null comment throws IllegalArgumentException.
     */
    public void submitBarrage(ComicBarrageInfo barrageInfo) {
        if (barrageInfo == null) {
            throw new IllegalArgumentException("submitBarrage barrageInfo=null");
        }

        if ((state & 8) == 8) {
            // already ticking
            barrageIterator.add(barrageInfo);
            barrageIterator.previous();
            picInfo.barrageList = barrageList;
            if (ticker != null) {
                ticker.start();
            }
        } else {
            if (barrageList == null) {
                barrageList = new ArrayList<>();
            }
            barrageList.add(0, barrageInfo);
            picInfo.barrageList = barrageList;
            start();
        }
    }

    public void pauseViews() {
        if (activeViews != null && activeViews.size() > 0) {
            for (DalsaTorBarrageView view : activeViews) {
                view.restoreStartTime();
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof BarrageController) {
            BarrageController another = (BarrageController) obj;
            // Distinct controllers compare equal only when both have sections and their sections
            // are equal.
            return picInfo != null && another.picInfo != null && picInfo.equals(another.picInfo);
        }

        return false;
    }


    @Override
    public void onClick(View v) {
        try {
            // The cast throws if the clicked view is not a barrage view; the catch prints the
            // error and the click is still tracked below.
            Object[] objects = new Object[]{v, ((DalsaTorBarrageView) v).getBarrageInfo()};
            Context context = v.getContext();
            if (context instanceof DalsaTorReadingBaseActivity) {
                ((DalsaTorReadingBaseActivity) context).onBarrageClicked(objects);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppClickTracker.trackClick(v);
    }

    /**
     * Stops the ticker, resets and detaches every active view, drops the lanes, stops observing,
     * and clears the list, section, cursors and the state bits 1, 2, 4 and 8. A later start needs
     * setDataSource or a section first.
     */
    public void release() {
        stopTicker();
        if (activeViews != null) {
            for (DalsaTorBarrageView view : activeViews) {
                view.reset();
                container.removeView(view);
            }
            activeViews.clear();
        }
        yPositions.clear();
        yOccupied.clear();

        observable.deleteObserver(this);

        this.barrageList = null;
        this.picInfo = null;
        this.barrageIterator = null;
        this.positionIterator = null;
        this.removedCount = 0;
        this.state = this.state & ~2;
        this.state = this.state & ~1;
        this.state = this.state & ~8;
        this.state = this.state & ~4;
        this.cycleCount = 0;
    }

    public boolean isStarted() {
        return (state & 8) == 8;
    }

    public boolean isPaused() {
        return isStarted() && (state & 2) == 2;
    }

    /**
     * Called on layout. It passes the current section to every active view again, so the views
     * follow the picture's current scale and position; the layout bounds are not read.
     */
    protected void updateViewPositions(boolean changed, int l, int t, int r, int b) {
        if (activeViews != null) {
            for (DalsaTorBarrageView view : activeViews) {
                view.applySection(picInfo);
            }
        }
    }

    /**
     * Expects arg to be an Object[] of a message type and an Object[] result whose first entry is
     * a section. It ignores the call while the container is hidden, or when the section differs
     * from this controller's. Both handled messages unregister the observer, so each section is
     * taken in only once.
     */
    @Override
    public void update(Observable o, final Object arg) {
        if (arg != null) {
            Object[] objs = (Object[]) arg;
            int msgType = (int) objs[0];

            final Object[] result = (Object[]) objs[1];

            if (container.getVisibility() != View.VISIBLE) return;

            if (result.length <= 0 || result[0] == null) {
                return;
            }

            if (!(result[0] instanceof ComicSectionPicInfo)) {
                return;
            }

            ComicSectionPicInfo section = (ComicSectionPicInfo) result[0];
            if (!section.equals(picInfo)) {
                return;
            }

            // Bitmap ready: the bitmap is copied in, and playback starts unless the controller is
            // already playing or paused.
            if (msgType == 9) {
                if (section.bitmap != null && !section.bitmap.isRecycled()) {
                    picInfo.bitmap = section.bitmap;
                    observable.deleteObserver(this);
                    if ((this.state & 2) == 2 || (this.state & 1) == 1) {

                    } else {
                        start();
                    }
                } else {
                    return;
                }
            }


            if (msgType == 13) {
                if (section.barrageList == null || section.barrageList.size() <= 0) {
                    return;
                }

                observable.deleteObserver(this);

                // With no comments yet, the new list is simply copied in and playback starts
                // unless paused.
                if (barrageList == null || barrageList.size() == 0) {
                    barrageList = new ArrayList<>();
                    barrageList.addAll(section.barrageList);
                    picInfo.barrageList = barrageList;
                    if ((this.state & 2) == 2) {

                    } else {
                        start();
                    }
                } else {
                    if (ticker == null) {
                        ticker = new BarrageTicker();
                    }
                    // The ticker is stopped while the merge runs, so it does not walk a list that
                    // is about to be replaced.
                    ticker.cancel();
                    final List<ComicBarrageInfo> merged = new ArrayList<>();
                    ComicTaskExecutor.getInstance().execute(new QDAbsTask() {
                        @Override
                        public void run() {
                            try {
                                if (barrageList != null) {

                                    if (DebugLog2.isEnabled()) {
                                        DebugLog2.log(logTag, DebugLog2.LOG_LEVEL, "before BarrageInfos size=" + barrageList.size() + ",picIndex=" + picInfo.index);
                                    }
                                    // The merge runs on a worker thread and writes only to the
                                    // local merged list; barrageList itself is changed only in the
                                    // task posted back below.
                                    merged.addAll(barrageList);
                                    merged.addAll(section.barrageList);
                                    BarrageHelper.sortBarrages(merged);

                                    if (DebugLog2.isEnabled()) {
                                        DebugLog2.log(logTag, DebugLog2.LOG_LEVEL, "after BarrageInfos size=" + barrageList.size() + ",picIndex=" + picInfo.index);
                                    }

                                    // swap in the merged list and keep the iterator positions
                                    ComicTaskExecutor.getInstance().post(new QDAbsTask() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (picInfo == null || barrageList == null) return;
                                                // Comments in barrageList but not in merged were
                                                // added after the merge began, for example by
                                                // submitBarrage. They are put back at the cursor's
                                                // index, limited to the list size, so they still
                                                // come next. Both cursors are rebuilt at their old
                                                // indices, so comments already shown are not
                                                // repeated. Example: cursor at 2 with one pending
                                                // comment means that comment goes in at index 2 and
                                                // is shown next.
                                                List<ComicBarrageInfo> pending = new ArrayList<>(barrageList);
                                                pending.removeAll(merged);
                                                barrageList.clear();
                                                barrageList.addAll(merged);

                                                picInfo.barrageList = barrageList;
                                                int index = barrageIterator != null
                                                        ? barrageIterator.nextIndex() : 0;
                                                barrageList.addAll(Math.min(index, barrageList.size()), pending);
                                                barrageIterator = barrageList.listIterator(index);
                                                index = positionIterator != null
                                                        ? positionIterator.nextIndex() : 0;
                                                positionIterator = yPositions.listIterator(index);

                                                if ((state & 2) == 2) {

                                                } else {
                                                    ticker.start();
                                                }

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Stops new comments from appearing, freezes the running views, and moves from playing to
     * paused.
     */
    public void pause() {
        if (ticker != null) {
            ticker.cancel();
        }
        notifyPlayState(0);
        this.state = this.state | 2; //paused
        this.state = this.state & ~1; //not been playing
    }

    /**
     * Restarts the running views on page index 1 or 2, and on page 0 only when state bit 4 is
     * clear. The ticker always resumes, after a 350 ms delay, and the state goes back to playing.
     */
    public void resume() {
        int pageIndex = container.pageIndex;
        if (pageIndex == 1 || pageIndex == 2 || (pageIndex == 0 && (state & 4) != 4)) {
            notifyPlayState(1);
        }
        if (ticker != null) {
            ticker.startDelayed();
        }
        this.state = this.state & ~2;
        this.state = this.state | 1;
    }

    /**
     * Runnable posted on the container's thread. start and startDelayed cancel any pending post
     * first, so at most one tick is queued. Each tick takes the next lane and fills it, and it
     * reposts itself every 350 ms while both lanes and comments remain. Example: with 5 lanes,
     * lanes 0 to 4 fill at 0, 350, 700, 1050 and 1400 ms, and refills then come only from the
     * animation listener.
     */
    private class BarrageTicker implements Runnable {
        public BarrageTicker() {
        }

        public void startDelayed() {
            cancel();
            container.postDelayed(this, 350L);
        }

        public void start() {
            cancel();
            container.post(this);
        }

        public void cancel() {
            container.removeCallbacks(this);
        }

        @Override
        public void run() {
            try {
                if (positionIterator == null) return;

                boolean shouldContinue = positionIterator.hasNext() && barrageIterator.hasNext();
                if (shouldContinue) {
                    Integer yPosition = positionIterator.next();
                    showBarrageAt(yPosition);
                    container.postDelayed(this, 350L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has each active view record how long it has been paused.
     */
    public void stopViews() {
        if (activeViews != null && activeViews.size() > 0) {
            for (DalsaTorBarrageView view : activeViews) {
                view.recordPauseElapsed();
            }
        }
    }

    /**
     * Builds lanes only when the picture's dstHeight is over two line heights; otherwise the list
     * and lanes are left as they were. Lanes start at y = 0 and are lineHeight apart across the
     * top half, up to BarrageConfig.maxLineCount. Example: dstHeight 400 and lineHeight 40 give
     * 400 / 2 / 40 = 5, so lanes sit at 0, 40, 80, 120 and 160 when the limit allows five. The
     * list is copied only when the section has comments.
     */
    public void setDataSource(ComicSectionPicInfo picInfo) {
        this.picInfo = picInfo;
        final int lineHeight = (int) BarrageConfig.lineHeight;
        if (picInfo.dstHeight > lineHeight * 2) {
            if (picInfo.barrageList != null && picInfo.barrageList.size() > 0) {
                if (DebugLog2.isEnabled()) {
                    DebugLog2.log(logTag, DebugLog2.LOG_LEVEL, "setDataSource mBarrageInfos != null, picIndex=" + picInfo.index);
                }
                barrageList = new ArrayList<>();
                barrageList.addAll(picInfo.barrageList);
            }
            yPositions.clear();
            yOccupied.clear();

            int max = picInfo.dstHeight / 2 / lineHeight;
            int maxLane = Math.min(max, BarrageConfig.maxLineCount);
            int cursor = 0;
            for (int i = 0; i < maxLane; i++) {
                yPositions.add(cursor);
                yOccupied.put(cursor, false);
                cursor += lineHeight;
            }
        }
    }
}
