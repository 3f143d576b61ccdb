/*
 * Shows message text with clickable regions. setRecognizedText first replaces each <Action
 * uri="...">label</Action> tag with its label and puts an ActionSpan on it. Then, as the four
 * recognition flags allow, it applies SpanTextUtils spans, marks web links starting with http, and
 * marks standalone runs of 5 to 16 digits. Every span type reads the single listener field only
 * when clicked. When selectable is true and something is matched, LinkMovementMethod is installed
 * so taps reach the spans. The ellipsize methods cut laid-out text to a given number of lines,
 * using post to wait until a layout exists.
 */
package com.qd.ui.component.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.qd.ui.component.util.SpanTextUtils;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ResourceHub;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自带识别效果的TextView
 */

public class MessageTextView extends AppCompatTextView {

    /**
     * Read only inside a span's onClick, so it may be set, replaced or left null at any time. With
     * null, a click only reaches the click tracker.
     */
    private OnMessageClickListener listener;
    /**
     * The four flags start true in the constructor and are read only by setRecognizedText.
     * Changing one affects the next call, not text already shown.
     */
    private boolean recognizeNum;
    private boolean recognizeActionUrl;
    private boolean recognizeLink;
    private boolean recognizeExpression;

    public MessageTextView(Context context) {
        this(context, null);
    }

