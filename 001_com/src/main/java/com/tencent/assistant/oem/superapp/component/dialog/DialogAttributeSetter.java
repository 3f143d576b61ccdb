/*
 * Holds the content and callbacks for one dialog. Texts default to "", and banner and appInfo
 * start as empty objects, so dialogs can read their fields without null checks. Listeners are null
 * until set.
 */
package com.tencent.assistant.oem.superapp.component.dialog;

import com.tencent.assistant.oem.superapp.component.listener.DialogClickListener;
import com.tencent.assistant.protocol.jce.SuperAppSDK.AppInfo;
import com.tencent.assistant.protocol.jce.SuperAppSDK.Banner;

public class DialogAttributeSetter {

	public CharSequence title = "";
	public CharSequence content = "";
	public CharSequence okTxt = "";
	public CharSequence cancelTxt = "";

	//大图信息
	public Banner banner = new Banner();
	
	//应用信息
	public AppInfo appInfo = new AppInfo();
	
	//页面id
	public String pageId = "";
	
	//点击确定回调
	public DialogClickListener okBtnClickListener;

	//点击取消回调
	public DialogClickListener cancelBtnClickListener;
	
	//弹窗类型
	public int dialogType = 0;
		
}
