/*
 * Base for book-store lists in a pull-to-refresh recycler view, with the hosting activity taken
 * from the context; subclasses supply initialize and bindView. refresh runs initialize, installs
 * this class's refresh listener and then calls loadData(false), which marks a load as running and
 * shows the spinner when there is no data yet or a refresh is forced.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.core.network.NetCallback;
import com.jaltelio.QDReader.widget.QDRefreshRecyclerView;

import org.json.JSONObject;

public abstract class BaseBookStoreView extends QDRefreshRecyclerView {
	protected BaseActivity activity;
	boolean loading = false;
	protected JSONObject data;
	protected int pageIndex = 1;
	protected NetCallback loadCallback = new BookStoreLoadCallback(this);

	public BaseBookStoreView(Context context) {
		super(context);
		// The context must be a BaseActivity; any other context makes this cast throw
		// ClassCastException.
		activity = (BaseActivity)context;
	}

	public BaseBookStoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (BaseActivity)context;
	}

	public BaseBookStoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (BaseActivity)context;
	}
	
	public abstract void initialize();

	public final void refresh(){
		initialize();
		// Set after initialize, so it replaces any listener a subclass installs there.
		setOnRefreshListener(refreshListener);
		loadData(false);

	}

	public abstract void bindView();


	public void loadData(boolean refresh) {
		if(!loading){
			loading = true;
			// 无数据或强制刷新时显示刷新状态
			if (data == null || refresh){
				setRefreshing(true);
			}
			if (data != null && !refresh) {
				
			}
		}
	}
	
	androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener = new BookStoreRefreshListener(this);
	
	
}
