/*
 * A horizontal toolbar with two tappable areas, one for sort and one for filter, inflated from a
 * layout in the constructor. A tap on either area is passed to one FilterOrderListener as
 * onOrdered or onFiltered, and every tap is reported to AppClickTracker. The toolbar never changes
 * its own look on a tap. Callers set the look through updateState, which picks selection, tint and
 * boldness for each area from an integer state, and set the labels through setTexts, setOrderName
 * or setFilterName.
 */
package com.jaltelio.QDReader.ui.view.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

public class MenuChildFilterToolBar extends LinearLayout implements View.OnClickListener {

    private TextView sortText;
    private TextView filterText;

    private LinearLayout sortLayout;

    private LinearLayout filterLayout;

    /**
     * Null until setOnChangedListener is called; while null, onClick skips the callback but still
     * tracks the tap.
     */
    private FilterOrderListener changedListener;

    private ImageView sortIcon;
    private ImageView filterIcon;
    /**
     * Serves as the context for inflation and for every tinting call.
     */
    private BaseActivity activity;

    public MenuChildFilterToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(11249);
        // The cast throws ClassCastException unless the view is created with a BaseActivity
        // context.
        activity = (BaseActivity) context;
        initView();
        // Must follow initView, because updateState uses the views that initView looks up.
        initState();
        AppMethodBeat.o(11249);
    }

    private void initView() {
        AppMethodBeat.i(11283);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.m7)));
        // Attaching to this LinearLayout makes the inflated children direct children, so the
        // findViewById calls below find them.
        LayoutInflater.from(activity).inflate(R.layout.qd_circle_fliter_toolbar, this, true);
        sortText = findViewById(R.id.search_result_sort);
        sortLayout = findViewById(R.id.layoutSearchResultSort);
        sortIcon = findViewById(R.id.search_result_sort_icon);
        filterText = findViewById(R.id.search_result_filter);
        filterLayout = findViewById(R.id.layoutSearchResultFilter);
        filterIcon = findViewById(R.id.search_result_filter_icon);

        DrawableTintHelper.setTintedDrawable(activity, sortIcon, R.drawable.vector_sort, R.color.a2a);
        DrawableTintHelper.setTintedDrawable(activity, filterIcon, R.drawable.vector_shaixuan, R.color.a2a);

        // Both layouts share one handler, and onClick tells them apart by view id.
        sortLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        AppMethodBeat.o(11283);
    }

    private void initState() {
        AppMethodBeat.i(11286);
        // Both areas start in state 0: not selected, tinted a2a, regular weight.
        updateState(0, 0);
        AppMethodBeat.o(11286);
    }

    /**
     * Null or blank arguments keep the current label, so one label can be changed alone.
     * setOrderName and setFilterName write whatever they are given.
     */
    public void setTexts(String sort, String filter) {
        AppMethodBeat.i(11352);
        if (sortText != null && !StringUtils2.isBlank(sort)) {
            sortText.setText(sort);
        }

        if (filterText != null && !StringUtils2.isBlank(filter)) {
            filterText.setText(filter);
        }
        AppMethodBeat.o(11352);
    }

    /**
     * States: 0 means not selected, a2a tint, regular text; 1 is the same but bold; 2 means
     * selected, zm tint and bold. Any other value leaves that area as it was. For example,
     * updateState(2, 0) highlights sort and resets filter.
     */
    public void updateState(int sortState, int filterState) {
        AppMethodBeat.i(11340);
        switch (sortState) {
            case 1:
                sortLayout.setSelected(false);
                DrawableTintHelper.setTintedDrawable(activity, sortIcon, R.drawable.vector_sort, R.color.a2a);
                sortText.setTextColor(SkinManager2.getColor(R.color.a2a));
                sortText.getPaint().setFakeBoldText(true);
                break;
            case 2:
                // The selected flag is the only difference besides colour and weight, and only
                // state 2 sets it.
                sortLayout.setSelected(true);
                DrawableTintHelper.setTintedDrawable(activity, sortIcon, R.drawable.vector_sort, R.color.zm);
                sortText.setTextColor(SkinManager2.getColor(R.color.zm));
                sortText.getPaint().setFakeBoldText(true);
                break;
            case 0:
                sortLayout.setSelected(false);
                DrawableTintHelper.setTintedDrawable(activity, sortIcon, R.drawable.vector_sort, R.color.a2a);
                sortText.setTextColor(SkinManager2.getColor(R.color.a2a));
                sortText.getPaint().setFakeBoldText(false);
                break;
        }
        switch (filterState) {
            case 1:
                filterLayout.setSelected(false);
                DrawableTintHelper.setTintedDrawable(activity, filterIcon, R.drawable.vector_shaixuan, R.color.a2a);
                filterText.setTextColor(SkinManager2.getColor(R.color.a2a));
                filterText.getPaint().setFakeBoldText(true);
                break;
            case 2:
                filterLayout.setSelected(true);
                DrawableTintHelper.setTintedDrawable(activity, filterIcon, R.drawable.vector_shaixuan, R.color.zm);
                filterText.setTextColor(SkinManager2.getColor(R.color.zm));
                filterText.getPaint().setFakeBoldText(true);
                break;
            case 0:
                filterLayout.setSelected(false);
                DrawableTintHelper.setTintedDrawable(activity, filterIcon, R.drawable.vector_shaixuan, R.color.a2a);
                filterText.setTextColor(SkinManager2.getColor(R.color.a2a));
                filterText.getPaint().setFakeBoldText(false);
                break;
        }
        AppMethodBeat.o(11340);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(11300);
        // The ids checked are those of the clickable layouts, not the inner text or icon views.
        if (v.getId() == R.id.layoutSearchResultSort) {
            if (changedListener != null) {
                changedListener.onOrdered();
            }
        } else if (v.getId() == R.id.layoutSearchResultFilter) {
            if (changedListener != null) {
                changedListener.onFiltered();
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(11300);
    }

    /**
     * The text is set even when name is null or blank, unlike setTexts.
     */
    public void setFilterName(String name) {
        AppMethodBeat.i(11359);
        if (filterText != null) {
            filterText.setText(name);
        }
        AppMethodBeat.o(11359);
    }

    public void setOnChangedListener(FilterOrderListener listener) {
        this.changedListener = listener;
    }

    public void setOrderName(String name) {
        AppMethodBeat.i(11355);
        if (sortText != null) {
            sortText.setText(name);
        }
        AppMethodBeat.o(11355);
    }

    /**
     * Fired only from onClick. The receiver must call updateState or the setters itself to show
     * the change.
     */
    public interface FilterOrderListener {
        void onOrdered();

        void onFiltered();
    }
}
