/*
 * Shows the user's task list in a QDRefreshRecyclerView with pull-to-refresh turned off, and asks
 * TaskApi for tasks on create, on restart and after one specific activity result. Each request
 * goes out with the single UserTaskActivityCallback held in taskApi. The shared taskItems list and
 * refreshAdapter are package-visible, so other classes in this package can fill the list and
 * redraw it.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jaltelio.QDReader.adapter.UserTaskAdapter;
import com.jaltelio.QDReader.component.api.TaskApi;
import com.jaltelio.QDReader.components.api.TaskListCallback;
import com.jaltelio.QDReader.components.entity.TaskItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UserTaskActivity extends BaseActivity
{
	private TextView titleView;
	QDRefreshRecyclerView taskList;
	private UserTaskAdapter taskAdapter;
	List<TaskItem> taskItems = new ArrayList<TaskItem>();
	/**
	 * Built during field initialisation, so the callback already exists when onCreate triggers the
	 * first load.
	 */
	TaskListCallback taskApi = new UserTaskActivityCallback(this);

	public UserTaskActivity()
	{
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_task_activity);
		initViews();
		loadTasks(true);
	}

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.mTitleTextView);
		titleView.setText(R.string.mytask);
		taskList = (QDRefreshRecyclerView) this.findViewById(R.id.mQDRefreshRecyclerView);
		taskList.setRefreshEnable(false);
		findViewById(R.id.btnBack).setOnClickListener(new UserTaskBackClickListener(this));
	}

	private void loadTasks(boolean isInitItem)
	{
		// Only the first load from onCreate shows the refresh spinner; later reloads clear it and
		// fetch quietly.
		if(isInitItem)
		{
			taskList.setRefreshing(true);
		}else
		{
			taskList.setRefreshing(false);
		}
		TaskApi.getTaskList(this, taskApi);
	}

	final void refreshAdapter()
	{
		// The first call creates the adapter and attaches it to the list; later calls hand it the
		// same list again and ask it to refresh.
		if (taskAdapter == null)
		{
			taskAdapter = new UserTaskAdapter(this, false);
			taskAdapter.setData(taskItems);
			taskList.setAdapter(taskAdapter);
		} else
		{
			taskAdapter.setData(taskItems);
			taskAdapter.refresh();
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		loadTasks(false);
		QDLog.d("UserTaskActivity----onRestart");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for request code 116 with result code 0, the value of
		// Activity.RESULT_CANCELED; other results are ignored.
		if (116 == requestCode && 0 == resultCode)
		{
			loadTasks(false);
		}
	}

}
