/*
 * Measures and draws single-line danmaku items as fixed-height pills, optionally led by a bitmap
 * icon taken from the item's tag 3. measure sets each item's paintWidth from its text width plus
 * icon or padding space, and fixes paintHeight at the shared height. For spanned text, measure
 * also caches a StaticLayout in item.obj, which drawDanmaku reuses through spannedOffsetY.
 * drawDanmaku then paints a rounded background or thin border, then the icon, then the text,
 * stroking an outline under the fill when there is no background. The constructor must run first,
 * since it sets the pixel sizes all of this reads.
 */
package com.jaltelio.component.danmaku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.jaltelio.component.danmaku.mode.BaseDanmaku;
import com.jaltelio.component.danmaku.mode.android.AndroidDisplayer;
import com.jaltelio.component.danmaku.mode.android.DefaultCacheStuffer;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.SoftReference;

public class IconTextDanmakuPainter extends DefaultCacheStuffer {



    /**
     * These sizes are static, so constructing another painter overwrites them for every instance.
     * The values are pixels converted from dp at the creating context's density.
     */
    private static int paddingSmall;
    private static int cornerRadius;

    private final Context context;
    private float iconSize;




    private int textOffsetY;

    /**
     * Fixed pill height in pixels; it becomes every item's paintHeight and is the reference for
     * vertical centering.
     */
    private static int height ;

    public IconTextDanmakuPainter(Context context) {
        // Each AppMethodBeat.i call is paired with an o call carrying the same id, bracketing the
        // method body for tracing.
        AppMethodBeat.i(65925);
        this.context = context;
        // 初始化尺寸
        paddingSmall = dpToPx(context, 8);
        height = dpToPx(context, 28);
        iconSize = dpToPx(context, 23);
        cornerRadius = dpToPx(context, 16);
        AppMethodBeat.o(65925);
    }

