/*
 * Shares the current share item as a web page through the Alipay share SDK. doShare copies the
 * static share item's URL, title, description and first image into a web-page message and sends
 * it. The install and version checks reuse the same API handle, creating it on first use if
 * doShare has not yet run.
 */
package com.jaltelio.QDReader.component.share;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AlipayShare extends ShareBase {
    /**
     * Replaced by each doShare call and created lazily by the two capability checks, so those
     * checks may run before any share.
     */
    private IAPApi alipayApi;

    private String buildTransaction(final String type) {
        AppMethodBeat.i(41592);
        // A null type yields just the millisecond clock digits; otherwise the type is prefixed, so
        // "webpage" gives "webpage" followed by those digits.
        final String result = type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        AppMethodBeat.o(41592);
        return result;
    }

    @Override
    protected void doShare() {
        AppMethodBeat.i(41591);
        // A fresh handle is made on every share and replaces any handle created earlier by the
        // capability checks.
        alipayApi = APAPIFactory.createZFBApi(ctx.getApplicationContext(), QDAppConfigHelper.getExternalAppConfig("ZFB").getAppId(), false);

        APWebPageObject webPageObject = new APWebPageObject();
        webPageObject.webpageUrl = ShareBase.mShareItem.Url;
        APMediaMessage msg = new APMediaMessage();
        msg.mediaObject = webPageObject;
        msg.title = ShareBase.mShareItem.Title;
        msg.description = ShareBase.mShareItem.Description;

        String[] shareImgs = ShareBase.mShareItem.ImageUrls;
        // Only the first image becomes the thumbnail; a null or empty image array leaves an empty
        // thumbnail URL.
        msg.thumbUrl = shareImgs != null && shareImgs.length > 0 ? shareImgs[0] : "";

        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = msg;
        req.transaction = buildTransaction("webpage");

        // If the factory returned no handle, the share is reported as failed with an empty message
        // instead of being sent.
        if(alipayApi!=null) {
            alipayApi.sendReq(req);
        }else{
            shareCompleted(false, "", ShareBase.mShareItem);
        }
        AppMethodBeat.o(41591);
    }

    @Override
    public boolean isAppInstalled() {
        AppMethodBeat.i(41593);
        if(alipayApi==null){
            alipayApi = APAPIFactory.createZFBApi(ApplicationContext.getInstance(), QDAppConfigHelper.getExternalAppConfig("ZFB").getAppId(), false);
        }
        boolean ret = alipayApi.isZFBAppInstalled();
        AppMethodBeat.o(41593);
        return ret;
    }

    @Override
    public boolean isVersionSupported() {
        AppMethodBeat.i(41594);
        if(alipayApi==null){
            alipayApi = APAPIFactory.createZFBApi(ApplicationContext.getInstance(), QDAppConfigHelper.getExternalAppConfig("ZFB").getAppId(), false);
        }
        boolean ret = alipayApi.isZFBSupportAPI();
        AppMethodBeat.o(41594);
        return ret;
    }
}
