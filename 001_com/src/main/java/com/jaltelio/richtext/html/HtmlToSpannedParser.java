package com.jaltelio.richtext.html;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.jaltelio.richtext.model.BookInfo2;
import com.jaltelio.richtext.span.AsyncImageSpan;
import com.jaltelio.richtext.span.DotLoadingSpan;
import com.jaltelio.richtext.span.HeadingSpan;
import com.jaltelio.richtext.span.QDBookItemSpan;
import com.jaltelio.richtext.span.RichBulletSpan;

import org.ccil.cowan.tagsoup.Parser;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;

import java.io.StringReader;

/**
 * Reads the HTML that SpannedHtmlConverter.toHtml writes back into spans: div align, ul/li
 * bullets, blockquote, h1-h6 headings, b/i/tt/sup/sub/u/strike, links, font size and colour,
 * br, hr (the dot loading line), and the rich text's own tags: bitmap (an image span made from
 * the JSON it holds) and book (a book card span). img goes through the image getter, and any other
 * tag through the tag handler. Runs of white space read as one space, as in HTML.
 */
class HtmlToSpannedParser implements ContentHandler {

    /** The placeholder character that an image or replacement span covers. */
    private static final String OBJECT_CHAR = "\uFFFC";

    private final String source;
    private final Html.ImageGetter imageGetter;
    private final Html.TagHandler tagHandler;
    private final Parser parser;
    private final TextView textView;
    private final SpannableStringBuilder out = new SpannableStringBuilder();

    /** Collects the JSON text inside a bitmap or book tag, null outside one. */
    private StringBuilder jsonText;

    HtmlToSpannedParser(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler,
                        Parser parser, TextView textView) {
        this.source = source == null ? "" : source;
        this.imageGetter = imageGetter;
        this.tagHandler = tagHandler;
        this.parser = parser;
        this.textView = textView;
    }

