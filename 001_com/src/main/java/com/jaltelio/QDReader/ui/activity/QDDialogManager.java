/*
 * Shows dialog-like ShowAble objects one level at a time, where a lower level number outranks a
 * higher one. add shows a request at once when nothing is showing, or when the top showing node's
 * level is greater than or equal to the new level. Otherwise add queues or drops the request
 * according to the top node's followShowStrategy and the request's showStrategy. Each shown node
 * carries a DismissTask. When the ShowAble runs that task, the node leaves showingNodes and
 * showNext either shows the lowest-level pending node or calls the empty listener.
 */
package com.jaltelio.QDReader.ui.activity;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.UUID;

public class QDDialogManager {
    private OnEmptyListener emptyListener;
    /**
     * Ordered by Node.compareTo, so poll returns the pending node with the smallest level.
     */
    private final PriorityQueue<Node> pendingQueue;
    /**
     * Nodes in the order they were shown; the last element is the top node that add compares
     * against.
     */
    private final List<Node> showingNodes;

    public interface OnEmptyListener {
        void onEmpty();
    }

    public interface ShowAble {
        boolean dismiss();

        /**
         * Receives the node's id and a Runnable to run on dismissal, and returns whether it
         * actually showed.
         */
        boolean show(String str, @NonNull Runnable runnable);
    }

    QDDialogManager() {
        AppMethodBeat.i(18759);
        this.showingNodes = new ArrayList();
        this.pendingQueue = new PriorityQueue<>();
        AppMethodBeat.o(18759);
    }

    private Node createNode(int level, ShowAble showAble, int showStrategy, int followShowStrategy) {
        AppMethodBeat.i(18827);
        Node node = new Node(level, showAble);
        node.showStrategy = showStrategy;
        node.followShowStrategy = followShowStrategy;
        AppMethodBeat.o(18827);
        return node;
    }

    private void showNode(Node node) {
        AppMethodBeat.i(18836);
        // The node is tracked as showing only if it was actually shown
        if (node.showAble.show(node.id, new DismissTask(node) {
            @Override
            void onDismissed(Node node2) {
                AppMethodBeat.i(23106);
                QDDialogManager.this.showingNodes.remove(node2);
                QDDialogManager.this.showNext();
                AppMethodBeat.o(23106);
            }
        })) {
            this.showingNodes.add(node);
        }
        AppMethodBeat.o(18836);
    }

    void clear() {
        AppMethodBeat.i(18854);
        this.pendingQueue.clear();
        if (!this.showingNodes.isEmpty()) {
            for (Node node : this.showingNodes) {
                node.showAble.dismiss();
            }
        }
        this.showingNodes.clear();
        AppMethodBeat.o(18854);
    }

    /**
     * Scans from the newest showing node backwards and removes only the first node whose id
     * matches, without calling its dismiss, then tries the next pending node. An unknown id
     * changes nothing.
     */
    public void removeById(String id) {
        AppMethodBeat.i(18819);
        int size = this.showingNodes.size();
        while (true) {
            int i = size - 1;
            if (size <= 0) {
                break;
            } else if (id.equals(this.showingNodes.get(i).id)) {
                this.showingNodes.remove(i);
                showNext();
                break;
            } else {
                size = i;
            }
        }
        AppMethodBeat.o(18819);
    }

    /**
     * A listener that is set while nothing is showing fires right away, once.
     */
    public void setOnEmptyListener(OnEmptyListener onEmptyListener) {
        AppMethodBeat.i(18864);
        this.emptyListener = onEmptyListener;
        if (this.showingNodes.isEmpty() && onEmptyListener != null) {
            onEmptyListener.onEmpty();
        }
        AppMethodBeat.o(18864);
    }

    /**
     * Both shorter overloads pass 0 for each strategy they omit.
     */
    public void add(@IntRange(from = 0, to = 10000) int i, @NonNull ShowAble showAble) {
        AppMethodBeat.i(18765);
        add(i, showAble, 0);
        AppMethodBeat.o(18765);
    }

