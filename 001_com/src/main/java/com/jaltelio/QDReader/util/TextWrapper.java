/*
 * Re-wraps text by inserting line breaks wherever a line would exceed a pixel width measured with
 * a TextView's paint, through one shared instance.
 */
package com.jaltelio.QDReader.util;

import android.graphics.Paint;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public final class TextWrapper
{

    public TextWrapper()
    {
        if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    public static TextWrapper getInstance()
    {
        if(instance == null)
            instance = new TextWrapper();
        return instance;
    }

    public String wrapTextToWidth(TextView textView, String rawText, float lineWidth)
    {
        Paint textPaint = textView.getPaint();
        // Carriage returns are removed before splitting, so "\r\n" endings act as plain "\n".
        String strLines[] = rawText.replaceAll("\r", "").split("\n");
        StringBuilder formattedText = new StringBuilder();
        for(String line : strLines)
        {
            // Lines that already fit are copied whole; the others are rebuilt one character at a
            // time.
            if(textPaint.measureText(line) <= lineWidth)
            {
                formattedText.append(line);
            } else
            {
                float originalTextWidth = 0.0F;
                int index = 0;
                for(; index != line.length(); index++)
                {
                    char c = line.charAt(index);
                    float charWidth = textPaint.measureText(String.valueOf(c));
                    originalTextWidth += charWidth;
                    // a character wider than the whole line is still placed alone on its line
                    if(originalTextWidth <= lineWidth || originalTextWidth == charWidth)
                    {
                        formattedText.append(c);
                    } else
                    {
                        formattedText.append("\n");
                        // Stepping back makes the loop visit the same character again on the new
                        // line, with the width reset to 0; the condition above stops this
                        // repeating forever for a character wider than lineWidth. Worked case:
                        // with width 25 and characters 10 wide, "abcde" becomes "ab\ncd\ne".
                        index--;
                        originalTextWidth = 0.0F;
                    }
                }

            }
            formattedText.append("\n");
        }

        // Every line got a trailing "\n" above; this removes the last one unless the input itself
        // ended with a newline. So "" stays "", and "ab" gains no trailing break.
        if(!rawText.endsWith("\n"))
            formattedText.deleteCharAt(formattedText.length() - 1);
        return formattedText.toString();
    }

    private static TextWrapper instance;
}
