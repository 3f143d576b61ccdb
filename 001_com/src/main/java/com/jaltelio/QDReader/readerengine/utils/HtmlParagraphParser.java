/*
 * Turns a list of HTML documents into a flat list of HtmlParagraph entries. Each document's body
 * is taken out and joined with the others. The joined text is then rewritten with regular
 * expressions: links become ((href)(text)) markers on their own lines, images become [[src^alt]]
 * or [[src]] markers, inline formatting tags are dropped and every other tag becomes a line break.
 * The result is split into lines, and each non-empty line is classified as a standalone image
 * (Type 1), a link (Type 2) or text with inline images.
 */
package com.jaltelio.QDReader.readerengine.utils;

import com.jaltelio.QDReader.readerengine.entity.epub.HtmlParagraph;
import com.jaltelio.QDReader.readerengine.entity.epub.HtmlParagraphImage;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlParagraphParser {
    // Joins the bodies of the given HTML documents and splits them into text, image and link paragraphs.
    public static ArrayList<HtmlParagraph> parseHtml(ArrayList<String> htmlLines) {
        AppMethodBeat.i(75312);
        ArrayList<HtmlParagraph> paragraphs = new ArrayList<>();
        String body = "";
        for (String htmlLine : htmlLines) {
            // The greedy group spans from the first <body ...> tag to the last </body>. A document
            // without a body match adds nothing.
            Matcher lineMatcher = Pattern.compile("<body[^>]*?>([\\s\\S]+)</body>").matcher(htmlLine);
            if (lineMatcher.find()) {
                body = body + lineMatcher.toMatchResult().group(1);
            }
        }
        // The order of these replacements matters. Anchors are turned into markers before the bare
        // <a> tags are stripped, or their href would be lost. The src-and-alt image form runs
        // before the src-only form, which would otherwise consume it. Alt is kept only when it
        // comes after src, and it stops at whitespace or a quote. Example: "<p>Hi <b>x</b></p>"
        // becomes "\nHi x\n", and after collapsing repeated line breaks it yields the single line
        // "Hi x".
        String[] splited = body.replaceAll("<a[^>]*?href=['\"]?([^\\s'\"]*)[^>]*?>([^<]*?)</a>", "\n(($1)($2))\n").replaceAll("<img[^>]*?src=['\"]?([^\\s'\"]*)[^>]*?alt=['\"]?([^\\s'\"]*)[^>]*?>", "[[$1^$2]]").replaceAll("<img[^>]*?src=['\"]?([^\\s'\"]*)[^>]*?>", "[[$1]]").replaceAll("<[/]?i(\\s[^>]*)?>|<[/]?em(\\s[^>]*)?>|<[/]?span(\\s[^>]*)?>|<[/]?font(\\s[^>]*)?>|<[/]?pre(\\s[^>]*)?>|<[/]?b(\\s[^>]*)?>|<[/]?strong(\\s[^>]*)?>|<[/]?a(\\s[^>]*)?>", "").replaceAll("<[^>]*?>", "\n").replaceAll("[\r\n]{2,}", "\n").split("\n");
        for (String rawLine : splited) {
            String line = rawLine.trim();
            if (line.length() != 0) {
                HtmlParagraph htmlParagraph = new HtmlParagraph();
                // The whole line must be a single [[...]] marker with no "]]" inside it. A marker
                // with text around it falls through to the text branch.
                if (line.matches("\\[\\[((?:(?!\\]\\])[\\s\\S])+)\\]\\]")) {
                    htmlParagraph.Type = 1;
                    String imgUrl = line.replaceAll("\\[\\[([\\s\\S]+?)\\]\\]", "$1");
                    // A standalone image keeps only its source, so "[[a.png^cover]]" gives Href
                    // "a.png".
                    if (imgUrl.indexOf("^") > -1) {
                        imgUrl = imgUrl.substring(0, imgUrl.indexOf("^"));
                    }
                    htmlParagraph.Href = imgUrl;
                    htmlParagraph.Content = "";
                } else if (line.matches("\\(\\(([\\s\\S]+?)\\)\\(([\\s\\S]+?)\\)\\)")) {
                    // Example: "((ch2.html)(Next))" gives Content "Next" and Href "ch2.html".
                    htmlParagraph.Type = 2;
                    htmlParagraph.Content = line.replaceAll("\\(\\(([\\s\\S]+?)\\)\\(([\\s\\S]+?)\\)\\)", "$2");
                    htmlParagraph.Href = line.replaceAll("\\(\\(([\\s\\S]+?)\\)\\(([\\s\\S]+?)\\)\\)", "$1");
                } else {
                    ArrayList<HtmlParagraphImage> imageList = new ArrayList<>();
                    Matcher matcher = Pattern.compile("\\[\\[([\\s\\S]+?)\\]\\]").matcher(line);
                    int imageLineIndex = 0;
                    while (matcher.find()) {
                        // The marker body is split on "^": the part before it is the source and
                        // the part after it, if any, is the alt text.
                        String[] info = matcher.group().replaceAll("\\[\\[([\\s\\S]+?)\\]\\]", "$1").split("\\^");
                        String src = info.length > 0 ? info[0] : "";
                        String alt = info.length > 1 ? info[1] : "";
                        HtmlParagraphImage image = new HtmlParagraphImage();
                        image.setImgUrl(src);
                        image.setImgLine(imageLineIndex);
                        image.setImgAlt(alt);
                        imageList.add(image);
                        // Inline images are replaced by their index within the paragraph.
                        line = line.replaceFirst("\\[\\[([\\s\\S]+?)\\]\\]", "  [" + imageLineIndex + "]  ");
                        imageLineIndex++;
                    }
                    htmlParagraph.setImageList(imageList);
                    // Text paragraphs get a four-space indent. Example: "A[[p.png]]B" becomes "
                    // A  [0]  B", with one image at index 0.
                    htmlParagraph.Content = "    " + line;
                }
                paragraphs.add(htmlParagraph);
            }
        }
        AppMethodBeat.o(75312);
        return paragraphs;
    }
}
