/*
 * Hosts a task fragment below a back button labelled with the "my task" string, and the button
 * finishes the activity. onCreate gets a transaction from the fragment manager and passes it the
 * new fragment together with the main_container id. onRestart asks that fragment to refresh before
 * the activity becomes visible again.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.fragment.UserCenterTaskFragment;

public class UserCenterTaskActivity extends BaseActivity implements View.OnClickListener {
	
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	
	private UserCenterTaskFragment taskFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_usercenter_task_activity);
		
		((TextView)findViewById(R.id.btnBack)).setText(getString(R.string.mytask));
		findViewById(R.id.btnBack).setOnClickListener(this);
		
		fragmentManager = getSupportFragmentManager();
		// A new transaction and a new fragment are made on every onCreate. The fragment reference
		// is kept in taskFragment for onRestart.
		transaction = fragmentManager.$OOOOOOOOOOOOOOOO();
		
		taskFragment = new UserCenterTaskFragment();
		transaction.$OOOOOOOOOOOOOOOO(R.id.main_container, taskFragment);
		transaction.$OOOOOOOOOOOOOOOO();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			UserCenterTaskActivity.this.finish();
		} 
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		// onRestart runs only when the activity comes back from being stopped, so the fragment
		// reloads each time the user returns to this screen.
		if(taskFragment != null)
		{
			taskFragment.refresh();
		}
		
		super.onRestart();
	}
}
