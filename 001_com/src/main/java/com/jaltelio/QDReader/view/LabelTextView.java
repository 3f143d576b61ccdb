package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can carry a corner label: a diagonal band across its top right corner, in the
 * label's background colour, with the label text along it. The band starts labelDistance pixels
 * from the corner; it is drawn only while the label is enabled and has text.
 */
public class LabelTextView extends TextView {
    private String labelText;
    private boolean labelEnable;
    private int labelBackgroundColor = Color.RED;
    private int labelDistance;
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bandPath = new Path();

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(getTextSize() * 0.7f);
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        invalidate();
    }

    public void setLabelEnable(boolean labelEnable) {
        this.labelEnable = labelEnable;
        invalidate();
    }

    public void setLabelBackgroundColor(int labelBackgroundColor) {
        this.labelBackgroundColor = labelBackgroundColor;
        invalidate();
    }

    public void setLabelDistance(int labelDistance) {
        this.labelDistance = labelDistance;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!labelEnable || labelText == null || labelText.length() == 0) {
            return;
        }
        int width = getWidth();
        float band = labelPaint.getTextSize() * 1.6f;
        float outer = labelDistance + band;
        bandPath.reset();
        bandPath.moveTo(width - outer, 0);
        bandPath.lineTo(width - labelDistance, 0);
        bandPath.lineTo(width, labelDistance);
        bandPath.lineTo(width, outer);
        bandPath.close();
        bandPaint.setColor(labelBackgroundColor);
        canvas.drawPath(bandPath, bandPaint);

        // the text runs along the middle of the band, turned 45 degrees
        float middle = labelDistance + band / 2f;
        float centerX = width - middle / 2f;
        float centerY = middle / 2f;
        canvas.save();
        canvas.rotate(45, centerX, centerY);
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        canvas.drawText(labelText, centerX, centerY - (metrics.ascent + metrics.descent) / 2f, labelPaint);
        canvas.restore();
    }
}