    public void add(@IntRange(from = 0, to = 10000) int level, @NonNull ShowAble showAble, int showStrategy) {
        AppMethodBeat.i(18771);
        add(level, showAble, showStrategy, 0);
        AppMethodBeat.o(18771);
    }

    /**
     * Example: the top showing node has level 5. A request with level 3 or 5 is shown on top of
     * it. A request with level 8 is queued if the top node's followShowStrategy is 1, or if that
     * is 0 and the request's showStrategy is 1. In every other case it is dropped.
     */
    public void add(@IntRange(from = 0, to = 10000) int level, @NonNull ShowAble showAble, int showStrategy, int followShowStrategy) {
        AppMethodBeat.i(18808);
        if (this.showingNodes.isEmpty()) {
            showNode(createNode(level, showAble, showStrategy, followShowStrategy));
            AppMethodBeat.o(18808);
            return;
        }
        List<Node> list = this.showingNodes;
        Node node = list.get(list.size() - 1);
        if (node.level >= level) {
            showNode(createNode(level, showAble, showStrategy, followShowStrategy));
            // With showStrategy 2, once the new node is shown, each showing node whose ShowAble is
            // not the new one is asked to dismiss, walking from the newest down.
            if (showStrategy == 2) {
                int size = this.showingNodes.size();
                while (true) {
                    int i4 = size - 1;
                    if (size <= 0) {
                        break;
                    } else if (this.showingNodes.get(i4) == null || this.showingNodes.get(i4).showAble == null || this.showingNodes.get(i4).showAble != showAble) {
                        this.showingNodes.get(i4).showAble.dismiss();
                        size = i4;
                    } else {
                        size = i4;
                    }
                }
            }
        } else {
            // Queue the request depending on the showing node's follow strategy
            int i5 = node.followShowStrategy;
            if (i5 != 0) {
                if (i5 == 1) {
                    this.pendingQueue.add(createNode(level, showAble, showStrategy, followShowStrategy));
                }
            } else if (showStrategy == 1) {
                this.pendingQueue.add(createNode(level, showAble, showStrategy, followShowStrategy));
            }
        }
        AppMethodBeat.o(18808);
    }

    /**
     * compareTo looks at level only, so pending nodes with equal levels leave the queue in no
     * fixed order.
     */
    private static class Node implements Comparable<Node> {
        private int followShowStrategy;
        private String id;
        private int level;
        private ShowAble showAble;
        private int showStrategy;

        private Node(int level, ShowAble showAble) {
            AppMethodBeat.i(19187);
            this.level = level;
            this.showAble = showAble;
            // The random UUID string is the id handed to ShowAble.show and matched by removeById.
            this.id = UUID.randomUUID().toString();
            AppMethodBeat.o(19187);
        }

        @Override
        public int compareTo(Node node) {
            AppMethodBeat.i(19193);
            int compare = Integer.compare(this.level, node.level);
            AppMethodBeat.o(19193);
            return compare;
        }
    }

    private abstract static class DismissTask implements Runnable {
        private final Node node;

        abstract void onDismissed(Node node);

        @Override
        public void run() {
            onDismissed(this.node);
        }

        private DismissTask(Node node) {
            this.node = node;
        }
    }

    private void showNext() {
        AppMethodBeat.i(18848);
        // Acts only when nothing is showing, so dismissing one node while others still show leaves
        // the queue untouched.
        if (this.showingNodes.isEmpty() && !this.pendingQueue.isEmpty()) {
            Node poll = this.pendingQueue.poll();
            // A polled node with followShowStrategy 2 discards every other pending node before it
            // is shown.
            if (poll.followShowStrategy == 2) {
                this.pendingQueue.clear();
            }
            showNode(poll);
        } else if (this.showingNodes.isEmpty()) {
            if (this.emptyListener != null) {
                this.emptyListener.onEmpty();
            }
        }
        AppMethodBeat.o(18848);
    }
}
