/*
 * Base type for popup rows and the factory for the row kinds. The static create methods build
 * CheckableItem, DotActionItem, CustomViewItem, TextPopupItem or TwoPartTitleItem instances.
 * Subclasses build their row in createView and copy their fields into it in bindView. attach
 * records the adapter, held weakly, and the row position, so that refresh can later ask that
 * adapter to redraw only this row.
 */
package com.qd.ui.component.widget.popupwindow;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public abstract class PopupItem {

    protected int spanSize = 1;
    private String tag;
    /**
     * Held weakly so that an item kept by a caller does not keep the adapter alive. refresh does
     * nothing before attach or after the adapter has been collected.
     */
    private WeakReference<QDUIPopupWindow.Adapter> adapterRef;
    private int position;

    /**
     * 带有图标的 Item，不可选择。
     *
     * @param drawable 图标
     * @param text     文字
     */
    public static ActionItem createIconItem(@Nullable Drawable drawable, CharSequence text) {
        // An icon item is a CheckableItem built with checkable false, so it never shows the
        // checked mark.
        return createCheckableItem(drawable, text, false);
    }

    /**
     * 是否可选择的 Item
     */
    public static ActionItem createCheckableItem(@Nullable Drawable drawable, CharSequence text, boolean checkable) {
        return createCheckableItemWithState(drawable, text, checkable, false);
    }

    /**
     * 是否可选择的 Item，并可设置选择状态
     */
    public static ActionItem createCheckableItemWithState(@Nullable Drawable drawable, CharSequence text, boolean checkable, boolean checked) {
        CheckableItem item = new CheckableItem(drawable, text, checkable);
        item.setChecked(checked);
        return item;
    }

    /**
     * 自定义 View
     */
    public static CustomViewItem createCustomView(View view) {
        return new CustomViewItem(view);
    }

    /**
     * 根据类型创建 Item
     */
    public static ActionItem createItemWithType(Drawable drawable, Drawable altDrawable, @ColorInt int tint, CharSequence text, int type) {
        ActionItem item;
        // Only TYPE_SPECIAL selects DotActionItem. Any other value, including unknown ones, gives
        // a non-checkable CheckableItem. The raw type is still stored because bindView uses it to
        // choose INVISIBLE or GONE for a missing icon.
        if (type == ActionItem.TYPE_SPECIAL) {
            item = new DotActionItem(drawable, text);
        } else {
            item = new CheckableItem(drawable, text, false);
        }

        item.setType(type);
        // The tint colour and the alt icon take effect only after enableTint is called on the
        // returned item.
        item.setTintColor(tint);
        item.setAltIcon(altDrawable);
        return item;
    }

    public static TextPopupItem createHeaderItem(CharSequence text) {
        TextPopupItem item = new TextPopupItem();
        item.setText(text);
        return item;
    }

    public static TwoPartTitleItem createSubtitleItem(String iconUrl, CharSequence title, CharSequence subTitle) {
        TwoPartTitleItem item = new TwoPartTitleItem(title, subTitle);
        item.setIconUrl(iconUrl);
        return item;
    }

    /**
     * 渲染 Item 的 View
     */
    protected abstract View createView(@NonNull ViewGroup parent, int viewType);

    /**
     * 将数据绑定到 View 上
     */
    protected abstract void bindView();

    /**
     * The position stored here is what refresh passes to notifyItemChanged. It stays as recorded
     * until the next attach.
     */
    void attach(QDUIPopupWindow.Adapter adapter, int position) {
        this.adapterRef = new WeakReference<>(adapter);
        this.position = position;
    }

    /**
     * 获取 Item 针对的 Tag，若没有设置，则返回 null
     */
    public String getTag() {
        return tag;
    }

    /**
     * 刷新当前 Item
     */
    public void refresh() {
        if (adapterRef != null && adapterRef.get() != null) {
            adapterRef.get().notifyItemChanged(position);
        }
    }

    /**
     * 调整宽度占比
     */
    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    /**
     * 设置 Item 对应的 Tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
}