    Spanned convert() {
        parser.setContentHandler(this);
        try {
            parser.parse(new InputSource(new StringReader(source)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    // Markers: zero-length spans left at a tag's start and replaced by the real span at its end.
    private static class Bold { }
    private static class Italic { }
    private static class Monospace { }
    private static class Underline { }
    private static class Strike { }
    private static class Super { }
    private static class Sub { }
    private static class Blockquote { }
    private static class Bullet { }

    private static class Href {
        final String url;
        Href(String url) {
            this.url = url;
        }
    }

    private static class Font {
        final String color;
        final String size;
        Font(String color, String size) {
            this.color = color;
            this.size = size;
        }
    }

    private static class Heading {
        final int level;
        Heading(int level) {
            this.level = level;
        }
    }

    private static class Alignment {
        final Layout.Alignment alignment;
        Alignment(Layout.Alignment alignment) {
            this.alignment = alignment;
        }
    }

    private static class JsonTag {
        final boolean book;
        JsonTag(boolean book) {
            this.book = book;
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = localName.toLowerCase();
        if (tag.equals("br")) {
            // the line break is written when the tag closes
        } else if (tag.equals("p")) {
            startBlock();
        } else if (tag.equals("div")) {
            startBlock();
            mark(new Alignment(readAlignment(attributes.getValue("", "align"))));
        } else if (tag.equals("ul")) {
            startBlock();
        } else if (tag.equals("li")) {
            startBlock();
            mark(new Bullet());
        } else if (tag.equals("blockquote")) {
            startBlock();
            mark(new Blockquote());
        } else if (tag.length() == 2 && tag.charAt(0) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            startBlock();
            mark(new Heading(tag.charAt(1) - '0'));
        } else if (tag.equals("b") || tag.equals("strong")) {
            mark(new Bold());
        } else if (tag.equals("i") || tag.equals("em") || tag.equals("cite") || tag.equals("dfn")) {
            mark(new Italic());
        } else if (tag.equals("tt")) {
            mark(new Monospace());
        } else if (tag.equals("u")) {
            mark(new Underline());
        } else if (tag.equals("strike") || tag.equals("s") || tag.equals("del")) {
            mark(new Strike());
        } else if (tag.equals("sup")) {
            mark(new Super());
        } else if (tag.equals("sub")) {
            mark(new Sub());
        } else if (tag.equals("a")) {
            mark(new Href(attributes.getValue("", "href")));
        } else if (tag.equals("font")) {
            mark(new Font(attributes.getValue("", "color"), attributes.getValue("", "size")));
        } else if (tag.equals("img")) {
            appendImage(attributes.getValue("", "src"));
        } else if (tag.equals("hr")) {
            int start = out.length();
            out.append(OBJECT_CHAR);
            out.setSpan(new DotLoadingSpan(), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (tag.equals("bitmap") || tag.equals("book")) {
            jsonText = new StringBuilder();
            mark(new JsonTag(tag.equals("book")));
        } else if (tagHandler != null) {
            tagHandler.handleTag(true, tag, out, parser);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = localName.toLowerCase();
        if (tag.equals("br")) {
            out.append('\n');
        } else if (tag.equals("p") || tag.equals("ul")) {
            endBlock();
        } else if (tag.equals("div")) {
            Alignment a = lastMarker(Alignment.class);
            endBlock();
            if (a != null) {
                close(a, new AlignmentSpan.Standard(a.alignment));
            }
        } else if (tag.equals("li")) {
            Bullet b = lastMarker(Bullet.class);
            endBlock();
            if (b != null) {
                close(b, new RichBulletSpan());
            }
        } else if (tag.equals("blockquote")) {
            Blockquote q = lastMarker(Blockquote.class);
            endBlock();
            if (q != null) {
                close(q, new QuoteSpan());
            }
        } else if (tag.length() == 2 && tag.charAt(0) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            Heading h = lastMarker(Heading.class);
            endBlock();
            if (h != null) {
                close(h, new HeadingSpan(h.level));
            }
        } else if (tag.equals("b") || tag.equals("strong")) {
            closeLast(Bold.class, new StyleSpan(Typeface.BOLD));
        } else if (tag.equals("i") || tag.equals("em") || tag.equals("cite") || tag.equals("dfn")) {
            closeLast(Italic.class, new StyleSpan(Typeface.ITALIC));
        } else if (tag.equals("tt")) {
            closeLast(Monospace.class, new TypefaceSpan("monospace"));
        } else if (tag.equals("u")) {
            closeLast(Underline.class, new UnderlineSpan());
        } else if (tag.equals("strike") || tag.equals("s") || tag.equals("del")) {
            closeLast(Strike.class, new StrikethroughSpan());
        } else if (tag.equals("sup")) {
            closeLast(Super.class, new SuperscriptSpan());
        } else if (tag.equals("sub")) {
            closeLast(Sub.class, new SubscriptSpan());
        } else if (tag.equals("a")) {
            Href href = lastMarker(Href.class);
            if (href != null) {
                close(href, TextUtils.isEmpty(href.url) ? null : new URLSpan(href.url));
            }
        } else if (tag.equals("font")) {
            endFont();
        } else if (tag.equals("bitmap") || tag.equals("book")) {
            endJsonTag();
        } else if (tagHandler != null && !tag.equals("img") && !tag.equals("hr")) {
            tagHandler.handleTag(false, tag, out, parser);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (jsonText != null) {
            jsonText.append(ch, start, length);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char c = ch[start + i];
            if (c == ' ' || c == '\n' || c == '\t' || c == '\r') {
                // one space for a run of white space, and none at the start of a line
                char prev;
                if (sb.length() > 0) {
                    prev = sb.charAt(sb.length() - 1);
                } else if (out.length() > 0) {
                    prev = out.charAt(out.length() - 1);
                } else {
                    prev = '\n';
                }
                if (prev != ' ' && prev != '\n') {
                    sb.append(' ');
                }
            } else {
                sb.append(c);
            }
        }
        out.append(sb);
    }

    private void startBlock() {
        if (out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
            out.append('\n');
        }
    }

    private void endBlock() {
        startBlock();
    }

    private static Layout.Alignment readAlignment(String align) {
        if ("center".equalsIgnoreCase(align)) {
            return Layout.Alignment.ALIGN_CENTER;
        } else if ("right".equalsIgnoreCase(align)) {
            return Layout.Alignment.ALIGN_OPPOSITE;
        }
        return Layout.Alignment.ALIGN_NORMAL;
    }

    private void appendImage(String src) {
        Drawable d = imageGetter != null ? imageGetter.getDrawable(src) : null;
        if (d == null) {
            return;
        }
        int start = out.length();
        out.append(OBJECT_CHAR);
        out.setSpan(new ImageSpan(d, src), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void endFont() {
        Font font = lastMarker(Font.class);
        if (font == null) {
            return;
        }
        int where = out.getSpanStart(font);
        out.removeSpan(font);
        int len = out.length();
        if (where == len) {
            return;
        }
        if (!TextUtils.isEmpty(font.color)) {
            try {
                String color = font.color.trim();
                if (!color.startsWith("#")) {
                    color = "#" + color;
                }
                int c = Color.parseColor(color) | 0xFF000000;
                out.setSpan(new ForegroundColorSpan(c), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IllegalArgumentException ignored) {
                // an unreadable colour leaves the text in the default colour
            }
        }
        if (!TextUtils.isEmpty(font.size)) {
            try {
                // toHtml writes the pixel size divided by 6
                int size = Integer.parseInt(font.size.trim()) * 6;
                if (size > 0) {
                    out.setSpan(new AbsoluteSizeSpan(size), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (NumberFormatException ignored) {
                // an unreadable size leaves the text in the default size
            }
        }
    }

    private void endJsonTag() {
        JsonTag tag = lastMarker(JsonTag.class);
        String json = jsonText == null ? "" : jsonText.toString().trim();
        jsonText = null;
        if (tag == null) {
            return;
        }
        out.removeSpan(tag);
        if (TextUtils.isEmpty(json) || textView == null) {
            return;
        }
        Object span = null;
        try {
            if (tag.book) {
                span = QDBookItemSpan.getInstance(textView, BookInfo2.parse(json));
            } else {
                String url = new JSONObject(json).optString("Url");
                if (!TextUtils.isEmpty(url)) {
                    span = new AsyncImageSpan(textView.getContext(), url, textView, false);
                }
            }
        } catch (Exception e) {
            span = null;
        }
        if (span != null) {
            int start = out.length();
            out.append(OBJECT_CHAR);
            out.setSpan(span, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void mark(Object marker) {
        int len = out.length();
        out.setSpan(marker, len, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private <T> T lastMarker(Class<T> kind) {
        T[] objs = out.getSpans(0, out.length(), kind);
        return objs.length == 0 ? null : objs[objs.length - 1];
    }

    private <T> void closeLast(Class<T> kind, Object span) {
        T marker = lastMarker(kind);
        if (marker != null) {
            close(marker, span);
        }
    }

    /** Replaces marker by span over the text written since the marker was left. */
    private void close(Object marker, Object span) {
        int where = out.getSpanStart(marker);
        out.removeSpan(marker);
        int len = out.length();
        if (span != null && where != len) {
            out.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void setDocumentLocator(Locator locator) {
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) {
    }

    @Override
    public void endPrefixMapping(String prefix) {
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    @Override
    public void processingInstruction(String target, String data) {
    }

    @Override
    public void skippedEntity(String name) {
    }
}
