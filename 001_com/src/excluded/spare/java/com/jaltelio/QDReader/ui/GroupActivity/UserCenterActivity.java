/*
 * Screen that shows a UserCenterView, built in onCreate and refreshed on creation and on restart.
 * While in the foreground it listens for the login-success and new-message broadcasts: the
 * receiver is registered in onResume and unregistered in onPause, so each registration has a
 * match. Back is consumed and passed on to a MainGroupActivity parent, and RESULT_OK results are
 * forwarded to the view. showPopup drops a full-width tip below a visible anchor.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.message.MessageManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.view.UserCenterView;
import com.jaltelio.QDReader.util.UserCenterHelper;

public class UserCenterActivity extends BaseActivity {
	public UserCenterHelper userCenterHelper;
	UserCenterView contentView;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity.
	 */
	Handler handler13;

	public UserCenterActivity() {
		handler13 =new Handler();
	}

	private BroadcastReceiver loginReceiver = new LoginReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userCenterHelper = new UserCenterHelper(this);
		contentView = new UserCenterView(this);
		contentView.refresh();
		setContentView(contentView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter localIntentFilter = new IntentFilter();
		// These action strings must match the ones the broadcast senders use, or the receiver
		// never fires.
		localIntentFilter.addAction("ACTION_NEW_TASK_LOGIN_SUCCESS");
		localIntentFilter.addAction(MessageManager.NEW_MESSAGE_ACTION);
		registerReceiver(this.loginReceiver, localIntentFilter);
		contentView.updateOnResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (this.contentView == null)
			contentView = new UserCenterView(this);
		contentView.refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		contentView.onResume();
		// Must stay paired with registerReceiver in onResume, because unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		unregisterReceiver(loginReceiver);
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Back is always consumed, even without a MainGroupActivity parent, so the key never
		// reaches default handling; every other key returns false.
		if(paramInt == KeyEvent.KEYCODE_BACK){
			Activity localActivity=this;
            if (localActivity.getParent() != null && (localActivity.getParent() instanceof MainGroupActivity)){
                MainGroupActivity localMainGroupActivity=(MainGroupActivity)localActivity.getParent();
                localMainGroupActivity.getString2(0);
            }
            return true;
		}
        return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped, and so is any result that arrives while the
		// view is null.
		if ((resultCode == RESULT_OK) && (contentView != null)) {
			contentView.onActivityResult(requestCode, resultCode, data);
		}
	}

	public final void showPopup(View view,int margin) {
        // Nothing is shown unless the anchor is visible and the activity is not finishing.
        if(view.getVisibility()==View.VISIBLE){
        	if(!this.isFinishing()){
    	        View layout = LayoutInflater.from(this).inflate(R.layout.user_center_pop, null);
    	        Drawable sanjiao = this.getResources().getDrawable(R.drawable.pop_up_sanjiao);
    	        
    	        int width = this.getWindowManager().getDefaultDisplay().getWidth();
    	        ImageView sanjiaoImageView = (ImageView) layout.findViewById(R.id.imgView);
    	        LinearLayout textLayout = (LinearLayout) layout.findViewById(R.id.textLayout);
    	        LinearLayout.LayoutParams a = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	        LinearLayout.LayoutParams b = new LinearLayout.LayoutParams(margin*2, LinearLayout.LayoutParams.WRAP_CONTENT);
    	        // The text box is 2*margin wide, and its centre lines up with the arrow's. With
    	        // margin 100 and a 20px arrow, the arrow spans 150-170 and the text 60-260, both
    	        // centred at 160.
    	        a.setMargins(margin*3/2, 0, 0, 0);
    	        b.setMargins(margin/2+sanjiao.getIntrinsicWidth()/2, 0, 0, 0);
    	        sanjiaoImageView.setLayoutParams(a);
    	        textLayout.setLayoutParams(b);
    	        // The popup spans the full display width and wraps its height; ColorDrawable(0)
    	        // makes its background transparent.
    	        PopupWindow popupWindow = new PopupWindow(layout,width,LinearLayout.LayoutParams.WRAP_CONTENT);
    	        popupWindow.setFocusable(true); //设置PopupWindow可获得焦点                
    	        popupWindow.setTouchable(true); //设置PopupWindow可触摸                
    	        popupWindow.setOutsideTouchable(true); //设置非PopupWindow区域可触摸       
    	        popupWindow.setAnimationStyle(R.style.moreAnimation);
    	        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    	        popupWindow.update();
    	        // Shown directly below the anchor with no offset. Touches on its content go to a
    	        // PopupDismissTouchListener that is given the popup.
    	        popupWindow.showAsDropDown(view,0,0);
    	        layout.setOnTouchListener(new PopupDismissTouchListener(this,popupWindow));
    	}
      }
   }
}
