/*
 * A slide-down search panel that shows either a filter list or an order list in one RecyclerView
 * and reports the chosen query parameters to an outer SearchChangeListener. setData stores the
 * lists, keyword and sourceId. show(listType) pushes the matching list into
 * SearchMenuFilterAdapter and slides the menu in. The adapter calls back through the
 * SearchChangeListener methods this view implements, and a confirm, a shadow tap or an order
 * change then hides the panel and forwards the shared contentValues map. A global-layout listener
 * resizes the list on every layout pass, so it fits the area the shadow covers.
 */
package com.jaltelio.QDReader.ui.view.search;

import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.filter.callback.SearchChangeListener;
import com.jaltelio.QDReader.repository.entity.search.SearchFilterItem;
import com.jaltelio.QDReader.repository.entity.search.SearchOrderItem;
import com.jaltelio.QDReader.ui.adapter.search.SearchMenuFilterAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class SearchMenuView extends RelativeLayout implements View.OnClickListener, SearchChangeListener {
    /**
     * Query map shared with the adapter: each show() hands the current map to the adapter, its
     * onSearchConditionChange callback can replace it, and confirm, order change and cancel all
     * forward it outward.
     */
    private ContentValues contentValues;
    private Context context;
    private SearchMenuFilterAdapter adapter;
    private QDUIButton sureButton;
    private RecyclerView conditionList;
    /**
     * Height last written to the list's layout params. Each setLayoutParams requests another
     * layout, which fires the listener again, and comparing against this value stops the same
     * height from being re-applied on every pass.
     */
    private int lastListHeight = 0;

    private ArrayList<SearchOrderItem> orderItems;
    private ArrayList<SearchFilterItem> filterItems;
    private View shadowView;
    /**
     * listType 1 selects the filter list with the confirm button and 0 the order list; the layout
     * listener treats any value other than 1 like 0.
     */
    private int listType, sourceId;
    private RelativeLayout menuLayout;
    private String keyword;
    private SearchChangeListener paramsChangeListener;

    /**
     * Slides the menu up by its own height, Y going from 0 to -1 of itself; showAnimation runs the
     * reverse. Both instances are reused across calls.
     */
    TranslateAnimation hideAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f
    );

    TranslateAnimation showAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
    );

    public SearchMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10236);
        this.context = context;
        initViews();
        AppMethodBeat.o(10236);
    }

    /**
     * Registered in initViews before shadowView is looked up. That works because the callback only
     * fires on a later layout pass, when every field is set.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            AppMethodBeat.i(10260);
            int height = conditionList.getHeight();
            int shapeViewHeight = shadowView.getHeight();
            int scrollHeight = conditionList.computeVerticalScrollRange();
            // While the list still has zero height, a filter list also falls to the else branch,
            // which caps it like an order list and hides the confirm button until a later pass.
            if (listType == 1 && height != 0) {
                // Room kept for the confirm button row. With 152 px here (76 dp at density 2) and
                // a 1000 px shadow, content measuring 900 px is capped at 848 px, while content
                // measuring 500 px gets exactly 500 px.
                int fullHeight = DensityUtil.dpToPx(76.0F);
                if (scrollHeight+fullHeight >= shapeViewHeight) {
                    //超出屏幕时，根据布局计算高度
                    if (shapeViewHeight - fullHeight != lastListHeight) {
                        int finalHeight = shapeViewHeight - fullHeight;
                        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalHeight);
                        conditionList.setLayoutParams(mParams);
                        lastListHeight = finalHeight;
                    }
                } else {
                    //小于屏幕高度 滑动改变高度
                    if (lastListHeight != scrollHeight && scrollHeight != 0) {
                        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollHeight);
                        conditionList.setLayoutParams(mParams);
                        lastListHeight = scrollHeight;
                    }
                }
                sureButton.setVisibility(VISIBLE);
            } else {
                //最大不超过屏幕高度
                if (scrollHeight != 0) {
                    // Example: 1200 px of content against a 1000 px shadow gives 1000 px, and 600
                    // px gives 600 px. A zero scroll range, with nothing laid out yet, leaves the
                    // height alone.
                    int finalHeight = scrollHeight > shapeViewHeight ? shapeViewHeight : scrollHeight;
                    if (finalHeight != lastListHeight) {
                        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalHeight);
                        conditionList.setLayoutParams(mParams);
                        // This stores the capped height, so later passes compare against the
                        // height that was set.
                        lastListHeight = finalHeight;
                    }
                }
                sureButton.setVisibility(GONE);
            }
            AppMethodBeat.o(10260);
        }
    };

    public SearchMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(10255);
        this.context = context;
        initViews();
        AppMethodBeat.o(10255);
    }


    /**
     * Passes the stored list matching the type, together with the current contentValues, keyword
     * and sourceId. A type other than 0 or 1 leaves the adapter untouched.
     */
    private void updateAdapterData(int listType) {
        AppMethodBeat.i(10374);
        if (adapter != null) {
            if (listType == 1) {
                adapter.setData(contentValues, filterItems, 1, keyword, sourceId);
            } else if (listType == 0) {
                adapter.setData(contentValues, orderItems, 0, keyword, sourceId);
            }
        }
        AppMethodBeat.o(10374);
    }

    private void initViews() {
        AppMethodBeat.i(10266);
        contentValues = new ContentValues();
        LayoutInflater.from(context).inflate(R.layout.search_menu_view, this, true);
        conditionList = (RecyclerView) findViewById(R.id.condition_list);
        menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
        sureButton = (QDUIButton) findViewById(R.id.btnSure);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        conditionList.setLayoutManager(mLinearLayoutManager);
        conditionList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        adapter = new SearchMenuFilterAdapter(context);
        conditionList.setAdapter(adapter);
        shadowView = findViewById(R.id.shadow);
        adapter.setSearchConditionChangeListener(this);
        shadowView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        AppMethodBeat.o(10266);
    }

    /**
     * Stores the type for the layout listener but refreshes the adapter only when both lists are
     * present, so after clearData() with no new setData() the adapter stays empty.
     */
    private void setListType(int type) {
        AppMethodBeat.i(10360);
        this.listType = type;
        if (orderItems != null && filterItems != null) {
            updateAdapterData(type);
        }
        AppMethodBeat.o(10360);
    }

    /**
     * Drops both lists and empties the adapter; keyword, sourceId and contentValues are kept.
     */
    public void clearData() {
        AppMethodBeat.i(10313);
        orderItems = null;
        filterItems = null;
        if (adapter != null) {
            adapter.clear();
        }
        AppMethodBeat.o(10313);
    }

    /**
     * Always ends by reporting onCancel, so every path that closes the panel notifies the
     * listener.
     */
    public void hide() {
        AppMethodBeat.i(10290);
        hideAnimation.setDuration(500);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Checked at the end because show() may have made the menu visible again during
                // the 500 ms slide, in which case the whole view stays up.
                if (menuLayout.getVisibility() != VISIBLE) {
                    SearchMenuView.this.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        menuLayout.startAnimation(hideAnimation);
        // The menu is marked gone at once, and isShowing() reads that, while the outer view is
        // hidden only when the animation ends.
        menuLayout.setVisibility(GONE);
        // Dereferences paramsChangeListener, so setOnParamsChangeListener must run before any
        // hide, click or order change.
        onCancel(contentValues);
        AppMethodBeat.o(10290);
    }

    public boolean isShowing() {
        AppMethodBeat.i(10294);
        // The panel stays visible while the hide animation plays, so the menu layout, which hide()
        // makes gone at once, decides.
        boolean visible = this.getVisibility() == VISIBLE && menuLayout.getVisibility() == VISIBLE;
        AppMethodBeat.o(10294);
        return visible;
    }

    /**
     * Null lists keep the previously stored ones, while keyword and sourceId are always replaced.
     * Nothing reaches the adapter until the next show().
     */
    public void setData(ArrayList<SearchOrderItem> orderItems, ArrayList<SearchFilterItem> filterItems, String keyword, int sourceId) {
        if (orderItems != null) {
            this.orderItems = orderItems;
        }
        if (filterItems != null) {
            this.filterItems = filterItems;
        }
        this.keyword = keyword;
        this.sourceId = sourceId;
    }

    public void show(int listType) {
        AppMethodBeat.i(10279);
        // Type and adapter data are set before the view turns visible, so the next layout pass
        // sizes the new content.
        setListType(listType);
        this.setVisibility(VISIBLE);
        showAnimation.setDuration(200);
        menuLayout.startAnimation(showAnimation);
        menuLayout.setVisibility(VISIBLE);
        AppMethodBeat.o(10279);
    }

    @Override
    public void onCancel(ContentValues contentValues) {
        AppMethodBeat.i(10389);
        // The argument is ignored; the listener always receives this view's own map.
        paramsChangeListener.onCancel(this.contentValues);
        AppMethodBeat.o(10389);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(10350);
        switch (v.getId()) {
            // A shadow tap reports onCancel through hide() below.
            case R.id.shadow:
                break;
            case R.id.btnSure:
                // Removed from the shared map itself, so the entry is also gone for every later
                // callback that forwards this map.
                contentValues.remove("pageIndex");
                // Control then falls through to default and on to hide(), so a confirm reports
                // onSearchConditionChange followed by onCancel.
                paramsChangeListener.onSearchConditionChange(contentValues);
                AutoTracker.track(new AutoTrackerItem.Builder().setPn("SearchResultContentFragment").setBtn("btnSure").setDid(contentValues.getAsString("filters")).setDt("15").setSpdid(String.valueOf(sourceId)).setSpdt("16").buildClick());
            default:
                break;
        }
        hide();
        AppClickTracker.onViewClick(v);
        AppMethodBeat.o(10350);
    }

    @Override
    public void onSearchConditionChange(ContentValues contentValues) {
        // Adapter callback: adopts the adapter's map as the shared one without telling the outer
        // listener. The values go out only on confirm, order change or cancel.
        this.contentValues = contentValues;
    }

    @Override
    public void onSearchOrderChange(ContentValues contentValues) {
        AppMethodBeat.i(10383);
        // Forwards the shared map, not the argument. The hide() that follows also reports
        // onCancel, so the outer listener receives both calls.
        paramsChangeListener.onSearchOrderChange(this.contentValues);
        hide();
        AppMethodBeat.o(10383);
    }

    /**
     * Replaces the shared map; the adapter receives it only at the next show().
     */
    public void setContentValues(ContentValues contentValues) {
        this.contentValues = contentValues;
    }

    public void setOnParamsChangeListener(SearchChangeListener listener) {
        paramsChangeListener = listener;
    }
}
