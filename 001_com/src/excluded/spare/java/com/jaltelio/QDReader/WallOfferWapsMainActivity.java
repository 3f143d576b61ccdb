/*
 * Shows the waps offer wall. onCreate sets the layout, initialises AppConnect with an app id and
 * the channel "default", calls showOffers, then adds a WapsPage to the container and wires the
 * back and help buttons. onDestroy closes the AppConnect instance that onCreate set up.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.waps.AppConnect;

import com.jaltelio.QDReader.components.login.LoginListener;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.WapsPage;

/**
 * Shows a single WapsPage inside mContainer. Both b calls run after setContentView and before the
 * page is created. The matching AppConnect.getInstance(this).close() runs in onDestroy after super.onDestroy().
 */
public class WallOfferWapsMainActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout container;
	WapsPage wapsPage; 
	LoginListener loginListener = new WapsLoginListener(this);
	 
	@Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0); 
        setContentView(R.layout.waps_walloffer_mainactivity);
        // Initialisation with the app id and channel runs first; the later getInstance(this) calls
        // for showOffers and close come after it.
        AppConnect.getInstance("YOUR_WAPS_APP_ID", "default", this);
        AppConnect.getInstance(this).showOffers();
        container = (RelativeLayout) findViewById(R.id.mContainer);
		wapsPage = new WapsPage(this);
		// The page is added only after the container is looked up, and it is the container's only
		// child in this code.
		container.addView(wapsPage);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);
    }

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnBack) {
			finish();
        } else if (view.getId() == R.id.help) {
            com.jaltelio.QDReader.view.dialog.HelpDialog.show(this);
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		AppConnect.getInstance(this).close();
	}
 
}
