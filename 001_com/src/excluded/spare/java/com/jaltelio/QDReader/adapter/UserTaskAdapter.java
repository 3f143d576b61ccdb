/*
 * Lists user tasks with no header and, in compact mode, one empty footer view. Each row shows the
 * task name and an HTML-rendered description. Unfinished tasks get a visible arrow and a clickable
 * button, while status 2 tasks show a grey finished label. Row and button clicks both land in
 * onClick, which reads the task stored as the view's tag and asks the hosting activity to open the
 * task's detail URL for a result.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.UserTaskActivity;
import com.jaltelio.QDReader.bookstore.TaskHolder;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.entity.UserTaskEntity;

import java.util.List;

public class UserTaskAdapter extends HeaderFooterRecyclerAdapter implements View.OnClickListener{

	private UserTaskActivity activity;
	private List<UserTaskEntity> tasks;
	private boolean compactMode = false;
	public UserTaskAdapter(Context context, boolean compactMode) {
		super(context);
		// The context must be a UserTaskActivity, because the adapter calls its colour lookup and
		// browser-opening methods.
		activity = (UserTaskActivity)context;
		this.compactMode = compactMode;
	}
	
	public void setTasks(List<UserTaskEntity> tasks) {
		this.tasks = tasks;
	}

	@Override
	protected int getHeaderCount() {
		return 0;
	}
	
	@Override
	protected int getFooterCount() {
		// Compact mode appends one footer row, which is a plain empty View built in
		// onCreateFooterViewHolder.
		return compactMode ? 1 : 0;
	}
	
	
	public UserTaskEntity checkViewType(int position){
		// Returns null only when no list has been set.
		return tasks != null ? tasks.get(position) : null;
	}
	public void refresh(){
		notifyDataSetChanged();
	}

	@Override
	protected int getDataCount() {
		return tasks == null ? 0 : tasks.size();
	}

	@Override
	protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
	}

	@Override
	protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
		View v = layoutInflater.inflate(R.layout.user_task_list_item, null);
		TaskHolder holder = new TaskHolder(v);
		// Hidden here, then shown again at bind time for tasks that are not finished.
		holder.arrowIcon.setVisibility(View.GONE);
		return holder;
	}

	@Override
	protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {
	}

	@Override
	protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, final int position) {
	}
	@Override
	protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
		TaskHolder viewHolder = (TaskHolder)holder;
		UserTaskEntity entity = checkViewType(position);
		if(entity != null) {
			viewHolder.taskNameText.setText(entity.getTaskName());
			viewHolder.taskDescText.setText(Html.fromHtml(entity.getTaskDesc()));
			// Finished tasks drop the button listener, so tapping the button does nothing, while
			// the row itself stays clickable.
			if(entity.getStatus() == 2) {
				viewHolder.taskButtonText.setText(R.string.yiwancheng);
				viewHolder.arrowIcon.setVisibility(View.GONE);
				viewHolder.taskButtonText.setTextColor(Color.parseColor("#9b9b9b"));
				viewHolder.taskButtonLayout.setOnClickListener(null);
			}else{
				viewHolder.taskButtonText.setText("");
				viewHolder.arrowIcon.setVisibility(View.VISIBLE);
				viewHolder.taskButtonText.setTextColor(activity.getAttrColor(R.attr.text_color_cb0b3e));
				viewHolder.taskButtonLayout.setOnClickListener(this);
				// The tag carries the task to openTask, so it is set together with the listener.
				viewHolder.taskButtonLayout.setTag(entity);
			}
			viewHolder.taskLayout.setOnClickListener(this);
			viewHolder.taskLayout.setTag(entity);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the row layout and the button layout are handled, and both carry a task tag set
		// during binding.
		if (v.getId() == R.id.mTaskItemMainLayout || v.getId() == R.id.mBtnDoTaskLayout) {
			openTask(v);
		}
	}
	
	private void openTask(View view){
		UserTaskEntity taskEntity = (UserTaskEntity)view.getTag();
		// The URL is built from the task's id and type, and 116 is the request code passed along
		// for the result.
		activity.openBrowserForResult(Urls.getUserTaskDetailUrl(taskEntity.getTaskId(), taskEntity.getTaskType()), 116);
	}

}