    /**
     * The cast truncates toward zero: at density 2.0, 2.5dp gives 5px and 28dp gives 56px.
     */
    private static int dpToPx(Context context, float dp) {
        AppMethodBeat.i(65935);
        int result = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
        AppMethodBeat.o(65935);
        return result;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Reuses the layout that measure cached in item.obj; if the soft reference was cleared or
     * never set, it rebuilds an identical one. The result centres the layout in the pill: with
     * height 56 and a 40px layout, it returns 8.
     */
    private int spannedOffsetY(BaseDanmaku item, TextPaint paint) {
        StaticLayout layout = null;
        if (item.obj instanceof SoftReference) {
            Object cached = ((SoftReference<?>) item.obj).get();
            if (cached instanceof StaticLayout) {
                layout = (StaticLayout) cached;
            }
        }
        if (layout == null) {
            layout = new StaticLayout(item.text, paint, (int) Math.ceil(StaticLayout.getDesiredWidth(item.text, paint)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        }
        return (int) ((height - layout.getHeight()) / 2.0f);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        AppMethodBeat.i(65928);
        // Whether an icon is present picks the width formula, which must match the horizontal
        // layout used in drawDanmaku.
        Bitmap icon= (Bitmap) danmaku.getTag(3);
        float textWidth = 0;
        float textHeight = 0;
        if(danmaku.text instanceof SpannableString) {
            if (danmaku.text != null) {
                // Laid out at its own desired width, so the text stays on one line; the layout's
                // width and height feed the size calculation below.
                StaticLayout staticLayout = new StaticLayout(danmaku.text, paint, (int) Math.ceil(StaticLayout.getDesiredWidth(danmaku.text, paint)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                textWidth = staticLayout.getWidth();
                textHeight = staticLayout.getHeight();
                danmaku.obj = new SoftReference<StaticLayout>(staticLayout);
            }
        }else {
            // Only the width is measured here, after the item's text size is applied to the shared
            // paint; textHeight stays 0.
            paint.setTextSize(danmaku.textSize);
            textWidth = paint.measureText(danmaku.text, 0, danmaku.text.length());
        }
        // 设置文本Y偏移量（考虑图标存在）

        if(icon != null){
            // textOffsetY is one field shared by every danmaku. The spanned-text draw derives its
            // own offset from the item's layout. For plain text, textHeight stays 0,
            // so the offset becomes height / 2.
            textOffsetY = (int) (( height - textHeight)/2.0f);
            // Covers a 2.5dp icon inset, the icon, a 2.5dp gap and 12dp trailing space. At density
            // 2 with 100px of text: 100 + 46 + 5 + 5 + 24 = 180.
            danmaku.paintWidth = textWidth + iconSize + dpToPx(context,2.5f) + dpToPx(context,2.5f) + dpToPx(context,12f);
        }else{
            textOffsetY = (int) (( height - textHeight)/2.0f);
            // Adds padding on both sides: at density 2, 100px of text gives 100 + 16 * 2 = 132.
            danmaku.paintWidth = textWidth + paddingSmall * 2;
        }

        // Height never depends on the text, so every item occupies the same row height.
        danmaku.paintHeight = height;
        AppMethodBeat.o(65928);
    }

    @Override
    public void drawDanmaku(BaseDanmaku item, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.PaintHolder holder) {
        AppMethodBeat.i(65933);
        TextPaint paint = holder.paint;
        // Tag 1 is read as a Long and tag 7 as an Integer; together they decide whether a filled
        // background is drawn.
        Long textPaddingColor = (Long) item.getTag(1);
        Integer deleteMaskType = (Integer) item.getTag(7);
        paint.isAntiAlias();
        // 设置文字参数
        paint.setTextSize(item.textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.clearShadowLayer();

        // A fresh stroke paint is built on every call and is used only for the outline pass drawn
        // beneath the filled text.
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(item.textSize);
        textPaint.setStrokeWidth(3);
        textPaint.setColor(Color.parseColor("#B3000000"));
        textPaint.setFilterBitmap(true);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.clearShadowLayer();


        Boolean isBorderColor = (Boolean) item.getTag(5);
        boolean hasBorder = false;
        if (isBorderColor != null && isBorderColor) {
            hasBorder = true;
        }

        Bitmap icon = (Bitmap) item.getTag(3);
        // A background is drawn when tag 1 is present and either it or tag 7 is positive.
        // Otherwise the text gets an outline, and a border when tag 5 is true.
        boolean hasBackground = textPaddingColor != null && (textPaddingColor > 0 || deleteMaskType > 0);

        // 绘制圆角背景
        if (icon != null) {
            if (hasBackground) {
                paint.setStyle(Paint.Style.FILL);
                // Tag 7 at or below zero selects one fill color, and a positive value selects the
                // other.
                paint.setColor(Color.parseColor(deleteMaskType <= 0 ? "#B3E5353E" : "#B3000000"));
                RectF rect = new RectF(
                        left,
                        top,
                        left + item.paintWidth,
                        top + item.paintHeight
                );
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            } else {
                if(hasBorder){
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1);
                    paint.setColor(Color.parseColor("#5CFFFFFF"));
                    // Insetting by half a pixel keeps the 1px stroke inside the item's bounds.
                    RectF rect = new RectF(
                            left + 0.5f,
                            top + 0.5f,
                            left + item.paintWidth - 0.5f,
                            top + item.paintHeight - 0.5f
                    );
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                }
            }

            // 绘制图标
            float iconLeft = left + dpToPx(context,2.5f);
            float iconTop = top + dpToPx(context,2.5f);
            float iconRight = iconLeft + iconSize;
            float iconBottom = iconTop + iconSize;

            // The icon is a square of iconSize, inset 2.5dp from the top-left corner. The text
            // starts after it plus another 2.5dp, matching the width reserved in measure.
            RectF iconRect = new RectF(iconLeft, iconTop, iconRight, iconBottom);
            canvas.drawBitmap(icon, null, iconRect, paint);

            // 设置文字样式
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(item.textColor);

            // 计算文字位置
            float textX = left + dpToPx(context,2.5f) + iconSize + dpToPx(context,2.5f);
            // The baseline comes from the fixed height and the font metrics, not from top. For
            // example, with height 56, ascent -30 and descent 8: 28 + 22/2 = 39.
            float textY = height / 2 + Math.abs(paint.ascent() + paint.descent()) / 2;

            // 绘制文字
            if (item.text instanceof SpannableString) {
                // The outline is drawn before the fill so that the fill covers the stroke's inner
                // half and leaves a rim around the glyphs.
                if (!hasBackground) {
                    super.drawText(item, item.text.toString(), canvas, textX, spannedOffsetY(item, paint), textPaint, fromWorkerThread);
                }
                super.drawText(item, item.text.toString(), canvas, textX, spannedOffsetY(item, paint), paint, fromWorkerThread);
            } else {
                if (!hasBackground) {
                    canvas.drawText(item.text, 0, item.text.length(), textX, textY, textPaint);
                }
                canvas.drawText(item.text, 0, item.text.length(), textX, textY, paint);
            }
        } else {
            // 绘制无图标弹幕

            // 绘制背景
            if (hasBackground) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor(deleteMaskType <= 0 ? "#B3E5353E" : "#B3000000"));
                RectF rect = new RectF(
                        left,
                        top,
                        left + item.paintWidth,
                        top + item.paintHeight
                );
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            } else {
                if(hasBorder){
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.parseColor("#5CFFFFFF"));
                    RectF rect = new RectF(
                            left + 0.5f,
                            top + 0.5f,
                            left + item.paintWidth - 0.5f,
                            top + item.paintHeight - 0.5f
                    );
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                }
            }

            // 设置文字样式
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(item.textColor);

            // 计算文字位置
            float textX = left + paddingSmall;
            float textY = height / 2 + Math.abs(paint.ascent() + paint.descent()) / 2;

            // 绘制文字
            if (item.text instanceof SpannableString) {
                if (!hasBackground) {
                    // Tag 8 is set true only for the outline pass. It is reset to false before the
                    // fill pass, so the fill draw never sees a leftover true.
                    item.setTag(8, true);
                    super.drawText(item, item.text.toString(), canvas, textX, spannedOffsetY(item, paint), textPaint, fromWorkerThread);
                }
                item.setTag(8, false);
                super.drawText(item, item.text.toString(), canvas, textX, spannedOffsetY(item, paint), paint, fromWorkerThread);
            } else {
                if (!hasBackground) {
                    canvas.drawText(item.text, 0, item.text.length(), textX, textY, textPaint);
                }
                canvas.drawText(item.text, 0, item.text.length(), textX, textY, paint);
            }
        }
        AppMethodBeat.o(65933);
    }

}
