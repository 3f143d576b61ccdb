package com.qd.ui.component.widget.recycler.animator;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the item animators whose subclasses only say how an item is removed and added.
 * Pending removals run first; moves and changes start when the removals are done; additions
 * start when those are done. Removals and additions are staggered per holder: each waits a
 * quarter of the duration per position (old position for removals, new one for additions).
 * Subclasses set up the start state in prepareRemoveState/prepareForRemove and
 * prepareAddState/prepareForAdd, run the animation in animateRemoveImpl/animateAddImpl, and pass
 * RemoveAnimatorListener/AddAnimatorListener so the animator hears when an item is done (an add
 * counts as running only once its listener has heard the start). Every finished item gets its
 * view state reset.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    protected Interpolator mInterpolator = new LinearInterpolator();

    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<MoveInfo> pendingMoves = new ArrayList<>();
    private final List<ChangeInfo> pendingChanges = new ArrayList<>();

    protected final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    protected final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    private static final class MoveInfo {
        final RecyclerView.ViewHolder holder;
        final int fromX;
        final int fromY;
        final int toX;
        final int toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    private static final class ChangeInfo {
        RecyclerView.ViewHolder oldHolder;
        RecyclerView.ViewHolder newHolder;

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    // ---- hooks of the subclasses ----

    protected void prepareRemoveState(RecyclerView.ViewHolder holder) {
    }

    protected void prepareForRemove(RecyclerView.ViewHolder holder) {
    }

    protected void prepareAddState(RecyclerView.ViewHolder holder) {
    }

    protected void prepareForAdd(RecyclerView.ViewHolder holder) {
    }

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    protected long getRemoveStartDelay(RecyclerView.ViewHolder holder) {
        return Math.abs(holder.getOldPosition() * getRemoveDuration() / 4);
    }

    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        return getRemoveStartDelay(holder);
    }

    protected long getAddStartDelay(RecyclerView.ViewHolder holder) {
        return Math.abs(holder.getAdapterPosition() * getAddDuration() / 4);
    }

    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        return getAddStartDelay(holder);
    }

    // ---- SimpleItemAnimator ----

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        prepareRemoveState(holder);
        prepareForRemove(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        ViewStateReset.resetView(holder.itemView);
        prepareAddState(holder);
        prepareForAdd(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop);
        }
        endAnimation(oldHolder);
        if (newHolder != null) {
            endAnimation(newHolder);
            newHolder.itemView.setAlpha(0);
        }
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        boolean removals = !pendingRemovals.isEmpty();
        boolean moves = !pendingMoves.isEmpty();
        boolean changes = !pendingChanges.isEmpty();
        boolean additions = !pendingAdditions.isEmpty();
        if (!removals && !moves && !changes && !additions) {
            return;
        }
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            removeAnimations.add(holder);
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();

        final List<MoveInfo> moveList = new ArrayList<>(pendingMoves);
        pendingMoves.clear();
        final List<ChangeInfo> changeList = new ArrayList<>(pendingChanges);
        pendingChanges.clear();
        final List<RecyclerView.ViewHolder> addList = new ArrayList<>(pendingAdditions);
        pendingAdditions.clear();

        long removeDuration = removals ? getRemoveDuration() : 0;
        Runnable movesAndChanges = () -> {
            for (MoveInfo info : moveList) {
                animateMoveImpl(info);
            }
            for (ChangeInfo info : changeList) {
                animateChangeImpl(info);
            }
        };
        if (moves || changes) {
            View view = !moveList.isEmpty() ? moveList.get(0).holder.itemView : changeList.get(0).oldHolder.itemView;
            ViewCompat.postOnAnimationDelayed(view, movesAndChanges, removeDuration);
        }
        if (additions) {
            long delay = removeDuration + Math.max(moves ? getMoveDuration() : 0, changes ? getChangeDuration() : 0);
            Runnable adder = () -> {
                for (RecyclerView.ViewHolder holder : addList) {
                    animateAddImpl(holder);
                }
            };
            if (delay > 0) {
                ViewCompat.postOnAnimationDelayed(addList.get(0).itemView, adder, delay);
            } else {
                adder.run();
            }
        }
    }

    private void animateMoveImpl(final MoveInfo info) {
        final RecyclerView.ViewHolder holder = info.holder;
        moveAnimations.add(holder);
        ViewCompat.animate(holder.itemView).translationX(0).translationY(0).setDuration(getMoveDuration())
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchMoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        ViewCompat.animate(view).setListener(null);
                        dispatchMoveFinished(holder);
                        moveAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                    }
                }).start();
    }

    private void animateChangeImpl(final ChangeInfo info) {
        if (info.oldHolder != null) {
            final RecyclerView.ViewHolder oldHolder = info.oldHolder;
            changeAnimations.add(oldHolder);
            ViewCompat.animate(oldHolder.itemView).alpha(0).setDuration(getChangeDuration())
                    .setListener(new ChangeListener(oldHolder, true)).start();
        }
        if (info.newHolder != null) {
            final RecyclerView.ViewHolder newHolder = info.newHolder;
            changeAnimations.add(newHolder);
            ViewCompat.animate(newHolder.itemView).alpha(1).setDuration(getChangeDuration())
                    .setListener(new ChangeListener(newHolder, false)).start();
        }
    }

    private final class ChangeListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;
        private final boolean oldItem;

        ChangeListener(RecyclerView.ViewHolder holder, boolean oldItem) {
            this.holder = holder;
            this.oldItem = oldItem;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchChangeStarting(holder, oldItem);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null);
            view.setAlpha(1);
            dispatchChangeFinished(holder, oldItem);
            changeAnimations.remove(holder);
            dispatchFinishedWhenDone();
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ViewCompat.animate(view).cancel();
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == holder) {
                view.setTranslationX(0);
                view.setTranslationY(0);
                dispatchMoveFinished(holder);
                pendingMoves.remove(i);
            }
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo info = pendingChanges.get(i);
            if (info.oldHolder == holder) {
                view.setAlpha(1);
                dispatchChangeFinished(holder, true);
                info.oldHolder = null;
            }
            if (info.newHolder == holder) {
                view.setAlpha(1);
                dispatchChangeFinished(holder, false);
                info.newHolder = null;
            }
            if (info.oldHolder == null && info.newHolder == null) {
                pendingChanges.remove(i);
            }
        }
        if (pendingRemovals.remove(holder)) {
            ViewStateReset.resetView(view);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            ViewStateReset.resetView(view);
            dispatchAddFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        return !pendingAdditions.isEmpty() || !pendingRemovals.isEmpty() || !pendingMoves.isEmpty()
                || !pendingChanges.isEmpty() || !addAnimations.isEmpty() || !removeAnimations.isEmpty()
                || !moveAnimations.isEmpty() || !changeAnimations.isEmpty();
    }

    @Override
    public void endAnimations() {
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            endAnimation(pendingMoves.get(i).holder);
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo info = pendingChanges.get(i);
            if (info.oldHolder != null) {
                endAnimation(info.oldHolder);
            }
            if (info.newHolder != null) {
                endAnimation(info.newHolder);
            }
        }
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            endAnimation(pendingRemovals.get(i));
        }
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            endAnimation(pendingAdditions.get(i));
        }
        cancelAll(removeAnimations);
        cancelAll(addAnimations);
        cancelAll(moveAnimations);
        cancelAll(changeAnimations);
        dispatchAnimationsFinished();
    }

    private static void cancelAll(List<RecyclerView.ViewHolder> holders) {
        for (int i = holders.size() - 1; i >= 0; i--) {
            ViewCompat.animate(holders.get(i).itemView).cancel();
        }
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Passed to the removal animation: tells the animator when the item starts and ends going.
     */
    protected class RemoveAnimatorListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        public RemoveAnimatorListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            animator.setListener(null);
            ViewStateReset.resetView(view);
            dispatchRemoveFinished(holder);
            removeAnimations.remove(holder);
            dispatchFinishedWhenDone();
        }

        @Override
        public void onAnimationCancel(View view) {
            ViewStateReset.resetView(view);
        }
    }

    /**
     * Passed to the add animation: tells the animator when the item starts and ends coming.
     */
    protected class AddAnimatorListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        public AddAnimatorListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            addAnimations.add(holder);
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null);
            ViewStateReset.resetView(view);
            dispatchAddFinished(holder);
            addAnimations.remove(holder);
            dispatchFinishedWhenDone();
        }

        @Override
        public void onAnimationCancel(View view) {
            ViewStateReset.resetView(view);
        }
    }
}
