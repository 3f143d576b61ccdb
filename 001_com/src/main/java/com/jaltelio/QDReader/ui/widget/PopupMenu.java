/*
 * Builds and shows a PopupWindow listing text menu rows. Rows can have icons, dots and dividers, a
 * highlighted selected row, per-row text colours and disabled rows. Callers add items and set
 * options first. Each show with a non-null context then inflates a fresh layout from the current
 * items and creates a new window, so changes made after showing apply on the next show. Every row
 * is tagged with its index, and onClick reports that index to the listener, stores it as
 * selectedIndex and matches it against the colour and enabled maps. A menu built with a null
 * context never shows.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qd.ui.component.widget.shape.RoundRectDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerPopupWindow;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayout;
import com.jaltelio.QDReader.framework.widget.grouplayout.GroupLayoutAdapter;
import com.jaltelio.QDReader.repository.entity.MenuItemEntry;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PopupMenu implements View.OnClickListener {
    private String title;
    private LayoutInflater inflater;
    private GroupLayout groupLayout;
    private ScrollView scrollView;
    private RoundRectDrawable backgroundDrawable;
    /**
     * Each entry pairs an icon resource id (key, with -1 or 0 meaning none) with the label text
     * (value).
     */
    private ArrayList<MenuItemEntry> items = new ArrayList<MenuItemEntry>();
    private OnMenuItemSelectListener itemSelectListener;
    private AutoTrackerPopupWindow popupWindow;
    /**
     * This is the row highlighted when the menu is shown with markSelected. It starts at 0, so the
     * first row is marked unless set otherwise, and onClick updates it.
     */
    private int selectedIndex = 0;
    private int selectedColor;
    private int normalColor;
    /**
     * Both maps are keyed by row index and stay until clearItems. textColors values are parsed
     * with Color.parseColor only at show time. In disabledItems only the value "false" disables a
     * row.
     */
    private Map<Integer, String> textColors = new HashMap<>();
    private Map<Integer, String> disabledItems = new HashMap<>();
    private Context context;
    private PopupWindow.OnDismissListener dismissListener;
    private boolean boldSelected;
    public PopupMenu(Context context, String title) {
        this(context);
        this.title = title;
    }

    public PopupMenu(Context context) {
        AppMethodBeat.i(12380);
        this.context = context;
        // With a null context both colours stay 0 and showInternal returns without showing
        // anything.
        if (context != null) {
            this.selectedColor = SkinManager2.getColorWithContext(context,R.color.zm);
            this.normalColor = SkinManager2.getColorWithContext(context, R.color.a2a);
        }
        AppMethodBeat.o(12380);
    }

    public void addEntry(MenuItemEntry entry) {
        AppMethodBeat.i(12421);
        // Null entries are ignored rather than added.
        if (entry == null) {
            AppMethodBeat.o(12421);
            return;
        }

        if (items != null) {
            items.add(entry);
        }
        AppMethodBeat.o(12421);
    }

    public void addItem(String name) {
        AppMethodBeat.i(12415);
        // The icon id -1 means no icon; showInternal skips ids -1 and 0.
        this.items.add(new MenuItemEntry(name, -1));
        AppMethodBeat.o(12415);
    }

    public void addItemWithIcon(String name, int iconResId) {
        AppMethodBeat.i(12413);
        this.items.add(new MenuItemEntry(name, iconResId));
        AppMethodBeat.o(12413);
    }

    public void clearItems() {
        AppMethodBeat.i(12528);
        // The colour and enabled maps are keyed by index, so they are cleared with the items;
        // otherwise old settings would land on new rows at the same positions.
        this.items.clear();
        this.textColors.clear();
        this.disabledItems.clear();
        AppMethodBeat.o(12528);
    }

    public void dismiss() {
        AppMethodBeat.i(12507);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        AppMethodBeat.o(12507);
    }

    public RoundRectDrawable createBackground() {
        AppMethodBeat.i(12554);
        // Every size here is a dp value turned into pixels, and the fill colour comes from the
        // current skin.
        RoundRectDrawable RoundRectDrawable = new RoundRectDrawable(DensityUtil.dpToPx(12), DensityUtil.dpToPx(20), DensityUtil.dpToPx(12), DensityUtil.dpToPx(155), 2, DensityUtil.dpToPx(2));
        RoundRectDrawable.setBackgroundColor(SkinManager2.getColor(R.color.a1t));
        RoundRectDrawable.setShadowRadius(DensityUtil.dpToPx(4));
        AppMethodBeat.o(12554);
        return RoundRectDrawable;
    }

    public int getArrowIcon() {
        return R.drawable.at2;
    }

    public int getListTypeIcon() {
        AppMethodBeat.i(12393);
        // Reads the stored list type setting, with "1" as the default; 1 selects aua and any other
        // number selects asi.
        int type = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingListType", "1"));
        if (type == 1) {
            AppMethodBeat.o(12393);
            return R.drawable.aua;
        }
        else {
            AppMethodBeat.o(12393);
            return R.drawable.asi;
        }
    }

    public boolean isShowing() {
        AppMethodBeat.i(12509);
        boolean isShowing = popupWindow != null && popupWindow.isShowing();
        AppMethodBeat.o(12509);
        return isShowing;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setItemSelectListener(OnMenuItemSelectListener l) {
        itemSelectListener = l;
    }

    public PopupMenu setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public PopupMenu setBoldSelected(boolean useBoldSelected){
        boldSelected =useBoldSelected;
        return this;
    }

    public PopupMenu setSelectedColor(int color){
        selectedColor = color;
        return this;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(12450);
        if (itemSelectListener != null) {
            // The tag is the row index set in showInternal. selectedIndex changes and the menu
            // closes only when a listener is set, so without one a tap leaves the popup open.
            itemSelectListener.onSelect((int) v.getTag());
            selectedIndex = (int) v.getTag();
            dismiss();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(12450);
    }


    /**
     * 按照组件在PopupMenu中的index设置TextColor
     */
    public void putTextColor(int index, String textColor) {
        AppMethodBeat.i(12426);
        textColors.put(index, textColor);
        AppMethodBeat.o(12426);
    }

    /**
     * 按照组件在PopupMenu中的index设置是否可点击，"false"为不可点击
     */
    public void setItemEnabled(int index, String enabled) {
        // Only the exact string "false" disables the row; any other value leaves it clickable.
        disabledItems.put(index, enabled);
    }

    /**
     * 显示PopupWindow
     * @param markSelected 是否标记选中项（选中项高亮，未选中项显示icon）
     * @param asDropDown 是否以下拉方式显示
     */
    public void show(View parent, boolean markSelected, boolean asDropDown, int gravity, int x, int y) {
        AppMethodBeat.i(12473);
        // Shows without the arrow and with the unselected-row icon.
        showInternal(parent, false, markSelected, asDropDown, true, gravity, x, y);
        AppMethodBeat.o(12473);
    }

    public void showInternal(View parent, boolean showArrowIcon, boolean markSelected,
                                boolean asDropDown, boolean showUnselectedIcon, int gravity, int x, int y) {
        AppMethodBeat.i(12503);
        if (context == null) {
            AppMethodBeat.o(12503);
            return;
        }
        // Everything is rebuilt on each call, so inflater, scrollView, groupLayout,
        // backgroundDrawable, nightView and popupWindow refer to the latest show.
        inflater = TrackingLayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_popwindow_more, null);
        scrollView = (ScrollView) view.findViewById(R.id.scollView);
        groupLayout = (GroupLayout) view.findViewById(R.id.linContentview);
        groupLayout.setAdapter(new GroupLayoutAdapter() {
            @Override
            public MenuItemEntry getItem(int position) {
                AppMethodBeat.i(13018);
                MenuItemEntry entry = items == null ? null : items.get(position);
                AppMethodBeat.o(13018);
                return entry;
            }
        });

        RoundRectDrawable backgroundDrawable = this.backgroundDrawable = createBackground();
        scrollView.setBackground(backgroundDrawable);
        ImageView imageView = (ImageView) view.findViewById(R.id.arrow);
        nightView = (ImageView) view.findViewById(R.id.nightView);
        nightView.setBackgroundResource(R.drawable.sm);
        for (int i = 0; i < items.size(); i++) {

            MenuItemEntry itemEntry = items.get(i);
            String name = itemEntry.getValue();
            int iconResId = itemEntry.getKey();
            ViewGroup vgroup = null;
            vgroup = (ViewGroup) inflater.inflate(R.layout.more_popou_text_item,
                    groupLayout, false);
            View divider = vgroup.findViewById(R.id.viewItemDivider);
            TextView tv = (TextView) vgroup.findViewById(R.id.textview);
            tv.setText(name);
            // The tag is the child count before this row is added. It is the index onClick reports
            // and the key that the selection, colour and enabled checks below compare with.
            vgroup.setTag(groupLayout.getChildCount());
            vgroup.setOnClickListener(this);
            groupLayout.addView(vgroup);
            // Both -1 (from addItem) and 0 mean no icon, so the icon view keeps the visibility the
            // row layout gives it.
            if (iconResId != -1 && iconResId != 0) {
                ImageView ivIcon = (ImageView) vgroup.findViewById(R.id.ivIcon);
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(iconResId);
            }
            SmallDotsView ivDot = (SmallDotsView) vgroup.findViewById(R.id.ivDot);
            ivDot.setDotsColor(SkinManager2.getColorWithContext(context,R.color.zm));
            ivDot.setVisibility(itemEntry.showDot() ? View.VISIBLE : View.GONE);
            // The last row's divider is INVISIBLE rather than GONE, so it still takes up its space
            // while not showing.
            if (i != items.size() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.INVISIBLE);
            }
            int tag = (int) vgroup.getTag();
            // When markSelected is false, colours and right-hand drawables are left as the row
            // layout sets them.
            if(markSelected) {
                if(tag == selectedIndex) {
                    if(boldSelected) {
                        tv.getPaint().setFakeBoldText(true);
                    }
                    // The selected row gets selectedColor and drawable arz on the right. Other
                    // rows get normalColor, plus drawable as0 only if showUnselectedIcon is set.
                    tv.setTextColor(selectedColor);
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arz, 0);
                }else {
                    if (boldSelected) {
                        tv.getPaint().setFakeBoldText(false);
                    }
                    tv.setTextColor(normalColor);
                    if (showUnselectedIcon) {
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.as0, 0);
                    } else {
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }
            // Per-index colours are applied after the selection colours, so they override them for
            // that row.
            if (textColors != null && textColors.size() > 0) {
                for (Map.Entry<Integer, String> entry : textColors.entrySet()) {
                    int key = entry.getKey();
                    String value = entry.getValue();
                    if (tag == key) {
                        tv.setTextColor(Color.parseColor(value));
                    }
                }
            }

            if (disabledItems != null && disabledItems.size() > 0) {
                for (Map.Entry<Integer, String> entry : disabledItems.entrySet()) {
                    int key = entry.getKey();
                    String value = entry.getValue();
                    if (tag == key) {
                        if (value.equals("false")) {
                            vgroup.setEnabled(false);
                        }
                    }
                }
            }
        }

        popupWindow = new AutoTrackerPopupWindow(view, title);
        // Width is fixed at 200dp and height wraps the rows. Being focusable and outside-touchable
        // with a background set lets a tap outside the window close it.
        popupWindow.setWidth(DensityUtil.dpToPx(200));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.x1);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The dismiss listener is only attached when one was given.
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        popupWindow.bindPointConfig();
        // The scroll view must be focusable in touch mode to get key events, so that the Menu key
        // can close the popup.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppMethodBeat.i(12947);
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    dismiss();
                    AppMethodBeat.o(12947);
                    return true;
                }
                AppMethodBeat.o(12947);
                return false;
            }
        });
        // Any exception from showing is logged instead of thrown, and the menu is then left
        // unshown.
        try {
            // As a drop-down it sits below parent, shifted by x and y, and gravity is ignored.
            // Otherwise x and y are offsets from the gravity edge of parent's window.
            if (asDropDown) {
                popupWindow.showAsDropDown(parent, x, y);
            } else {
                popupWindow.showAtLocation(parent, gravity, x, y);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(12503);
    }


    /**
     * 在状态栏下方的右上角显示
     * */
    public void showAtTop(View parent, boolean markSelected ){
        AppMethodBeat.i(12466);
        // y is the status bar height plus 25dp, so with gravity right and top the window sits 25dp
        // below the status bar at the right edge.
        int statusBarHeight = ScreenUtil.getStatusBarHeight();
        statusBarHeight+= DensityUtil.dpToPx(25);
        showInternal(parent, true, markSelected, false, false, Gravity.RIGHT | Gravity.TOP,
                DensityUtil.dpToPx(0), statusBarHeight);
        AppMethodBeat.o(12466);
    }

    public interface OnMenuItemSelectListener {
        void onSelect(int position);
    }

    /**
     * Set on each show from the inflated layout, with background sm.
     */
    ImageView nightView;
}
