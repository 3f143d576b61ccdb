/*
 * Converts rich-text bodies between a JSON array of typed elements, each with a "Type" and a
 * "Text" field, and Android spannables. On the display side, buildRichText, buildRichTextWithFlags
 * and buildRichTextWithBooks each delegate one level down, ending in buildSpannable, which turns
 * each element into placeholder text covered by an image, link or clickable span, and optionally
 * adds book-name links through applyBookLinks. On the editing side, toRichTextContent walks the
 * ImageMarker spans of an Editable and writes them back as typed elements, with counts. The other
 * helpers refresh or enrich element arrays from lookup maps, split, extract or truncate content,
 * and normalise line breaks before Html.fromHtml sees them.
 */
package com.jaltelio.richtext;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.gson.Gson;
import com.qd.ui.component.util.TextCleanUtils;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.BitmapInfoItem;
import com.jaltelio.QDReader.repository.entity.LinkBookItem;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTActionElement;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTAtBean;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTEmojiBean;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTTopicBean;
import com.jaltelio.richtext.emoji.entry.QDEmoji;
import com.jaltelio.richtext.emoji.manager.QDEmojiManager;
import com.jaltelio.richtext.model.BookInfo2;
import com.jaltelio.richtext.model.ImageInfo;
import com.jaltelio.richtext.model.RichTextBuffer;
import com.jaltelio.richtext.model.VideoInfo;
import com.jaltelio.richtext.html.SpannedHtmlConverter;
import com.jaltelio.richtext.span.AsyncImageSpan;
import com.jaltelio.richtext.span.ElementClickListener;
import com.jaltelio.richtext.span.EmojiImageSpan;
import com.jaltelio.richtext.span.ImageMarker;
import com.jaltelio.richtext.span.LinkSpan;
import com.jaltelio.richtext.span.QDBookItemSpan;
import com.jaltelio.richtext.span.QDDerivativeImageSpan;
import com.jaltelio.richtext.span.QDVideoItemSpan;
import com.jaltelio.richtext.span.ScalableImageSpan;
import com.jaltelio.richtext.span.TaggedImageSpan;
import com.jaltelio.richtext.span.TaggedTextSpan;
import com.jaltelio.richtext.span.VerticalCenterImageSpan;
import com.jaltelio.richtext.util.BookHerfHelper;
import com.jaltelio.richtext.util.RichTextLinkFactory;
import com.yw.baseutil.qdutils.CompressUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RichTextUtil {
    /**
     * Maps element type codes to names. Only key presence is read, through isSupportedType, so
     * every type listed here counts as supported whatever name it maps to.
     */
    private static final SparseArray<String> typeNames = new SparseArray<>();

    static {
        typeNames.put(1, "");
        typeNames.put(2, "book");
        typeNames.put(3, "bitmap");
        typeNames.put(9, "emoji");
        typeNames.put(10, "at");
        typeNames.put(11, "");
        typeNames.put(101, "");
        typeNames.put(12, "video");
        typeNames.put(102, "");
        typeNames.put(20, "topic");
        typeNames.put(210, "derivative");
        typeNames.put(30, "link");
    }

    /**
     * Each placeholder is the character run that a non-text element occupies in the spannable; the
     * element's span covers the whole run. All of them are resolved from resources through
     * ApplicationContext.getInstance() when the class is first initialised.
     */
    public static final String placeholderBook = getStringRes(RichTextStrings.place_holder_book);
    public static final String placeholderImage = getStringRes(RichTextStrings.place_holder_image);
    public static final String placeholderVideo = getStringRes(RichTextStrings.place_holder_video);
    public static final String placeholderEmoji = getStringRes(RichTextStrings.place_holder_emoji);
    public static final String placeholderAt = getStringRes(RichTextStrings.place_holder_at);
    public static final String placeholderTopic = getStringRes(RichTextStrings.place_holder_topic);
    public static final String placeholderLink = getStringRes(RichTextStrings.place_holder_link);
    public static final String placeholderDerivativeImage = getStringRes(RichTextStrings.place_holder_derivative_image);

    /**
     * 添加书链接
     */
    public static void linkBooks(Context context, @NonNull Spannable spannable, List<LinkBookItem> linkBookItems, ElementClickListener elementClickListener) {
        // Passes skipSort as false, so the caller's list is sorted and reversed in place before
        // any matching is done.
        applyBookLinks(context, spannable, linkBookItems, elementClickListener, false);
    }

    /**
     * Attaches a ClickableSpan at every position that BookHerfHelper.searchAttachLocation reports
     * for each book in the spannable's plain text. A null or empty list returns before the colour
     * resource or the search is touched.
     */
    private static void applyBookLinks(Context context, Spannable spannable, List<LinkBookItem> linkBookItems, ElementClickListener elementClickListener, boolean skipSort) {
        if (linkBookItems == null || linkBookItems.isEmpty()) {
            return;
        }
        // Sorting by LinkBookItem's natural order and then reversing leaves the list in descending
        // order. buildSpannable does this once itself and passes true here, so the sort is not
        // repeated for each text element.
        if (!skipSort) {
            Collections.sort(linkBookItems);
            Collections.reverse(linkBookItems);
        }
        // Read once before the loops; every span created below captures the same colour value.
        final int linkColor = context.getResources().getColor(RichTextColorRes.secondary_blue_500);
        // The search result maps each book to all of its start offsets, so one book can receive
        // several independent spans.
        for (Map.Entry<LinkBookItem, List<Integer>> item : BookHerfHelper.searchAttachLocation(spannable.toString(), linkBookItems).entrySet()) {
            final LinkBookItem book = item.getKey();
            for (int index : item.getValue()) {
                // The span runs from the reported index over the length of the book name, e.g.
                // offset 5 with a four-character name covers 5 to 9. EXCLUSIVE_EXCLUSIVE keeps
                // text typed at either edge out of the link.
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(linkColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        // Both a listener and a book are required. The listener gets an
                        // RTActionElement holding a ShowBook action URL built from the book id;
                        // click tracking with the page's simple class name runs only when the
                        // context is an Activity.
                        if (elementClickListener != null && book != null) {
                            elementClickListener.onElementClick(new RTActionElement(
                                    String.format("QDReader://ShowBook/%s", book.getBookId())));
                            if (context instanceof Activity) {
                                AutoTracker.trackClick(new AutoTrackerItem.Builder()
                                        .setPn(((Activity) context).getClass().getSimpleName())
                                        .setDt("1")
                                        .setDid(book.getBookId())
                                        .setBtn("layoutBookSpan")
                                        .buildClick());
                            }
                        }
                        // Runs on every click, including when no listener was given.
                        AppClickTracker.trackView(widget);
                    }
                }, index, index + book.getBookName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Resolves the string through the application-wide context, not through any caller's context.
     */
    private static String getStringRes(int resId) {
        return ApplicationContext.getInstance().getString(resId);
    }

    /**
     * For example, type 3 has the key "bitmap" and is supported, while type 4 has no key, so get
     * returns null and the type is unsupported.
     */
    private static boolean isSupportedType(int type) {
        return typeNames.get(type) != null;
    }

    /**
     * 将html转成纯文本
     *
     * @param body html
     * @return 纯文本
     */
    public static String plainTextFromHtml(String body) {
        // A blank body yields an empty string rather than the input.
        if (StringUtils2.isBlank(body)) return "";
        try {
            // Applies these steps in order: remove literal <b> and </b> tags, strip the remaining
            // HTML, replace non-breaking spaces, trim both ends, then remove newlines. The bold
            // tags contain no regex metacharacters, so replaceAll matches them literally.
            return TextCleanUtils.removeNewlines(
                    TextCleanUtils.trimEnd(
                            TextCleanUtils.trimStart(
                                    com.yw.baseutil.qdutils.StringUtils2.replaceNbsp(com.yw.baseutil.qdutils.StringUtils2.stripHtml(body.replaceAll("<b>", "")
                                            .replaceAll("</b>", "")))
                            ).toString()
                    ).toString());
        } catch (Exception e) {
            Logger.exception(e);
        }
        // Reached only when a cleaning step throws; the untouched body, markup included, is
        // returned.
        return body;
    }

    /**
     * 补充对象的元素
     *
     * @param isReplyDeleted 是否回复已删除
     */
    public static String fillBodyElements(JSONObject data, boolean isReplyDeleted) {
        // Rewrites the element array in data's "Body" in place, replacing each element's
        // URL-encoded "Text" with the matching entry from the Books, At, Emoti or RoleCard lookup
        // objects, keyed by id as a string. The lookup objects themselves are also modified where
        // fields are added to them.
        try {
            // A null data object gives a null body here, which is then handled by the blank check.
            String body = data == null ? null : data.optString("Body", "");
            if (StringUtils2.isBlank(body)) return "";
            Object element = new JSONTokener(body).nextValue();
            // A body that parses to anything other than an array, such as a plain-text string, is
            // returned unchanged. A body that fails to parse at all goes to the catch and yields
            // "".
            if (!(element instanceof JSONArray)) return body;
            JSONArray elements = (JSONArray) element;
            JSONObject books = data.optJSONObject("Books");
            JSONObject ats = data.optJSONObject("At");
            JSONObject emojies = data.optJSONObject("Emoti");
            JSONObject roleCards = data.optJSONObject("RoleCard");
            String newBody = "";
            for (int i = 0; i < elements.length(); i++) {
                JSONObject item = elements.optJSONObject(i);

                if (item != null) {
                    // A missing Type becomes -1. That key is absent from typeNames, so the element
                    // falls into the neutralising branch below.
                    int type = item.optInt("Type", -1);
                    if (isSupportedType(type)) {
                        if (type == 2) {
                            // 书籍信息
                            JSONObject bookItem = new JSONObject(URLDecoder.decode(item.optString("Text", ""), "UTF-8"));
                            long bookId = bookItem.optLong("BookId", -1);
                            // The Books entry replaces the element's Text wholesale, with its
                            // ActionStatus copied into BookStatus.
                            JSONObject book = books == null ? null : books.optJSONObject(String.valueOf(bookId));
                            if (book != null) {
                                book.put("BookStatus", book.optString("ActionStatus", ""));
                                item.put("Text", book);
                            } else {
                                // When the book is missing, a normal post keeps a stub carrying
                                // the localised "lost work" name and OfflineStatus 1. A reply
                                // flagged as deleted instead has the element neutralised.
                                if (!isReplyDeleted) {
                                    String bookName = ApplicationContext.getInstance().getString(RichTextStrings.zuopinyishilian);
                                    bookItem.put("BookName", bookName);
                                    bookItem.put("OfflineStatus", 1);
                                    item.put("Text", bookItem);
                                } else {
                                    // Setting Type to -1 with empty Text keeps the element in the
                                    // array. buildSpannable has no branch for -1, so the element
                                    // renders nothing.
                                    item.put("Type", -1);
                                    item.put("Text", "");
                                }
                            }
                        } else if (type == 10) {
                            // at
                            JSONObject atUser = new JSONObject(URLDecoder.decode(item.optString("Text", ""), "UTF-8"));
                            long userId = atUser.optLong("UserId", -1);
                            // The At entry replaces the encoded user wholesale; a user absent from
                            // the lookup is neutralised.
                            JSONObject newAt = ats == null ? null : ats.optJSONObject(String.valueOf(userId));
                            if (newAt != null) {
                                item.put("Text", newAt);
                            } else {
                                item.put("Type", -1);
                                item.put("Text", "");
                            }
                        } else if (type == 9) {
                            // 表情
                            JSONObject emoji = new JSONObject(URLDecoder.decode(item.optString("Text", ""), "UTF-8"));
                            long faceId = emoji.optLong("FaceId", -1);
                            JSONObject newEmoji = emojies == null ? null : emojies.optJSONObject(String.valueOf(faceId));
                            if (newEmoji != null) {
                                // The body's PackageId is kept. GifUrl is copied to Image and
                                // StaticUrl to Thumb, which are the keys buildSpannable's emoji
                                // branch requires.
                                newEmoji.put("PackageId", emoji.optLong("PackageId", 0));
                                newEmoji.put("Image", newEmoji.optString("GifUrl", ""));
                                newEmoji.put("Thumb", newEmoji.optString("StaticUrl", ""));
                                item.put("Text", newEmoji);
                            } else {
                                item.put("Type", -1);
                                item.put("Text", "");
                            }
                        } else if (type == 11) {
                            // 角色卡
                            JSONObject roleCard = new JSONObject(URLDecoder.decode(item.optString("Text", ""), "UTF-8"));
                            long cardId = roleCard.optLong("CardId", -1);
                            JSONObject newRoleCard = roleCards == null ? null : roleCards.optJSONObject(String.valueOf(cardId));
                            if (newRoleCard != null) {
                                item.put("Text", newRoleCard);
                            } else {
                                item.put("Type", -1);
                                item.put("Text", "");
                            }
                        }
                    } else {
                        // Supported types without a branch above, such as 1, 3, 12, 20, 30 and
                        // 210, are left as they are; only types absent from typeNames reach this
                        // point.
                        item.put("Type", -1);
                        item.put("Text", "");
                    }

                    // The whole array is re-serialised and written back to data after each
                    // non-null item. If every item is null, newBody stays "" and data is not
                    // modified.
                    newBody = elements.toString();
                    data.put("Body", newBody);
                }
            }
            // Returns the serialised array, which is also the value now stored under "Body".
            return newBody;
        } catch (Exception e) {
            Logger.exception(e);
        }
        // Any failure yields "". For example, a malformed encoding in one element ends the loop,
        // but data may already hold the Body written for earlier items.
        return "";
    }

    /**
     * 将body字段转成elements
     *
     * @param body     富文本内容
     * @param atUsers  用户用户ID和用户的Map
     * @param emojiMap faceId与表情的Map，若有Type=9，则需处理
     * @return JSONArray[0] 表示文本/为空，JSONArray[1]表示图片和表情
     */
    public static JSONArray[] splitElements(String body, Map<String, RTAtBean> atUsers, Map<String, RTEmojiBean> emojiMap) {
        // Returns a pair: slot 0 holds every element that is not an image or emoji, and slot 1
        // holds types 3 and 9, with order kept within each slot. On a blank body or any failure,
        // both slots are null.
        try {
            if (!StringUtils2.isBlank(body)) {
                //处理Html会自动删除换行符问题
                body = normalizeLineBreaks(body, true);

                Object element = new JSONTokener(body).nextValue();
                if (element == null) return new JSONArray[]{null, null};
                JSONArray elements = new JSONArray();
                // A single object is wrapped into a one-element array. Any other parsed value
                // leaves the array empty, which yields two empty arrays rather than nulls.
                if (element instanceof JSONArray) {
                    elements = (JSONArray) element;
                } else if (element instanceof JSONObject) {
                    elements.put(element);
                }
                //处理失效@标识
                int size = elements.length();
                // Both output arrays hold the same JSONObject instances as the parsed input,
                // including any Text they had rewritten.
                JSONArray others = new JSONArray();
                JSONArray images = new JSONArray();
                Gson gson = new Gson();

                for (int i = 0; i < size; i++) {
                    JSONObject object = elements.optJSONObject(i);

                    if (object != null) {
                        int type = object.optInt("Type");
                        // A mention's Text is parsed into an RTAtBean and looked up by user id as
                        // a string. On a match, Text is replaced with the fresh bean's toString();
                        // an unmatched mention keeps its old Text.
                        if (type == 10 && atUsers != null) {
                            //处理过期@
                            RTAtBean rtAtBean = gson.fromJson(object.optString("Text"), RTAtBean.class);
                            if (rtAtBean != null) {
                                RTAtBean atBean = atUsers.get(String.valueOf(rtAtBean.getUserId()));
                                if (atBean != null) {
                                    object.remove("Text");
                                    object.put("Text", atBean.toString());
                                }
                            }
                        }

                        // For a match, the parsed emoji bean keeps its own FaceId but takes
                        // package id, image URL, thumb URL and text from the lookup bean before
                        // being written back as Text.
                        if (type == 9 && emojiMap != null) {
                            //处理过期emoji
                            RTEmojiBean emojiBean = gson.fromJson(object.optString("Text"), RTEmojiBean.class);
                            if (emojiBean != null) {
                                RTEmojiBean bean = emojiMap.get(String.valueOf(emojiBean.getFaceId()));
                                if (bean != null) {
                                    emojiBean.setPackageId(bean.getPackageId());
                                    emojiBean.setImageUrl(bean.getImageUrl());
                                    emojiBean.setThumbUrl(bean.getThumbUrl());
                                    emojiBean.setText(bean.getText());
                                    object.remove("Text");
                                    object.put("Text", emojiBean.toString());
                                }
                            }
                        }
                        // Unknown and unsupported types go to slot 0 along with text, so callers
                        // filter by Type themselves.
                        if (type == 3 || type == 9) {
                            images.put(object);
                        } else {
                            others.put(object);
                        }
                    }
                }
                // Reached for any non-blank body that parses, even one that produced no elements.
                return new JSONArray[]{others, images};
            }
        } catch (JSONException e) {
            Logger.exception(e);
        } catch (Exception e) {
            Logger.exception(e);
        }
        // Reached when the body is blank or when either catch has logged an exception.
        return new JSONArray[]{null, null};
    }

    /**
     * 提取文字
     */
    public static String extractText(JSONArray array) {
        // The array must be non-null. Elements other than text (1) and mention (10) add nothing.
        StringBuilder stringBuilder = new StringBuilder();
        int size = array.length();
        for (int i = 0; i < size; i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // Text elements are appended as stored, so any HTML markup they carry is kept.
                if (item.optInt("Type") == 1) {
                    stringBuilder.append(item.optString("Text"));
                } else if (item.optInt("Type") == 10) {
                    String user = item.optString("Text");
                    String userName = "";
                    if (!StringUtils2.isBlank(user)) {
                        try {
                            JSONObject userObj = new JSONObject(user);
                            if (userObj.has("NickName")) {
                                userName = "@" + userObj.optString("NickName");
                            }
                        } catch (JSONException e) {
                            // A mention whose Text is not valid JSON is logged and contributes an
                            // empty string.
                            Logger.exception(e);
                        }
                    }
                    stringBuilder.append(userName);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Produces a one-element array [{"Type":1,"Text":text}], the same shape toRichTextContent
     * emits for plain runs.
     */
    public static JSONArray wrapAsTextElement(String text) {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("Type", 1);
            object.put("Text", text);
            array.put(object);
        } catch (JSONException e) {
            // If a put fails, the array is returned as it stands, which may be empty.
            Logger.exception(e);
        }
        return array;
    }

    /**
     * 统计话题数量
     */
    public static int countTopics(Editable editable) {
        // Counts the TaggedTextSpan instances among the editable's ImageMarker spans, which
        // buildSpannable creates for topics shown in an EditText.
        int topicCount = 0;
        try {
            // Only spans implementing ImageMarker are considered; ordinary styling spans are
            // ignored.
            ImageMarker[] spans = editable.getSpans(0, editable.length(), ImageMarker.class);
            if (spans != null && spans.length > 0) {
                // Spans are ordered by start offset. Offsets are non-negative and bounded by the
                // text length, so the subtraction cannot overflow.
                Arrays.sort(spans, (first, second) -> editable.getSpanStart(first) - editable.getSpanStart(second));

                for (ImageMarker span : spans) {
                    int start = editable.getSpanStart(span);
                    int end = editable.getSpanEnd(span);
                    String original = Html.fromHtml(editable.subSequence(start, end).toString()).toString();
                    if (span instanceof TaggedTextSpan) {
                        TaggedTextSpan taggedTextSpan = (TaggedTextSpan) span;
                        String tag = taggedTextSpan.getTag();
                        // A tag without a numeric TopicId makes getLong throw. The catch then ends
                        // counting and returns the total reached so far.
                        long topicId = new JSONObject(tag).getLong("TopicId");
                        ++topicCount;
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        return topicCount;
    }

    /**
     * Shorthand that inflates both bitmaps and emoji and applies no book links.
     */
    public static SpannableStringBuilder buildRichText(TextView textView, String body, ElementClickListener elementClickListener, boolean animateEmoji) {
        return buildRichTextWithFlags(textView, body, elementClickListener, animateEmoji, true, true);
    }

    /**
     * Same as buildRichTextWithBooks with no book list, so no book-name links are added.
     */
    public static SpannableStringBuilder buildRichTextWithFlags(TextView textView, String body, ElementClickListener clickListener, boolean animateEmoji, boolean inflateBitmap, boolean inflateEmoji) {
        return buildRichTextWithBooks(textView, body, clickListener, animateEmoji, inflateBitmap, inflateEmoji, null);
    }

    public static SpannableStringBuilder buildRichTextWithBooks(TextView textView, String body, ElementClickListener clickListener, boolean animateEmoji, boolean inflateBitmap, boolean inflateEmoji, @Nullable List<LinkBookItem> books) {
        // Stays empty when the body is blank, when it parses to neither an array nor an object, or
        // when an exception is thrown before the JSON branch.
        SpannableStringBuilder result = new SpannableStringBuilder();
        try {
            // A "gzip_" prefix marks an encoded, compressed body. The five prefix characters are
            // dropped and the rest is restored by CompressUtils before parsing; a null body throws
            // here and yields an empty result.
            if (body.startsWith("gzip_")) {
                body = body.substring(5);
                body = CompressUtils.decodeAndDecompress(body);
            }
            if (!StringUtils2.isBlank(body)) {
                Object element = new JSONTokener(body).nextValue();
                if (element == null) {
                    // body为原生html
                    body = normalizeLineBreaks(body, true);
                    // On this path the whole body is rendered as one HTML block after its line
                    // breaks are normalised.
                    Spanned spanned = Html.fromHtml(body);
                    result.append(spanned);
                    // 添加书
                    if (books != null) {
                        // Book links are applied to the whole rendered result, with sorting
                        // enabled.
                        applyBookLinks(textView.getContext(), result, books, clickListener, false);
                    }

                    return result;
                }
                // A single object is wrapped into an array. Any other parsed value leaves the
                // array empty, so buildSpannable returns an empty builder.
                JSONArray elements = new JSONArray();
                if (element instanceof JSONArray) {
                    elements = (JSONArray) element;
                } else if (element instanceof JSONObject) {
                    elements.put(element);
                }
                // The builder is replaced by buildSpannable's output, which also carries any book
                // links and click handling.
                result = buildSpannable(textView, elements, clickListener, animateEmoji, inflateBitmap, inflateEmoji, books, null);
            }
        } catch (Exception e) {
            // Failures are only logged; whatever result holds at that point, often empty, is
            // returned.
            Logger.exception(e);
        }

        return result;
    }

    /**
     * 从 body 解析出图片列表
     */
    public static List<BitmapInfoItem> parseBitmapInfos(JSONArray elements) {
        // Every element with non-empty Text is treated as bitmap info whatever its Type, so the
        // input is expected to hold image elements, such as slot 1 of splitElements.
        List<BitmapInfoItem> infoList = new ArrayList<>();
        if (elements == null || elements.length() == 0) {
            return infoList;
        }
        for (int i = 0; i < elements.length(); i++) {
            JSONObject item = elements.optJSONObject(i);
            if (item == null) {
                continue;
            }
            // Text must be a JSON string here; elements where Text is already an object are
            // converted by optString to their JSON text.
            String bitmapInfoString = item.optString("Text");
            if (!TextUtils.isEmpty(bitmapInfoString)) {
                try {
                    JSONObject bitMapInfo = new JSONObject(bitmapInfoString);
                    infoList.add(new BitmapInfoItem(bitMapInfo));
                } catch (JSONException e) {
                    // An element whose Text is not valid JSON is skipped; the rest of the list is
                    // still built.
                    e.printStackTrace();
                }
            }
        }
        return infoList;
    }

    /**
     * Inflates bitmaps and emoji and uses no derivative-image click listener.
     */
    public static SpannableStringBuilder buildRichTextFromArray(TextView textView, JSONArray elements, ElementClickListener clickListener, boolean animateEmoji, List<LinkBookItem> books) {
        return buildSpannable(textView, elements, clickListener, animateEmoji, true, true, books, null);
    }

    /**
     * 带衍生图点击监听
     */
    public static SpannableStringBuilder buildRichTextWithClick(TextView textView, JSONArray elements, ElementClickListener clickListener, boolean animateEmoji, List<LinkBookItem> books, DerivativeClickListener derivativeListener) {
        // Same as buildRichTextFromArray, but derivative image spans receive the given click
        // listener.
        return buildSpannable(textView, elements, clickListener, animateEmoji, true, true, books, derivativeListener);
    }

    private static SpannableStringBuilder buildSpannable(TextView textView, JSONArray elements, ElementClickListener clickListener, boolean animateEmoji, boolean inflateBitmap, boolean inflateEmoji, List<LinkBookItem> books, DerivativeClickListener derivativeListener) {
        // Each element appends to this builder in array order. Spans are set on per-element
        // SpannableStrings and carried over by append.
        SpannableStringBuilder result = new SpannableStringBuilder();
        // A null array gives zero iterations and an empty result with no trailing space.
        int bodySize = elements == null ? 0 : elements.length();

        // Set after any emoji, mention, topic or link element, even one that appended nothing.
        // When set, a single space is appended after the loop.
        boolean emojiSpaced = false;

        // The book list is sorted and reversed once here, mutating the caller's list, so that each
        // text element can call applyBookLinks with skipSort true.
        if (books != null) {
            Collections.sort(books);
            Collections.reverse(books);
        }

        for (int i = 0; i < bodySize; i++) {
            JSONObject element = elements.optJSONObject(i);
            if (element == null) {
                continue;
            }
            try {
                if (element.optInt("Type") == 1) {
                    // 文字
                    Spanned text = Html.fromHtml(normalizeLineBreaks(element.optString("Text"),true));
                    if (books == null) {
                        result.append(text);
                    } else {
                        // Wraps the element's text in its own SpannableString so the book spans'
                        // offsets are relative to this element.
                        SpannableString spannable = new SpannableString(text);
                        applyBookLinks(textView.getContext(), spannable, books, clickListener, true);
                        result.append(spannable);
                    }
                } else if (element.optInt("Type") == 2) {
                    // 书
                    String place = placeholderBook;
                    // A blank Text skips the element. The placeholder is also dropped when
                    // QDBookItemSpan.getInstance returns null.
                    String json = element.optString("Text");
                    if (!StringUtils2.isBlank(json)) {
                        SpannableString spannable = new SpannableString(place);
                        QDBookItemSpan qdBookItemSpan = QDBookItemSpan.getInstance(textView, BookInfo2.parse(json));
                        if (qdBookItemSpan != null) {
                            spannable.setSpan(qdBookItemSpan, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result.append(spannable);
                        }
                    }
                } else if (element.optInt("Type") == 3) {
                    // 图片
                    String place = placeholderImage;
                    String text = element.optString("Text");
                    if (!StringUtils2.isBlank(text)) {
                        // Text must be a JSON object with a "Url" field, and the image span is
                        // built from that URL.
                        String json = new JSONObject(text).optString("Url");
                        SpannableString spannable = new SpannableString(place);
                        AsyncImageSpan imageSpan = new AsyncImageSpan(textView.getContext(), json, textView, false);
                        spannable.setSpan(imageSpan, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // When inflateBitmap is false, the span just built is discarded and the
                        // short image placeholder string is appended as plain text.
                        if (inflateBitmap) {
                            result.append(spannable);
                        } else {
                            // The short image placeholder string is a different resource from
                            // placeholderImage and carries no span.
                            result.append(getStringRes(RichTextStrings.place_holder_image_short));
                        }
                    }
                } else if (element.optInt("Type") == 12) {
                    // 视频
                    String place = placeholderVideo;
                    String json = element.optString("Text");
                    if (!StringUtils2.isBlank(json)) {
                        SpannableString spannable = new SpannableString(place);
                        // Sizes are passed as -1 together with the parsed video's view height.
                        VideoInfo video = VideoInfo.parse(json);
                        // Like books, the video placeholder is appended only when getInstance
                        // returns a span.
                        QDVideoItemSpan qdVideoItemSpan = QDVideoItemSpan.getInstance(textView, video, -1, -1, video.getViewHeight());
                        if (qdVideoItemSpan != null) {
                            spannable.setSpan(qdVideoItemSpan, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result.append(spannable);
                        }
                    }
                } else if (element.optInt("Type") == 9) {
                    // 表情
                    String place = placeholderEmoji;
                    String json = element.optString("Text");
                    if (!StringUtils2.isBlank(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        // Both PackageId and FaceId are needed; an emoji missing either appends
                        // nothing but still sets emojiSpaced.
                        if (jsonObject.has("PackageId") && jsonObject.has("FaceId")) {
                            long packageId = jsonObject.optLong("PackageId");
                            long faceId = jsonObject.optLong("FaceId");

                            // 缺少 Image 或 Thumb 时，通过 PackageId 和 FaceId 查询表情
                            if (!jsonObject.has("Image") || !jsonObject.has("Thumb")) {
                                QDEmoji tmpEmoji = QDEmojiManager.getInstance().findEmoji(packageId, faceId);
                                if (tmpEmoji!=null){
                                    jsonObject.put("Thumb", tmpEmoji.Thumb);
                                    jsonObject.put("Image", tmpEmoji.Image);
                                }
                            }

                            // 给PackageId和FaceId，无法找到对应的表情，不显示
                            if ((jsonObject.has("Image")) &&
                                    (jsonObject.has("Thumb"))) {
                                // The face JSON, including any URLs filled in above, is stored on
                                // the span. toRichTextContent later serialises emoji spans through
                                // toFaceJson.
                                String faceInfo = jsonObject.toString();
                                // Image is used when animateEmoji is true, and Thumb otherwise.
                                String imageUrl = animateEmoji ? jsonObject.optString("Image") : jsonObject.optString("Thumb");
                                String text = jsonObject.optString("Text");
                                SpannableString spannable = new SpannableString(place);
                                EmojiImageSpan emojiImageSpan = EmojiImageSpan.create(textView, imageUrl, animateEmoji);
                                // setFaceInfo is called before the span is set, so the span
                                // carries its face data from the moment it is placed.
                                emojiImageSpan.setFaceInfo(faceInfo);
                                spannable.setSpan(emojiImageSpan, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Emoji are clickable only when animateEmoji is true. A click
                                // posts a ChapterParam event carrying package id, face id and URL,
                                // then hands the listener an RTEmojiBean with the chosen URL and
                                // text.
                                if (animateEmoji) {
                                    spannable.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            // The event is posted whether or not a listener was
                                            // given.
                                            BusHolder.getBus().post(new ChapterParam(869, new Object[]{packageId, faceId, imageUrl}, "CirclePostDetailActivity"));

                                            if (clickListener != null) {
                                                RTEmojiBean rtEmojiBean = new RTEmojiBean();
                                                rtEmojiBean.setThumbUrl(imageUrl);
                                                rtEmojiBean.setText(text);
                                                clickListener.onElementClick(rtEmojiBean);
                                            }
                                            AppClickTracker.trackView(widget);
                                        }
                                    }, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                // When inflateEmoji is false, the emoji is shown as its text in
                                // square brackets, e.g. Text "smile" becomes "[smile]", and the
                                // span is discarded.
                                if (inflateEmoji) {
                                    result.append(spannable);
                                } else {
                                    // Only the emoji's text appears here, without any span.
                                    result.append("[" + text + "]");
                                }

                            }
                        }
                    }
                    // Set for every emoji element, including ones skipped because their JSON was
                    // blank or incomplete.
                    emojiSpaced = true;
                } else if (element.optInt("Type") == 10) {
                    // at
                    String text = element.optString("Text");
                    if (!StringUtils2.isBlank(text)) {
                        JSONObject atUser = new JSONObject(text);
                        // A mention needs both NickName and UserId; a missing nickname within an
                        // otherwise valid object becomes "@".
                        if (atUser.has("NickName") && atUser.has("UserId")) {
                            String userName = atUser.optString("NickName", "");
                            String atInfo = "@" + userName;

                            SpannableString spannedMention;
                            // In an EditText the mention is a placeholder covered by an image span
                            // drawn from "@name". The original Text JSON is stored as its URL,
                            // which toRichTextContent writes back as a type 10 element. A plain
                            // TextView gets the literal "@name".
                            if (textView instanceof EditText) {
                                spannedMention = new SpannableString(placeholderAt);
                                VerticalCenterImageSpan verticalCenterImageSpan;
                                // The simple at-span variant is used only when both inflate flags
                                // are false.
                                if (inflateBitmap || inflateEmoji) {
                                    verticalCenterImageSpan = RichTextLinkFactory.createAtSpan(textView.getContext(), atInfo, true);
                                } else {
                                    verticalCenterImageSpan = RichTextLinkFactory.createSimpleAtSpan(textView.getContext(), atInfo, true, true);
                                }
                                // Stores the mention's original Text JSON on the span, which is
                                // what toRichTextContent reads back through getUrl.
                                verticalCenterImageSpan.setUrl(text);
                                spannedMention.setSpan(verticalCenterImageSpan, 0, spannedMention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                spannedMention = new SpannableString(atInfo);
                            }

                            // Covers the whole mention in both cases. A click reports an RTAtBean
                            // with UserId and nickname; without a listener, the click is only
                            // tracked.
                            spannedMention.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    long userId = atUser.optLong("UserId");
                                    RTAtBean rtAtBean = new RTAtBean();
                                    rtAtBean.setUserId(userId);
                                    rtAtBean.setUserName(userName);
                                    if (clickListener != null) {
                                        clickListener.onElementClick(rtAtBean);
                                    }
                                    AppClickTracker.trackView(widget);
                                }

                                @Override
                                public void updateDrawState(@NonNull @NotNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // The colour is read from resources on every draw, using the
                                    // TextView's context.
                                    ds.setColor(textView.getContext().getResources().getColor(RichTextColorRes.secondary_blue_500));
                                    ds.setUnderlineText(false);
                                }
                            }, 0, spannedMention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result.append(spannedMention);
                        }
                    }
                    emojiSpaced = true;
                } else if (element.optInt("Type") == 20) {
                    // 话题
                    String topicName = "";
                    String text = element.optString("Text");
                    if (!StringUtils2.isBlank(text)) {
                        JSONObject topic = new JSONObject(text);
                        if (topic.has("TopicName") && topic.has("TopicId")) {
                            topicName = topic.optString("TopicName", "");
                            String topicInfo = "#" + topicName + "#";
                            SpannableString spannedMention;
                            // In an EditText the topic uses a TaggedTextSpan tagged with the
                            // original Text JSON, which countTopics and toRichTextContent parse
                            // for TopicId. A plain TextView shows "#name#".
                            if (textView instanceof EditText) {
                                spannedMention = new SpannableString(placeholderTopic);
                                // The tag is set right after creation, so later readers of getTag
                                // find the original topic JSON on every topic span made here.
                                TaggedTextSpan taggedTextSpan = RichTextLinkFactory.createTopicSpan(textView.getContext(), topicInfo, true);
                                taggedTextSpan.setTag(text);
                                spannedMention.setSpan(taggedTextSpan, 0, spannedMention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                // In a plain TextView the displayed text is "#name#", e.g.
                                // TopicName "books" shows as "#books#".
                                spannedMention = new SpannableString(topicInfo);
                            }
                            final String topicFinalName = topicName;
                            spannedMention.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // TopicId is read as a string and parsed at click time. A
                                    // non-numeric id is tracked and ignored, and only a positive
                                    // id reaches the listener.
                                    String topicId = topic.optString("TopicId");
                                    long topicIdLong;
                                    try {
                                        topicIdLong = Long.parseLong(topicId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        AppClickTracker.trackView(widget);
                                        return;
                                    }
                                    // An id of zero or less is tracked but never reaches the
                                    // listener.
                                    if (clickListener != null && topicIdLong > 0) {
                                        RTTopicBean rtTopicBean = new RTTopicBean(topicFinalName, topicIdLong);
                                        clickListener.onElementClick(rtTopicBean);
                                    }
                                    AppClickTracker.trackView(widget);
                                }

                                @Override
                                public void updateDrawState(@NonNull @NotNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(textView.getContext().getResources().getColor(RichTextColorRes.secondary_blue_500));
                                    ds.setUnderlineText(false);
                                }
                            }, 0, spannedMention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result.append(spannedMention);
                        }
                    }
                    emojiSpaced = true;
                } else if (element.optInt("Type") == 210) {
                    // 衍生图
                    String place = placeholderDerivativeImage;
                    String json = element.optString("Text");
                    if (!StringUtils2.isBlank(json)) {
                        SpannableString spannable = new SpannableString(place);
                        // Both sizes are passed as -1, and the derivative click listener, possibly
                        // null, is handed to the span.
                        ImageInfo imageInfo = ImageInfo.parse(json);
                        QDDerivativeImageSpan imageSpan = QDDerivativeImageSpan.getInstance(textView, imageInfo, -1, -1);
                        // Called right after getInstance, so the listener is attached to whatever
                        // instance that call returns.
                        imageSpan.setOnClickListener(derivativeListener);
                        if (imageSpan != null) {
                            spannable.setSpan(imageSpan, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result.append(spannable);
                        }
                    }
                } else if (element.optInt("Type") == 30) {
                    // 外链
                    String text = element.optString("Text");
                    if (!StringUtils2.isBlank(text)) {
                        JSONObject link = new JSONObject(text);
                        // A link needs LinkName and LinkId. In an EditText a TaggedImageSpan
                        // tagged with the Text JSON is used, which toRichTextContent writes back
                        // as type 30.
                        if (link.has("LinkName") && link.has("LinkId")) {
                            String linkName = link.optString("LinkName", "");
                            SpannableString linkSpan;
                            // An EditText gets the link placeholder covered by an image span,
                            // while a TextView shows readable text with an icon.
                            if (textView instanceof EditText) {
                                linkSpan = new SpannableString(placeholderLink);
                                TaggedImageSpan imageSpan = RichTextLinkFactory.createLinkSpan(textView.getContext(), linkName, true);
                                imageSpan.setTag(text);
                                linkSpan.setSpan(imageSpan, 0, linkSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                // A plain TextView shows a leading space plus the name, and the
                                // space at 0..1 is replaced by a 16 dp square link icon.
                                linkSpan = new SpannableString(" " + linkName);
                                // The icon is tinted only when the vector drawable could be
                                // created.
                                Drawable drawable = VectorDrawableCompat.create(textView.getContext().getResources(), DrawableResIds.vector_link, null);
                                if (drawable != null) {
                                    drawable.setTint(textView.getContext().getResources().getColor(RichTextColorRes.secondary_blue_500));
                                }
                                // Width and height are both converted from 16 dp to pixels, so the
                                // icon scales with screen density.
                                ScalableImageSpan imageSpan = new ScalableImageSpan(drawable, DensityUtil.dpToPx(16.0F), DensityUtil.dpToPx(16.0F));
                                linkSpan.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // LinkSpan covers the whole run, icon included, and handles the click
                            // with the link JSON and listener.
                            linkSpan.setSpan(new LinkSpan(link, clickListener, textView.getContext()), 0, linkSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result.append(linkSpan);
                        }
                    }
                    emojiSpaced = true;
                }
            } catch (Exception e) {
                Logger.exception(e);
                // Returning here also skips the emojiSpaced check, so the trailing space is not
                // added after a failed element.
                return result;
            }
        }

        // The trailing space comes after the last element, so a mention, topic, link or emoji is
        // not the final character.
        if (emojiSpaced) {
            try {
                result.append(" ");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        return result;
    }

    // 将编辑框内容转成结构化元素并统计数量
    public static RichTextBuffer toRichTextContent(Editable editable) {
        // Walks the ImageMarker spans in start order, emitting a text element for each gap between
        // spans and a typed element for each span. For example, spans at 3..4 and 8..9 in ten
        // characters give text 0..3, span, text 4..8, span, and a tail 9..10.
        JSONArray elements = new JSONArray();
        // lastEnd marks how far the editable has been consumed; text before it is never emitted
        // again.
        int lastEnd = 0;
        int textCount = 0;  // 字数
        int imageCount = 0;  // 图片数
        int videoCount = 0;  // 视频数
        int atCount = 0;
        List<Long> topicIds = new ArrayList<>();  // 话题ids

        List<Long> bookIds = new ArrayList<>();

        List<Long> linkIds = new ArrayList<>();
        try {
            // Only ImageMarker spans become typed elements; all other content is treated as text
            // runs.
            ImageMarker[] spans = editable.getSpans(0, editable.length(), ImageMarker.class);
            if (spans != null && spans.length > 0) {
                // Sorting by start is what lets lastEnd advance monotonically through the text.
                Arrays.sort(spans, (first, second) -> editable.getSpanStart(first) - editable.getSpanStart(second));

                for (ImageMarker span : spans) {
                    int start = editable.getSpanStart(span);
                    int end = editable.getSpanEnd(span);

                    // A gap is emitted only when the next span starts after the consumed part. A
                    // span overlapping the previous one produces no gap.
                    if (start > lastEnd) {
                        String plainText = SpannedHtmlConverter.toHtml((Spanned) editable.subSequence(lastEnd, start));
                        if (!StringUtils2.isBlank(plainText)) {
                            JSONObject textElement = new JSONObject();
                            textElement.put("Type", 1);
                            textElement.put("Text", plainText);
                            elements.put(textElement);
                            // The count uses the rendered text of the HTML run with blanks
                            // removed, so markup does not count toward textCount.
                            textCount += TextCleanUtils.removeBlank(Html.fromHtml(plainText).toString().replaceAll("<br>", "")).length();
                        }
                    }
                    // Used as the element Text when the span matches none of the branches below;
                    // the element then keeps type 1.
                    String original = Html.fromHtml(editable.subSequence(start, end).toString()).toString();

                    String text = original;
                    int type = 1;

                    // The first matching instanceof decides the type. A book's id is recorded only
                    // when the span has book info, but the element is emitted either way.
                    if (span instanceof QDBookItemSpan) {
                        type = 2;
                        BookInfo2 bookInfo2 = ((QDBookItemSpan) span).getBookItem();
                        if (bookInfo2 != null) {
                            bookIds.add(bookInfo2.bookId);
                        }
                        // Book spans serialise themselves through toJson; images, videos and
                        // derivative images below do the same.
                        text = ((QDBookItemSpan) span).toJson();
                    } else if (span instanceof AsyncImageSpan) {
                        type = 3;
                        text = ((AsyncImageSpan) span).toJson();
                        imageCount++;
                    } else if (span instanceof QDVideoItemSpan) {
                        type = 12;
                        text = ((QDVideoItemSpan) span).toJson();
                        videoCount++;
                    } else if (span instanceof EmojiImageSpan) {
                        type = 9;
                        text = ((EmojiImageSpan) span).toFaceJson();
                    } else if (span instanceof VerticalCenterImageSpan) {
                        type = 10;
                        text = ((VerticalCenterImageSpan) span).getUrl();
                        atCount++;
                    } else if (span instanceof TaggedTextSpan) {
                        type = 20;
                        TaggedTextSpan taggedTextSpan = (TaggedTextSpan) span;
                        String tag = taggedTextSpan.getTag();
                        text = tag;
                        // A tag without a numeric TopicId throws. The catch then returns the
                        // elements and counts gathered so far.
                        long topicId = new JSONObject(tag).getLong("TopicId");
                        topicIds.add(topicId);
                    } else if (span instanceof QDDerivativeImageSpan) {
                        type = 210;
                        text = ((QDDerivativeImageSpan) span).toJson();
                    } else if (span instanceof TaggedImageSpan) {
                        type = 30;
                        TaggedImageSpan taggedImageSpan = (TaggedImageSpan) span;
                        String tag = taggedImageSpan.getTag();
                        text = tag;
                        long linkId = new JSONObject(text).getLong("LinkId");
                        linkIds.add(linkId);
                    }
                    JSONObject valueElement = new JSONObject();
                    valueElement.put("Type", type);
                    valueElement.put("Text", text);
                    elements.put(valueElement);

                    // Moves past the span so the next gap starts after it.
                    lastEnd = end;
                }
            }

            // Text after the last span, or the whole editable when there are no spans, becomes a
            // final text element if it is not blank.
            if (editable.length() > lastEnd) {
                String plainText = SpannedHtmlConverter.toHtml((Spanned) editable.subSequence(lastEnd, editable.length()));
                if (!StringUtils2.isBlank(plainText)) {
                    JSONObject textElement = new JSONObject();
                    textElement.put("Type", 1);
                    textElement.put("Text", plainText);
                    elements.put(textElement);
                    textCount += TextCleanUtils.removeBlank(Html.fromHtml(plainText).toString().replaceAll("<br>", "")).length();
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        // The counts are stored in generically named fields: start holds textCount, position holds
        // videoCount, end holds imageCount and flags holds atCount. bookIds holds the topic ids
        // and selectedIds the book ids, so readers must use the same mapping.
        RichTextBuffer rich = new RichTextBuffer();
        rich.entries = elements;
        rich.start = textCount;
        rich.position = videoCount;
        rich.end = imageCount;
        rich.flags = atCount;
        rich.bookIds = topicIds;
        rich.selectedIds = bookIds;

        return rich;
    }

    /**
     * 处理换行符问题
     *
     * @param body    源字符串
     * @param useHtml 对TextView使用HTML True,编辑框使用换行符False
     * @return String
     */
    public static String normalizeLineBreaks(String body, boolean useHtml) {
        // Blank input, including null, is returned as it is.
        if (StringUtils2.isBlank(body)) return body;
        try {
            // Underline tags are removed in both modes.
            String result = body.replaceAll("<u>", "").replaceAll("</u>", "");
            result = result.replaceAll("\u2028", useHtml ? "<br>" : "\n");
            if (useHtml) {
                result = result.replaceAll("\n", "<br>");
            }
            return result;
        } catch (Exception e) {
            Logger.exception(e);
        }
        return body;
    }

    /**
     * 按最大字数截取
     */
    public static String truncateRichText(String content, int limit) {
        // A limit of zero or less, or blank content, gives "".
        if (limit <= 0 || StringUtils2.isBlank(content)) return "";
        try {
            // An array is truncated element by element. Any other parsed value, such as a
            // plain-text string, is cut as raw characters.
            Object element = new JSONTokener(content).nextValue();
            if (element instanceof JSONArray) {
                JSONArray res = new JSONArray();
                int length = 0;
                // Each output element keeps only Text and Type, with Type defaulting to 1. Every
                // element's Text length counts toward the limit whatever its type.
                for (int i = 0; i < ((JSONArray) element).length(); i++) {
                    JSONObject item = ((JSONArray) element).optJSONObject(i);
                    if (item != null) {
                        String text = item.optString("Text", "");
                        JSONObject re = new JSONObject();
                        if (text != null) {
                            // A Text that would overflow is cut to the remaining room. For
                            // example, with limit 5 and texts "abc" and "defg", the second becomes
                            // "de".
                            if (length + text.length() > limit) {
                                text = text.substring(0, limit - length);
                            }
                            length += text.length();
                        } else {
                            text = "";
                        }
                        re.put("Text", text);
                        re.put("Type", item.optInt("Type", 1));
                        res.put(re);
                        // The loop stops once the total reaches the limit, so later elements are
                        // dropped entirely.
                        if (length >= limit) {
                            break;
                        }
                    }
                }
                return res.toString();
            } else {
                // Truncates by character count; content shorter than the limit is returned whole.
                return content.substring(0, Math.min(limit, content.length()));
            }
        } catch (JSONException e) {
            Logger.exception(e);
        }
        // Reached only after a JSON error, and falls back to the same raw-character truncation.
        return content.substring(0, Math.min(limit, content.length()));
    }

    /**
     * Refreshes mention elements from atUsers just as splitElements does, but returns all object
     * elements together in their original order. Blank input or any failure gives null.
     */
    public static JSONArray replaceAtUsers(String body, Map<String, RTAtBean> atUsers) {
        try {
            if (!StringUtils2.isBlank(body)) {
                //处理Html会自动删除换行符问题
                body = normalizeLineBreaks(body, true);

                Object element = new JSONTokener(body).nextValue();
                // A null parse result returns null rather than an empty array.
                if (element == null) return null;
                JSONArray elements = new JSONArray();
                // A single object is wrapped into an array. Any other parsed value gives an empty
                // result array.
                if (element instanceof JSONArray) {
                    elements = (JSONArray) element;
                } else if (element instanceof JSONObject) {
                    elements.put(element);
                }
                //处理失效@标识
                int size = elements.length();
                JSONArray result = new JSONArray();
                Gson gson = new Gson();

                for (int i = 0; i < size; i++) {
                    JSONObject object = elements.optJSONObject(i);

                    if (object != null) {
                        int type = object.optInt("Type");
                        // A mention missing from atUsers keeps its old Text, and a null map leaves
                        // every mention unchanged.
                        if (type == 10 && atUsers != null) {
                            //处理过期@
                            RTAtBean rtAtBean = gson.fromJson(object.optString("Text"), RTAtBean.class);
                            if (rtAtBean != null) {
                                RTAtBean atBean = atUsers.get(String.valueOf(rtAtBean.getUserId()));
                                if (atBean != null) {
                                    object.remove("Text");
                                    object.put("Text", atBean.toString());
                                }
                            }
                        }
                        // Only JSONObject elements are copied; any other array entries are
                        // dropped.
                        result.put(object);
                    }
                }
                return result;
            }
        } catch (JSONException e) {
            Logger.exception(e);
        } catch (Exception e) {
            Logger.exception(e);
        }
        // Callers get null both for blank input and for a body that failed to parse.
        return null;
    }
}
