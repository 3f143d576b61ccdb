/*
 * Converts between HTML and Android Spanned text in both directions. parseHtml sets up a TagSoup
 * parser with one shared HTMLSchema and hands it, with the optional image getter, tag handler and
 * TextView, to HtmlToSpannedParser, whose result it returns. toHtml walks the text by
 * paragraph-style boundaries in appendParagraphs, which writes div, ul, blockquote and heading
 * tags. appendListItems then splits each run into lines, and appendSpanRun wraps each line's text,
 * escaped by appendEscaped, in inline tags. Closing tags are written in the reverse order of the
 * span arrays so that nested tags stay balanced.
 */
package com.jaltelio.richtext.html;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.richtext.span.AsyncImageSpan;
import com.jaltelio.richtext.span.DotLoadingSpan;
import com.jaltelio.richtext.span.HeadingSpan;
import com.jaltelio.richtext.span.IconImageSpan;
import com.jaltelio.richtext.span.QDBookItemSpan;
import com.jaltelio.richtext.span.RichBulletSpan;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class SpannedHtmlConverter {
    public static Spanned parseHtml(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler,
            TextView textView) {
        // Every AppMethodBeat.i id is matched by an o call with the same id on each exit,
        // including both throw paths below.
        AppMethodBeat.i(120123);
        Parser parser = new Parser();
        try {
            // Installs the shared schema under TagSoup's schema property URI. Both SAX exceptions
            // are checked, so each is wrapped in a RuntimeException after the trace pair is
            // closed.
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", ParserHolder.schema);
        } catch (SAXNotRecognizedException e) {
            RuntimeException err = new RuntimeException(e);
            AppMethodBeat.o(120123);
            throw err;
        } catch (SAXNotSupportedException e) {
            RuntimeException err = new RuntimeException(e);
            AppMethodBeat.o(120123);
            throw err;
        }
        Spanned spanned = new HtmlToSpannedParser(html, imageGetter, tagHandler, parser, textView).convert();
        AppMethodBeat.o(120123);
        return spanned;
    }

    /**
     * Removes literal lowercase <u> and </u> tags before parsing, so underlines in the source are
     * dropped; uppercase variants stay. Blank input is parsed as an empty string. If the
     * replacement throws, the exception is logged and parsing goes on with html as it stood. No
     * image getter or tag handler is used.
     */
    public static Spanned parseHtmlStrippingUnderline(String html, TextView textView) {
        AppMethodBeat.i(120120);
        try {
            if (StringUtils2.isBlank(html)){
                html = "";
            } else {
                html = html.replaceAll("<u>","").replaceAll("</u>","");
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        Spanned spanned = parseHtml(html, null, null, textView);
        AppMethodBeat.o(120120);
        return spanned;
    }

    /**
     * Returns an HTML representation of the provided Spanned text.
     * A best effort is made to add HTML tags corresponding to spans.
     * Also note that HTML cannot represent certain features (such as
     * overlapping spans), and will be lost in the resulting HTML.
     */
    public static String toHtml(Spanned text) {
        AppMethodBeat.i(120114);
        StringBuilder out = new StringBuilder();
        // The output is built by appendParagraphs alone, with no html or body wrapper around it.
        appendParagraphs(out, text);
        String html = out.toString();
        AppMethodBeat.o(120114);
        return html;
    }

    /**
     * Keeps the HTMLSchema in a nested class so that JVM class initialization builds it once, on
     * the first parseHtml call, and every parser then shares it.
     */
    private static class ParserHolder {
        private static final HTMLSchema schema;

        static {
            AppMethodBeat.i(123626);
            schema = new HTMLSchema();
            AppMethodBeat.o(123626);
        }
    }

    /**
     * Steps from one ParagraphStyle boundary to the next, so each run [i, next) has a fixed set of
     * paragraph spans. For each run it writes an optional aligned div, the list, quote and heading
     * openers, the run's lines, the closers, and then the closing div. listContinues carries state
     * from one run to the next, so adjacent bullet runs share one ul.
     */
    private static void appendParagraphs(StringBuilder out, Spanned text) {
        AppMethodBeat.i(120144);
        int next;
        int len = text.length();
        // true while the following paragraph still belongs to the current bullet list
        boolean listContinues = false;

        for (int i = 0; i < text.length(); i = next) {
            next = text.nextSpanTransition(i, len, ParagraphStyle.class);
            ParagraphStyle[] styles = text.getSpans(i, next, ParagraphStyle.class);
            // Starts as a single space, and alignment attributes are prepended to it, so a
            // centered run opens as <div align="center"  >. If a run has several AlignmentSpans,
            // each one adds its own attribute.
            String style = " ";
            boolean needDiv = false;

            for (ParagraphStyle paragraphStyle : styles) {
                if (paragraphStyle instanceof AlignmentSpan) {
                    Layout.Alignment alignment = ((AlignmentSpan) paragraphStyle).getAlignment();
                    // ALIGN_OPPOSITE maps to right. ALIGN_NORMAL and any other value fall through
                    // to left.
                    if (alignment == Layout.Alignment.ALIGN_CENTER) {
                        style = "align=\"center\" " + style;
                    } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                        style = "align=\"right\" " + style;
                    } else {
                        style = "align=\"left\" " + style;
                    }
                    needDiv = true;
                }
            }
            if (needDiv) {
                out.append("<div ").append(style).append(">");
            }

            // Fetched again for the list, quote and heading pass. It covers the same range and
            // span type as styles.
            ParagraphStyle[] paragraphStyles = text.getSpans(i, next, ParagraphStyle.class);

            boolean isInUl = false;
            boolean isHeading = false;

            for (ParagraphStyle paragraphStyle : paragraphStyles) {
                if (paragraphStyle instanceof BulletSpan) {
                    // A ul is opened only when the previous bullet run did not leave the list
                    // open.
                    if (!listContinues) {
                        out.append("<ul>");
                    }
                    isInUl = true;
                }

                if (paragraphStyle instanceof QuoteSpan) {
                    out.append("<blockquote>");
                }

                if (paragraphStyle instanceof HeadingSpan) {
                    out.append("<h" + ((HeadingSpan) paragraphStyle).getLevel() + ">");
                    isHeading = true;
                }
            }

            // The heading flag is passed down so that a heading line ends in a single <br>,
            // however many newlines follow it.
            appendListItems(isInUl, isHeading, out, text, i, next);

            // Closers run backwards through the same array, so they nest inside out relative to
            // the openers.
            for (int i2 = paragraphStyles.length - 1; i2 >= 0; i2--) {
                if (paragraphStyles[i2] instanceof QuoteSpan) {
                    out.append("</blockquote>");
                }

                if (paragraphStyles[i2] instanceof BulletSpan) {
                    // The list stays open only when the next BulletSpan boundary after next is
                    // exactly next + 1. Otherwise </ul> is written now, and a later bullet run
                    // opens a fresh ul.
                    listContinues = text.nextSpanTransition(next, len,
                            BulletSpan.class) == (next + 1);
                    if (!listContinues) {
                        out.append("</ul>");
                    }
                }

                if (paragraphStyles[i2] instanceof HeadingSpan) {
                    out.append("</h" + ((HeadingSpan) paragraphStyles[i2]).getLevel() + ">");
                }
            }
            if (needDiv) {
                out.append("</div>");
            }
        }
        AppMethodBeat.o(120144);
    }

    /**
     * Writes one line's text [start, end) with inline tags. At each CharacterStyle boundary it
     * opens tags for the spans covering that sub-run, writes the escaped text, then closes the
     * tags in reverse. newline is the count of line breaks that followed the line: a heading gets
     * one <br>, and any other line gets one <br> per break. Returns the negation of isNest.
     */
    private static boolean appendSpanRun(StringBuilder out, Spanned text, int start, int end,
                                         int newline, boolean isNest, boolean isHeading) {
        AppMethodBeat.i(120154);
        boolean bulletspan = false;
        int next;
        for (int i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, CharacterStyle.class);
            CharacterStyle[] spans = text.getSpans(i, next, CharacterStyle.class);

            for (int j = 0; j < spans.length; j++) {
                if (spans[j] instanceof StyleSpan) {
                    // Bold and italic are bit flags, so BOLD_ITALIC opens <b><i> here and closes
                    // </i></b> below.
                    int style = ((StyleSpan) spans[j]).getStyle();
                    if ((style & Typeface.BOLD) != 0) {
                        out.append("<b>");
                    }
                    if ((style & Typeface.ITALIC) != 0) {
                        out.append("<i>");
                    }
                }
                if (spans[j] instanceof TypefaceSpan) {
                    String family = ((TypefaceSpan) spans[j]).getFamily();
                    // Only the exact family monospace maps to <tt>. Any other TypefaceSpan family
                    // produces no tag.
                    if ("monospace".equals(family)) {
                        out.append("<tt>");
                    }
                }
                if (spans[j] instanceof SuperscriptSpan) {
                    out.append("<sup>");
                }
                if (spans[j] instanceof SubscriptSpan) {
                    out.append("<sub>");
                }
                if (spans[j] instanceof UnderlineSpan) {
                    out.append("<u>");
                }

                if (spans[j] instanceof StrikethroughSpan) {
                    out.append("<strike>");
                }

                if (spans[j] instanceof URLSpan) {
                    out.append("<a href=\"");
                    out.append(((URLSpan) spans[j]).getURL());
                    out.append("\">");
                }

                // Image spans are written as markers, not text. AsyncImageSpan and QDBookItemSpan
                // each write a tag followed by their JSON, and IconImageSpan writes its tag
                // string. Setting i to next makes the appendEscaped call below write nothing, so
                // the placeholder character under any ImageSpan is dropped.
                if (spans[j] instanceof ImageSpan) {
                    if (spans[j] instanceof AsyncImageSpan) {
                        out.append("<bitmap>");
                        out.append(((AsyncImageSpan) spans[j]).toJson());
                    } else if (spans[j] instanceof IconImageSpan) {
                        out.append(((IconImageSpan) spans[j]).getTag());
                    } else if (spans[j] instanceof QDBookItemSpan) {
                        out.append("<book>");
                        out.append(((QDBookItemSpan) spans[j]).toJson());
                    }
                    i = next;
                }
                if (spans[j] instanceof AbsoluteSizeSpan) {
                    // The span size is divided by 6 to give the font size value, so 36 becomes 6;
                    // integer division drops any remainder.
                    out.append("<font size =\"").append(((AbsoluteSizeSpan) spans[j]).getSize() / 6).append("\">");
                }
                if (spans[j] instanceof ForegroundColorSpan) {
                    out.append("<font color =\"#");

                    // Adding 0x1000000 to an opaque ARGB color carries out of the alpha byte and
                    // leaves only RGB. For example, 0xFFFF0000 gives ff0000, and black 0xFF000000
                    // gives 0, which the loop below pads to 000000.
                    String color = Integer.toHexString(((ForegroundColorSpan) spans[j])
                            .getForegroundColor() + 0x1000000);

                    // pad the hex value to at least six digits
                    while (color.length() < 6) {
                        color = "0" + color;
                    }
                    out.append(color).append("\">");
                }

                // BulletDotSpan and DotLoadingSpan set bulletspan, so the characters of the
                // sub-run are not written; DotLoadingSpan is written as <hr>.
                if (spans[j] instanceof RichBulletSpan.BulletDotSpan) {
                    bulletspan = true;
                }
                if (spans[j] instanceof DotLoadingSpan) {
                    out.append("<hr>");
                    bulletspan = true;
                }
            }

            if (!bulletspan) {
                appendEscaped(out, text, i, next);
            }
            // When this loop meets either marker span it clears bulletspan, so the next sub-run
            // writes its text again. IconImageSpan and other plain ImageSpans have no closing tag.
            for (int j = spans.length - 1; j >= 0; j--) {
                if (spans[j] instanceof RichBulletSpan.BulletDotSpan || spans[j] instanceof DotLoadingSpan) {
                    bulletspan = false;
                    continue;
                }
                if (spans[j] instanceof ForegroundColorSpan) {
                    out.append("</font>");
                }
                if (spans[j] instanceof AbsoluteSizeSpan) {
                    out.append("</font>");
                }
                if (spans[j] instanceof URLSpan) {
                    out.append("</a>");
                }

                if (spans[j] instanceof StrikethroughSpan) {
                    out.append("</strike>");
                }

                if (spans[j] instanceof UnderlineSpan) {
                    out.append("</u>");
                }

                if (spans[j] instanceof SubscriptSpan) {
                    out.append("</sub>");
                }

                if (spans[j] instanceof SuperscriptSpan) {
                    out.append("</sup>");
                }

                if (spans[j] instanceof TypefaceSpan) {
                    String s = ((TypefaceSpan) spans[j]).getFamily();

                    if ("monospace".equals(s)) {
                        out.append("</tt>");
                    }
                }

                if (spans[j] instanceof QDBookItemSpan) {
                    out.append("</book>");
                }

                if (spans[j] instanceof AsyncImageSpan) {
                    out.append("</bitmap>");
                }

                if (spans[j] instanceof StyleSpan) {
                    int style = ((StyleSpan) spans[j]).getStyle();

                    if ((style & Typeface.BOLD) != 0) {
                        out.append("</b>");
                    }
                    if ((style & Typeface.ITALIC) != 0) {
                        out.append("</i>");
                    }
                }
            }
        }

        if (newline > 0) {
            if (isHeading) {
                out.append("<br>");
            } else {
                for (int j = 0; j < newline; j++) {
                    out.append("<br>");
                }
            }

        }
        boolean pop = !isNest;
        AppMethodBeat.o(120154);
        return pop;
    }

    /**
     * Splits [start, end) at newlines. Each line goes to appendSpanRun with the count of
     * consecutive '\n' after it, and i then jumps past all of them. Inside a list each line
     * becomes its own li. For example, the text a, two newlines, then b gives a<br><br> followed
     * by b.
     */
    private static void appendListItems(boolean isInUl, boolean isHeading, StringBuilder out, Spanned text, int start, int end) {
        AppMethodBeat.i(120148);
        for (int i = start; i < end; ) {
            int nl = TextUtils.indexOf(text, '\n', i, end);
            // A last line with no trailing newline runs to end and gets no <br>.
            if (nl < 0) nl = end;

            if (isInUl) {
                out.append("<li>");
            }

            int nl2 = 0;

            // Every consecutive newline from nl is counted, so blank lines fold into this line's
            // <br> count instead of becoming empty items.
            while (nl + nl2 < end && text.charAt(nl + nl2) == '\n') {
                nl2 = nl2 + 1;
            }
            appendSpanRun(out, text, i, nl, nl2, false, isHeading);
            if (isInUl) {
                out.append("</li>");
            }
            i = nl + nl2;
        }
        AppMethodBeat.o(120148);
    }

    /**
     * Escapes <, > and &, and writes every other character as is. In a run of spaces all but the
     * last become &nbsp;, so "a   b" becomes "a&nbsp;&nbsp; b" and keeps its width.
     */
    private static void appendEscaped(StringBuilder out, CharSequence text, int start, int end) {
        AppMethodBeat.i(120157);
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c == ' ') {
                while (i + 1 < end && text.charAt(i + 1) == ' ') {
                    out.append("&nbsp;");
                    i++;
                }
                out.append(' ');
            } else {
                out.append(c);
            }
        }
        AppMethodBeat.o(120157);
    }
}
