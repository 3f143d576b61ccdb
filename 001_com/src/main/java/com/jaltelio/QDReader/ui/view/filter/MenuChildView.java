/*
 * A drop-down panel that lists sort or filter options in a RecyclerView backed by
 * MenuFilterAdapter, with a shadow area and a confirm button. Callers pass both lists to setData,
 * then showMenu(type) picks the list and adapter mode and slides the panel in. The adapter reports
 * choices through the FilterChangeListener methods, which store the latest ContentValues, forward
 * them to the listener from setOnParamsChangeListener, and mostly hide the panel. After each
 * layout pass a global layout listener fits the list height to its content within the shadow's
 * height. In single-filter mode the confirm button stays hidden and resizing is skipped.
 */
package com.jaltelio.QDReader.ui.view.filter;

import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.filter.callback.FilterChangeListener;
import com.jaltelio.QDReader.repository.entity.filter.FilterItem;
import com.jaltelio.QDReader.ui.adapter.filter.MenuFilterAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class MenuChildView extends RelativeLayout implements View.OnClickListener, FilterChangeListener {

    private Context context;
    private LayoutInflater inflater;
    private RecyclerView conditionList;
    private MenuFilterAdapter adapter;
    private RelativeLayout menuLayout;
    private QDUIButton sureButton;
    private View shadowView;
    /**
     * The height last applied or recorded by the layout listener. Setting layout params requests
     * another layout, which fires the listener again; comparing against this value keeps that from
     * repeating.
     */
    private int listHeight = 0;
    private boolean singleFilterType = false;
    /**
     * 0 shows sortItems; 1 and 2 show filterItems. Only 1 gets the layout with the confirm button.
     */
    private int menuType;

    private ArrayList<FilterItem> filterItems;
    private ArrayList<FilterItem> sortItems;
    /**
     * Starts as an empty ContentValues and is replaced by each adapter callback. The confirm
     * button sends whatever was stored last.
     */
    private ContentValues conditions;
    private FilterChangeListener paramsChangeListener;

    public MenuChildView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(11262);
        this.context = context;
        initView();
        AppMethodBeat.o(11262);
    }

    // Fits the list height to its content, capped by the shadow area; in filter mode leaves room for the confirm button.
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            AppMethodBeat.i(11266);
            // In single-filter mode the list keeps its size and the button is not touched here.
            if (singleFilterType) {
                AppMethodBeat.o(11266);
                return;
            }
            int listHeight1 = conditionList.getHeight();
            int blankHeight = shadowView.getHeight();
            int listContentHeight = conditionList.computeVerticalScrollRange();
            // Also taken for type 1 while the list is not yet measured (height 0), which hides the
            // button until a later pass. Example for other types: content 600 px and shadow 400 px
            // give a 400 px list, while listHeight records 600.
            if (menuType != 1 || listHeight1 == 0) {
                if (listContentHeight != 0) {
                    int preferHeight = Math.min(listContentHeight, blankHeight);
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, preferHeight);
                    conditionList.setLayoutParams(params);
                    listHeight = listContentHeight;
                }
                sureButton.setVisibility(View.GONE);
            } else {
                // 76dp is kept free below the list. Example at 3x density: margin 228 px, blank
                // 1000 px, content 900 px; 900 + 228 >= 1000, so the list becomes 772 px and
                // scrolls.
                int margin = DensityUtil.dpToPx(76.0f);
                if (listContentHeight + margin >= blankHeight) {
                    if (listContentHeight != listHeight) {
                        int height = blankHeight - margin;
                        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
                        conditionList.setLayoutParams(params);
                        listHeight = height;
                    }
                } else if (listHeight != listContentHeight && listContentHeight != 0) {
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, listContentHeight);
                    conditionList.setLayoutParams(params);
                    listHeight = listContentHeight;
                }
                sureButton.setVisibility(View.VISIBLE);
            }
            AppMethodBeat.o(11266);
        }
    };

    /**
     * Types other than 0 to 2 leave the adapter's data and mode unchanged but still trigger a full
     * rebind.
     */
    private void updateAdapterData(int type) {
        AppMethodBeat.i(11377);
        if (adapter == null) {
            Logger.e("menu adapter is null");
            AppMethodBeat.o(11377);
            return;
        }
        switch (type) {
            case 0:
                adapter.setMenuType(0);
                adapter.setData(sortItems);
                break;
            case 1:
                adapter.setMenuType(1);
                adapter.setData(filterItems);
                break;
            case 2:
                adapter.setMenuType(2);
                adapter.setData(filterItems);
                break;
        }
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(11377);
    }

    /**
     * menuType is saved even when data is missing, so the layout listener still uses it. The
     * adapter stays untouched unless setData has supplied both lists.
     */
    private void setMenuType(int type) {
        AppMethodBeat.i(11362);
        this.menuType = type;
        if (sortItems == null || filterItems == null) {
            Logger.e("menu data is empty");
        } else {
            updateAdapterData(type);
        }
        AppMethodBeat.o(11362);
    }

    private void initView() {
        AppMethodBeat.i(11306);
        conditions = new ContentValues();
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.search_menu_view, this, true);
        conditionList = findViewById(R.id.condition_list);
        menuLayout = findViewById(R.id.menu_layout);
        sureButton = findViewById(R.id.btnSure);
        shadowView = findViewById(R.id.shadow);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        conditionList.setLayoutManager(manager);
        // Registered once and never removed, so it runs on every layout pass for the life of the
        // view.
        conditionList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        adapter = new MenuFilterAdapter(context);
        conditionList.setAdapter(adapter);
        // The adapter reports selections back into this view, which passes them on.
        adapter.setConditionChangeListener(this);
        shadowView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        AppMethodBeat.o(11306);
    }

    public int getMenuType() {
        return menuType;
    }

    /**
     * Slides the panel up by its own height over 500 ms and sets both the panel and this view to
     * GONE.
     */
    public void hideMenu() {
        AppMethodBeat.i(11326);
        hideAnimation.setDuration(500);
        menuLayout.startAnimation(hideAnimation);
        menuLayout.setVisibility(GONE);
        this.setVisibility(GONE);
        AppMethodBeat.o(11326);
    }

    /**
     * Checks only this view's visibility, not menuLayout's.
     */
    public boolean isShowing() {
        AppMethodBeat.i(11332);
        boolean isShow = true;
        if (this.getVisibility() != VISIBLE) {
            isShow = false;
        }
        AppMethodBeat.o(11332);
        return isShow;
    }

    /**
     * A null argument keeps the previously stored list, so one list can be replaced alone.
     */
    public void setData(ArrayList<FilterItem> sortItems,
                        ArrayList<FilterItem> filterItems) {
        if (sortItems != null) {
            this.sortItems = sortItems;
        }
        if (filterItems != null) {
            this.filterItems = filterItems;
        }
    }

    /**
     * The adapter is filled before the panel becomes visible; the panel then slides down from one
     * height above over 200 ms.
     */
    public void showMenu(int returnType) {
        AppMethodBeat.i(11319);
        setMenuType(returnType);
        this.setVisibility(VISIBLE);
        showAnimation.setDuration(200);
        menuLayout.startAnimation(showAnimation);
        menuLayout.setVisibility(VISIBLE);
        AppMethodBeat.o(11319);
    }

    /**
     * Stores and forwards the given values, then closes the panel.
     */
    @Override
    public void onCancel(ContentValues conditions) {
        AppMethodBeat.i(11402);
        this.conditions = conditions;
        if (paramsChangeListener != null)
            paramsChangeListener.onCancel(conditions);
        hideMenu();
        AppMethodBeat.o(11402);
    }

    /**
     * A shadow tap goes through onCancel with the stored conditions. The confirm button forwards
     * the stored conditions as a change. The panel closes in either case.
     */
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(11354);
        switch (v.getId()) {
            case R.id.shadow:
                onCancel(conditions);
                break;
            case R.id.btnSure:
                if (paramsChangeListener != null)
                    paramsChangeListener.onConditionChange(conditions);
                hideMenu();
                break;
        }
        hideMenu();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(11354);
    }

    /**
     * Outside single-filter mode the panel stays open, so several conditions can be picked before
     * confirming.
     */
    @Override
    public void onConditionChange(ContentValues conditions) {
        AppMethodBeat.i(11388);
        this.conditions = conditions;
        if (paramsChangeListener != null) {
            paramsChangeListener.onConditionChange(conditions);
        }
        if (singleFilterType) {
            hideMenu();
        }
        AppMethodBeat.o(11388);
    }

    /**
     * An order choice always closes the panel, whatever the mode.
     */
    @Override
    public void onOrderChange(ContentValues conditions) {
        AppMethodBeat.i(11397);
        this.conditions = conditions;
        if (paramsChangeListener != null)
            paramsChangeListener.onOrderChange(conditions);
        hideMenu();
        AppMethodBeat.o(11397);
    }

    public void setOnParamsChangeListener(FilterChangeListener
                                                  aParamsChangeListener) {
        paramsChangeListener = aParamsChangeListener;
    }

    /**
     * Y moves from 0 to -1 times the view's own height, so the panel leaves upward; showAnimation
     * runs the reverse.
     */
    private TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
    private TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

    /**
     * Outside single-filter mode, the layout listener may still hide or show the button on later
     * layout passes.
     */
    public void setSingleFilterType(boolean singleFilterType) {
        AppMethodBeat.i(11313);
        this.singleFilterType = singleFilterType;
        if (sureButton != null) {
            sureButton.setVisibility(singleFilterType ? View.GONE : View.VISIBLE);
        }
        AppMethodBeat.o(11313);
    }

    /**
     * Does the same setup as the two-argument constructor.
     */
    public MenuChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(11277);
        this.context = context;
        initView();
        AppMethodBeat.o(11277);
    }
}
