/*
 * Builds a horizontal bar with a sort button and a filter button, restyles each one for an integer
 * state and forwards taps to a listener. The constructor inflates the layout into this view, wires
 * both round containers as click targets, then applies state 0 to both. Callers set the look
 * through updateSortAndFilter and the sort label through setOrderName. Taps only notify
 * OnFilterOrderListener and never change the look by themselves.
 */
package com.jaltelio.QDReader.ui.view.search;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

public class QDSearchFilterToolBar extends LinearLayout implements View.OnClickListener {
    private ImageView sortIcon;
    private TextView sortText;
    private QDUIRoundLinearLayout sortLayout;

    private ImageView filterIcon;
    private TextView filterText;
    private QDUIRoundLinearLayout filterLayout;

    private BaseActivity activity;
    /**
     * May stay null; taps are then only tracked.
     */
    private OnFilterOrderListener listener;

    /**
     * Callbacks for taps on the sort button and the filter button.
     */
    public interface OnFilterOrderListener {
        void onOrdered();

        void onFiltered();
    }

    public QDSearchFilterToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10219);
        // The context must be a BaseActivity or this cast throws; it also serves as the inflater
        // context.
        activity = (BaseActivity) context;

        initViews();

        initDefaultState();
        AppMethodBeat.o(10219);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        AppMethodBeat.i(10246);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.m7)));

        // attachToRoot is true, so the inflated children join this layout and the findViewById
        // calls below can reach them.
        LayoutInflater.from(activity).inflate(R.layout.qd_search_fliter_toolbar, this, true);

        sortText = findViewById(R.id.search_result_sort);
        sortLayout = findViewById(R.id.layoutSearchResultSort);
        sortIcon = findViewById(R.id.search_result_sort_icon);

        filterText = findViewById(R.id.search_result_filter);
        filterLayout = findViewById(R.id.layoutSearchResultFilter);
        filterIcon = findViewById(R.id.search_result_filter_icon);

        // Clicks are taken on the round containers, whose ids onClick compares.
        sortLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);

        AppMethodBeat.o(10246);
    }

    /**
     * 初始默认状态
     */
    private void initDefaultState() {
        AppMethodBeat.i(10251);
        // State 0 gives both controls the unselected, non-bold look.
        updateSortAndFilter(0, 0);
        AppMethodBeat.o(10251);
    }

    /**
     * Fills the container's round drawable with one skin colour, chosen by checked; a one-element
     * gradient array gives a solid fill. If there is no round drawable, nothing changes.
     */
    private void setLayoutSelected(QDUIRoundLinearLayout view, boolean checked) {
        AppMethodBeat.i(10325);
        RoundDrawable drawable = view.getRoundDrawable();
        if (drawable == null) {
            AppMethodBeat.o(10325);
            return;
        }
        if (checked) {
            drawable.setGradientColors(new int[]{SkinManager2.getColor(R.color.zl)});
        } else {
            drawable.setGradientColors(new int[]{SkinManager2.getColor(R.color.a27)});
        }
        AppMethodBeat.o(10325);
    }

    /**
     * 更新排序和筛选视图状态
     *
     * @param sortingState 排序状态
     * @param filterState  筛选状态
     */
    public void updateSortAndFilter(int sortingState, int filterState) {
        AppMethodBeat.i(10306);
        // States: 1 is unselected with the icon upright, 2 is selected and highlighted with bold
        // text and the icon turned 180 degrees, and 0 is like 1 but also restores the down-arrow
        // image. Any other value leaves the sort control unchanged.
        switch (sortingState) {
            case 1:
                setLayoutSelected(sortLayout, false);
                sortIcon.setColorFilter(SkinManager2.getColor(R.color.a28),
                        PorterDuff.Mode.SRC_IN);
                sortIcon.setRotation(0);
                sortText.setTextColor(SkinManager2.getColor(R.color.a28));
                sortText.getPaint().setFakeBoldText(false);
                break;
            case 2:
                setLayoutSelected(sortLayout, true);
                sortIcon.setRotation(180);
                sortIcon.setColorFilter(SkinManager2.getColor(R.color.zm),
                        PorterDuff.Mode.SRC_IN);
                sortText.setTextColor(SkinManager2.getColor(R.color.zm));
                sortText.getPaint().setFakeBoldText(true);
                break;
            case 0:
                setLayoutSelected(sortLayout, false);
                sortIcon.setRotation(0);
                sortIcon.setColorFilter(SkinManager2.getColor(R.color.a28),
                        PorterDuff.Mode.SRC_IN);
                // Only state 0 sets the sort image; states 1 and 2 keep whatever image is showing.
                sortIcon.setImageResource(R.drawable.vector_xiajiantou);
                sortText.setTextColor(SkinManager2.getColor(R.color.a28));
                sortText.getPaint().setFakeBoldText(false);
                break;
        }
        // Filter states: 1 differs from 0 only by bold text, and 2 adds the selected fill and
        // highlight colour. Other values leave the filter control unchanged.
        switch (filterState) {
            case 1:
                setLayoutSelected(filterLayout, false);
                filterIcon.setColorFilter(SkinManager2.getColor(R.color.a28),
                        PorterDuff.Mode.SRC_IN);
                filterIcon.setImageResource(R.drawable.vector_shaixuan);
                filterText.setTextColor(SkinManager2.getColor(R.color.a28));
                filterText.getPaint().setFakeBoldText(true);
                break;
            case 2:
                setLayoutSelected(filterLayout, true);
                filterIcon.setColorFilter(SkinManager2.getColor(R.color.zm),
                        PorterDuff.Mode.SRC_IN);
                filterIcon.setImageResource(R.drawable.vector_shaixuan);
                filterText.setTextColor(SkinManager2.getColor(R.color.zm));
                filterText.getPaint().setFakeBoldText(true);
                break;
            case 0:
                setLayoutSelected(filterLayout, false);
                filterIcon.setColorFilter(SkinManager2.getColor(R.color.a28),
                        PorterDuff.Mode.SRC_IN);
                filterIcon.setImageResource(R.drawable.vector_shaixuan);
                filterText.setTextColor(SkinManager2.getColor(R.color.a28));
                filterText.getPaint().setFakeBoldText(false);
                break;
        }
        AppMethodBeat.o(10306);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(10264);
        // Dispatches by view id; the tap is tracked whether or not a listener is set.
        if (v.getId() == R.id.layoutSearchResultSort) {
            if (listener != null) {
                listener.onOrdered();
            }
        } else if (v.getId() == R.id.layoutSearchResultFilter) {
            if (listener != null) {
                listener.onFiltered();
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(10264);
    }

    public void setOnChangedListener(OnFilterOrderListener listener) {
        this.listener = listener;
    }

    public void setOrderName(String orderNmae) {
        AppMethodBeat.i(10336);
        // Skipped if the label view was not found in the inflated layout.
        if (sortText != null) {
            this.sortText.setText(orderNmae);
        }
        AppMethodBeat.o(10336);
    }
}
