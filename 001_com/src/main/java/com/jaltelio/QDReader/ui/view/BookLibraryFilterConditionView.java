/*
 * Shows a vertical stack of filter rows and turns the chosen entries into query strings and a
 * display label. Each row is a horizontally scrolling group of radio buttons, with an optional
 * second group below it. setFilterData stores the row list and site type, makes the child row
 * count match the list, and then refreshSelections fills each row through populateGroup. The check
 * listener in populateGroup keeps the row model's selected index, the button styles, the secondary
 * group and the scroll position in step. Child view i is paired with lineItems entry i, and the
 * notifyEnabled flag decides whether a check reaches the FilterChangeListener. getFilter,
 * getSelectionIds and getSelectionNames only read the selected indexes held in the row models, so
 * they reflect whatever the listeners last wrote there.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.repository.entity.BookLibraryFilterItem;
import com.jaltelio.QDReader.repository.entity.BookLibraryFilterLineItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinDrawableUtil;
import app.skin.SkinManager2;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * @描述 作品库筛选条件视图
 */

public class BookLibraryFilterConditionView extends LinearLayout
{
    /**
     * Receives selection reports; it may stay null, and each call site checks it before calling.
     */
    private FilterChangeListener filterListener;

    /**
     * Outer margin in px for the first button's left side and the last button's right side: 16dp,
     * four times itemSpacing, e.g. 32 px at density 2.
     */
    private int edgeMargin;

    /**
     * Gap on each inner side of a button, 4dp, set in setupViews.
     */
    private int itemSpacing;

    /**
     * Top and bottom margin of each button, 8dp; scrollToChild also uses it as padding when it
     * lines a button up with an edge.
     */
    private int verticalMargin;

    /**
     * Screen width, read once in setupViews; scrollToChild uses it as the visible width, and
     * secondary groups use it as their minimum width.
     */
    private int screenWidth;

    /**
     * Row models; entry i drives child row i, and each model keeps its own selected index, which
     * the getters read.
     */
    private ArrayList<BookLibraryFilterLineItem> lineItems;

    /**
     * Gate for notifyChanged; it is held false while populateGroup checks a button in code, so
     * building rows sends no reports.
     */
    private boolean notifyEnabled;

    /**
     * Site id matched against row 0's item ids in refreshSelections; it holds the TEXT_BOY value
     * until setFilterData replaces it.
     */
    private int siteType;

