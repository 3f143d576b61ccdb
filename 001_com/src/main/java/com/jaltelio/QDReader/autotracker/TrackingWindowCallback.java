/*
 * Wraps a window's callback to turn taps into click-tracking actions, and holds the page, column
 * and layout tracking data registered for that window. On each up or cancel event with at most 10
 * px of vertical travel, findTarget walks down the touch-target chain from the content view. There
 * it matches registered layout ids or known list-like container classes, and handleTouchTarget
 * sends the matched view and its data to AutoTracker as a ViewTrackAction. The config methods fill
 * the id, page and column maps that findTarget and the track methods read; clearData empties them.
 * The page and column methods emit impression actions only while AutoTracker is enabled.
 */
package com.jaltelio.QDReader.autotracker;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.jaltelio.QDReader.autotracker.action.ColumnImpressionAction;
import com.jaltelio.QDReader.autotracker.action.PageImpressionAction;
import com.jaltelio.QDReader.autotracker.action.ViewTrackAction;
import com.jaltelio.QDReader.autotracker.bean.BaseConfigItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.autotracker.itemlookup.AdapterViewItemFinder;
import com.jaltelio.QDReader.autotracker.itemlookup.CircularViewPagerItemFinder;
import com.jaltelio.QDReader.autotracker.itemlookup.FlowLayoutItemFinder;
import com.jaltelio.QDReader.autotracker.itemlookup.GroupLayoutItemFinder;
import com.jaltelio.QDReader.autotracker.itemlookup.ItemFinder;
import com.jaltelio.QDReader.autotracker.itemlookup.NineGridItemFinder;
import com.jaltelio.QDReader.autotracker.itemlookup.PagerIndicatorItemFinder;
import com.jaltelio.QDReader.autotracker.itemlookup.RadioGroupItemFinder;
import com.jaltelio.QDReader.autotracker.itemlookup.RecyclerViewItemFinder;
import com.jaltelio.QDReader.autotracker.itemlookup.ViewPagerItemFinder;
import com.jaltelio.QDReader.autotracker.utils.TouchTargetUtil;
import com.jaltelio.QDReader.autotracker.utils.ViewNameUtil;
import com.jaltelio.QDReader.core.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrackingWindowCallback extends BaseWindowCallback implements AutoTrackConfigurable {

    /**
     * Keyed by exact simple class name, so a subclass with another name is not matched; one finder
     * instance serves every name of its kind, shared by all callbacks.
     */
    private static Map<String, ItemFinder> targetHandlers = new ArrayMap<>();

    static {
        RecyclerViewItemFinder recyclerViewItemFinder = new RecyclerViewItemFinder();
        targetHandlers.put("RecyclerView", recyclerViewItemFinder);
        targetHandlers.put("QDRecyclerView", recyclerViewItemFinder);
        targetHandlers.put("QDCustomHeightRecycleView", recyclerViewItemFinder);
        targetHandlers.put("QDHorizontalRecyclerView", recyclerViewItemFinder);
        targetHandlers.put("PostCategoryHorizontalView", recyclerViewItemFinder);
        targetHandlers.put("DraggableQDRecyclerView", recyclerViewItemFinder);
        targetHandlers.put("QDUILoadMoreRecyclerView", recyclerViewItemFinder);
        targetHandlers.put("QDUIColumnView", recyclerViewItemFinder);
        AdapterViewItemFinder adapterViewItemFinder = new AdapterViewItemFinder();
        targetHandlers.put("ListView", adapterViewItemFinder);
        targetHandlers.put("ListViewCompat", adapterViewItemFinder);
        targetHandlers.put("QDListView", adapterViewItemFinder);
        targetHandlers.put("GridView", adapterViewItemFinder);
        targetHandlers.put("QDGridView", adapterViewItemFinder);
        targetHandlers.put("QDNestedGridView", adapterViewItemFinder);
        targetHandlers.put("NoScrollGridView", adapterViewItemFinder);
        targetHandlers.put("GridViewForScrollView", adapterViewItemFinder);
        ViewPagerItemFinder viewPagerItemFinder = new ViewPagerItemFinder();
        targetHandlers.put("ViewPager", viewPagerItemFinder);
        targetHandlers.put("QDViewPager", viewPagerItemFinder);
        targetHandlers.put("AdViewPager", viewPagerItemFinder);
        targetHandlers.put("BannerPager", new CircularViewPagerItemFinder());
        targetHandlers.put("QDUIViewPagerIndicator", new PagerIndicatorItemFinder());
        targetHandlers.put("GroupLayout", new GroupLayoutItemFinder());
        RadioGroupItemFinder radioGroupItemFinder = new RadioGroupItemFinder();
        targetHandlers.put("QDRadioGroup", radioGroupItemFinder);
        targetHandlers.put("PredicateRadioGroup", radioGroupItemFinder);
        targetHandlers.put("QDUIFlowLayout", new FlowLayoutItemFinder());
        targetHandlers.put("NineGridImageView", new NineGridItemFinder());

    }


    /**
     * View id to arbitrary data, filled by configLayoutData(int[], Object); findTarget returns it
     * when the touched chain passes through that id.
     */
    private SparseArray<Object> layoutObjects;
    /**
     * View id to param map, filled by the map overload of configLayoutData; findTarget may write
     * an "isChecked" entry into these maps.
     */
    private SparseArray<Map<String, Object>> layoutMaps;
    /**
     * Page name to params, read by trackActivityShow, trackPageData and trackFragmentShow; a
     * stored value may be null.
     */
    private Map<String, Map<String, Object>> activityData;
    private Map<String, ArrayList<Object>> columnData;
    /**
     * Hash codes from ignoreAutoPoint; clearData leaves this set untouched, so ignored views stay
     * ignored for this callback's life.
     */
    private Set<Integer> ignoredViewHashes = new HashSet<>(0);
    /**
     * This is only used to find click target of current window.
     */
    private WeakReference<View> rootViewRef;

    /**
     * Set by findTarget as a side effect and read right after by handleTouchTarget; true when the
     * matched view carries tag_parent, which drops the page name from the action.
     */
    private boolean hasParentTag;
    private String pageName;
    private boolean pageNameEnabled;

    /**
     * Y of the last ACTION_DOWN, compared with the y of the following up or cancel event.
     */
    private float downY;

    public TrackingWindowCallback(@NonNull View rootView,
                                  @Nullable Window.Callback target) {
        super(target);
        layoutObjects = new SparseArray<>();
        layoutMaps = new SparseArray<>();
        activityData = new ArrayMap<>();
        columnData = new ArrayMap<>();
        rootViewRef = new WeakReference<>(rootView);
        this.pageNameEnabled = false;
        this.pageName = "";
    }

    //处理打点配置
    private Map<String, Object> collectParams(String className, Object target, Map<String, Object> params) {
        // Yields null when the class has no impression config, the config is not fixed, or params
        // is null. When the config lists no fields it yields params itself; otherwise it builds a
        // new map of each configured field read from target.
        Map<String, Object> paramData = new HashMap<>();
        BaseConfigItem item = TrackerConfigManager.getInstance().getImpressionConfig(className);
        if (item == null) {
            return null;
        }
        if (!item.isFix()) {
            return null;
        }
        if (params == null) {
            return null;
        }
        List<BaseConfigItem.ParamsBean> trackerItems = item.getParams();
        // Returning the caller's own map here lets configActivityData tell this case apart by
        // identity.
        if (trackerItems == null || trackerItems.size() == 0) {
            return params;
        }
        for (int i = 0; i < trackerItems.size(); i++) {
            BaseConfigItem.ParamsBean paramsBean = trackerItems.get(i);
            if (paramsBean != null) {
                String field = paramsBean.getField();
                Object fieldData = TrackerConfigManager.getInstance().extractField(target, field);
                paramData.put(field, fieldData);
            }
        }
        return paramData;
    }

    /**
     * 根据点击的时候根据操作的view向父view中查找
     * 如果父view中有adapter，则认为点击的view是adapter上的view
     *
     * @param target 查找的view
     */
    @Nullable
    private Pair<View, Object> findTarget(@NonNull ViewGroup target) {
        // Descends one touch-target level per loop pass, keeping only the innermost match. A
        // registered layout id clears an outer container match, and a known container class clears
        // an outer layout match, so at most one of targetView and layoutView is set when the walk
        // ends.
        View targetView = null;
        View layoutView = null;
        Object targetData = null;
        int layoutId = -1;
        boolean isMap = false;
        ItemFinder itemFinder = null;
        while (true) {
            View next = TouchTargetUtil.findTouchTargetView(target);
            if (next == null) {
                return null;
            }
            int id = next.getId();
            if (layoutObjects.indexOfKey(id) > -1) {
                if (targetView != null) { // reset.
                    targetView = null;
                    itemFinder = null;
                }
                layoutView = next;
                layoutId = id;
                isMap = false;
            }
            if (layoutMaps.indexOfKey(id) > -1) {
                if (targetView != null) { // reset.
                    targetView = null;
                    itemFinder = null;
                }
                layoutView = next;
                layoutId = id;
                isMap = true;
            }
            String className = next.getClass().getSimpleName();
            // Checked after the id lookups, so a view that is both a registered id and a known
            // container is treated as a container.
            if (targetHandlers.containsKey(className)) {
                itemFinder = targetHandlers.get(className);
                if (layoutView != null) { // reset.
                    layoutView = null;
                    layoutId = -1;
                }
                targetView = next;
            }

            // The walk stops on a leaf, on a TabLayout (never descended into), or when no deeper
            // target exists; the returned view is always this last one reached, not the matched
            // ancestor.
            if (next == target || !(next instanceof ViewGroup) || next instanceof TabLayout) {
                if (targetView != null) {
                    hasParentTag = targetView.getTag(ViewIdConstants.tag_parent) != null;
                    if (itemFinder != null) {
                        // The finder resolves the item under the touch from the container; if it
                        // finds none the null data reaches handleTouchTarget, which logs and drops
                        // the click.
                        targetData = itemFinder.findItem(targetView);
                        return new Pair<>(next, targetData);
                    }
                }
                if (layoutView != null) {
                    hasParentTag = layoutView.getTag(ViewIdConstants.tag_parent) != null;
                    if (isMap) {
                        Map<String, Object> selectedParamsMap = layoutMaps.get(layoutId);
                        if (layoutView instanceof SwitchCompat) {
                            // Negated because handleTouchTarget runs before the event reaches the
                            // switch, so this is the state after the click: a switch now on yields
                            // 0. It is written into the stored map and only if it already has an
                            // "isChecked" key.
                            boolean isChecked = !((SwitchCompat) layoutView).isChecked();
                            if (selectedParamsMap.containsKey("isChecked")) {
                                selectedParamsMap.put("isChecked", isChecked ? 1 : 0);
                            }
                        }
                        return new Pair<>(next, selectedParamsMap);
                    } else {
                        Object selectedParamsMap = layoutObjects.get(layoutId);
                        if (layoutView instanceof SwitchCompat) {
                            boolean isChecked = !((SwitchCompat) layoutView).isChecked();
                            if (selectedParamsMap instanceof SingleTrackerItem) {
                                ((SingleTrackerItem) selectedParamsMap).setIsChecked(isChecked ? "1" : "0");
                            }
                        } else if (layoutView instanceof FrameLayout || layoutView instanceof LinearLayout) {
                            // The tag_toggle tag holds the container's current boolean state,
                            // inverted the same way as a switch.
                            Object toggle = layoutView.getTag(ViewIdConstants.tag_toggle);
                            if (toggle != null) {
                                boolean isChecked = !(boolean) toggle;
                                if (selectedParamsMap instanceof SingleTrackerItem) {
                                    ((SingleTrackerItem) selectedParamsMap).setIsChecked(isChecked ? "1" : "0");
                                }
                            }
                        }

                        return new Pair<>(next, selectedParamsMap);
                    }
                }
                // No registered id or container matched, so the pair carries null data and the
                // click is not tracked.
                return new Pair<>(next, targetData);
            } else {
                target = (ViewGroup) next; // continue searching down
            }
        }
    }


    /**
     * Turns one finished tap into a tracking action; moves, ignored views and matches without data
     * are dropped.
     */
    private void handleTouchTarget(boolean hasMove) {
        if (rootViewRef == null || rootViewRef.get() == null) {
            return;
        }
        if (hasMove) { // 移动事件不处理
            return;
        }
        ViewGroup viewGroup = (ViewGroup) rootViewRef.get();
        // The search starts at the content frame so window decor is skipped, falling back to the
        // whole root if no content view is found.
        ViewGroup targetViewGroup = viewGroup.findViewById(android.R.id.content);
        if (targetViewGroup == null) {
            targetViewGroup = viewGroup;
        }
        Pair<View, Object> result = findTarget(targetViewGroup);
        if (result == null) {
            Logger.e("AutoTracker", "has no action targets!!!");
            return;
        }
        if (result.first == null) { // target 为空，不进行统计
            return;
        }

        if (ignoredViewHashes.contains(result.first.hashCode())) {
            Logger.e("AutoTracker", "ignore views");
            return;
        }

        if (result.second == null) {
            Logger.e("AutoTracker", "targets data is null -> " +
                    ViewNameUtil.getResourceName(result.first.getContext(),
                            result.first.getId()));
            return;
        }

        // Tells the action whether the data is a registered param map or some other object.
        boolean isMapData = result.second instanceof Map;
        String pn = pageNameEnabled ? pageName : "";
        String output = "";
        // Example: with page name "Home" enabled and no tag_parent on the match, the action
        // carries "Home"; with tag_parent it carries "".
        if (!hasParentTag) { // 父页面已经统计，子页面不统计page
            output = pn;
        }
        ViewTrackAction action = ViewTrackAction.create(result.first, result.second, output, isMapData);
        AutoTracker.track(action);
    }

    /**
     * Only the data maps are emptied; ignored views, the page name and its flag are kept.
     */
    public void clearData() {
        layoutObjects.clear();
        layoutMaps.clear();
        activityData.clear();
        columnData.clear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public AutoTrackConfigurable configActivityData(@NonNull Object target,
                                                    Map<String, ?> rawParams) {
        // Kept by reference, as the caller's own map: only the value type is widened.
        Map<String, Object> params = (Map<String, Object>) rawParams;
        // The key is the Activity or Fragment simple name or the string itself; for any other
        // target it stays empty and nothing is stored.
        String activityName = "";
        //处理打点配置
        if (target instanceof Activity) {
            String className = ((Activity) target).getClass().getSimpleName();
            // For an Activity with a fixed config that lists fields, the configured fields replace
            // the caller's params, and the caller's map is emptied. Otherwise the caller's map,
            // possibly null, is stored by reference.
            Map<String, Object> paramData = collectParams(className, target, params);
            activityName = className;
            if (paramData != null && paramData != params) {
                params.clear();
                params = paramData;
            }
        } else if (target instanceof Fragment) {
            activityName = ((Fragment) target).getClass().getSimpleName();
        } else if (target instanceof String) {
            activityName = (String) target;
        }
        try {
            if (!TextUtils.isEmpty(activityName)) {
                // A later call for the same name replaces the stored params rather than merging
                // them.
                if (activityData.containsKey(activityName)) {
                    activityData.remove(activityName);
                }
                activityData.put(activityName, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The first list for a name is stored by reference; later calls append only items it does not
     * already contain. Example: [a, b] then [b, c] leaves [a, b, c]. An empty name is ignored.
     */
    @Override
    public AutoTrackConfigurable configColumnData(@NonNull String columnName, @NonNull ArrayList<Object> list) {
        if (!TextUtils.isEmpty(columnName)) {
            if (columnData.containsKey(columnName)) {
                List<Object> columnList = columnData.get(columnName);
                if (columnList != null) {
                    for (Object item : list) {
                        if (!columnList.contains(item)) {
                            columnList.add(item);
                        }
                    }
                }
            } else {
                columnData.put(columnName, list);
            }
        }
        return this;
    }


    /**
     * Every id maps to the same data; a null is replaced by a plain Object so the id still counts
     * as a match and the click is tracked with that placeholder.
     */
    @Nullable
    @Override
    public AutoTrackConfigurable configLayoutData(@IdRes int[] layoutId, @NonNull Object data) {
        for (int id : layoutId) {
            if (layoutObjects.indexOfKey(id) > -1) {
                layoutObjects.remove(id);
            }
            layoutObjects.put(id, data == null ? new Object() : data);
        }
        return this;
    }

    /**
     * Looks up the wrapped callback's class name, so only an Activity callback with registered
     * data emits a page impression, even when its stored params are null.
     */
    public void trackActivityShow() {
        if (!AutoTracker.isEnabled()) return;
        Window.Callback activity = this.callback;
        if (activity instanceof Activity) {
            String activityName = ((Activity) activity).getClass().getSimpleName();
            if (activityData.containsKey(activityName)) {
                Map<String, Object> data = activityData.get(activityName);
                PageImpressionAction action = PageImpressionAction.create(activityName, data);
                AutoTracker.track(action);
            }
        }
    }


    /**
     * Only vertical travel counts. Example: down at y 100, up at 108 gives 8, a tap that is
     * tracked; up at 115 gives 15, a move that is skipped. A horizontal swipe still counts as a
     * tap.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float absDeltaY = Math.abs(y - downY);
                boolean hasMove = absDeltaY > 10; // 移动超过 10 为移动
                long time = System.currentTimeMillis();
                handleTouchTarget(hasMove);
                Logger.d("AutoTracker", "handleTouchEvent time:" + (System.currentTimeMillis() - time));
                break;
        }
        // Tracking runs before the event is passed on, so views still hold their pre-click state
        // when findTarget reads them.
        return super.dispatchTouchEvent(event); // no side effect to [dispatching touch event].
    }

    /**
     * Substring match: key "home" selects columns "home_banner" and "myhome". Data is kept after
     * sending, so repeated calls send it again.
     */
    public void trackColumnImpression(String matchKey) {
        if (!AutoTracker.isEnabled()) return;
        for (String columnName : columnData.keySet()) {
            if (TextUtils.isEmpty(columnName)) {
                continue;
            }
            if (!columnName.contains(matchKey)) {
                continue;
            }
            ArrayList<Object> columnDataList = columnData.get(columnName);
            if (columnDataList == null || columnDataList.size() == 0) {
                continue;
            }
            ColumnImpressionAction impressionAction = ColumnImpressionAction.create(columnName, columnDataList);
            AutoTracker.track(impressionAction);
        }
    }

    /**
     * Unlike trackFragmentShow, this still sends an impression when the stored params are null.
     */
    public void trackPageData(String activityName) {
        if (!AutoTracker.isEnabled()) return;
        if (activityData.containsKey(activityName)) {
            PageImpressionAction action = PageImpressionAction.create(activityName, activityData.get(activityName));
            AutoTracker.track(action);
        }
    }

    public void trackFragmentShow(Fragment fragment) {
        if (!AutoTracker.isEnabled()) return;
        String fragmentName = fragment.getClass().getSimpleName();
        if (activityData.containsKey(fragmentName)) {
            Map<String, Object> paramData = activityData.get(fragmentName);
            if (paramData == null) {
                return;
            }
            PageImpressionAction action = PageImpressionAction.create(fragmentName, paramData);
            AutoTracker.track(action);
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void ignoreAutoPoint(@NonNull View view) {
        // Matching is by hash code, so any view sharing this hash is ignored too.
        int viewHash = view.hashCode();
        ignoredViewHashes.add(viewHash);
    }

    /**
     * Off by default, which leaves the page name out of click actions until enabled.
     */
    public void setPageNameEnabled(boolean enable) {
        this.pageNameEnabled = enable;
    }

    /**
     * One map is shared by all given ids, so an "isChecked" update made through one id is seen
     * through the others.
     */
    @Override
    public AutoTrackConfigurable configLayoutData(int[] selectedId, Map<String, Object> map) {
        for (int id : selectedId) {
            if (layoutMaps.indexOfKey(id) > -1) {
                layoutMaps.remove(id);
            }
            layoutMaps.put(id, map);
        }
        return this;
    }
}
