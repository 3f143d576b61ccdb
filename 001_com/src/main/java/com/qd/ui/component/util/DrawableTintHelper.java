/*
 * Loads drawables by resource id and produces tinted copies, optionally installing them on a view.
 * Each tint path follows the same steps: copy through the constant state and mutate, wrap with
 * DrawableCompat, set bounds to the intrinsic size, then setTint. The tint is either a color int
 * or a color resource id resolved through ResourceHub.getColorValueFor with the given context.
 */
package com.qd.ui.component.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ResourceHub;

public class DrawableTintHelper {

    /**
     * 先通过 AppCompatResources 加载，失败时再用 ContextCompat 加载
     */
    public static Drawable loadDrawable(Context context, @DrawableRes int drawableId) {
        // ContextCompat is tried only when AppCompatResources returns null, and the result can
        // still be null. The getTinted methods dereference it without a check, so their ids must
        // resolve.
        AppMethodBeat.i(83410);
        Drawable d = AppCompatResources.getDrawable(context, drawableId);
        if(d == null){
            d = ContextCompat.getDrawable(context, drawableId);
        }
        AppMethodBeat.o(83410);
        return d;
    }

    /**
     * 返回经过着色的drawable
     */
    public static Drawable getTintedDrawableByRes(Context context, int drawableId, int tintColorResId){
        AppMethodBeat.i(83394);
        Drawable drawable = loadDrawable(context, drawableId);
        //动态获取颜色资源
        int tintColor = ResourceHub.getColorValueFor(context, tintColorResId);
        Drawable.ConstantState constantState = drawable.getConstantState();
        // A new instance from the constant state, once mutated, holds its own state, so the tint
        // doesn't reach other drawables loaded from the same resource. Without a constant state,
        // the loaded instance itself is tinted.
        if(constantState != null) drawable = constantState.newDrawable().mutate();
        drawable = DrawableCompat.wrap(drawable);
        // Bounds at the intrinsic size let the result be drawn without the caller setting bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTint(drawable, tintColor);
        AppMethodBeat.o(83394);
        return drawable;
    }

    /**
     * 返回经过着色的drawable
     */
    public static Drawable getTintedDrawable(Context context, int drawableId, @ColorInt int tintColor){
        AppMethodBeat.i(83399);
        Drawable drawable = loadDrawable(context, drawableId);
        Drawable.ConstantState constantState = drawable.getConstantState();
        // Same copy, wrap, bound and tint sequence as getTintedDrawableByRes, with the color given
        // directly.
        if (constantState != null) drawable = constantState.newDrawable().mutate();
        drawable = DrawableCompat.wrap(drawable);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTint(drawable, tintColor);
        AppMethodBeat.o(83399);
        return drawable;
    }

    public static void setTintedDrawable(Context context, View view, int drawableId, int tintColorResId){
        AppMethodBeat.i(83402);
        // A null view returns before anything is loaded; a null drawable is left to
        // applyTintedDrawable, which ignores it.
        if (view == null) {
            AppMethodBeat.o(83402);
            return;
        }

        Drawable drawable = loadDrawable(context, drawableId);
        int tintColor = ResourceHub.getColorValueFor(context, tintColorResId);

        applyTintedDrawable(context, view, drawable, tintColor);
        AppMethodBeat.o(83402);
    }

    public static void applyTintedDrawable(Context context, View view, Drawable drawable, @ColorInt int tintColor) {
        AppMethodBeat.i(83406);
        if (view == null || drawable == null) {
            AppMethodBeat.o(83406);
            return;
        }

        //生成新的实例来进行着色
        Drawable.ConstantState constantState = drawable.getConstantState();
        if(constantState != null) drawable = constantState.newDrawable().mutate();
        drawable = DrawableCompat.wrap(drawable);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTint(drawable, tintColor);

        // AppCompatImageView is an ImageView, and both branches call setImageDrawable. Any other
        // view gets the drawable as its background through the deprecated setBackgroundDrawable.
        if(view instanceof AppCompatImageView){
            ((AppCompatImageView) view).setImageDrawable(drawable);
        }else if(view instanceof ImageView){
            ((ImageView) view).setImageDrawable(drawable);
        }else{
            view.setBackgroundDrawable(drawable);
        }
        AppMethodBeat.o(83406);
    }

    public static void tintViewDrawable(View view, @ColorInt int tintColor){
        AppMethodBeat.i(83416);
        if (view == null) {
            AppMethodBeat.o(83416);
            return;
        }
        // Re-tints what the view already shows: the image drawable for an ImageView, otherwise the
        // background; if that is null nothing changes.
        boolean isImageView = view instanceof ImageView;
        Drawable drawable;
        if(isImageView){
            ImageView iv = (ImageView) view;
            drawable = iv.getDrawable();
        }else{
            drawable = view.getBackground();
        }
        if (drawable != null) {
            Drawable.ConstantState constantState = drawable.getConstantState();
            // The copy keeps the tint off other drawables sharing the view's current state, and
            // the tinted copy is then set back in the same slot it came from.
            if(constantState != null) drawable = constantState.newDrawable().mutate();
            drawable = DrawableCompat.wrap(drawable);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            DrawableCompat.setTint(drawable, tintColor);
            if(isImageView){
                ImageView iv = (ImageView) view;
                iv.setImageDrawable(drawable);
            }else {
                view.setBackgroundDrawable(drawable);
            }
        }
        AppMethodBeat.o(83416);
    }
}