    /**
     * Starts with the TEXT_BOY site and sets up layout values; rows appear only after
     * setFilterData.
     */
    public BookLibraryFilterConditionView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        AppMethodBeat.i(11396);
        siteType = QDBookType.TEXT_BOY.getValue();
        setupViews();
        AppMethodBeat.o(11396);
    }

    public int getDataSize()
    {
        AppMethodBeat.i(11781);
        // A null list counts as zero rows, so callers can loop without a null check of their own.
        int size = lineItems == null ? 0 : lineItems.size();
        AppMethodBeat.o(11781);
        return size;
    }

    /**
     * Joins each selected row and each selected secondary row as key=id pairs separated by commas,
     * skipping blank keys and id 0. Rows keyed SiteType or Orders, in any case, add nothing.
     * Example: tag id 5, size id 0 and words id 2 give "tag=5,words=2".
     */
    public String getFilter()
    {
        AppMethodBeat.i(11734);
        StringBuilder queryParams = new StringBuilder();
        QDBookType.TEXT_BOY.getValue();
        int size = lineItems == null ? 0 : lineItems.size();
        for (int i = 0; i < size; i++)
        {
            BookLibraryFilterLineItem lineItem = lineItems.get(i);
            if (lineItem == null)
            {
                continue;
            }
            
            String key = lineItem.getKey();
            BookLibraryFilterItem filterItem = lineItem.getSelectedItem();
            if (!StringUtils2.isBlank(key) && filterItem != null)
            {
                if ("SiteType".equalsIgnoreCase(key))
                {
                    filterItem.getId();
                } else if ("Orders".equalsIgnoreCase(key))
                {
                    filterItem.getId();
                } else
                {
                    if (!StringUtils2.isBlank(key)
                            && filterItem.getId() != 0)
                    {
                        // A comma goes only between pairs, so the string never starts with one.
                        if (queryParams.length() > 0)
                            queryParams.append(",");
                        queryParams.append(key);
                        queryParams.append("=");
                        queryParams.append(filterItem.getId());
                    }
                }
            }
            // The secondary row adds its own pair even when the primary row was skipped for a
            // blank key, id 0 or a SiteType or Orders key.
            BookLibraryFilterLineItem secondaryLineItem = lineItem.getSelectedSecondaryLineItem();
            if (secondaryLineItem != null)
            {
                key = secondaryLineItem.getKey();
                filterItem = secondaryLineItem.getSelectedItem();
                long itemId = filterItem == null ? 0 : filterItem.getId();

                if (!StringUtils2.isBlank(key) && itemId != 0)
                {
                    if (queryParams.length() > 0)
                        queryParams.append(",");
                    queryParams.append(key);
                    queryParams.append("=");
                    queryParams.append(filterItem.getId());
                }
            }
        }
        String filterParams = queryParams.toString();
        AppMethodBeat.o(11734);
        return filterParams;
    }

    /**
     * Walks the rows like getFilter, but also takes the SiteType and Orders ids and formats all
     * three into one query. The site falls back to the TEXT_BOY value and the order to 0 when
     * those rows are absent or have no selected item.
     */
    public String getSelectionIds()
    {
        AppMethodBeat.i(11685);
        StringBuilder queryParams = new StringBuilder();
        long currentSite = QDBookType.TEXT_BOY.getValue();
        long currentOrder = 0;
        int size = lineItems == null ? 0 : lineItems.size();
        for (int i = 0; i < size; i++)
        {
            BookLibraryFilterLineItem lineItem = lineItems.get(i);
            if (lineItem == null)
            {
                continue;
            }
            
            String key = lineItem.getKey();
            BookLibraryFilterItem filterItem = lineItem.getSelectedItem();
            if (!StringUtils2.isBlank(key) && filterItem != null)
            {
                if ("SiteType".equalsIgnoreCase(key))
                {
                    currentSite = filterItem.getId();
                } else if ("Orders".equalsIgnoreCase(key))
                {
                    currentOrder = filterItem.getId();
                } else
                {
                    if (!StringUtils2.isBlank(key)
                            && filterItem.getId() != 0)
                    {
                        if (queryParams.length() > 0)
                            queryParams.append(",");
                        queryParams.append(key);
                        queryParams.append("=");
                        queryParams.append(filterItem.getId());
                    }
                }
            }
            BookLibraryFilterLineItem secondaryLineItem = lineItem.getSelectedSecondaryLineItem();
            if (secondaryLineItem != null)
            {
                key = secondaryLineItem.getKey();
                filterItem = secondaryLineItem.getSelectedItem();
                long itemId = filterItem == null ? 0 : filterItem.getId();

                if (!StringUtils2.isBlank(key) && itemId != 0)
                {
                    if (queryParams.length() > 0)
                        queryParams.append(",");
                    queryParams.append(key);
                    queryParams.append("=");
                    queryParams.append(filterItem.getId());
                }
            }
        }
        // The joined filters are URL-encoded so their = and , signs can't break the outer query.
        // Example: site 21, order 3 and filters "tag=5,size=2" give
        // siteId=21&filters=tag%3D5%2Csize%3D2&order=3.
        String filterParams = String.format("siteId=%1$d&filters=%2$s&order=%3$d",
                currentSite, URLEncoder.encode(queryParams.toString()), currentOrder);
        AppMethodBeat.o(11685);
        return filterParams;
    }

    /**
     * Builds the label passed to onCheckedChanged: the names of the selected items joined with a
     * middle dot, e.g. "A·B".
     */
    public String getSelectionNames()
    {
        AppMethodBeat.i(11758);
        StringBuilder selectionValue = new StringBuilder();
        for (int i = 0; i < getDataSize(); i++)
        {
            BookLibraryFilterLineItem lineItem = lineItems.get(i);
            if (lineItem == null)
            {
                continue;
            }
            
            BookLibraryFilterItem filterItem = lineItem.getSelectedItem();
            // Items whose name begins with the string resource brm are left out of the label.
            if (filterItem != null && !filterItem
                    .getName().startsWith(getStringById(R.string.brm)))
            {
                if (selectionValue.length() > 0)
                {
                    selectionValue.append("\u00b7");
                }
                selectionValue.append(filterItem.getName());
            }
            BookLibraryFilterLineItem sublineItem = lineItem.getSelectedSecondaryLineItem();
            // Index 0 of a secondary row never adds a name; only later entries do. getSelectedItem
            // is read without a null check, so a selected index above 0 has to point at an
            // existing item.
            if (sublineItem != null && sublineItem.getSelectedIndex() > 0)
            {
                if (selectionValue.length() > 0)
                {
                    selectionValue.append("\u00b7");
                }
                selectionValue.append(sublineItem.getSelectedItem().getName());
            }
        }
        String filterLabel = selectionValue.toString();
        AppMethodBeat.o(11758);
        return filterLabel;
    }

    /**
     * 刷新筛选条件
     */
    private void refreshSelections()
    {
        AppMethodBeat.i(11541);
        // Using the smaller count means a mismatch between child rows and data can't index past
        // either one; setFilterData makes the two counts equal first.
        int minSize = Math.min(getChildCount(), getDataSize());
        for (int i = 0; i < minSize; i++)
        {
            View lineParent = getChildAt(i);
            GroupLayout primaryRadioGroup = lineParent
                    .findViewById(R.id.primaryRadioGroup);
            GroupLayout secondaryRadioGroup = lineParent
                    .findViewById(R.id.secondaryRadioGroup);
            if (secondaryRadioGroup != null)
            {
                // Secondary groups get at least the screen width, whether or not they are shown
                // yet.
                secondaryRadioGroup.setMinimumWidth(screenWidth);
            }
            BookLibraryFilterLineItem lineItem = lineItems.get(i);

            // 第一行选中与站点类型匹配的项，未找到则选中第一项
            if (i == 0)
            {
                int selectedIndex = 0;

                for (int ix = 0; ix < lineItem.getSize(); ix++)
                {
                    BookLibraryFilterItem item = lineItem.getFilterItemAt(ix);
                    if (item != null && siteType == item.getId())
                    {
                        selectedIndex = ix;
                        break;
                    }
                }
                // The index is written before populateGroupPair, so the matching button is the one
                // checked while the row is built. With siteType 2 and item ids [1,2,3], index 1 is
                // selected.
                lineItem.setSelectedIndex(selectedIndex);
            }

            populateGroupPair(primaryRadioGroup, secondaryRadioGroup, lineItem);
        }
        // One report after all rows are built. The empty key makes it an onCheckedChanged with the
        // full label rather than onSiteChanged, and it is sent only if a row has already turned
        // notifyEnabled on.
        notifyChanged("");
        AppMethodBeat.o(11541);
    }

    /**
     * Fills only the primary group; the secondary group is passed along so the primary buttons'
     * check listener can show and fill it.
     */
    private void populateGroupPair(GroupLayout primaryGroup, GroupLayout secondaryGroup, BookLibraryFilterLineItem lineItem)
    {
        AppMethodBeat.i(11549);
        populateGroup(primaryGroup, secondaryGroup, lineItem, false);
        AppMethodBeat.o(11549);
    }

    /**
     * Rebuilds group from lineItem: one styled radio button per non-null item, listeners that keep
     * lineItem's selected index and the secondary group in step, and a check of the button at the
     * selected index. For a secondary row, secondaryGroup is null and isSecondary is true, so no
     * further level opens.
     */
    private void populateGroup(GroupLayout group, GroupLayout secondaryGroup, BookLibraryFilterLineItem lineItem, boolean isSecondary)
    {
        AppMethodBeat.i(11586);
        if (group == null || lineItem == null)
        {
            AppMethodBeat.o(11586);
            return;
        }
        
        // Old buttons are removed first, so repeated calls don't stack buttons; each primary check
        // refills its secondary group this way.
        group.removeAllViews();
        // The scroll to the start is posted before any check below posts a scroll to the selected
        // button. Posts run in order, so the selected button ends up in view.
        scrollToChild(group, null);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < lineItem.getSize(); i++)
        {
            final int position = i;
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_booklibrary_filter,
                            group, false);
            BookLibraryFilterItem filterItem = lineItem.getFilterItemAt(position);
            if (filterItem != null)
            {
                radioButton.setText(filterItem.getName());
                group.addView(radioButton);
                LayoutParams params = (LayoutParams) radioButton
                        .getLayoutParams();

                // Position 0 takes the first-button margins even when it is the only item, so a
                // single button gets edgeMargin on the left and itemSpacing on the right.
                if (position == 0)
                {
                    params.setMargins(edgeMargin, verticalMargin, itemSpacing,
                            verticalMargin);
                } else if (position == lineItem.getSize() - 1)
                {
                    params.setMargins(itemSpacing, verticalMargin, edgeMargin,
                            verticalMargin);
                } else
                {
                    params.setMargins(itemSpacing, verticalMargin, itemSpacing,
                            verticalMargin);
                }
                radioButton.setLayoutParams(params);

                final String key = lineItem.getKey();
                lineItem.getLevel();
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        AppMethodBeat.i(10132);
                        RadioButton radioButton = (RadioButton) buttonView;
                        if (isChecked)
                        {
                            // Clearing restyles every button as unchecked, this one included, so
                            // it must come before styleRadioButton below restores the checked
                            // look.
                            clearGroupSelection(group);
                            if (group != null)
                            {
                                // The tag holds the checked position so that the next
                                // clearGroupSelection knows which button to uncheck.
                                group.setTag(position);
                            }
                            // This model update is what getFilter, getSelectionIds and
                            // getSelectionNames read later.
                            lineItem.setSelectedIndex(position);

                            // Only a row keyed exactly paidmode reports the chosen id, with 0 when
                            // the item is null; this report is sent even while notifyEnabled is
                            // false.
                            if (filterListener != null && "paidmode".equals(key))
                            {
                                filterListener.getCurrentItem(lineItem.getKey(),
                                        lineItem.getFilterItemAt(position) != null ? lineItem.getFilterItemAt(position).getId() : 0);
                            }

                            // The secondary row is refilled before styling because whether it
                            // exists decides this button's bottom margin and background.
                            boolean hasSecondary = showSecondaryGroup(
                                    secondaryGroup, lineItem);
                            styleRadioButton(radioButton, true, hasSecondary,
                                    isSecondary);
                            // notifyChanged drops this while notifyEnabled is false; a SiteType
                            // key sends onSiteChanged, and any other key sends the label.
                            notifyChanged(key);
                            scrollToChild(group, radioButton);
                        }

                        AppClickTracker.trackView(buttonView);
                        AppMethodBeat.o(10132);
                    }

                });
                // Clicking a button that is already checked fires no check change, so this refills
                // the secondary group in that case. After a fresh check, the check listener has
                // already filled it, and this call rebuilds it once more.
                radioButton.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        AppMethodBeat.i(10443);
                        RadioButton radioButton = (RadioButton) v;
                        if (radioButton.isChecked())
                        {
                            showSecondaryGroup(secondaryGroup, lineItem);
                        }
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(10443);
                    }
                });

                if (position == lineItem.getSelectedIndex())
                {
                    // Checking in code fires the listener above. With notifyEnabled false, that
                    // listener still updates selection and style, but notifyChanged reports
                    // nothing, so refreshSelections sends one report at the end. notifyEnabled
                    // starts false and is first set true here by a primary row, so nothing is
                    // reported until some line reaches this point. A secondary row puts back the
                    // value it found.
                    boolean wasNotifying = notifyEnabled;
                    notifyEnabled = false;
                    radioButton.setChecked(true);
                    notifyEnabled = isSecondary ? wasNotifying : true;
                }
            }
        }

        try
        {
            // The adapter hands out the row's items by position and returns null outside
            // 0..size-1; a failure in setAdapter is logged, not thrown.
            group.setAdapter(new GroupLayoutAdapter()
            {
                @Override
                public Object getItem(int position)
                {
                    AppMethodBeat.i(10703);
                    if (lineItem == null || position <= -1 || position >= lineItem.getSize())
                    {
                        AppMethodBeat.o(10703);
                        return null;
                    }

                    BookLibraryFilterItem filterItem = lineItem.getFilterItemAt(position);
                    AppMethodBeat.o(10703);
                    return filterItem;
                }
            });
        } catch (Exception e)
        {
            Logger.exception(e);
        }
        AppMethodBeat.o(11586);
    }


    /**
     * 调整行数
     */
    private void adjustLineCount(int current, int expected)
    {
        AppMethodBeat.i(11506);
        try
        {
            if (current > expected)
            {
                removeViews(expected, current - expected);
            } else
            {
                int adds = expected - current;
                for (int i = 0; i < adds; i++)
                {
                    // 扩展行数
                    View lineLayout = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_booklibrary_filterline, null);
                    addView(lineLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
            }
            // 调整最后一个item的boundary

            int childCount = getChildCount();
            // Every row's bottom margin is reset, so only the current last row keeps the 8dp gap,
            // even after rows were removed.
            for (int i = 0; i < childCount; i++)
            {
                LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
                params.setMargins(0, 0, 0, i == (childCount - 1)
                        ? DensityUtil.dpToPx(8.0F) : 0);
            }
        } catch (Exception e)
        {
            Logger.exception(e);
        }
        AppMethodBeat.o(11506);
    }

    /**
     * Restyles all buttons in group as unchecked and unchecks the one at the position stored in
     * the group's tag, so the previously checked button is cleared.
     */
    private void clearGroupSelection(LinearLayout group)
    {
        AppMethodBeat.i(11614);
        if (group == null)
        {
            AppMethodBeat.o(11614);
            return;
        }
        
        int lastSelected = -1;
        try
        {
            // A missing tag leaves lastSelected at -1, so nothing is unchecked; a tag that can't
            // be read as an Integer is logged and treated the same way.
            Object tag = group.getTag();
            if (tag != null)
            {
                lastSelected = (Integer) group.getTag();
            }
        } catch (Exception e)
        {
            Logger.exception(e);
        }
        for (int i = 0; i < group.getChildCount(); i++)
        {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            styleRadioButton(radioButton, false, false, false);
            if (i == lastSelected)
            {
                // Unchecking fires that button's check listener with false, which only records the
                // click.
                radioButton.setChecked(false);
            }
        }
        AppMethodBeat.o(11614);
    }

    private String getStringById(int id)
    {
        AppMethodBeat.i(11434);
        String string = getContext().getString(id);
        AppMethodBeat.o(11434);
        return string;
    }

    private void setupViews()
    {
        AppMethodBeat.i(11419);
        setOrientation(LinearLayout.VERTICAL);
        // Only the end divider is drawn, giving one line below the last row.
        setShowDividers(SHOW_DIVIDER_END);
        setDividerDrawable(new ColorDrawable(SkinManager2.getColor(R.color.z2)) {
            @Override
            public int getIntrinsicHeight() {
                AppMethodBeat.i(11237);
                int height = getContext().getResources().getDimensionPixelOffset(R.dimen.je);
                AppMethodBeat.o(11237);
                return height;
            }
        });

        screenWidth = ScreenUtil.getScreenWidth();

        // Example at density 2: itemSpacing is 8 px, verticalMargin 16 px and edgeMargin 32 px.
        itemSpacing = DensityUtil.dpToPx(4.0F);
        verticalMargin = itemSpacing * 2;
        edgeMargin = verticalMargin * 2;
        AppMethodBeat.o(11419);
    }

    /**
     * 筛选条件变化通知
     */
    private void notifyChanged(String key)
    {
        AppMethodBeat.i(11774);
        if (notifyEnabled && filterListener != null)
        {
            // The match here is case-sensitive, unlike in the getters. The site id is read from
            // row 0, so the SiteType row has to be first and have a selected item.
            if ("SiteType".equals(key))
            {
                int type = (int) lineItems.get(0).getSelectedItem().getId();
                filterListener.onSiteChanged(type);
            } else
            {
                filterListener.onCheckedChanged(getSelectionNames());
            }
        }
        AppMethodBeat.o(11774);
    }

    /**
     * 自动滚动使指定视图可见
     *
     * @param group         要滚动的分组布局
     * @param viewToDisplay 要显示的子组件, null -> 默认滚动到开头
     */
    private void scrollToChild(final LinearLayout group, final View viewToDisplay)
    {
        AppMethodBeat.i(11593);
        // Posted so the check runs after layout, when the button's left and right edges are set.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                AppMethodBeat.i(10449);
                try
                {
                    // The group's parent has to be a HorizontalScrollView; otherwise the cast
                    // throws, and the exception is only logged.
                    HorizontalScrollView scrollview = (HorizontalScrollView) group.getParent();
                    if (viewToDisplay == null)
                    {
                        scrollview.scrollTo(0, 0);
                    } else
                    {
                        int scrolledX = scrollview.getScrollX();


                        int currentLeft = viewToDisplay.getLeft();
                        int currentRight = viewToDisplay.getRight();
                        // Example with verticalMargin 16 and screenWidth 1080: at scrollX 0, a
                        // button spanning 1000..1200 passes the right edge, so the view scrolls to
                        // 1200+16-1080 = 136. A button already in view causes no scroll.
                        if (currentLeft < scrolledX)
                        {
                            // 设置左边对齐
                            scrollview.scrollTo(
                                    Math.max(0, currentLeft - verticalMargin),
                                    0);
                        } else if (currentRight > scrolledX + screenWidth)
                        {
                            // 设置右边对齐
                            scrollview.scrollTo(
                                    Math.max(
                                            0,
                                            currentRight + verticalMargin - screenWidth),
                                    0);
                        }
                    }
                } catch (Exception e)
                {
                    Logger.exception(e);
                }
                AppMethodBeat.o(10449);
            }
        });
        AppMethodBeat.o(11593);
    }


    /**
     * siteType is stored before refreshSelections reads it, and the row count is matched to the
     * list before refreshSelections pairs child i with entry i. A null list removes all rows.
     */
    public void setFilterData(int siteType, ArrayList<BookLibraryFilterLineItem> lineItems)
    {
        AppMethodBeat.i(11474);
        this.siteType = siteType;
        this.lineItems = lineItems;
        adjustLineCount(getChildCount(), getDataSize());
        refreshSelections();
        AppMethodBeat.o(11474);
    }

    public interface FilterChangeListener
    {
        /**
         * @param filterText 筛选条件文本值
         */
        void onCheckedChanged(String filterText);

        /**
         * @param id 站点类型ID
         */
        void onSiteChanged(long id);

        /**
         * @param strName 筛选行的键名
         * @param id      选中项ID
         */
        void getCurrentItem(String strName, long id);
    }

    /**
     * Stores one listener and replaces any previous one; null stops all reports.
     */
    public void setCheckedChangedListener(FilterChangeListener listener)
    {
        filterListener = listener;
    }

    /**
     * Sets the enabled state on every child first, then on the group itself.
     */
    private void setGroupEnabled(LinearLayout group, boolean enabled)
    {
        AppMethodBeat.i(11464);
        for (int i = 0; i < group.getChildCount(); i++)
        {
            group.getChildAt(i).setEnabled(enabled);
        }
        group.setEnabled(enabled);
        AppMethodBeat.o(11464);
    }

    /**
     * Only visible groups are toggled, so a hidden secondary group keeps its old enabled state
     * until it is shown and set again.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        AppMethodBeat.i(11454);
        for (int i = 0; i < getChildCount(); i++)
        {
            View lineParent = getChildAt(i);
            LinearLayout primaryRadioGroup = lineParent
                    .findViewById(R.id.primaryRadioGroup);
            if (primaryRadioGroup != null
                    && primaryRadioGroup.getVisibility() == View.VISIBLE)
            {
                setGroupEnabled(primaryRadioGroup, enabled);
            }
            LinearLayout secondaryRadioGroup = lineParent
                    .findViewById(R.id.secondaryRadioGroup);
            if (secondaryRadioGroup != null
                    && secondaryRadioGroup.getVisibility() == View.VISIBLE)
            {
                secondaryRadioGroup.setMinimumWidth(screenWidth);
                setGroupEnabled(secondaryRadioGroup, enabled);
            }
        }
        super.setEnabled(enabled);
        AppMethodBeat.o(11454);
    }

    /**
     * A checked primary button whose row has a secondary group loses its bottom margin; every
     * other case gets verticalMargin above and below. Text is bold with color zm when checked and
     * uses a2_ otherwise. Secondary buttons always use background wg; checked primary buttons use
     * qx with a secondary group and qw without, and unchecked ones use wg.
     */
    private void styleRadioButton(RadioButton radioButton, boolean checked,
                                  boolean hasSecondary, boolean isSecondary)
    {
        AppMethodBeat.i(11639);
        LayoutParams layoutParams = (LayoutParams) radioButton.getLayoutParams();
        if (checked && hasSecondary)
        {
            layoutParams.topMargin = verticalMargin;
            layoutParams.bottomMargin = 0;
        } else
        {
            layoutParams.bottomMargin = layoutParams.topMargin = verticalMargin;
        }
        radioButton.setLayoutParams(layoutParams);
        radioButton.getPaint().setFakeBoldText(checked);

        radioButton.setTextColor(SkinManager2.getColor(checked
                ? R.color.zm : R.color.a2_));
        if (isSecondary)
        {
            radioButton.setBackgroundDrawable(SkinDrawableUtil.loadDrawable(radioButton.getContext(), R.drawable.wg));
        } else
        {
            if (hasSecondary)
            {
                radioButton.setBackgroundDrawable(SkinDrawableUtil.loadDrawable(radioButton.getContext(), checked
                        ? R.drawable.qx : R.drawable.wg));
            } else
            {
                radioButton.setBackgroundDrawable(SkinDrawableUtil.loadDrawable(radioButton.getContext(), checked
                        ? R.drawable.qw : R.drawable.wg));
            }
        }
        AppMethodBeat.o(11639);
    }

    /**
     * 显示二级分组
     */
    private boolean showSecondaryGroup(GroupLayout group,
                                       BookLibraryFilterLineItem lineItem)
    {
        AppMethodBeat.i(11649);
        if (group != null)
        {
            BookLibraryFilterLineItem secondaryLineItem = lineItem == null ? null
                    : lineItem.getSelectedSecondaryLineItem();
            if (secondaryLineItem != null)
            {
                group.setVisibility(View.VISIBLE);
                populateGroup(group, null, secondaryLineItem, true);
                AppMethodBeat.o(11649);
                return true;
            } else
            {
                group.setVisibility(View.GONE);
                AppMethodBeat.o(11649);
                return false;
            }
        }
        AppMethodBeat.o(11649);
        return false;
    }

    /**
     * Same setup as the two-argument constructor.
     */
    public BookLibraryFilterConditionView(Context context, @Nullable AttributeSet attrs,
                                          int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(11404);
        siteType = QDBookType.TEXT_BOY.getValue();
        setupViews();
        AppMethodBeat.o(11404);
    }

}