    public MessageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each method pairs AppMethodBeat.i and AppMethodBeat.o with the same id, and early
        // returns call o before returning so every exit closes the pair.
        AppMethodBeat.i(128871);
        recognizeNum = true;
        recognizeActionUrl = true;
        recognizeLink = true;
        recognizeExpression = true;
        // Runs after super, so the typeface and style from the XML attributes are already set when
        // applyFontStyle reads them.
        applyFontStyle();
        AppMethodBeat.o(128871);
    }

    /**
     * 识别自定义跳转标签
     */
    private SpannableString buildSpannable(String text, boolean selectable) {
        AppMethodBeat.i(128888);
        // Three parallel lists, one entry per tag in match order: the label, the uri, and the
        // label's start index in the rewritten text.
        ArrayList<String> tempContent = new ArrayList();
        ArrayList<String> urlStrings = new ArrayList();
        ArrayList<Integer> tempIndex = new ArrayList();
        if (recognizeActionUrl) {
            // The lazy groups stop each tag at its first closing </Action>, and [\s\S] lets both
            // uri and label span newlines.
            Pattern tempPattern = Pattern.compile("<Action uri=\"([\\s\\S]+?)\">([\\s\\S]+?)</Action>");
            Matcher tempMatcher = tempPattern.matcher(text);
            String tempMessageContent = text;
            while (tempMatcher.find()) {
                String groupString = tempMatcher.group(2);
                String rootString = tempMatcher.group();
                urlStrings.add(tempMatcher.group(1));
                // The index is taken in the string where earlier tags are already replaced, and
                // the label lands exactly where its tag began, so the index is valid in the final
                // text. Example: a<Action uri="x">go</Action>b gives index 1 and final text agob,
                // so the span covers 1 to 3.
                tempIndex.add(tempMessageContent.indexOf(rootString));
                // Quoting keeps both the tag and the label literal, so regex characters in the
                // tag, or $ and \ in the label, are not interpreted.
                tempMessageContent = tempMessageContent.replaceFirst(Pattern.quote(rootString), Matcher.quoteReplacement(groupString));
                tempContent.add(groupString);
            }
            text = tempMessageContent;

            // ClickableSpan clicks need LinkMovementMethod. It is installed only when selectable
            // is true and at least one tag was found, and it is never removed here.
            if (tempContent.size() > 0 && selectable) {
                this.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        // Built after the rewrite, so the later linkify steps work on the tag-free text and its
        // indices.
        SpannableString result = new SpannableString(text);
        int tempSize = tempContent.size();
        for (int i = 0; i < tempSize; i++) {
            String actionString = tempContent.get(i);
            int start = tempIndex.get(i);
            ActionSpan click = new ActionSpan(urlStrings.get(i));
            result.setSpan(click, start, start + actionString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        AppMethodBeat.o(128888);
        return result;
    }


    /**
     * 识别数字
     */
    private void linkifyNumbers(SpannableString text, boolean selectable) {
        AppMethodBeat.i(128885);
        ArrayList<String> tempNums = new ArrayList();
        String tempMessageContent = text.toString();
        // \d+ finds maximal digit runs. Only runs of 5 to 16 digits are kept, so a 4-digit or
        // 17-digit run gets no span.
        java.util.regex.Pattern numPattern = java.util.regex.Pattern.compile("\\d+");
        Matcher numMatcher = numPattern.matcher(tempMessageContent);

        while (numMatcher.find()) {
            String num = numMatcher.group();
            if (num.length() <= 16 && num.length() >= 5) {
                tempNums.add(num);
            }
        }
        if (tempNums.size() > 0 && selectable) {
            this.setMovementMethod(LinkMovementMethod.getInstance());
        }
        for (String num : tempNums) {
            // Every occurrence of the kept run is visited, including ones inside longer digit
            // runs. The checks below decide whether this occurrence stands alone.
            int start = tempMessageContent.indexOf(num);
            do {
                boolean nextIsInt = true;
                boolean lastIsInt = true;
                // At index 0 there is no previous character, so only the following one is checked.
                if (start == 0) {
                    try {
                        // Parsing succeeds only when the next character is a digit. At the end of
                        // the text, substring throws and nextIsInt stays true.
                        Long.parseLong(tempMessageContent.substring(start, start + num.length() + 1));
                        nextIsInt = false;
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        Long.parseLong(tempMessageContent.substring(start, start + num.length() + 1));
                        nextIsInt = false;
                    } catch (Exception e) {

                    }
                    try {
                        // Long.parseLong also accepts a leading - or +, so a run preceded by
                        // either sign gets no span, just like one preceded by a digit.
                        Long.parseLong(tempMessageContent.substring(start - 1, start + num.length()));
                        lastIsInt = false;
                    } catch (Exception e) {
                    }
                }
                // The span is set only when neither the run plus the next char nor the previous
                // char plus the run parsed as a number.
                if (nextIsInt && lastIsInt) {
                    NumSpan numSpan = new NumSpan(num);
                    text.setSpan(numSpan, start, start + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Searching from start + 1 finds the next occurrence until indexOf returns -1.
                // Example: in "12345 and 123456", num 12345 is found at 0 and at 10. At 10 the
                // next character 6 makes 123456 parse, so only the first occurrence gets a
                // NumSpan.
                start = tempMessageContent.indexOf(num, start + 1);
            } while (start != -1);
        }
        AppMethodBeat.o(128885);
    }

    /**
     * 识别网址
     */
    private void linkifyWebLinks(SpannableString text, boolean selectable) {
        AppMethodBeat.i(128884);
        ArrayList<String> tempNums = new ArrayList();
        String tempMessageContent = text.toString();
        // Patterns.WEB_URL also matches bare domains. Keeping only matches that start with http
        // limits spans to text with that prefix.
        Matcher numMatcher = Patterns.WEB_URL.matcher(tempMessageContent);
        while (numMatcher.find()) {
            String num = numMatcher.group();
            if (num.startsWith("http")) {
                tempNums.add(num);
            }
        }
        if (tempNums.size() > 0 && selectable) {
            this.setMovementMethod(LinkMovementMethod.getInstance());
        }
        for (String num : tempNums) {
            // indexOf returns the first occurrence of the URL string, so each kept match is
            // spanned at that position.
            int start = tempMessageContent.indexOf(num);
            LinkSpan linkSpan = new LinkSpan(num);
            text.setSpan(linkSpan, start, start + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        AppMethodBeat.o(128884);
    }

    /**
     * 修改字体类型
     */
    private void applyFontStyle() {
        AppMethodBeat.i(128880);
        Typeface typeface = getTypeface();
        // A null typeface counts as NORMAL. Only NORMAL and BOLD are handled; italic styles keep
        // their typeface and default line spacing.
        int typefaceType = typeface != null ? typeface.getStyle() : Typeface.NORMAL;
        switch (typefaceType) {
            case Typeface.NORMAL:
                if (ResourceHub.getRegularTypeface() != null) {
                    setTypeface(ResourceHub.getRegularTypeface());
                }
                // Line spacing is set even when no replacement typeface exists: multiplier 1.1 for
                // regular, 0.9 for bold.
                setLineSpacing(0f, 1.1f);
                break;
            case Typeface.BOLD:
                Typeface typeface1 = ResourceHub.getBoldTypeface();
                if (typeface1 != null) {
                    setTypeface(typeface1);
                }
                setLineSpacing(0f, 0.9f);
                break;
        }
        AppMethodBeat.o(128880);
    }

    /**
     * 按行数缩略处理
     */
    private void ellipsizeAtLine(int line) {
        AppMethodBeat.i(128895);
        // getLineCount is 0 while there is no layout, so passing this check means getLayout is
        // non-null. line must be at least 1, since line - 1 indexes the last kept line.
        if (getLineCount() > line) {
            // Three characters are taken back from the end of the last kept line to leave room for
            // the "..." suffix.
            int endPoint = getLayout().getLineEnd(line - 1) - 3;
            int textLength = 0;
            CharSequence cs = getText();
            if (cs != null) {
                String value = cs.toString();
                textLength = cs.length();
                int lastCharPos = value.lastIndexOf("]");
                int recognizedCharPos = value.lastIndexOf("[f");
                if (recognizedCharPos > 0 && lastCharPos < recognizedCharPos) {
                    endPoint = Math.min(endPoint, recognizedCharPos);
                }
            }
            if (endPoint > 0 && endPoint < textLength) {
                // The concatenation is a plain String, so this class's setText(String) runs. It
                // builds a new SpannableString and reapplies the SpanTextUtils spans.
                setText(cs.subSequence(0, endPoint) + "...");
            }
        }
        AppMethodBeat.o(128895);
    }

    /**
     * 按行数缩略处理 带spanable
     */
    private void ellipsizeWithSpan(int line, ImageSpan span) {
        AppMethodBeat.i(128897);
        if (getLineCount() > line) {
            // Same cut rule as ellipsizeAtLine, but only two characters back.
            int endPoint = getLayout().getLineEnd(line - 1) - 2;
            int textLength = 0;
            CharSequence cs = getText();
            if (cs != null) {
                String value = cs.toString();
                textLength = cs.length();
                int lastCharPos = value.lastIndexOf("]");
                int recognizedCharPos = value.lastIndexOf("[f");
                if (recognizedCharPos > 0 && lastCharPos < recognizedCharPos) {
                    endPoint = Math.min(endPoint, recognizedCharPos);
                }
            }
            if (endPoint > 0 && endPoint < textLength) {
                SpannableString ss = new SpannableString(cs.subSequence(0, endPoint) + "...");
                // The given image span covers the first character of the shortened text.
                ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(ss);
            }
        }
        AppMethodBeat.o(128897);
    }

    /**
     * 缩略符号至几行，尚未布局时延后处理
     */
    public void ellipsizeWhenReady(final int line) {
        AppMethodBeat.i(128893);
        try {
            // A line count of 0 means there is no layout yet, or the text is empty. post runs the
            // cut later on the UI thread, after the pending layout pass.
            if (getLineCount() > 0) {
                ellipsizeAtLine(line);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(83903);
                        ellipsizeAtLine(line);
                        AppMethodBeat.o(83903);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AppMethodBeat.o(128893);
    }

    /**
     * 缩略符号至几行，尚未布局时延后处理
     */
    public void ellipsizeWithSpanWhenReady(final int line, final ImageSpan span) {
        AppMethodBeat.i(128896);
        try {
            if (getLineCount() > 0) {
                // Same deferral as ellipsizeWhenReady, with the image span passed through to the
                // posted call.
                ellipsizeWithSpan(line, span);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(100757);
                        ellipsizeWithSpan(line, span);
                        AppMethodBeat.o(100757);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AppMethodBeat.o(128896);
    }

    /**
     * 设置文字 识别出自定义标签、网页、数字、表情符号
     */
    public void setRecognizedText(String text, boolean selectable) {
        AppMethodBeat.i(128878);
        // Null is ignored and the current text stays.
        if (text == null) {
            AppMethodBeat.o(128878);
            return;
        }

        try {
            // Tags are converted first because that step rewrites the text. The later steps only
            // add spans to this result, so its indices stay fixed.
            SpannableString spannableString = buildSpannable(text, selectable);
            if (recognizeExpression) {
                SpanTextUtils.applyFnSpansToView(spannableString, this);
            }
            if (recognizeLink) {
                linkifyWebLinks(spannableString, selectable);
            }
            if (recognizeNum) {
                linkifyNumbers(spannableString, selectable);
            }
            super.setText(spannableString);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure the raw text is shown, tags included, with no spans.
            super.setText(text);
        }
        AppMethodBeat.o(128878);
    }

    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * 是否识别自定义跳转标签
     */
    public void setRecognitionActionUrl(boolean recognizeActionUrl) {
        this.recognizeActionUrl = recognizeActionUrl;
    }

    /**
     * 是否识别表情符号
     */
    public void setRecognitionExpression(boolean recognizeExpression) {
        this.recognizeExpression = recognizeExpression;
    }

    /**
     * 是否识别网页
     */
    public void setRecognitionLink(boolean recognizeLink) {
        this.recognizeLink = recognizeLink;
    }

    /**
     * 是否识别数字
     */
    public void setRecognitionNum(boolean recognizeNum) {
        this.recognizeNum = recognizeNum;
    }

    /**
     * These two are overloads, not overrides, of TextView.setText(CharSequence). A call whose
     * argument has static type String or SpannableString resolves here, ignores null, and applies
     * only the SpanTextUtils spans.
     */
    public void setText(String text) {
        AppMethodBeat.i(128882);
        if (text == null) {
            AppMethodBeat.o(128882);
            return;
        }

        SpannableString spannableString = new SpannableString(text);
        setText(spannableString);
        AppMethodBeat.o(128882);
    }

    public void setText(SpannableString text) {
        AppMethodBeat.i(128883);
        if (text == null) {
            AppMethodBeat.o(128883);
            return;
        }

        // Spans are added to the passed object itself before TextView receives it.
        SpanTextUtils.applyFnSpansToView(text, this);
        super.setText(text);
        AppMethodBeat.o(128883);
    }

    /**
     * One callback per span type. Each receives the string captured when its span was created.
     */
    public interface OnMessageClickListener {
        void onLinkClick(String url);

        void onNumClick(String num);

        void onActionClick(String url);
    }

    /**
     * 支持跳转的文字
     */
    private class ActionSpan extends ClickableSpan {
        /**
         * The uri captured from the tag's first group, passed to onActionClick.
         */
        private String url;

        ActionSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            AppMethodBeat.i(94245);
            if (listener != null) {
                listener.onActionClick(url);
            }
            // The tracker call runs whether or not a listener is set.
            AppClickTracker.trackView(widget);
            AppMethodBeat.o(94245);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            AppMethodBeat.i(94246);
            // Sets only the color and does not call super, so the span is drawn without the
            // underline and link color that ClickableSpan applies by default.
            ds.setColor(0xFF6F88BF);
            AppMethodBeat.o(94246);
        }
    }

    /**
     * 数字代码
     */
    private class NumSpan extends ClickableSpan {
        /**
         * The digit run itself; the constructor parameter named url holds it.
         */
        private String num;

        NumSpan(String url) {
            this.num = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            AppMethodBeat.i(93247);
            if (listener != null) {
                listener.onNumClick(num);
            }
            AppClickTracker.trackView(widget);
            AppMethodBeat.o(93247);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            AppMethodBeat.i(93253);
            // Same fixed color as the other spans, without an underline.
            ds.setColor(0xFF6F88BF);
            AppMethodBeat.o(93253);
        }
    }

    /**
     * 网址代码
     */
    private class LinkSpan extends ClickableSpan {
        /**
         * The whole WEB_URL match, which starts with http.
         */
        private String url;

        LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            AppMethodBeat.i(117934);
            if (listener != null) {
                // Receives the URL exactly as matched, with no normalization here.
                listener.onLinkClick(url);
            }
            AppClickTracker.trackView(widget);
            AppMethodBeat.o(117934);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            AppMethodBeat.i(117936);
            ds.setColor(0xFF6F88BF);
            AppMethodBeat.o(117936);
        }
    }
}
