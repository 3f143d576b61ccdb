/*
 * Task page for the pager that inflates its own layout and switches among a loading bar, an
 * empty-data view and a list. refresh shows cached tasks if there are any, otherwise calls
 * OfferManager.loadOffers, whose TaskLoadCallback posts the result to handler. The static helpers
 * give other classes in the package access to the list-building and display steps and to
 * OfferManager.performAction, which reloads the session via TaskLoadListener.
 */
package com.jaltelio.QDReader.dianle;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.view.Refreshable;
import com.obmelor.OfferAction;
import com.obmelor.OfferManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 任务界面
 */
public final class DeepTaskView extends LinearLayout implements Refreshable {
	LayoutInflater inflater;
	LinearLayout contentView;
	LinearLayout loadingBar;
	LinearLayout noDataLayout;
	RelativeLayout.LayoutParams layoutParams;
	DetailAdapter adapter;
	ListView listView;
	/**
	 * Cache of TaskInfo objects built by fillTaskList; refresh loads offers only while it is
	 * empty.
	 */
	List taskList = new ArrayList();
	int pageIndex = 1;
	Handler handler = new SplendidListHandler(this);// 异步处理
	DianleActivity activity;

	public DeepTaskView(Context context) {
		super(context);
		// Any context other than a DianleActivity makes this cast throw ClassCastException.
		this.activity = (DianleActivity) context;
		inflater = LayoutInflater.from(activity);
		System.out.println("IMEI==" + activity.app.imei);
		// 得到主视图
		contentView = (LinearLayout) inflate(activity,
				R.layout.v5_dianle_deeptask_view, null);
		// 加入主视图
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		addView(contentView, layoutParams);

		listView = (ListView) contentView.findViewById(R.id.listview);
		loadingBar = (LinearLayout) contentView.findViewById(R.id.loadingBar);
		noDataLayout = (LinearLayout) contentView
				.findViewById(R.id.nodata_layout);
	}

	@Override
	public final void refresh() {
		loadingBar.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		if (taskList != null && taskList.size() != 0) {
			showTaskList();
		} else {
			OfferManager.loadOffers(activity, new TaskLoadCallback(this));
		}
	}

	static void showTasks(DeepTaskView view) {
		view.showTaskList();
	}

	/**
	 * 显示任务列表
	 */
	private void showTaskList() {
		loadingBar.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// Created once and reused; later calls only rebind it and announce changed data.
		if (adapter == null) {
			adapter = new DetailAdapter(this);
		}
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 将返回的数据转换为任务列表
	 */
	static void fillTaskList(DeepTaskView view, List list) {
		// An empty result keeps the previous tasks; a non-empty one replaces them all. number and
		// task_type go through their string form, so a missing or non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		if (list.size() != 0) {
			view.taskList.clear();
			for (int i = 0; i < list.size(); i++) {
				TaskInfo task = new TaskInfo();
				HashMap map = (HashMap) list.get(i);
				task.setIcon((String) map.get("icon"));
				task.setName((String) map.get("name"));
				task.setNumber(Integer.valueOf(String.valueOf(map.get("number"))).intValue());
				task.setText((String) map.get("text"));
				task.setPackName((String) map.get("pack_name"));
				task.setTaskId((String) map.get("task_id"));
				task.setTaskType(Integer.valueOf(String.valueOf(map.get("task_type"))).intValue());
				view.taskList.add(task);
			}
		}
	}

	static void startTask(DeepTaskView view, String id, OfferAction action) {
		OfferManager.performAction(view.activity, id, action, new TaskLoadListener(view));
	}
}
