/*
 * Converts several kinds of server share info into the ShareItem used by the share dialog. Each
 * converter passes the title and description through blankToEmpty and trims them, wraps the single
 * image URL in an array, copies the link, and builds the Weibo text with one shared rule.
 * toCircleShareItem reuses toShareItem and only adds the circle id.
 */
package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.ShareInfo;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.capsule.CapsuleListWrapBean;
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingMainPageEntity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ShareItemFactory {
    /**
     * 将shareInfo 转化为默认分享Bean
     *
     * @param shareInfo 分享的Info
     * @param shareType  分享的类型  ShareItem
     */
    public static ShareItem toShareItem(ShareInfo shareInfo, int shareType) {
        AppMethodBeat.i(7836);
        ShareItem item = new ShareItem();
        item.Title = StringUtils2.blankToEmpty(shareInfo.getSharedTitle()).trim();   //分享标题
        item.Description = StringUtils2.blankToEmpty(shareInfo.getSharedDes()).trim(); //分享描述
        // The image URL is wrapped unchanged, so a null URL gives a one-element array that holds
        // null.
        item.ImageUrls = new String[]{shareInfo.getSharedImgUrl()};
        item.Url = shareInfo.getSharedUrl();  //分享的链接
        // If the Weibo description is blank, the text is the title, a full-width comma, the
        // description and the URL joined with no spaces: title "A", description "B" and URL "u"
        // give "A，Bu". Otherwise it is the trimmed Weibo description followed directly by the URL.
        item.SpecalWeiboText =
                StringUtils2.isBlank(shareInfo.getWBSharedDes()) ? item.Title + "，" + item.Description + item.Url :
                        StringUtils2.blankToEmpty(shareInfo.getWBSharedDes()).trim() + item.Url; //分享微博描述
        item.ShareType = shareType;
        AppMethodBeat.o(7836);
        return item;
    }

    /**
     * 将分享Info 转化为带圈子id的默认分享Bean
     *
     * @param shareInfo 分享的Info
     * @param shareType 分享的类型  ShareItem
     * @param circleId  分享的圈子的id
     */
    public static ShareItem toCircleShareItem(ShareInfo shareInfo, int shareType, long circleId) {
        AppMethodBeat.i(7897);
        // All other fields come from toShareItem, so changes to the base conversion apply here as
        // well.
        ShareItem item = toShareItem(shareInfo, shareType);
        item.CircleId = circleId;
        AppMethodBeat.o(7897);
        return item;
    }


    /**
     * 将胶囊中的分享信息 转换成默认分享Bean
     */

    public static ShareItem capsuleToShareItem(CapsuleListWrapBean.ShareInfo shareInfo, int shareType) {
        AppMethodBeat.i(7889);
        ShareItem item = new ShareItem();
        item.Title = StringUtils2.blankToEmpty(shareInfo.getShareTitle()).trim();   //分享标题
        item.Description = StringUtils2.blankToEmpty(shareInfo.getShareDesc()).trim(); //分享描述
        item.ImageUrls = new String[]{shareInfo.getShareImgUrl()};
        item.Url = shareInfo.getShareUrl();  //分享的链接
        // Same Weibo rule as toShareItem, applied to the capsule bean's own getters.
        item.SpecalWeiboText =
                StringUtils2.isBlank(shareInfo.getwBShareDesc()) ? item.Title + "，" + item.Description + item.Url :
                        StringUtils2.blankToEmpty(shareInfo.getwBShareDesc()).trim() + item.Url; //分享微博描述
        item.ShareType = shareType;
        AppMethodBeat.o(7889);
        return item;
    }


    /**
     * 将关注中的分享信息 转化为默认分享Bean
     *
     * @param shareInfo 分享的Info
     * @param shareType 分享的类型  ShareItem
     */
    public static ShareItem followToShareItem(com.jaltelio.QDReader.repository.entity.follow.ShareInfo shareInfo, int shareType) {
        AppMethodBeat.i(7862);
        ShareItem item = new ShareItem();
        item.Title = StringUtils2.blankToEmpty(shareInfo.getShareTitle()).trim();   //分享标题
        item.Description = StringUtils2.blankToEmpty(shareInfo.getShareDesc()).trim(); //分享描述
        item.ImageUrls = new String[]{shareInfo.getShareImgUrl()};
        item.Url = shareInfo.getShareUrl();  //分享的链接
        // Same Weibo rule again, read through the follow ShareInfo getters.
        item.SpecalWeiboText =
                StringUtils2.isBlank(shareInfo.getWBShareDesc()) ? item.Title + "，" + item.Description + item.Url :
                        StringUtils2.blankToEmpty(shareInfo.getWBShareDesc()).trim() + item.Url; //分享微博描述
        item.ShareType = shareType;
        AppMethodBeat.o(7862);
        return item;
    }


    /**
     * 将众筹页的分享信息 转化为默认分享Bean
     *
     * @param sharePage 众筹页的分享信息
     * @param shareType 分享的类型  ShareItem
     */
    public static ShareItem create(CrowdFundingMainPageEntity.SharePageBean sharePage, int shareType) {
        ShareItem item = new ShareItem();
        item.Title = StringUtils2.blankToEmpty(sharePage.getShareTitle()).trim();   //分享标题
        item.Description = StringUtils2.blankToEmpty(sharePage.getShareDesc()).trim(); //分享描述
        item.ImageUrls = new String[]{sharePage.getShareImgUrl()};
        item.Url = sharePage.getShareUrl();  //分享的链接
        // This bean has no Weibo text, so the Weibo rule's blank branch applies.
        item.SpecalWeiboText = item.Title + "，" + item.Description + item.Url; //分享微博描述
        item.ShareType = shareType;
        return item;
    }

}
