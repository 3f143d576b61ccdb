/*
 * Collects tracking items during a debug session and keeps them in four live lists: exposure,
 * click, other and all. startTracking empties the lists and registers addItemListener with
 * AutoTrackerHandler. Each item the handler then delivers, singly or in batches, is routed by
 * event type into one category list and also appended to allItems. Callers read the lists through
 * getters that return the lists themselves. sortAllDescending and sortAllAscending reorder every
 * list in place by log time.
 */
package com.jaltelio.QDReader.debug;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.AutoTrackerHandler;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AutoDebugTracker {
    /**
     * volatile so that a thread seeing a non-null instance in getInstance's unsynchronized first
     * check also sees it fully constructed.
     */
    private static volatile AutoDebugTracker instance;

    /**
     * Event type codes used for routing: 1 goes to exposureItems, 2 to clickItems, and any other
     * value to otherItems.
     */
    public static int EVENT_TYPE_EXPOSURE = 1;
    public static int EVENT_TYPE_CLICK = 2;
    List<AutoTrackerItem> otherItems = new LinkedList<>();
    List<AutoTrackerItem> clickItems = new LinkedList<>();
    List<AutoTrackerItem> exposureItems = new LinkedList<>();
    /**
     * Holds every delivered item whatever its type. Its size equals the three category lists
     * combined until one category list is cleared on its own.
     */
    List<AutoTrackerItem> allItems = new LinkedList<>();

    /**
     * Double-checked lazy init. The outer check skips locking once the instance exists. The inner
     * check stops two threads that both saw null from creating two instances. The lock is the
     * AutoTracker class object.
     */
    public static AutoDebugTracker getInstance() {
        AutoDebugTracker autoDebugTracker;
        AppMethodBeat.i(119);
        if (instance == null) {
            synchronized (AutoTracker.class) {
                if (instance == null) {
                    instance = new AutoDebugTracker();
                }
            }
        }
        autoDebugTracker = instance;
        AppMethodBeat.o(119);
        return autoDebugTracker;
    }

    public AutoDebugTracker() {
        AppMethodBeat.i(96);
        AppMethodBeat.o(96);
    }

    /**
     * Empties all four lists but keeps the list objects, so references already handed out by the
     * getters stay valid and show the empty state.
     */
    public void clearAll() {
        AppMethodBeat.i(131);
        clearExposureItems();
        clearOtherItems();
        clearClickItems();
        allItems.clear();
        AppMethodBeat.o(131);
    }

    public void clearExposureItems() {
        AppMethodBeat.i(134);
        exposureItems.clear();
        AppMethodBeat.o(134);
    }

    public void clearOtherItems() {
        AppMethodBeat.i(141);
        otherItems.clear();
        AppMethodBeat.o(141);
    }

    public void clearClickItems() {
        AppMethodBeat.i(138);
        clickItems.clear();
        AppMethodBeat.o(138);
    }

    /**
     * Returns the live list, not a copy, so later additions, clears and sorts show through it.
     */
    public List<AutoTrackerItem> getExposureItems() {
        return exposureItems;
    }

    public List<AutoTrackerItem> getAllItems() {
        return allItems;
    }

    public List<AutoTrackerItem> getOtherItems() {
        return otherItems;
    }

    public List<AutoTrackerItem> getClickItems() {
        return clickItems;
    }

    /**
     * Clears first so the new session starts with empty lists, then installs the listener.
     */
    public void startTracking() {
        AppMethodBeat.i(106);
        clearAll();
        AutoTrackerHandler.getInstance().setAddItemListener(addItemListener);
        AppMethodBeat.o(106);
    }

    /**
     * Held in a final field, so every startTracking call registers the same listener object.
     */
    private final AutoTrackerHandler.AddItemListener addItemListener = new AutoTrackerHandler.AddItemListener() {

        @Override
        public void onAddOneItem(AutoTrackerItem autoTrackerItem) {
            AppMethodBeat.i(115);
            if (autoTrackerItem.getEventType() == EVENT_TYPE_EXPOSURE) {
                exposureItems.add(autoTrackerItem);
            } else if (autoTrackerItem.getEventType() == EVENT_TYPE_CLICK) {
                clickItems.add(autoTrackerItem);
            } else {
                otherItems.add(autoTrackerItem);
            }
            // Appended to allItems after routing, so allItems keeps arrival order until it is
            // sorted.
            allItems.add(autoTrackerItem);
            AppMethodBeat.o(115);
        }

        @Override
        public void onAddAllItem(List<AutoTrackerItem> items) {
            AppMethodBeat.i(165);
            AutoTrackerItem autoTrackerItem;
            Iterator it = items.iterator();
            while (it.hasNext()) {
                autoTrackerItem = (AutoTrackerItem) it.next();
                if (autoTrackerItem.getEventType() == EVENT_TYPE_EXPOSURE) {
                    exposureItems.add(autoTrackerItem);
                } else if (autoTrackerItem.getEventType() == EVENT_TYPE_CLICK) {
                    clickItems.add(autoTrackerItem);
                } else {
                    otherItems.add(autoTrackerItem);
                }
            }
            allItems.addAll(items);
            AppMethodBeat.o(165);
        }
    };

    /**
     * Each list is sorted separately because the category lists are not views of allItems and
     * would otherwise keep their old order.
     */
    public void sortAllDescending() {
        AppMethodBeat.i(162);
        sortDescending(allItems);
        sortDescending(otherItems);
        sortDescending(exposureItems);
        sortDescending(clickItems);
        AppMethodBeat.o(162);
    }

    //降序排序 触发时间由最新到最旧
    public void sortDescending(List<AutoTrackerItem> items) {
        // Copies the list into an array, sorts the array, then clears and refills the same list
        // object. Arrays.sort on objects is stable, so items with equal log times keep their
        // previous relative order.
        int i;
        AppMethodBeat.i(159);
        int length = items.size();
        AutoTrackerItem[] temp = new AutoTrackerItem[length];
        for (i = 0; i < items.size(); i++) {
            temp[i] = items.get(i);
        }
        Arrays.sort(temp, new Comparator() {
            @Override
            public int compare(Object autoTrackerItem, Object autoTrackerItem2) {
                AppMethodBeat.i(120);
                int compare = compare((AutoTrackerItem) autoTrackerItem, (AutoTrackerItem) autoTrackerItem2);
                AppMethodBeat.o(120);
                return compare;
            }

            public int compare(AutoTrackerItem o1, AutoTrackerItem o2) {
                AppMethodBeat.i(113);
                // Negating compareTo reverses the natural order: log times t1 < t2 < t3 come out
                // as t3, t2, t1.
                int i = -o1.getLogTime().compareTo(o2.getLogTime());
                AppMethodBeat.o(113);
                return i;
            }
        });
        // Refilling in place rather than assigning a new list keeps the list identity returned by
        // the getters.
        items.clear();
        for (i = 0; i < length; i++) {
            items.add(temp[i]);
        }
        AppMethodBeat.o(159);
    }

    /**
     * Same copy, sort and refill steps as sortDescending, but compareTo is not negated: t3, t1, t2
     * comes out as t1, t2, t3.
     */
    public void sortAscending(List<AutoTrackerItem> items) {
        int i;
        AppMethodBeat.i(152);
        int length = items.size();
        AutoTrackerItem[] temp = new AutoTrackerItem[length];
        for (i = 0; i < items.size(); i++) {
            temp[i] = items.get(i);
        }
        Arrays.sort(temp, new Comparator() {
            @Override
            public int compare(Object autoTrackerItem, Object autoTrackerItem2) {
                AppMethodBeat.i(100);
                int compare = compare((AutoTrackerItem) autoTrackerItem, (AutoTrackerItem) autoTrackerItem2);
                AppMethodBeat.o(100);
                return compare;
            }

            public int compare(AutoTrackerItem o1, AutoTrackerItem o2) {
                AppMethodBeat.i(94);
                int compareTo = o1.getLogTime().compareTo(o2.getLogTime());
                AppMethodBeat.o(94);
                return compareTo;
            }
        });
        items.clear();
        for (i = 0; i < length; i++) {
            items.add(temp[i]);
        }
        AppMethodBeat.o(152);
    }

    /**
     * Sorts each of the four lists separately, oldest log time first.
     */
    public void sortAllAscending() {
        AppMethodBeat.i(171);
        sortAscending(allItems);
        sortAscending(otherItems);
        sortAscending(exposureItems);
        sortAscending(clickItems);
        AppMethodBeat.o(171);
    }
}
