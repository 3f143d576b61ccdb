package com.jaltelio.QDReader.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * Shares a book link to WeChat and also receives WeChat's request and response callbacks.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	/**
	 * A flag of 0 sends to scene 1, and any other value sends to scene 0.
	 */
	int flag;
	int bookId;
	String shareUrl;
	String bookName;
	private IWXAPI api;
	boolean hasBookName;
	private LoadingDialog loadingDialog;
	LinearLayout loadingLayout;
	private Handler handler45=new LoadResultHandler(this);
	String imagePath;
	static Handler getHandler(WXEntryActivity activity){
		return activity.handler45;
	}
	    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_layout);
        loadingLayout=(LinearLayout) findViewById(R.id.share_loading);
        Intent intent=getIntent();
        // The extras are not null-checked, so the launching intent must carry them.
        flag=intent.getExtras().getInt("flag");
        shareUrl=intent.getExtras().getString("url");
        bookName=intent.getExtras().getString("bookName");
        bookId=intent.getExtras().getInt("bookId");
        
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		
		// An empty book name counts as no name.
		if (bookName!=null&&bookName.length()>0) {
			hasBookName=true;
		}else {
			hasBookName=false;
		}
        int wxSdkVersion = api.getWXAppSupportAPI();
        Log.e("wxSdkVersion",wxSdkVersion+"");
        // Zero means WeChat is not installed. Both toasts only warn, and loading and sharing still
        // go ahead.
        if (wxSdkVersion==0) {
        	Toast.makeText(this, getString(R.string.not_install_weixin) , Toast.LENGTH_LONG).show();
		} else if (wxSdkVersion < 553779201) {// 最低支持的微信版本
        	Toast.makeText(this, getString(R.string.please_install_weixin) , Toast.LENGTH_LONG).show();
		}
        // Lets a WeChat reply carried by the launching intent reach onReq or onResp.
        api.handleIntent(getIntent(), this);
        
        // The dialog must exist before the download thread starts, because the handler dismisses
        // it on message 1.
        loadingDialog = new LoadingDialog(this, (byte) 0);
        loadingDialog.showMessage("");
        new Thread(new ImageDownloadTask(this)).start();//下载图片
    }
    
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}
    
    static LoadingDialog getSdkHelper(WXEntryActivity activity) {
    	return activity.loadingDialog;
    }
    public final void getString2(int flag){
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl=shareUrl;
		
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Both the title and the description depend on hasBookName.
		if (hasBookName) {
			msg.title=getString(R.string.share_description)+bookName;
			msg.description=getString(R.string.share_description)+bookName+shareUrl;
		}else {
			msg.title=getString(R.string.share_description);
			msg.description=shareUrl;
		}
		 // The thumbnail is the app icon, not the downloaded cover.
		 Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
         if (thumb != null) {
         	msg.thumbData = bitmapToBytes(thumb);
         }
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is "webpage" plus the current milliseconds, so it is distinct per
		// millisecond.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = (flag == 0) ? 1 : 0;// 1: 朋友圈, 0: 会话
		api.sendReq(req);
		// The activity closes right after sending, and WeChat's result comes back through
		// onNewIntent and onResp.
		finish();
	}
	/**
	 * Recycles the passed bitmap, so the caller must not use it afterwards.
	 */
	private static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        bm.recycle();
        byte[] result = baos.toByteArray();
        
        try {
        	baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return result;
    }
	

	@Override
	public final void onReq(BaseReq request) {
		switch (request.getType()) {
		case 3:
			Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_success), Toast.LENGTH_LONG).show();
			break;
		case 4:
			Log.e("weixin", "show");
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResp(BaseResp response) {
		int result = 0;
		switch (response.errCode) {
		case 0:
			result = R.string.errcode_success;
			break;
		case -2:
			result = R.string.errcode_cancel;
			break;
		case -4:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		// Each error code is shown as its string resource, and then the activity closes.
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}
}
