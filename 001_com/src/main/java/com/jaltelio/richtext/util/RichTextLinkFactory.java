package com.jaltelio.richtext.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;

import com.jaltelio.richtext.RichTextColorRes;
import com.jaltelio.richtext.span.TaggedImageSpan;
import com.jaltelio.richtext.span.TaggedTextSpan;
import com.jaltelio.richtext.span.VerticalCenterImageSpan;

/**
 * Makes the spans that stand for one rich-text element (an @mention, a #topic#, a link, a user
 * name) as a single image of its text in the link colour, so an editor treats the element as one
 * character. The boolean "centered" centres the image on the line's text band; "bold" draws the
 * text bold. Several names are used for the same @mention span.
 */
public class RichTextLinkFactory {

    private static final float TEXT_SIZE_SP = 15F;

    public static VerticalCenterImageSpan createAtSpan(Context context, String text, boolean centered) {
        return new VerticalCenterImageSpan(createTextDrawable(context, text, false), text, centered);
    }

    public static VerticalCenterImageSpan createSimpleAtSpan(Context context, String text, boolean centered, boolean bold) {
        return new VerticalCenterImageSpan(createTextDrawable(context, text, bold), text, centered);
    }

    public static VerticalCenterImageSpan createMentionSpan(Context context, String text, boolean centered) {
        return createAtSpan(context, text, centered);
    }

    public static VerticalCenterImageSpan createLink(Context context, String text, boolean centered) {
        return createAtSpan(context, text, centered);
    }

    public static VerticalCenterImageSpan createSpan(Context context, String text, boolean centered) {
        return createAtSpan(context, text, centered);
    }

    public static VerticalCenterImageSpan createRichTextContent(Context context, String text, boolean centered) {
        return createAtSpan(context, text, centered);
    }

    public static VerticalCenterImageSpan createUserNameSpan(Context context, String userName, boolean centered, boolean bold) {
        return createSimpleAtSpan(context, userName, centered, bold);
    }

    public static TaggedTextSpan createTopicSpan(Context context, String text, boolean centered) {
        return new TaggedTextSpan(createTextDrawable(context, text, false), text, centered);
    }

    public static TaggedImageSpan createLinkSpan(Context context, String text, boolean centered) {
        return new TaggedImageSpan(createTextDrawable(context, text, false), text, centered);
    }

    /**
     * The text drawn once into a bitmap sized to it, in secondary_blue_500 at 15sp.
     */
    static Drawable createTextDrawable(Context context, String text, boolean bold) {
        String value = text == null ? "" : text;
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        paint.setColor(context.getResources().getColor(RichTextColorRes.secondary_blue_500));
        if (bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(value)));
        int height = Math.max(1, fm.descent - fm.ascent);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(value, 0, -fm.ascent, paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
