/*
 * Abstract base for rich-text holders that keeps a context, the bound item and its position for
 * subclasses. Both constructors store the context, then call initView and then adjustView. setData
 * only stores the values; the subclass's bindView renders them.
 */
package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

import app.skin.SkinManager2;

public abstract class RichTextBaseViewHolder<T extends RichTextItem> extends BaseViewHolder {
    protected Context ctx;
    protected T item;
    protected int position;

    public RichTextBaseViewHolder(View view) {
        super(view);
        this.ctx = view.getContext();
        // initView runs inside this constructor, before any subclass field initializers, so a
        // subclass field with an initializer would overwrite a view set in initView.
        initView();
        adjustView();
    }

    public abstract void bindView();

    protected void adjustView() {
    }

    protected int getColor(int colorRes) {
        return SkinManager2.getColorWithContext(this.ctx, colorRes);
    }

    protected String getString(int resId) {
        // With no context or resources, this returns an empty string instead of throwing.
        if (this.ctx == null || this.ctx.getResources() == null) {
            return "";
        }
        return this.ctx.getResources().getString(resId);
    }

    protected abstract void initView();

    public void onViewHolderRecycled() {
    }

    public void setData(T item, int position) {
        this.item = item;
        this.position = position;
    }

    public RichTextBaseViewHolder(View view, Context context) {
        super(view);
        this.ctx = context;
        initView();
        adjustView();
    }
}
