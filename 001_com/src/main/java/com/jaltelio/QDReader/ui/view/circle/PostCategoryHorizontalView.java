/*
 * Shows post categories as a horizontal row of selectable chips and tracks which one is checked.
 * Callers pass a list through one of the setCategories variants, which first store mode fields
 * (sub-category mode, sub-category id, previous id, default item) and then run updateCategories.
 * updateCategories copies the list, adds a single placeholder item if it is empty, clears every
 * checked flag and then either keeps the current selection or searches for the item with the
 * requested id. selectItem marks that bean checked, can write the chosen sub-category's name into
 * it and can notify OnItemCheckedListener. The adapter then draws each chip from the bean's
 * checked flag, sub-category label and red-dot flag, so the beans themselves carry the selection
 * state between this view and its adapter.
 */
package com.jaltelio.QDReader.ui.view.circle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ViewStyleables;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostCategoryBean;
import com.jaltelio.QDReader.ui.widget.QDHorizontalRecyclerView;
import com.jaltelio.QDReader.util.DimenUtils;

import app.skin.SkinManager2;

import java.util.ArrayList;

public class PostCategoryHorizontalView extends QDHorizontalRecyclerView implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Shallow copy of the caller's list, so the beans are shared: checked flags and sub-category
     * labels set here change the caller's objects too.
     */
    private ArrayList<PostCategoryBean> dataList;
    private BaseRecyclerAdapter<PostCategoryBean> adapter;
    /**
     * Index into dataList of the selected item; -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    /**
     * Used as the only item when the incoming list is empty and sub-category mode is off.
     */
    private PostCategoryBean defaultCategory;
    private PostCategoryBean selectedSubCategory;
    private int checkedTextColor;
    private int uncheckedTextColor;
    private int checkedBgColor;
    private int uncheckedBgColor;
    private int itemTextSize;
    private LinearLayoutManager layoutManager;
    private boolean subCategoryEnabled = true;
    /**
     * Set from postCateId in setCategoriesWithSub, not from the categoryId argument; onItemClick
     * compares against it when an already selected item is tapped again.
     */
    private long categoryId;
    private String sited;
    /**
     * Checked state that selectItem gives an item that has sub-categories but none whose id
     * matches subCategoryId.
     */
    private boolean defaultChecked = false;
    private long circleId;
    private int circleType;
    private long subCategoryId;
    /**
     * In updateCategories, an item with this id keeps selectedPosition instead of resetting it to
     * -1.
     */
    private long previousCategoryId;
    /**
     * When true, the first chip gets no start padding instead of 12dp.
     */
    private boolean alignStartPadding;


    public interface OnItemCheckedListener {
        void onItemChecked(long cateId, int position);
    }

    private OnItemCheckedListener itemCheckedListener;

    public PostCategoryHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PostCategoryHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Writes a sub-category's name into its parent bean so the adapter shows that name instead of
     * the parent's name. For example, with categoryId 7 and subCategoryId 31, the bean with id 7
     * gets the name of its sub-item 31. Nothing happens unless sub-category mode is on and both
     * ids are positive.
     */
    private void applySubCategoryName(ArrayList<PostCategoryBean> data, boolean subCategoryEnabled, long subCategoryId, long categoryId) {
        if (subCategoryEnabled && subCategoryId > 0 && categoryId > 0) {
            for (PostCategoryBean postCategoryBean: data) {
                if (postCategoryBean.getId() == categoryId) {
                    for (PostCategoryBean sub : postCategoryBean.getSubCategoryList()) {
                        if (sub.getId() == subCategoryId) {
                            postCategoryBean.setLastSubString(sub.getName());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * A full refresh hands the list to the adapter with setValues and scrolls to the selection.
     * Otherwise the adapter is only told to rebind its current data.
     */
    private void refreshData(boolean full) {
        ensureAdapter();
        if (full) {
            adapter.setValues(dataList);
            scrollToPosition(selectedPosition);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void clearChecked() {
        PostCategoryBean old = getCategoryAt(selectedPosition);
        if (old != null) {
            old.setChecked(false);
        }
    }

    /**
     * Returns null for -1, for an index past the end, and while dataList is still null, because
     * getDataSize then reports 0.
     */
    private PostCategoryBean getCategoryAt(int position) {
        if (position > -1 && position < getDataSize()) {
            return dataList.get(position);
        }
        return null;
    }

    /**
     * Returns the first sub-item whose id equals subCategoryId, or null if there is none.
     */
    private PostCategoryBean findSubCategory(PostCategoryBean postCategoryBean) {
        PostCategoryBean selectedSub = null;
        if (postCategoryBean != null) {
            for (PostCategoryBean item : postCategoryBean.getSubCategoryList()) {
                if (item.getId() == subCategoryId) {
                    selectedSub = item;
                    break;
                }
            }
        }
        return selectedSub;
    }

    /**
     * Reads the QDCheckedView styleable by index: 2 for text size, 1 and 5 for checked and
     * unchecked text color, 0 and 4 for checked and unchecked background, 3 for alignStartPadding.
     * Each value falls back to a skin color or dimension. Focus and nested scrolling are turned
     * off so the row does not take focus or pass scrolls to a parent.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ViewStyleables.QDCheckedView);
            itemTextSize = ta.getDimensionPixelSize(2, DimenUtils.getDimenPixelSize(context, R.dimen.d6));
            checkedTextColor = ta.getColor(1
                    , SkinManager2.getColorWithContext(context, R.color.zm));
            uncheckedTextColor = ta.getColor(5
                    , SkinManager2.getColorWithContext(context, R.color.a28));
            checkedBgColor = ta.getColor(0
                    , SkinManager2.getColorWithContext(context, R.color.zl));
            uncheckedBgColor = ta.getColor(4
                    , SkinManager2.getColorWithContext(context, R.color.a27));
            alignStartPadding = ta.getBoolean(3, false);
            ta.recycle();
        } else {
            itemTextSize = DimenUtils.getDimenPixelSize(ApplicationContext.getInstance(), R.dimen.d6);
            checkedTextColor = SkinManager2.getColorWithContext(ApplicationContext.getInstance(), R.color.zm);
            uncheckedTextColor = SkinManager2.getColorWithContext(ApplicationContext.getInstance(), R.color.a28);
            checkedBgColor = SkinManager2.getColorWithContext(context, R.color.zl);
            uncheckedBgColor = SkinManager2.getColorWithContext(context, R.color.a27);
        }
        clearFocus();
        setFocusable(false);
        setFocusableInTouchMode(false);
        setNestedScrollingEnabled(false);
        selectedPosition = -1;

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL
                , false);
        setLayoutManager(layoutManager);
        ensureAdapter();
    }

    /**
     * Creates the adapter only once. At construction dataList is usually still null, so the real
     * list reaches the adapter later through setValues in refreshData.
     */
    private void ensureAdapter() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<PostCategoryBean>(getContext(), R.layout.circle_category_item_layout
                    , dataList) {
                private int dp4 = DensityUtil.dpToPx(4.0F);
                private int dp12 = DensityUtil.dpToPx(12.0F);
                @Override
                public void convert(BaseViewHolder holder, int position, PostCategoryBean data) {
                    // first and last items get the wider outer padding
                    int startPadding = position == 0 ? dp12 : dp4;
                    // Overrides the first chip's start padding set above, making it 0.
                    if (alignStartPadding) {
                        startPadding = position == 0 ? 0 : dp4;
                    }
                    holder.itemView.setPadding(startPadding, holder.itemView.getPaddingTop(), position == getContentItemCount() - 1
                            ? dp12 : dp4, holder.itemView.getPaddingBottom());
                    if (data != null) {
                        // Copies the view's circle id, circle type and sited value into each bean
                        // every time it is bound.
                        data.setCircleId(circleId);
                        data.setCircleType(circleType);
                        data.setSited(sited);
                        TextView tvItem = (TextView) holder.getView(R.id.tvItem);
                        QDUIRoundFrameLayout itemLayout = (QDUIRoundFrameLayout) holder.getView(R.id.itemLayout);
                        tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
                        // A non-blank sub-category label written by selectItem or
                        // applySubCategoryName replaces the category name.
                        if (!StringUtils2.isBlank(data.getLastSubString())) {
                            tvItem.setText(StringUtils2.blankToEmpty(data.getLastSubString()));
                        } else {
                            tvItem.setText(StringUtils2.blankToEmpty(data.getName()));
                        }
                        Paint paint = tvItem.getPaint();
                        if (data.isChecked()) {
                            tvItem.setTextColor(checkedTextColor);
                            itemLayout.setBackgroundGradientColor(checkedBgColor, checkedBgColor);
                        } else {
                            tvItem.setTextColor(uncheckedTextColor);
                            itemLayout.setBackgroundGradientColor(uncheckedBgColor, uncheckedBgColor);

                        }
                        // Checked chips are drawn in bold as well as in the checked colors.
                        if (paint != null)
                            paint.setFakeBoldText(data.isChecked());

                        ImageView tag = (ImageView) holder.getView(R.id.viewRedTag);
                        tag.setVisibility(data.isRedDot() ? VISIBLE : GONE);
                    }
                }
            };
            adapter.setOnItemClickListener(this);
            setAdapter(adapter);
        }
    }

    /**
     * Scrolls only when the position is not fully visible. Without a layout manager it does
     * nothing.
     */
    private void ensureVisible(int position) {
        boolean isInvisible = false;
        if (layoutManager != null) {
            isInvisible = position < layoutManager.findFirstCompletelyVisibleItemPosition()
                    || position > layoutManager.findLastCompletelyVisibleItemPosition();
        }
        if (isInvisible) {
            scrollToPosition(position);
        }
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新选中态
     *
     * @param categories 数组
     * @param categoryId 并不是坐标， 而是CatagoryId
     */
    public void updateCategories(ArrayList<PostCategoryBean> categories, long categoryId, boolean notify, boolean defaultChecked, boolean triggerCallback) {
        // Stored for selectItem, which uses it when an item's sub-categories have no match.
        this.defaultChecked = defaultChecked;
        // Filling the list for the first time forces a full refresh at the end.
        boolean isDataCreate = dataList == null;
        if (isDataCreate) {
            if (categories != null && categories.size() > 0) {
                dataList = (ArrayList<PostCategoryBean>) categories.clone();
            }
        } else {
            // Skips the copy when the same list object is passed again. Clearing it first would
            // otherwise also empty the caller's list before it is copied back.
            if (dataList != categories) {
                dataList.clear();
                if (categories != null && categories.size() > 0) {
                    dataList.addAll((ArrayList<PostCategoryBean>) categories.clone());
                }
            }
        }
        // An empty result becomes a single item: either defaultCategory, or a placeholder with id
        // 0 and a string resource as its name.
        if (dataList == null || dataList.size() < 1) {
            dataList = new ArrayList<>();
            if (!subCategoryEnabled && defaultCategory != null) {
                dataList.add(defaultCategory);
            } else {
                dataList.add(new PostCategoryBean(0, getContext().getString(R.string.brm)));
            }
            isDataCreate = true;

        }
        // Every flag is reset first, so at most the item selected below ends up checked.
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setChecked(false);
        }
        PostCategoryBean current = getCategoryAt(selectedPosition);
        // The selected item still has the requested id. In sub-category mode it stays checked only
        // if one of its sub-items matches subCategoryId.
        if (current != null && current.getId() == categoryId) {
            if (subCategoryEnabled && current.getSubCategoryList() != null && current.getSubCategoryList().size() > 0) {
                selectedSubCategory = findSubCategory(current);
                if (selectedSubCategory != null) {
                    current.setChecked(true);
                } else {
                    current.setChecked(false);
                }
            } else {
                current.setChecked(true);
            }
        } else {
            clearChecked();
            // The selection index is kept only if the current item has the previous category id.
            // Otherwise it is reset so the search below can pick a new one.
            if (current == null || (current.getId() != categoryId && current.getId() != previousCategoryId)) {
                selectedPosition = -1;
            }
            // Scans from the end, so with duplicate ids the last one wins. For example, with ids
            // [0, 5, 9] and categoryId 9, item 2 is selected without a callback. With categoryId 4
            // in sub-category mode and no kept selection, reaching index 0 selects item 0 and
            // fires the callback if triggerCallback is true.
            for (int i = dataList.size() - 1; i > -1; i--) {
                PostCategoryBean bean = dataList.get(i);
                if (bean != null) {
                    if (bean.getId() == categoryId) {
                        selectItem(i, false);
                        break;
                    } else if (subCategoryEnabled && i == 0 && selectedPosition == -1) {
                        selectItem(0, triggerCallback);
                    }
                }
            }
        }
        // The adapter gets the new list with setValues only on first fill or when notify is set.
        // Otherwise only a rebind is requested.
        refreshData(isDataCreate || notify);
    }

    /**
     * Takes color resource ids and resolves them through the skin. Chips already on screen change
     * only at their next bind.
     */
    public void setUncheckedColors(int color, int bgColor) {
        uncheckedTextColor = SkinManager2.getColorWithContext(ApplicationContext.getInstance(), color);
        uncheckedBgColor = SkinManager2.getColorWithContext(ApplicationContext.getInstance(), bgColor);
    }

    public int getDataSize() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setSortType(int type) {
    }

    /**
     * Tapping a different chip selects it and notifies the listener. Tapping the selected chip
     * again notifies only in sub-category mode, and only when its id equals the categoryId field.
     */
    @Override
    public void onItemClick(View view, Object data, int position) {
        if (position != selectedPosition) {
            selectItem(position, true);
        } else {
            PostCategoryBean categoryBean = getCategoryAt(selectedPosition);
            if (subCategoryEnabled && categoryBean != null && (categoryBean.getId() == categoryId)) {
                selectItem(position, true);
            }
        }
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public void setCircleType(int circleType) {
        this.circleType = circleType;
    }

    public void setItemCheckedListener(OnItemCheckedListener itemCheckedListener) {
        this.itemCheckedListener = itemCheckedListener;
    }

    public void setItemTextSize(int itemTextSize) {
        this.itemTextSize = itemTextSize;
    }

    public void setSited(String sited) {
        this.sited = sited;
    }

    /**
     * Posting waits for the pending layout pass, so the visible item range is up to date when it
     * is checked.
     */
    public void scrollToPositionDelayed(int pos) {
        post(() -> ensureVisible(pos));
    }

    /**
     * Same as setUncheckedColors, for the checked state.
     */
    public void setCheckedColors(int color, int bgColor) {
        checkedTextColor = SkinManager2.getColorWithContext(ApplicationContext.getInstance(), color);
        checkedBgColor = SkinManager2.getColorWithContext(ApplicationContext.getInstance(), bgColor);
    }

    /**
     * 选中某个item
     *
     * @param needNotify 是不是需要通知出去
     */
    public void selectItem(int position, boolean needNotify) {
        // The old item is unchecked before selectedPosition moves. selectedPosition changes even
        // when the new position is out of range, but then nothing else happens.
        clearChecked();
        selectedPosition = position;
        PostCategoryBean current = getCategoryAt(position);
        if (current != null) {
            selectedSubCategory = null;
            // In sub-category mode the item is checked and relabelled only when its sub-items
            // contain subCategoryId; otherwise it takes defaultChecked. The listener fires
            // whenever needNotify is set.
            if (subCategoryEnabled && current.getSubCategoryList() != null && current.getSubCategoryList().size() > 0) {
                selectedSubCategory = findSubCategory(current);
                if (selectedSubCategory != null) {
                    current.setChecked(true);
                    current.setLastSubString(selectedSubCategory.getName());
                } else {
                    current.setChecked(defaultChecked);
                }
                if (needNotify && itemCheckedListener != null) {
                    itemCheckedListener.onItemChecked(current.getId(), position);
                }
            } else {
                // Without sub-categories the item is always checked, whether or not a listener is
                // told.
                current.setChecked(true);
                if (needNotify) {
                    if (itemCheckedListener != null) {
                        itemCheckedListener.onItemChecked(current.getId(), position);
                    } else {
                        current.setChecked(true);
                    }
                } else {
                    current.setChecked(true);
                }
            }
            // The rebind is posted to run later; updateCategories also refreshes the adapter
            // directly when it finishes.
            post(this::refreshAdapter);
        }
    }

    /**
     * 子类目模式
     *
     * @param data               待设置数据
     * @param categoryId         已选数据
     * @param subCategoryEnabled 是不是支持子类目
     */
    public void setCategoriesWithSub(ArrayList<PostCategoryBean> data, long categoryId, long previousCategoryId, boolean subCategoryEnabled, long subCategoryId, long postCateId) {
        this.subCategoryEnabled = subCategoryEnabled;
        this.subCategoryId = subCategoryId;
        this.previousCategoryId = previousCategoryId;
        this.categoryId = postCateId;
        if (subCategoryId > 0) {
            applySubCategoryName(data, subCategoryEnabled, subCategoryId, postCateId);
            setCategories(data, categoryId, true);
        } else {
            setCategories(data, categoryId, false);
        }
    }

    /**
     * 选中态重置
     */
    public void setCategories(ArrayList<PostCategoryBean> categories, long categoryId, boolean defaultChecked) {
        // Passes needScroll false, so an existing list is only rebound rather than reset through
        // setValues.
        setCategoriesWithScroll(categories, categoryId, defaultChecked, false);
    }

    /**
     * The default category matters only when the list is empty and sub-category mode is off.
     */
    public void setCategoriesWithDefault(ArrayList<PostCategoryBean> categories, long categoryId, boolean subCategoryEnabled, PostCategoryBean defaultCategory) {
        this.subCategoryEnabled = subCategoryEnabled;
        this.defaultCategory = defaultCategory;
        setCategories(categories, categoryId, false);
    }

    /**
     * needScroll becomes updateCategories' notify flag, which forces setValues and a scroll to the
     * selection. The callback is always allowed.
     */
    public void setCategoriesWithScroll(ArrayList<PostCategoryBean> categories, long categoryId, boolean defaultChecked, boolean needScroll) {
        updateCategories(categories, categoryId, needScroll, defaultChecked, true);
    }
}
