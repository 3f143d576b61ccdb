package com.jaltelio.QDReader.ui.widget.Animator;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator base: runs the pending removes first, then moves and changes, then adds, like
 * the platform's DefaultItemAnimator, but the animation of each kind comes from an overridable
 * hook (addAnimation, removeAnimation, changeOldAnimation, changeNewAnimation) with a cleanup
 * hook that resets the view. The defaults fade items in and out.
 *
 * @param <T> the concrete animator
 */
public class DefaultAnimator<T> extends SimpleItemAnimator {

    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<MoveInfo> pendingMoves = new ArrayList<>();
    private final List<ChangeInfo> pendingChanges = new ArrayList<>();

    private final List<List<RecyclerView.ViewHolder>> additionsList = new ArrayList<>();
    private final List<List<MoveInfo>> movesList = new ArrayList<>();
    private final List<List<ChangeInfo>> changesList = new ArrayList<>();

    private final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    private static class MoveInfo {
        RecyclerView.ViewHolder holder;
        int fromX;
        int fromY;
        int toX;
        int toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    public static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder;
        public RecyclerView.ViewHolder newHolder;
        public int fromX;
        public int fromY;
        public int toX;
        public int toY;

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    // ---- hooks ----

    /** Puts an added view into its start state before the add animation. */
    public void addAnimationPrepare(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(0f);
    }

    public ViewPropertyAnimatorCompat addAnimation(RecyclerView.ViewHolder holder) {
        return ViewCompat.animate(holder.itemView).alpha(1f).setDuration(getAddDuration());
    }

    public void addAnimationCleanup(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(1f);
    }

    public ViewPropertyAnimatorCompat removeAnimation(RecyclerView.ViewHolder holder) {
        return ViewCompat.animate(holder.itemView).setDuration(getRemoveDuration()).alpha(0f);
    }

    public void removeAnimationCleanup(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(1f);
    }

    public ViewPropertyAnimatorCompat changeOldAnimation(RecyclerView.ViewHolder holder, ChangeInfo changeInfo) {
        return ViewCompat.animate(holder.itemView).setDuration(getChangeDuration()).alpha(0f)
                .translationX(changeInfo.toX - changeInfo.fromX).translationY(changeInfo.toY - changeInfo.fromY);
    }

    public ViewPropertyAnimatorCompat changeNewAnimation(RecyclerView.ViewHolder holder) {
        return ViewCompat.animate(holder.itemView).translationX(0f).translationY(0f).setDuration(getChangeDuration()).alpha(1f);
    }

    public void changeAnimationCleanup(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(1f);
    }

    /** Delay of the adds after the removes, moves and changes of one run. */
    public long getAddDelay(long remove, long move, long change) {
        return remove + Math.max(move, change);
    }

    /** Delay of the removes; they start the run. */
    public long getRemoveDelay(long remove, long move, long change) {
        return 0L;
    }

    // ---- SimpleItemAnimator ----

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        this.pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        addAnimationPrepare(holder);
        this.pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        resetAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        this.pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        float prevTranslationX = oldHolder.itemView.getTranslationX();
        float prevTranslationY = oldHolder.itemView.getTranslationY();
        float prevAlpha = oldHolder.itemView.getAlpha();
        resetAnimation(oldHolder);
        int deltaX = (int) (toX - fromX - prevTranslationX);
        int deltaY = (int) (toY - fromY - prevTranslationY);
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);
        if (newHolder != null) {
            resetAnimation(newHolder);
            newHolder.itemView.setTranslationX(-deltaX);
            newHolder.itemView.setTranslationY(-deltaY);
            newHolder.itemView.setAlpha(0f);
        }
        this.pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        boolean removalsPending = !this.pendingRemovals.isEmpty();
        boolean movesPending = !this.pendingMoves.isEmpty();
        boolean changesPending = !this.pendingChanges.isEmpty();
        boolean additionsPending = !this.pendingAdditions.isEmpty();
        if (!removalsPending && !movesPending && !additionsPending && !changesPending) {
            return;
        }
        long removeDuration = removalsPending ? getRemoveDuration() : 0;
        long moveDuration = movesPending ? getMoveDuration() : 0;
        long changeDuration = changesPending ? getChangeDuration() : 0;
        for (RecyclerView.ViewHolder holder : this.pendingRemovals) {
            animateRemoveImpl(holder, getRemoveDelay(removeDuration, moveDuration, changeDuration));
        }
        this.pendingRemovals.clear();
        if (movesPending) {
            List<MoveInfo> moves = new ArrayList<>(this.pendingMoves);
            this.movesList.add(moves);
            this.pendingMoves.clear();
            Runnable mover = () -> {
                for (MoveInfo moveInfo : moves) {
                    animateMoveImpl(moveInfo);
                }
                moves.clear();
                this.movesList.remove(moves);
            };
            if (removalsPending) {
                ViewCompat.postOnAnimationDelayed(moves.get(0).holder.itemView, mover, removeDuration);
            } else {
                mover.run();
            }
        }
        if (changesPending) {
            List<ChangeInfo> changes = new ArrayList<>(this.pendingChanges);
            this.changesList.add(changes);
            this.pendingChanges.clear();
            Runnable changer = () -> {
                for (ChangeInfo change : changes) {
                    animateChangeImpl(change);
                }
                changes.clear();
                this.changesList.remove(changes);
            };
            if (removalsPending) {
                ViewCompat.postOnAnimationDelayed(changes.get(0).oldHolder.itemView, changer, removeDuration);
            } else {
                changer.run();
            }
        }
        if (additionsPending) {
            List<RecyclerView.ViewHolder> additions = new ArrayList<>(this.pendingAdditions);
            this.additionsList.add(additions);
            this.pendingAdditions.clear();
            Runnable adder = () -> {
                for (RecyclerView.ViewHolder holder : additions) {
                    animateAddImpl(holder);
                }
                additions.clear();
                this.additionsList.remove(additions);
            };
            if (removalsPending || movesPending || changesPending) {
                long totalDelay = getAddDelay(removeDuration, moveDuration, changeDuration);
                ViewCompat.postOnAnimationDelayed(additions.get(0).itemView, adder, totalDelay);
            } else {
                adder.run();
            }
        }
    }

    private void animateRemoveImpl(RecyclerView.ViewHolder holder, long delay) {
        ViewPropertyAnimatorCompat animation = removeAnimation(holder);
        this.removeAnimations.add(holder);
        animation.setStartDelay(delay).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(View view) {
                animation.setListener(null);
                removeAnimationCleanup(holder);
                dispatchRemoveFinished(holder);
                DefaultAnimator.this.removeAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }

            @Override
            public void onAnimationCancel(View view) {
            }
        }).start();
    }

    private void animateAddImpl(RecyclerView.ViewHolder holder) {
        ViewPropertyAnimatorCompat animation = addAnimation(holder);
        this.addAnimations.add(holder);
        animation.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationCancel(View view) {
                addAnimationCleanup(holder);
            }

            @Override
            public void onAnimationEnd(View view) {
                animation.setListener(null);
                addAnimationCleanup(holder);
                dispatchAddFinished(holder);
                DefaultAnimator.this.addAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    private void animateMoveImpl(MoveInfo moveInfo) {
        RecyclerView.ViewHolder holder = moveInfo.holder;
        View view = holder.itemView;
        int deltaX = moveInfo.toX - moveInfo.fromX;
        int deltaY = moveInfo.toY - moveInfo.fromY;
        ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        if (deltaX != 0) {
            animation.translationX(0f);
        }
        if (deltaY != 0) {
            animation.translationY(0f);
        }
        this.moveAnimations.add(holder);
        animation.setDuration(getMoveDuration()).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View v) {
                dispatchMoveStarting(holder);
            }

            @Override
            public void onAnimationCancel(View v) {
                if (deltaX != 0) {
                    v.setTranslationX(0f);
                }
                if (deltaY != 0) {
                    v.setTranslationY(0f);
                }
            }

            @Override
            public void onAnimationEnd(View v) {
                animation.setListener(null);
                dispatchMoveFinished(holder);
                DefaultAnimator.this.moveAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    private void animateChangeImpl(ChangeInfo changeInfo) {
        RecyclerView.ViewHolder oldHolder = changeInfo.oldHolder;
        RecyclerView.ViewHolder newHolder = changeInfo.newHolder;
        if (oldHolder != null) {
            ViewPropertyAnimatorCompat oldAnimation = changeOldAnimation(oldHolder, changeInfo);
            this.changeAnimations.add(oldHolder);
            oldAnimation.setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    dispatchChangeStarting(oldHolder, true);
                }

                @Override
                public void onAnimationEnd(View view) {
                    oldAnimation.setListener(null);
                    changeAnimationCleanup(oldHolder);
                    view.setTranslationX(0f);
                    view.setTranslationY(0f);
                    dispatchChangeFinished(oldHolder, true);
                    DefaultAnimator.this.changeAnimations.remove(oldHolder);
                    dispatchFinishedWhenDone();
                }

                @Override
                public void onAnimationCancel(View view) {
                }
            }).start();
        }
        if (newHolder != null) {
            ViewPropertyAnimatorCompat newAnimation = changeNewAnimation(newHolder);
            if (newAnimation == null) {
                // No animation for the new view: it takes its end state at once.
                newHolder.itemView.setTranslationX(0f);
                newHolder.itemView.setTranslationY(0f);
                changeAnimationCleanup(newHolder);
                dispatchChangeFinished(newHolder, false);
                dispatchFinishedWhenDone();
                return;
            }
            this.changeAnimations.add(newHolder);
            newAnimation.setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    dispatchChangeStarting(newHolder, false);
                }

                @Override
                public void onAnimationEnd(View view) {
                    newAnimation.setListener(null);
                    changeAnimationCleanup(newHolder);
                    view.setTranslationX(0f);
                    view.setTranslationY(0f);
                    dispatchChangeFinished(newHolder, false);
                    DefaultAnimator.this.changeAnimations.remove(newHolder);
                    dispatchFinishedWhenDone();
                }

                @Override
                public void onAnimationCancel(View view) {
                }
            }).start();
        }
    }

    private void endChangeAnimation(List<ChangeInfo> infoList, RecyclerView.ViewHolder item) {
        for (int i = infoList.size() - 1; i >= 0; i--) {
            ChangeInfo changeInfo = infoList.get(i);
            if (endChangeAnimationIfNecessary(changeInfo, item)) {
                if (changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                    infoList.remove(changeInfo);
                }
            }
        }
    }

    private void endChangeAnimationIfNecessary(ChangeInfo changeInfo) {
        if (changeInfo.oldHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.oldHolder);
        }
        if (changeInfo.newHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.newHolder);
        }
    }

    private boolean endChangeAnimationIfNecessary(ChangeInfo changeInfo, RecyclerView.ViewHolder item) {
        boolean oldItem = false;
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else if (changeInfo.oldHolder == item) {
            changeInfo.oldHolder = null;
            oldItem = true;
        } else {
            return false;
        }
        changeAnimationCleanup(item);
        item.itemView.setTranslationX(0f);
        item.itemView.setTranslationY(0f);
        dispatchChangeFinished(item, oldItem);
        return true;
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        View view = item.itemView;
        view.animate().cancel();
        ViewCompat.animate(view).cancel();
        for (int i = this.pendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo moveInfo = this.pendingMoves.get(i);
            if (moveInfo.holder == item) {
                view.setTranslationY(0f);
                view.setTranslationX(0f);
                dispatchMoveFinished(item);
                this.pendingMoves.remove(i);
            }
        }
        endChangeAnimation(this.pendingChanges, item);
        if (this.pendingRemovals.remove(item)) {
            removeAnimationCleanup(item);
            dispatchRemoveFinished(item);
        }
        if (this.pendingAdditions.remove(item)) {
            addAnimationCleanup(item);
            dispatchAddFinished(item);
        }
        for (int i = this.changesList.size() - 1; i >= 0; i--) {
            List<ChangeInfo> changes = this.changesList.get(i);
            endChangeAnimation(changes, item);
            if (changes.isEmpty()) {
                this.changesList.remove(i);
            }
        }
        for (int i = this.movesList.size() - 1; i >= 0; i--) {
            List<MoveInfo> moves = this.movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                if (moveInfo.holder == item) {
                    view.setTranslationY(0f);
                    view.setTranslationX(0f);
                    dispatchMoveFinished(item);
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        this.movesList.remove(i);
                    }
                    break;
                }
            }
        }
        for (int i = this.additionsList.size() - 1; i >= 0; i--) {
            List<RecyclerView.ViewHolder> additions = this.additionsList.get(i);
            if (additions.remove(item)) {
                addAnimationCleanup(item);
                dispatchAddFinished(item);
                if (additions.isEmpty()) {
                    this.additionsList.remove(i);
                }
            }
        }
        dispatchFinishedWhenDone();
    }

    private void resetAnimation(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).cancel();
        endAnimation(holder);
    }

    @Override
    public boolean isRunning() {
        return !this.pendingAdditions.isEmpty() || !this.pendingChanges.isEmpty() || !this.pendingMoves.isEmpty()
                || !this.pendingRemovals.isEmpty() || !this.moveAnimations.isEmpty() || !this.removeAnimations.isEmpty()
                || !this.addAnimations.isEmpty() || !this.changeAnimations.isEmpty() || !this.movesList.isEmpty()
                || !this.additionsList.isEmpty() || !this.changesList.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimations() {
        for (int i = this.pendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo item = this.pendingMoves.get(i);
            View view = item.holder.itemView;
            view.setTranslationY(0f);
            view.setTranslationX(0f);
            dispatchMoveFinished(item.holder);
            this.pendingMoves.remove(i);
        }
        for (int i = this.pendingRemovals.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = this.pendingRemovals.get(i);
            dispatchRemoveFinished(item);
            this.pendingRemovals.remove(i);
        }
        for (int i = this.pendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = this.pendingAdditions.get(i);
            addAnimationCleanup(item);
            dispatchAddFinished(item);
            this.pendingAdditions.remove(i);
        }
        for (int i = this.pendingChanges.size() - 1; i >= 0; i--) {
            endChangeAnimationIfNecessary(this.pendingChanges.get(i));
        }
        this.pendingChanges.clear();
        if (!isRunning()) {
            return;
        }
        for (int i = this.movesList.size() - 1; i >= 0; i--) {
            List<MoveInfo> moves = this.movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                View view = moveInfo.holder.itemView;
                view.setTranslationY(0f);
                view.setTranslationX(0f);
                dispatchMoveFinished(moveInfo.holder);
                moves.remove(j);
                if (moves.isEmpty()) {
                    this.movesList.remove(moves);
                }
            }
        }
        for (int i = this.additionsList.size() - 1; i >= 0; i--) {
            List<RecyclerView.ViewHolder> additions = this.additionsList.get(i);
            for (int j = additions.size() - 1; j >= 0; j--) {
                RecyclerView.ViewHolder item = additions.get(j);
                addAnimationCleanup(item);
                dispatchAddFinished(item);
                additions.remove(j);
                if (additions.isEmpty()) {
                    this.additionsList.remove(additions);
                }
            }
        }
        for (int i = this.changesList.size() - 1; i >= 0; i--) {
            List<ChangeInfo> changes = this.changesList.get(i);
            for (int j = changes.size() - 1; j >= 0; j--) {
                endChangeAnimationIfNecessary(changes.get(j));
                if (changes.isEmpty()) {
                    this.changesList.remove(changes);
                }
            }
        }
        cancelAll(this.removeAnimations);
        cancelAll(this.moveAnimations);
        cancelAll(this.addAnimations);
        cancelAll(this.changeAnimations);
        dispatchAnimationsFinished();
    }

    private void cancelAll(List<RecyclerView.ViewHolder> viewHolders) {
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            ViewCompat.animate(viewHolders.get(i).itemView).cancel();
        }
    }
}
