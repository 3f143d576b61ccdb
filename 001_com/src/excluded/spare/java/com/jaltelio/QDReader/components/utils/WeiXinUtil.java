/*
 * Defines the WeiXin operations as abstract methods: registering an app id, checking installation
 * and version support, sending a login request and following. The static getInstance builds a
 * concrete implementation only when the loaded "WeiXin" configuration is enabled. It returns null
 * in every other case.
 */
package com.jaltelio.QDReader.components.utils;

import android.content.Context;

import com.jaltelio.QDReader.components.entity.ShareConfig;
import com.jaltelio.QDReader.components.share.ConfigLoader;
import com.jaltelio.QDReader.components.share.ShareFactory;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.sdk.SdkInitializer;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

public abstract class WeiXinUtil {

	public WeiXinUtil() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	public abstract void registerApp(Context context,String appId);
	
	public abstract boolean isInstalled(Context context);
	
	public abstract boolean isVersionSupported(Context context);
	
	/**
	 * 发送登录申请到微信
	 * @param context
	 */
	public abstract void sendLoginRequest(Context context);
	
	/**
     * 关注
     * @param context
     */
	public abstract void payAttention(Context context);
	
	
    /**
     * Loads the "WeiXin" share config and, when its status is 1, initialises the SDK with the
     * config's value before ShareFactory.create builds the instance. A missing config, any other
     * status, or an exception from loading, initialising or creating gives null, so callers must
     * check the result.
     */
    public static WeiXinUtil getInstance(){
        ShareConfig config = null;
        try {
            config = ConfigLoader.load(ApplicationContext.getInstance(),"WeiXin",true);
            if(config!=null&&config.getStatus() == 1){
                SdkInitializer.init(ApplicationContext.getInstance(),config.getValue(),false);
                return ShareFactory.create(ApplicationContext.getInstance());
            }
        }catch (Exception e){
            QDLog.exception(e);
        }
        return null;
    }
}
