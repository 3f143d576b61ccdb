/*
 * Renders a TextView's text itself, line by line, stretching each line except the last, and except
 * lines ending in a newline, to the full measured width of the view. onDraw walks the lines of the
 * TextView's Layout and keeps the current baseline in lineY and the view width in viewWidth.
 * drawJustifiedLine reads both fields, so it only works while onDraw has set them for the line
 * being drawn. Lines that are not stretched are drawn as they are from the left edge.
 */
package com.jaltelio.QDReader.readerengine.midpage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;

public class JustifyTextView extends AppCompatTextView {

    /**
     * Set from the measured width on each draw; the width each justified line is stretched to
     * fill.
     */
    private int viewWidth;
    /**
     * Baseline of the line being drawn; onDraw advances it and drawJustifiedLine draws at it.
     */
    private int lineY;

    public JustifyTextView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so all visible text comes from the drawing below.
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        lineY = 0;
        // The first baseline sits one text size below the top of the view.
        lineY += getTextSize();
        Layout layout = getLayout();
        if(layout != null) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The line step is the font height times the layout's spacing multiplier plus its
            // extra spacing; e.g. ascent -20 and descent 5 give 25, and a 1.2 multiplier with 0
            // extra gives 30 pixels.
            int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
            textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

            for (int i = 0; i < layout.getLineCount(); i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                // Natural width of the line's characters, which drawJustifiedLine subtracts from
                // viewWidth to get the spare space to spread.
                float width = StaticLayout.getDesiredWidth(text, lineStart,
                        lineEnd, getPaint());
                String line = text.substring(lineStart, lineEnd);
                // The last line of the text is never stretched, and shouldJustify also leaves out
                // lines that end a paragraph with '\n'.
                if (i < layout.getLineCount() - 1) {
                    if (shouldJustify(line)) {

                        drawJustifiedLine(canvas, lineStart, line, width);
                    } else {

                        canvas.drawText(line, 0, lineY, paint);
                    }
                } else {

                    canvas.drawText(line, 0, lineY, paint);
                }
                lineY += textHeight;
            }
        }
    }

    // Draws the line char by char, spreading the leftover width evenly between characters
    private void drawJustifiedLine(Canvas canvas, int lineStart, String line,
                                   float lineWidth) {
        int startIndex = 0;
        float x = 0;

        // A leading two-space indent is drawn as one unit and cut from the line, so its spaces get
        // no extra gap.
        if (hasIndent(lineStart, line)) {
            canvas.drawText("  ", x, lineY, getPaint());
            x += StaticLayout.getDesiredWidth("  ", getPaint());
            line = line.substring(2);
        }

        int endIndex = line.length() - 1;
        // Two leading ideographic spaces are likewise drawn together, and the loop below starts
        // after them.
        if (line.length() > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
            String ch = line.substring(0, 2);
            float width = StaticLayout.getDesiredWidth(ch, getPaint());
            canvas.drawText(ch, x, lineY, getPaint());
            x += width;
            startIndex = 2;
        }

        // The spare width is divided by the line length minus one and added after each character;
        // e.g. viewWidth 300, lineWidth 280 and an 11-character line give a gap of 2 pixels.
        float d = (viewWidth - lineWidth) / endIndex;
        while (startIndex < line.length()) {
            String ch = String.valueOf(line.charAt(startIndex));
            float width = StaticLayout.getDesiredWidth(ch, getPaint());
            canvas.drawText(ch, x, lineY, getPaint());
            x += width + d;
            startIndex++;
        }
    }

    private boolean hasIndent(int lineStart, String line) {
        // True only for a line of four or more characters that opens with two ASCII spaces;
        // lineStart is not consulted.
        if (line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ') {
            return true;
        }
        return false;
    }

    private boolean shouldJustify(String line) {
        // Null, empty and newline-terminated lines are drawn without stretching.
        if (line == null || line.length() == 0
                || line.charAt(line.length() - 1) == '\n') {
            return false;
        }
        return true;
    }
}
