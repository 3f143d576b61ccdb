/*
 * Shows meme items in a grid whose cells can be reordered by long-press dragging and selected by
 * tapping while in edit mode. setItemViews rebuilds the children from a list of MemeItemBean, and
 * each inflated cell keeps its bean inside its MemeManagerPanelItemView. getNowMemeList reads the
 * beans back in child order, so the view hierarchy itself holds the current ordering. Selection is
 * kept both in each bean's selected flag and in selectedIds; toggleItemSelection updates the two
 * together, and setEditMode and removeSelectedItems clear them. One OnDragListener on the grid
 * moves the long-pressed cell to whichever cell the pointer is over and reports the start and end
 * of a drag through DragListener.
 */
package com.jaltelio.QDReader.ui.draggridview;

import android.animation.LayoutTransition;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.repository.entity.MemeItemBean;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywimagesticker.MemeManagerPanelItemView;

import java.util.ArrayList;
import java.util.List;

public class DragGridView extends GridLayout implements View.OnLongClickListener, View.OnClickListener {
    /**
     * setColumnCount clamps this to at least 1. It is also the divisor for itemSize, so the clamp
     * keeps that division from dividing by zero.
     */
    private int columnCount = 4;
    /**
     * Side length in pixels of each cell, computed in setupGrid. While it is 0, createItemView
     * leaves the inflated cell size unchanged.
     */
    private int itemSize = 0;
    /**
     * Gates both onLongClick and the drag handler. setEditMode sets it true only for mode 1.
     */
    private boolean hasDrag;
    private DragListener dragListener;
    private ItemClickListener itemClickListener;
    /**
     * Created on the first selection, so it may be null. getSelectList hands out this list itself.
     */
    private List<Long> selectedIds;
    /**
     * The long-pressed cell, set in onLongClick. The drag handler reads it on every drag event.
     */
    private View dragSource;
    /**
     * The child that removeHeaderView takes from position 0 on entering edit mode, and that
     * addHeaderView puts back on leaving it.
     */
    private View headerView;
    private int editMode = 0;  // 1: selection mode with dragging, otherwise normal

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        AppMethodBeat.i(11587);
        setupGrid();
        AppMethodBeat.o(11587);
    }

    /**
     * The last list passed to setItemViews. After drags or removals the child order no longer
     * matches it, so getNowMemeList gives the current order.
     */
    private List<MemeItemBean> memeItems;


    private OnDragListener dragEventHandler = new OnDragListener() {
        // Child bounds captured at drag start. indexAt tests against this snapshot rather than the
        // live layout, so target cells stay put while children are moved mid-drag.
        private Rect[] childRects;

        private void updateChildRects() {
            AppMethodBeat.i(11591);
            childRects = new Rect[getChildCount()];
            for (int i = 0; i < childRects.length; ++i) {
                View view = getChildAt(i);
                childRects[i] = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            }
            AppMethodBeat.o(11591);
        }

        // Returns the first snapshot index whose rect contains the point in grid coordinates.
        // Returns -1 over gaps or outside every cell.
        private int indexAt(int x, int y) {
            AppMethodBeat.i(11603);
            for (int i = 0; i < childRects.length; ++i) {
                if (childRects[i].contains(x, y)) {
                    AppMethodBeat.o(11603);
                    return i;
                }
            }
            AppMethodBeat.o(11603);
            return -1;
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {
            AppMethodBeat.i(11624);
            // With dragging off, events are consumed without action. Returning true keeps this
            // listener receiving the rest of the drag.
            if (!hasDrag) {
                AppMethodBeat.o(11624);
                return true;
            }

            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    updateChildRects();
                    // Hides the source cell's content so it reads as an empty slot while the drag
                    // shadow follows the finger.
                    dragSource.findViewById(R.id.memePanelItemView).setVisibility(View.GONE);
                    dragSource.findViewById(R.id.choiceLayout).setVisibility(View.GONE);
                    if (dragListener != null) {
                        dragListener.onDragStarted();
                    }

                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    // Example with four columns of 252 px cells tiling without gaps: the pointer
                    // at (300, 260) lies in snapshot rect 5 (row 1, column 1). The source is
                    // removed and reinserted at index 5, and the layout transition animates the
                    // others.
                    int i = indexAt((int) event.getX(), (int) event.getY());
                    if (i >= 0 && getChildAt(i) != dragSource) {
                        removeView(dragSource);
                        addView(dragSource, i);
                    }

                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // Visibility is restored wherever the drop lands. The order is already final
                    // because the moves happened during ACTION_DRAG_LOCATION.
                    dragSource.findViewById(R.id.memePanelItemView).setVisibility(View.VISIBLE);
                    dragSource.findViewById(R.id.choiceLayout).setVisibility(View.VISIBLE);
                    if (dragListener != null) {
                        dragListener.onDragEnded();
                    }

                    break;
            }
            AppMethodBeat.o(11624);
            return true;
        }
    };

    /**
     * Every cell uses this grid as its click and long-click listener, which ties it to the
     * selection and drag logic.
     */
    public void addItemView(@NonNull MemeItemBean itemBean, int index) {
        AppMethodBeat.i(11708);
        View itemView = createItemView(itemBean, index);
        addView(itemView, index);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        AppMethodBeat.o(11708);
    }

    /**
     * Follows the current child order, so it reflects drag reordering and removals.
     */
    public List<MemeItemBean> getNowMemeList() {
        AppMethodBeat.i(11880);
        List<MemeItemBean> memeList = new ArrayList<>();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            MemeItemBean bean = getItemBean(getChildAt(i));
            memeList.add(bean);
        }
        AppMethodBeat.o(11880);
        return memeList;
    }

    public List<Long> getSelectList() {
        return selectedIds;
    }

    public boolean isFull() {
        AppMethodBeat.i(11598);
        // Counts every child, so a header view present in normal mode counts toward the limit of
        // 100.
        boolean isFull = getChildCount() >= 100;
        AppMethodBeat.o(11598);
        return isFull;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(11745);
        // Selection is toggled first, so the selectedCount passed to the listener already includes
        // this tap.
        toggleItemSelection(v);
        int sCnt = selectedIds != null ? selectedIds.size() : 0;
        if (itemClickListener != null) {
            MemeItemBean memeItemBean = getItemBean(v);
            itemClickListener.onItemClick(v, memeItemBean, indexOfChild(v), sCnt);
        }

        AppClickTracker.trackView(v);
        AppMethodBeat.o(11745);

    }

    @Override
    public boolean onLongClick(View v) {
        AppMethodBeat.i(11726);
        // Returning true consumes the long press even when dragging is off, so no other long-click
        // handling runs.
        if (!hasDrag) {
            AppMethodBeat.o(11726);
            return true;
        }
        ClipData data = null;
        DragShadowBuilder shadowBuilder = new DragShadowBuilder(v);
        // The drag carries no ClipData. Reordering relies only on dragSource and the child rects,
        // not on data passed through the drag.
        v.startDrag(data, shadowBuilder, null, 0);
        dragSource = v;
        AppMethodBeat.o(11726);
        return true;
    }

    public void removeSelectedItems() {
        AppMethodBeat.i(11806);
        // Walks backwards so that removing a child does not shift the indices of children not yet
        // visited.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view != null) {
                MemeItemBean bean = getItemBean(view);
                if (bean != null && bean.getSelected()) {
                    removeView(view);
                }
            }
        }
        // The id list is cleared after the views go, and the listener is told last.
        clearSelectedIds();
        if (dragListener != null) {
            dragListener.onSelectedItemsRemoved();
        }
        AppMethodBeat.o(11806);
    }

    public void bringSelectedToFront() {
        AppMethodBeat.i(11818);
        if (selectedIds != null && selectedIds.size() > 0) {
            // Each matching cell moves to index 0, so later ids end up earlier. For example,
            // selectedIds [7, 3] leaves 3's cell first and 7's second.
            for (Long id : selectedIds) {
                bringMemeToFront(id);
            }
        }
        AppMethodBeat.o(11818);
    }

    @Override
    public void setColumnCount(int columnCount) {
        AppMethodBeat.i(11713);
        // Also recomputes itemSize, but existing cells keep their old size because itemSize is
        // applied only in createItemView.
        this.columnCount = columnCount < 1 ? 1 : columnCount;
        setupGrid();
        AppMethodBeat.o(11713);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setHasDrag(boolean hasDrag) {
        this.hasDrag = hasDrag;
    }

    public void setItemViews(List<MemeItemBean> items) {
        AppMethodBeat.i(11698);
        this.memeItems = items;
        // Replaces every child, including a header view if one is present.
        refreshItems();
        AppMethodBeat.o(11698);
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setEditMode(int editMode) {
        AppMethodBeat.i(11662);
        // The header is removed before the loop, so in mode 1 the loop touches only item cells. A
        // child without choiceImg is skipped.
        if (editMode == 1) {
            hasDrag = true;
            removeHeaderView();
        } else {
            hasDrag = false;
            addHeaderView();
        }

        this.editMode = editMode;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            ImageView choiceImg = view.findViewById(R.id.choiceImg);
            View choiceBg = view.findViewById(R.id.choiceImgBg);
            if (choiceImg != null) {
                // Entering edit mode resets every bean's selected flag and shows the unselected
                // icon, matching clearSelectedIds below.
                if (editMode == 1) {
                    choiceImg.setVisibility(View.VISIBLE);
                    choiceBg.setVisibility(View.GONE);
                    choiceImg.setImageResource(R.drawable.ahj);
                    MemeItemBean bean = getItemBean(view);
                    if (bean != null) {
                        bean.setSelected(false);
                    }
                } else {
                    choiceImg.setVisibility(View.GONE);
                    choiceBg.setVisibility(View.GONE);
                }
            }
        }
        clearSelectedIds();
        AppMethodBeat.o(11662);
    }

    private void addSelectedId(long id) {
        AppMethodBeat.i(11842);
        if (selectedIds == null) selectedIds = new ArrayList<>();
        selectedIds.add(id);
        AppMethodBeat.o(11842);
    }

    private void toggleItemSelection(View itemView) {
        AppMethodBeat.i(11775);
        //toggle selection
        if (editMode == 1) {
            MemeManagerPanelItemView memeView = itemView.findViewById(R.id.memePanelItemView);
            View choiceBg = itemView.findViewById(R.id.choiceImgBg);
            ImageView choiceImg = itemView.findViewById(R.id.choiceImg);
            MemeItemBean bean = memeView.getMemeItemBean();
            if (bean != null) {
                if (bean.getSelected()) {
                    choiceImg.setImageResource(R.drawable.ahj);
                    choiceBg.setVisibility(View.GONE);
                    bean.setSelected(false);
                    removeSelectedId(bean.getMemeId());
                } else {
                    choiceImg.setImageResource(R.drawable.ahk);
                    choiceBg.setVisibility(View.VISIBLE);
                    bean.setSelected(true);
                    addSelectedId(bean.getMemeId());
                }
            }
        }
        AppMethodBeat.o(11775);
    }

    private void clearSelectedIds() {
        AppMethodBeat.i(11865);
        if (selectedIds != null && selectedIds.size() > 0) {
            selectedIds.clear();
        }
        AppMethodBeat.o(11865);
    }

    private void removeSelectedId(long id) {
        AppMethodBeat.i(11855);
        if (selectedIds != null && selectedIds.size() > 0) {
            // Long.valueOf selects List.remove(Object); a bare long would widen to remove(int) and
            // be taken as a position.
            selectedIds.remove(Long.valueOf(id));
        }
        AppMethodBeat.o(11855);
    }

    private View createItemView(MemeItemBean memeItemBean, int pos) {
        AppMethodBeat.i(11693);
        // The inner itemLayout still receives layout params from its parent in the inflated tree,
        // which is what the resize below edits.
        View itemBlock = LayoutInflater.from(getContext()).inflate(R.layout.drag_grid_view_item_layout, null);
        RelativeLayout layout = itemBlock.findViewById(R.id.itemLayout);

        if (itemSize > 0) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = params.width = itemSize;
            layout.setLayoutParams(params);
        }

        MemeManagerPanelItemView memeView = itemBlock.findViewById(R.id.memePanelItemView);
        memeView.bindMeme(memeItemBean);

        ImageView choiceView = itemBlock.findViewById(R.id.choiceImg);
        View choiceBg = itemBlock.findViewById(R.id.choiceImgBg);

        if (editMode == 1) {
            // In edit mode the check icon is hidden for position 0 and shown for every later
            // position.
            if (pos > 0) {
                choiceView.setVisibility(View.VISIBLE);
            } else {
                choiceView.setVisibility(View.GONE);
            }

            if (!memeItemBean.getSelected()) {
                choiceView.setImageResource(R.drawable.ahj);
                choiceBg.setVisibility(View.GONE);
            } else {
                choiceView.setImageResource(R.drawable.ahk);
                choiceBg.setVisibility(View.VISIBLE);
            }
        } else {
            choiceView.setVisibility(View.GONE);
            choiceBg.setVisibility(View.GONE);
        }

        AppMethodBeat.o(11693);
        return itemBlock;
    }

    private MemeItemBean getItemBean(View itemView) {
        AppMethodBeat.i(11780);
        MemeManagerPanelItemView memeView = itemView.findViewById(R.id.memePanelItemView);
        // The bean may be null. Callers that read its fields check for that first.
        MemeItemBean bean = memeView.getMemeItemBean();
        AppMethodBeat.o(11780);
        return bean;
    }

    private void refreshItems() {
        AppMethodBeat.i(11638);
        removeAllViews();
        // The grid is cleared even when the new list is null or empty, leaving it without
        // children.
        if (memeItems == null || memeItems.isEmpty()) {
            AppMethodBeat.o(11638);
            return;
        }

        int i = 0;
        for (MemeItemBean memeItemBean : memeItems) {
            addItemView(memeItemBean, i);
            i = i + 1;
        }
        AppMethodBeat.o(11638);
    }

    private void setupGrid() {
        AppMethodBeat.i(11608);
        super.setColumnCount(columnCount);
        setupLayoutTransition();
        setOnDragListener(dragEventHandler);
        // Example: on a 1080 px screen where 12 dp is 36 px, (1080 - 72) / 4 gives 252 px per
        // cell.
        itemSize = (ScreenUtil.getScreenWidth() - com.layout.smartrefresh.util.DensityUtil.dp2px(12.0F) * 2) / columnCount;
        AppMethodBeat.o(11608);
    }

    private void addHeaderView() {
        AppMethodBeat.i(11626);
        if (headerView != null) {
            // Reinserted at position 0 only if removeHeaderView stored one earlier.
            this.addView(headerView, 0);
        }
        AppMethodBeat.o(11626);

    }

    private void removeHeaderView() {
        AppMethodBeat.i(11621);
        if (getChildCount() > 0) {
            // Whatever child is currently first is taken as the header.
            headerView = this.getChildAt(0);
            this.removeView(headerView);
        }
        AppMethodBeat.o(11621);
    }

    private void bringMemeToFront(long memeId) {
        AppMethodBeat.i(11830);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            MemeItemBean bean = getItemBean(view);
            // Besides the id, the bean must also be flagged selected. Only the first match is
            // moved.
            if (bean != null && bean.getSelected() && bean.getMemeId() == memeId) {
                removeView(view);
                addView(view, 0);
                break;
            }
        }
        AppMethodBeat.o(11830);
    }

    private void setupLayoutTransition() {
        AppMethodBeat.i(11611);
        LayoutTransition transition = new LayoutTransition();
        // The 150 ms animation applies to the add and remove operations that drag moves and
        // bringMemeToFront perform.
        transition.setDuration(150L);
        setLayoutTransition(transition);
        AppMethodBeat.o(11611);
    }

    public interface DragListener {
        void onDragEnded();

        void onSelectedItemsRemoved();

        void onDragStarted();
    }

    public interface ItemClickListener {
        /**
         * position is the cell's child index at click time, and selectedCount is the size of
         * selectedIds after the toggle.
         */
        void onItemClick(View view, MemeItemBean memeItemBean, int position, int selectedCount);
    }
}
