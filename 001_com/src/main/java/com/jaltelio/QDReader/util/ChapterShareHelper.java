/*
 * Starts the share flows for voice comments and paragraph comments. The voice flow fills a
 * ShareItem from the server's share info and opens a share dialog with two extra actions. Its
 * click listener either opens the dynamic-publish screen with a JSON payload or copies a share
 * link to the clipboard. The two paragraph-comment methods build a ChapterCommentShareItem,
 * replacing a zero comment time with the current time, and open ChapterCommentShareActivity.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.share.ShareUrlBuilder;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterCommentShareItem;
import com.jaltelio.QDReader.repository.entity.chaptercomment.MyVoiceDetailBean;
import com.jaltelio.QDReader.repository.entity.chaptercomment.VoiceSimpleInfoBean;
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry;
import com.jaltelio.QDReader.ui.activity.QDUserDynamicPublishActivity;
import com.jaltelio.QDReader.ui.activity.share.ChapterCommentShareActivity;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChapterShareHelper {
    /**
     * 弹出声音评论分享弹窗
     */

    public static void showVoiceShareDialog(final Context context, final MyVoiceDetailBean.ReviewListBean.ShareInfoBean shareInfoBean, final VoiceSimpleInfoBean voiceSimpleInfoBean) {
        AppMethodBeat.i(8068);
        // The extra items carry the type codes 11 and 12, which the click listener below switches
        // on, so a changed code here needs the matching case changed too.
        List<ShareMoreItem> shareMoreItems = new ArrayList<>();
        shareMoreItems.add(new ShareMoreItem(R.drawable.vector_share_dynimac, context.getString(R.string.afr), 11));
        shareMoreItems.add(new ShareMoreItem(R.drawable.vector_lianjie, context.getString(R.string.ap9), 12));
        //构造分享bean
        final ShareItem shareItem = new ShareItem();
        // The same value 22 is passed to ShareUrlBuilder in the copy-link case.
        shareItem.ShareType = 22;
        // With null share info the item keeps only its share type. The book id is set only when
        // the voice info is also present.
        if (shareInfoBean != null) {

            shareItem.Title = shareInfoBean.getSharedTitle();
            if (voiceSimpleInfoBean != null) {
                shareItem.BookId = voiceSimpleInfoBean.getBookId();
            }
            shareItem.Description = shareInfoBean.getSharedDes();
            shareItem.SpecalWeiboText = shareInfoBean.getWBShareDes();
            shareItem.ImageUrls = new String[]{shareInfoBean.getSharedImgUrl()};
            shareItem.Url = shareInfoBean.getSharedUrl();
        }
        final ShareDialogBuilder dialogBuilder = new ShareDialogBuilder(context, shareItem);
        dialogBuilder.setExtraItems(shareMoreItems);
        // The listener captures shareItem, voiceSimpleInfoBean and the builder, and reads them
        // when the item is clicked. A type code other than 11 or 12 matches no case, and the
        // dialog stays open.
        dialogBuilder.setShareExtraItemClickListener((view, item, position) -> {
            AppMethodBeat.i(8103);
            switch (item.type) {
                // 动态转发
                case 11: {

                    // When voice info is null, an empty entry is still serialized and the publish
                    // screen opens with it.
                    DynamicShareEntry dynamicShareEntry = new DynamicShareEntry();
                    if (voiceSimpleInfoBean != null) {
                        dynamicShareEntry
                                .setContextId(voiceSimpleInfoBean.getId());
                        // The entry type is fixed at 107. The book id is set as the source id and
                        // also, as a string, as the book id list.
                        dynamicShareEntry
                                .setType(107);
                        dynamicShareEntry.setSourceId(voiceSimpleInfoBean.getBookId());//书籍id
                        dynamicShareEntry.setSubSourceId(voiceSimpleInfoBean.getChapterId());//书籍章节id
                        dynamicShareEntry
                                .setRefferContent(voiceSimpleInfoBean.getRefferContent());
                        dynamicShareEntry.setAudioUrl(voiceSimpleInfoBean.getAudioUrl());
                        dynamicShareEntry.setDuration(voiceSimpleInfoBean.getDuration());
                        dynamicShareEntry.setBookIds(Long.toString(voiceSimpleInfoBean.getBookId()));
                        dynamicShareEntry.setBookName(voiceSimpleInfoBean.getBookName());
                        dynamicShareEntry.setChapterName(voiceSimpleInfoBean.getChapterName());
                    }
                    // QDUserDynamicPublishActivity.start takes the entry as a JSON string, with a
                    // fixed caller name as its third argument.
                    Gson gson = new Gson();
                    String jsonObject = gson.toJson(dynamicShareEntry);
                    QDUserDynamicPublishActivity.start(context,
                            jsonObject, "NewParagraphCommentDetailActivity");
                    dialogBuilder.dismiss();
                    break;
                }
                // 复制链接
                case 12: {
                    // The copied link is built from the item's Url, an empty second argument and
                    // share type 22.
                    ClipboardToastHelper.copyText(context, ShareUrlBuilder.buildShareUrl(shareItem.Url, "", 22));
                    dialogBuilder.dismiss();
                    break;
                }
            }
            AppMethodBeat.o(8103);
        });
        dialogBuilder.show();
        AppMethodBeat.o(8068);
    }

    /**
     * 段评详情页面分享
     */
    public static void shareChapterCommentFromActivity(Activity activity, long qdBookId, long chapterId, String bookName, String chapterName, String bookAuthor, String userNick, String quoteNick, String imageUrl, String quoteUrl, String quotePara, long commentId, long commentTime, String reviewContent) {
        AppMethodBeat.i(8019);
        // A zero commentTime is replaced by the current time in milliseconds. The trailing 1 fills
        // the same constructor slot that shareChapterComment fills with its paragraphId.
        long commentTimeValue = commentTime == 0 ? new Date().getTime() : commentTime;
        ChapterCommentShareItem item = new ChapterCommentShareItem(qdBookId, bookName, chapterId, chapterName, commentTimeValue, imageUrl, quoteUrl, quoteNick, quotePara, commentId, bookAuthor, 1);
        ChapterCommentShareActivity.start(activity, item);
        AppMethodBeat.o(8019);
    }

    /**
     * 分享段评内容
     */
    public static void shareChapterComment(Context context, long qdBookId, long chapterId, String bookName,
                                           String chapterName, String quoteNick, String imageUrl,
                                           String quoteUrl, String quotePara, long commentId, long commentTime, String bookAuthor, int paragraphId) {
        AppMethodBeat.i(8035);
        // This is the same construction as shareChapterCommentFromActivity, but it uses the
        // caller's paragraph id and accepts any Context, not only an Activity.
        long commentTimeValue = commentTime == 0 ? new Date().getTime() : commentTime;
        ChapterCommentShareItem item = new ChapterCommentShareItem(qdBookId, bookName, chapterId, chapterName, commentTimeValue, imageUrl, quoteUrl, quoteNick, quotePara, commentId, bookAuthor, paragraphId);
        ChapterCommentShareActivity.start(context, item);
        AppMethodBeat.o(8035);
    }
}
