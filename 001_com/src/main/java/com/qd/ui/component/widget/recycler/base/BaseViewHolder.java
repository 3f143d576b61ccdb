/*
 * Row holder that looks up child views by id once and caches them. Chained setters fill text,
 * images, visibility, enabled state and click listeners through that cache. Each setter gets the
 * view with getView, treats it as the widget type it needs, applies one change and returns the
 * holder, so calls can be chained inside an adapter's convert.
 */
package com.qd.ui.component.widget.recycler.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * 存放View的集合
     */
    private final SparseArray<View> mViews;

    /**
     * 初始化创建BaseViewHolder;
     *
     * @param viewGroup viewGroup
     */
    public BaseViewHolder(View viewGroup) {
        super(viewGroup);
        AppMethodBeat.i(109076);
        // Starts with room for 8 entries and grows as more ids are requested.
        mViews = new SparseArray<>(8);
        AppMethodBeat.o(109076);
    }

    /**
     * Returns the live cache, not a copy, so changes made through it affect later getView lookups.
     */
    public SparseArray<View> getAllView() {
        return mViews;
    }

    /**
     * 通过id获取view
     *
     * @param viewId id
     * @param <T>    当前获取到的类型
     * @return 获取到的view
     */
    public <T extends View> T getView(int viewId) {
        AppMethodBeat.i(109089);
        View view = mViews.get(viewId);
        // A miss searches the item view. If the id is absent, null is stored and returned, so the
        // next call searches again.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        AppMethodBeat.o(109089);
        // This is an unchecked cast, so the caller's target type decides, and a mismatch surfaces
        // as a ClassCastException where the result is assigned.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence charSequence) {
        AppMethodBeat.i(109097);
        // Like every setter here, this dereferences what getView returns, so an id missing from
        // the row throws a NullPointerException.
        TextView view = getView(viewId);
        view.setText(charSequence);
        AppMethodBeat.o(109097);
        return this;
    }

    public BaseViewHolder setEnable(int viewId, boolean bool) {
        AppMethodBeat.i(109104);
        View view = getView(viewId);
        view.setEnabled(bool);
        AppMethodBeat.o(109104);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        AppMethodBeat.i(109109);
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        AppMethodBeat.o(109109);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        AppMethodBeat.i(109115);
        ImageView imageView = getView(viewId);
        imageView.setImageDrawable(drawable);
        AppMethodBeat.o(109115);
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        AppMethodBeat.i(109121);
        ImageView imageView = getView(viewId);
        imageView.setImageBitmap(bitmap);
        AppMethodBeat.o(109121);
        return this;
    }

    public BaseViewHolder setCompoundRightDrawables(int viewId, Drawable drawable) {
        AppMethodBeat.i(109124);
        TextView textView = getView(viewId);
        // setCompoundDrawables uses the drawable's current bounds, so they must be set first. The
        // left, top and bottom slots are cleared.
        textView.setCompoundDrawables(null, null, drawable, null);
        AppMethodBeat.o(109124);
        return this;
    }

    /**
     * visable is passed to setVisibility, so it takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public BaseViewHolder setVisable(int viewId, int visable) {
        AppMethodBeat.i(109127);
        View view = getView(viewId);
        view.setVisibility(visable);
        AppMethodBeat.o(109127);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        AppMethodBeat.i(109102);
        TextView view = getView(viewId);
        view.setTextColor(color);
        AppMethodBeat.o(109102);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        AppMethodBeat.i(109133);
        View view = getView(viewId);
        view.setOnClickListener(listener);
        AppMethodBeat.o(109133);
        return this;
    }

    public BaseViewHolder load(int viewId, String imgUrl, int placeholderId, int errorId) {
        AppMethodBeat.i(109135);
        ImageView view = getView(viewId);
        // Hands the view, the URL and the two resource ids to the image loader.
        YWImageLoader.loadImage(view, imgUrl, placeholderId, errorId);
        AppMethodBeat.o(109135);
        return this;
    }

    public BaseViewHolder loadCropCircle(int viewId, String imgUrl, int placeholderId, int errorId) {
        AppMethodBeat.i(109141);
        ImageView view = getView(viewId);
        // Same as load, but goes through the loader's circle-crop call.
        YWImageLoader.loadCircleCrop(view, imgUrl, placeholderId, errorId);
        AppMethodBeat.o(109141);
        return this;
    }
}
