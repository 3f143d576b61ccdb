/*
 * Sends a ShareItem to the Sina Weibo client as a text-plus-image message through the Weibo share
 * SDK. doShare picks the image source: a bitmap downloaded from mShareImgUrl, or one read by
 * getSDCardBitmap. It then builds a WeiboMultiMessage and sends it. Failures at any step go to
 * shareCompleted with a message, while a send that succeeds reports nothing here. The SDK handle
 * is created lazily and shared by the send methods and the client checks.
 */
package com.jaltelio.QDReader.components.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 新浪微博分享
 */
public class ShareWeibo extends ShareBase{
	
	public static final String SinaWeiboAppKey = "YOUR_WEIBO_APP_KEY";
	IWeiboShareAPI mWeiboShareAPI;
	@Override
	public void doShare()
	{
		// When checkShareType fails, nothing is reported to the callback from here.
		if(checkShareType() == false)return;
		
		if(mIsShareLocalImg == false)
		{
			// Remote image path: the bitmap is fetched asynchronously and the share continues from
			// the HTTP callback.
			QDHttp qdHttp = new QDHttp();
			qdHttp.setCheckNetBitmap(false);
			qdHttp.getBitmap(ctx, mShareImgUrl, new QDHttpCallback() {
				
				@Override
				public void onError(QDHttpResp resp) {
					shareCompleted(false, resp.getErrorMessage(), mShareItem);
				}
				
				@Override
				public void onSuccess(QDHttpResp result) {
					// The bitmap must be present and not recycled before sharing; otherwise the
					// image failure message is reported.
					if(result.isSuccess()&&(result.getBitmap()!=null && !result.getBitmap().isRecycled()))
					{
						Bitmap bitmap = result.getBitmap();
						if(bitmap != null)internalShare(bitmap);
						else shareCompleted(false, "获取图片失败", mShareItem);
					}
					else shareCompleted(false, "获取图片失败", mShareItem);
				}
			});
		}
		else
		{
			shareSDCardBitmap();
		}
	}
	
	private void internalShare(Bitmap bitmap) {
		
		//初始化微博的分享消息  
		TextObject textObject = new TextObject();
        // Parts are joined with no separator, e.g. title "A", description "B" and URL "u" give
        // "ABu".
        textObject.text = mShareItem.Title + mShareItem.Description + mShareItem.Url;
        //Image  
        ImageObject imageObject = new ImageObject();  
        imageObject.setImageObject(bitmap);  
          
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = imageObject;
          
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();  
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
         //发送请求消息到微博，唤起微博分享界面  
        createWeiboShareApi();
        // False means the request was not sent and is reported as a failure; on true no completion
        // is reported here.
        boolean re = mWeiboShareAPI.sendRequest(ctx, request);
        
        if(re == false){
        	shareCompleted(false, "分享失败", mShareItem);
        }
	}
	
	private void shareSDCardBitmap(){
		Bitmap bmp = getSDCardBitmap();
		if(bmp != null)
		{
			TextObject textObject = new TextObject();
	        // The local image path sends only the title, falling back to 分享图片 when it is empty.
	        textObject.text = TextUtils.isEmpty(mShareItem.Title)?"分享图片":mShareItem.Title;
	        //Image  
	        ImageObject imageObject = new ImageObject();  
	        imageObject.setImageObject(bmp);  
	          
	        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
	        weiboMessage.textObject = textObject;
	        weiboMessage.imageObject = imageObject;
	          
	        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();  
	        request.transaction = String.valueOf(System.currentTimeMillis());
	        request.multiMessage = weiboMessage;
	         //发送请求消息到微博，唤起微博分享界面  
	        createWeiboShareApi();
	        boolean re = mWeiboShareAPI.sendRequest(ctx, request);
	        
	        if(re == false){
	        	shareCompleted(false, "分享失败", mShareItem);
	        }
		}
		else
		{
			// A null bitmap from local storage ends the share with a retry message.
			shareCompleted(false, "获取图片失败，请稍后重试", mShareItem);
		}
	}
	
	@Override
	public boolean isAppInstalled()
	{
		createWeiboShareApi();
		return mWeiboShareAPI.isWeiboAppInstalled();
	}
	
	@Override
	public boolean isVersionSupported(){
		createWeiboShareApi();
		// The installed client must report a supported API level of at least 10351.
		return mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351;
	}
	
	private void createWeiboShareApi(){
		if ( mWeiboShareAPI == null) {
			// Uses the application context rather than the caller's, with the same cloud-config
			// app key as the activity.
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(ApplicationContext.getInstance(), CloudConfig.getInstance().getExternalAppConfig("SinaWeibo").AppKey);
			mWeiboShareAPI.registerApp();
		}
	}
}
