/*
 * Hosts an InteractionView for the book id in "qdbookid", loading the page named by "requestPage".
 * A user who is not logged in is sent to login and this screen closes. A book id above 50000000
 * shows a notice and closes the screen. Back presses go to the view's dialog first, and the more
 * button opens a recharge action dialog anchored to it.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.v3.view.InteractionView;
import com.jaltelio.QDReader.ui.widget.ActionDialog;

public class InteractionActivity extends BaseActivity {
	
	public int bookId;
    InteractionView interactionView;
    TextView backButton;
	ImageView chargeButton;
	ImageView chargeMoreButton;
	String requestPage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
        // In this branch no layout or views are built, so every view field stays null.
        if (!isLoggedIn()) {
        	startLogin();
        	finish();
        } else{
        	setContentView(R.layout.interaction_activity);
	        Intent intent = getIntent();
	        bookId  = intent.getIntExtra("qdbookid", 0);
	        requestPage = intent.getStringExtra("requestPage");
	        
	        LinearLayout container = (LinearLayout)findViewById(R.id.interaction_container);
	        
	        backButton = (TextView) findViewById(R.id.btnBack);
	        
	        chargeButton = (ImageView)findViewById(R.id.hudong_charge_btn);
	        chargeMoreButton	= (ImageView)findViewById(R.id.hudong_charge_btn_more);
	        
	        backButton.setOnClickListener(new InteractionCloseListener(this));
	        chargeMoreButton.setOnClickListener(new InteractionSubmitListener(this));
	        
	        interactionView = new InteractionView(this, bookId);
	        interactionView.requestUrl = requestPage;
		  	      
	        container.addView(interactionView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            // The view is already created and added when this check closes the screen for ids
            // above 50000000.
            if(bookId > 50000000) {
            	Toast.makeText(this, getResources().getString(R.string.gaishu_zanbu_zhici_hudong), Toast.LENGTH_LONG).show();
            	finish();
            	
            }
        } 
	}
	
	public final void showRechargeDialog() {
		// Skips the dialog once the activity is closing, so no dialog is attached to a window that
		// is going away.
		if(!isFinishing()) {
			ActionDialog vg = new ActionDialog(this);
			vg.setTitle(getString(R.string.chongzhi));
			vg.setOnActionListener(new InteractionChargeListener(this));
			vg.show(chargeMoreButton);
		}
	}
	
    @Override
    protected void onDestroy() {
    	// interactionView is null when onCreate took the login branch, hence the check.
    	if(interactionView != null) interactionView.stopAll();
    	super.onDestroy();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // While the view has a dialog, back is always consumed: the dialog handles it first, and
        // the activity finishes only when the dialog returns false.
        if(keyCode == KeyEvent.KEYCODE_BACK && interactionView.dialog != null){
        	if(!interactionView.dialog.onKeyDown(keyCode, event))
        		finish();
        	return true;
        }else {
			return super.onKeyDown(keyCode, event);
		}
    }
}
