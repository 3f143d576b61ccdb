package com.jaltelio.QDReader.doodle.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.jaltelio.QDReader.comic.screenshot.ui.DalsaTorDoodleView;
import com.jaltelio.QDReader.doodle.model.ShapeInfo;
import com.jaltelio.QDReader.doodle.style.DoodleStyle;

/**
 * A text doodle of the comic screenshot editor: its text in its style's colours, placed at a
 * position on the editor's view, framed with its stroke width while selected. getShapeInfo gives its geometry, text and style, which the
 * doodle factory keeps for redo.
 */
public class DoodleText extends DoodleShape {
    private final PointF position = new PointF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float strokeWidth;
    private final float scale = 1f;
    private final String text;
    private final DoodleStyle style;
    private final int styleIndex;

    public DoodleText(DalsaTorDoodleView view, String text, DoodleStyle style, int styleIndex, float x, float y, float textSize, float strokeWidth) {
        this.view = view;
        this.text = text == null ? "" : text;
        this.style = style == null ? new DoodleStyle() : style;
        this.styleIndex = styleIndex;
        this.strokeWidth = strokeWidth;
        this.time = System.currentTimeMillis();
        position.set(x, y);
        paint.setTextSize(textSize);
        paint.setTypeface(this.style.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        bounds = new RectF(x, y + metrics.ascent, x + paint.measureText(this.text), y + metrics.descent);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.backgroundColor);
        canvas.drawRect(bounds, paint);
        paint.setColor(style.textColor);
        canvas.drawText(text, position.x, position.y, paint);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(style.textColor);
        canvas.drawRect(bounds, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    public ShapeInfo getShapeInfo() {
        return new ShapeInfo(position, bounds.left, bounds.top, bounds.right, bounds.bottom, strokeWidth, scale, text, style, styleIndex, time);
    }
}
