package com.qd.ui.component.widget.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.style.ImageSpan;

import com.yw.universalrichtext.util.UniversalRichTextUtilKt;

/**
 * An image span for one "[fn=N]" face tag: shows face N, sized to the text, and keeps the tag
 * text it stands for (its symbol). The face images are the assets "emoji/emoji_N.png" (the same
 * files the rich text editor reads); a face whose image cannot be read shows as a grey dot.
 */
public class EmojiImageSpan extends ImageSpan {

    private String symbol;

    public EmojiImageSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BOTTOM);
    }

    public static EmojiImageSpan create(Context context, int iconId, float textSize) {
        return new EmojiImageSpan(loadFace(context, iconId, textSize));
    }

    public static EmojiImageSpan createTinted(Context context, int iconId, float textSize, int color) {
        Drawable drawable = loadFace(context, iconId, textSize);
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return new EmojiImageSpan(drawable);
    }

    private static Drawable loadFace(Context context, int iconId, float textSize) {
        int size = Math.max(1, (int) textSize);
        Bitmap bitmap = UniversalRichTextUtilKt.createBitmapByAsset(context, "emoji/emoji_" + iconId + ".png", size, size);
        Drawable drawable;
        if (bitmap != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(Color.LTGRAY);
            drawable = dot;
        }
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
