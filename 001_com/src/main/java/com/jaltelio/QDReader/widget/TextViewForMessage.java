/*
 * Shows message text with face tags replaced by inline images, and with http links and numbers of
 * 5 to 16 digits marked as spans. setMessageText(text, clickable) normalizes full-width
 * characters, then adds emoji, URL and number spans to one SpannableString, with all positions
 * taken from its unchanged string. The flag only decides whether LinkMovementMethod is installed
 * so the spans can receive taps. The one-argument setMessageText adds emoji spans only and does
 * not normalize. ellipsizeToFourLines works on the laid-out text, so it must run after layout.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaltelio.QDReader.message.StringCallback;
import com.jaltelio.QDReader.framework.widget.face.FaceBitmapLoader;
import com.qd.ui.component.widget.span.EmojiImageSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewForMessage extends TextView {

    StringCallback spanClickListener;

    public TextViewForMessage(Context context) {
        super(context);
    }

    public TextViewForMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewForMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setSpanClickListener(StringCallback listener) {
        this.spanClickListener = listener;
    }

    /**
     * The two branches differ only in the flag. Normalization runs before spanning because
     * trimming can shift the text, which would move every span index.
     */
    public final void setMessageText(String text, boolean clickable) {
        if (text != null) {
            if (clickable) {
                text = normalizeFullWidth(text);
                SpannableString sp = new SpannableString(text);
                addEmojiSpans(sp);
                addUrlSpans(sp, true);
                addNumberSpans(sp, true);
                super.setText(sp);
            } else {
                text = normalizeFullWidth(text);
                SpannableString sp = new SpannableString(text);
                addEmojiSpans(sp);
                addUrlSpans(sp, false);
                addNumberSpans(sp, false);
                super.setText(sp);
            }
        }
    }

    public final void setMessageText(String text) {
        if (text != null) {
            {
                SpannableString sp = new SpannableString(text);
                addEmojiSpans(sp);
                super.setText(sp);
            }
        }
    }

    /**
     * Tags are 1-based: index 0 gives "[fn=1]", and the closing bracket keeps "[fn=1]" from
     * matching inside "[fn=10]".
     */
    private static String fnTag(int index) {
        return "[fn=" + (index + 1) + "]";
    }

    private void addEmojiSpans(SpannableString sp) {
        String source = sp.toString();
        // Images are sized from the text size in pixels; 40 px text gives bounds (0,3,40,45), an
        // image 40 wide and 42 high, shifted 3 px down.
        int size = (int) getPaint().getTextSize();
        // Only tags 1 to 60 are checked, and each occurrence gets its own drawable.
        for (int i = 0; i < 60; ++i) {
            if (source.contains(fnTag(i))) {
                int fromIndex = source.indexOf(fnTag(i));
                do {
                    BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), FaceBitmapLoader.getFaceBitmap(getContext(), i + 1));
                    drawable.setBounds(0, 3, size, size + 5);
                    // replace the text with the image span
                    sp.setSpan(new EmojiImageSpan(drawable), fromIndex, fromIndex + fnTag(i).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // search for another index
                    fromIndex = source.indexOf(fnTag(i), fromIndex + 1);
                } while (fromIndex != -1);
            }
        }

    }

    private void addUrlSpans(SpannableString sp, boolean clickable) {
                ArrayList<String> urlList = new ArrayList<String>();
                Pattern patternURL = Pattern.compile("\\(?\\b(http://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");
                String source = sp.toString();
                Matcher matcher = patternURL.matcher(source);
                while (matcher.find()) {
                    String url = matcher.group();
                    if (url.startsWith("(") && url.endsWith(")"))
                        url = url.substring(1, url.length() - 1);
                    urlList.add(url);
                }
                if (urlList.size() > 0 && clickable)
                    setMovementMethod(LinkMovementMethod.getInstance());

                // searchFrom moves past each link found, so repeated identical URLs are spanned at
                // their successive occurrences rather than all at the first one.
                int searchFrom = 0;
                for (String url : urlList) {
                    int fromIndex = source.indexOf(url, searchFrom);
                    sp.setSpan(new UrlSpan(this, url), fromIndex, fromIndex + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    searchFrom = fromIndex + url.length();
                }

    }

    private void addNumberSpans(SpannableString sp, boolean clickable) {
        ArrayList<String> numList = new ArrayList<String>();
        Pattern patternURL = Pattern.compile("\\d+");
        String source = sp.toString();
        Matcher matcher = patternURL.matcher(source);
        while (matcher.find()) {
            String number = matcher.group();
            // Only runs of 5 to 16 digits are kept. \d+ returns whole runs, but indexOf below can
            // still land inside a longer run.
            if (!(number.length() > 16 || number.length() < 5))
            {
                numList.add(number);
            }
        }
        if (numList.size() > 0 && clickable)
            setMovementMethod(LinkMovementMethod.getInstance());

        for (String num : numList) {
            int fromIndex = source.indexOf(num);
            do {
            	// only mark numbers that are not part of a longer number
            	boolean valid = true;
            	// A hit counts only when the characters beside it do not extend it into a longer
            	// number: the text one character wider must fail Long.parseLong. At index 0 only
            	// the right side is checked, and reaching past the end throws, which also counts
            	// as valid.
            	if (fromIndex == 0)
            	{
            		valid = false;

                    try
                    {
                        Long.parseLong(source.substring(fromIndex, fromIndex + num.length() + 1));
                    }
                    catch (Exception e)
                    {
                        valid = true;
                    }
            	}
            	else
                {
                    valid = true;
                    try
                    {
                        Long.parseLong(source.substring(fromIndex, fromIndex + num.length() + 1));
                        valid = false;
                    }
                    catch (Exception e) {
                    }

                    try
                    {
                        // In "123456 12345", searching "12345" first hits index 0, where "123456"
                        // parses, so that hit is skipped; the hit at 7 reaches past the end on the
                        // right and " 12345" fails, so it is spanned. A leading '-' also parses
                        // and blocks the span.
                        Long.parseLong(source.substring(fromIndex - 1, fromIndex + num.length()));
                        valid = false;
                    }
                    catch (Exception e) {
                    }

                }


	            if (valid)
	            {
	            	sp.setSpan(new NumberSpan(this, num), fromIndex, fromIndex + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	            }
	
	            // search for another index
	            fromIndex = source.indexOf(num, fromIndex + 1);
            } while (fromIndex != -1);
        }
    }

    private static String normalizeFullWidth(String src) {
        char[] tmp = src.toCharArray();
        for (int i = 0; i < tmp.length; i++) {
            // The ideographic space U+3000 becomes an ASCII space, and full-width forms move down
            // by 65248: U+FF21 (65313) becomes 65, 'A'. The result is trimmed.
            if (tmp[i] == '\u3000') {
                tmp[i] = ' ';
            } else if (tmp[i] > '\uFF00' && tmp[i] < '\uFF5F') {
                tmp[i] = (char) (tmp[i] - 65248);
            }
        }
        return new String(tmp).trim();
    }
    
    public final void ellipsizeToFourLines() {  
        try
        {
				// getLineCount is 0 before layout, so nothing happens then. The cut falls 3
				// characters before the end of the fourth line to make room for "..."; if an emoji
				// span crosses the cut, the cut moves back to the span's start so no image tag is
				// split.
				if (getLineCount() > 4) {  
			        int lineEndIndex = getLayout().getLineEnd(3);  
			        CharSequence full = getText();
			        int end = lineEndIndex - 3;
			        if (full instanceof Spanned) {
			            Spanned spanned = (Spanned) full;
			            for (EmojiImageSpan span : spanned.getSpans(end, end, EmojiImageSpan.class)) {
			                if (spanned.getSpanStart(span) < end && spanned.getSpanEnd(span) > end)
			                    end = spanned.getSpanStart(span);
			            }
			        }
			        // The kept prefix keeps its spans, and setText here is TextView's own, so no
			        // new spans are added.
			        SpannableStringBuilder text = new SpannableStringBuilder(full.subSequence(0, end)).append("...");
			        setText(text);
		    }
	    }
        catch (Exception e)
        {
                e.printStackTrace();
        }  
	}
	
}
