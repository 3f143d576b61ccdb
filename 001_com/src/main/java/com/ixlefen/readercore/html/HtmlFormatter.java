/*
 * Turns an HTML fragment into a full html document whose head links fl/stylesheets.css. Before
 * wrapping, it rewrites br tags as self-closing and removes any paragraph that holds only an
 * iframe. A null input is returned as null.
 */
package com.ixlefen.readercore.html;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class HtmlFormatter {
    public String wrapHtml(String html) {
        AppMethodBeat.i(61392);
        String result;
        if (html != null) {
            html = html.replace("<br>", "<br/>"); // 确保自关闭标签符合 XHTML 标准
            // 去掉包在 <p> 里的 iframe
            html = html.replaceAll("<p[^/>]*>\\s*<iframe[^>]*>[^>]*<[^>]iframe[^>]*>\\s*</p>", "");

            StringBuffer sb = new StringBuffer();
            // Where "<body" appears decides the case. At index 0 or 1 the text gets only the html
            // and head shell. At -1 a body is added as well. Any later index leaves the text as
            // is, so an input starting "<html><body>" (index 6) passes through unwrapped.
            int startBodyIndex = html.indexOf("<body");
            // 如果已经含有 <body> 标签
            if ((startBodyIndex <= 1) && (startBodyIndex >= 0)) {
                sb.append("<html>\n" + "<head>\n"
                        + "    <link href=\"fl/stylesheets.css\" rel=\"stylesheet\" type=\"text/css\"/>\n" + "<style>\n\n"
                        + "</style>\n" + "</head>\n");
                sb.append(html);
                sb.append("\n" + "</html>");
            } else if (startBodyIndex == -1) {
                sb.append("<html>\n" + "<head>\n"
                        + "    <link href=\"fl/stylesheets.css\" rel=\"stylesheet\" type=\"text/css\"/>\n" + "<style>\n\n"
                        + "</style>\n" + "</head>\n");
                sb.append("<body>\n");
                sb.append(html);
                sb.append("\n" + "</body>");
                sb.append("\n" + "</html>");
            } else {
                sb.append(html);
            }
            result = sb.toString();
        } else {
            result = html;
        }
        AppMethodBeat.o(61392);
        return result;
    }
}
