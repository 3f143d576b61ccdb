/*
 * Shows a book store page inside a BookStoreSmartView. onCreate reads the "page", "GroupName" and
 * "Url" extras. initViews then wires the back button, initializes the view with url and page,
 * starts loading, and shows the group name as the title when one was passed.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.BookStoreSmartView;

public class SubjectActivity extends BaseActivity implements View.OnClickListener
{
	private BookStoreSmartView container;
	private View backButton;
	TextView titleView;
	public String groupName;
	public String url;

	private String page;
	Intent intent;

	public SubjectActivity()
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
		setContentView(R.layout.subject_activity);

		page = getIntent().getStringExtra("page");

		// The extras must be read before initViews, since loadContent passes url to the view.
		readIntentExtras();
		initViews();
	}

	private void initViews()
	{
		backButton = findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);

		container = (BookStoreSmartView) findViewById(R.id.main_container);

		loadContent();

		// Without a GroupName extra, the title text is hidden.
		if (groupName != null)
		{
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(groupName);
		}
		else
		{
			titleView.setVisibility(View.GONE);
		}
	}

	private void loadContent()
	{
		container.init(url, page);

		// The listener is attached before loading starts; both callbacks ignore their results.
		bindLoadListener(container);

		container.loadData(false);
	}

	private void bindLoadListener(BookStoreSmartView container)
	{
		container.setOnLoadListener(new BookStoreSmartView.OnLoadListener()
		{
			@Override
			public void onLoadCompleted(boolean hasData)
			{
			}

			@Override
			public void onLoadFailed(String message)
			{
			}
		});
	}

	private void readIntentExtras()
	{
		intent = getIntent();
		if (intent.hasExtra("GroupName"))
			groupName = intent.getStringExtra("GroupName");
		if (intent.hasExtra("Url"))
			url = intent.getStringExtra("Url");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnBack:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (container != null)
		{
			container.pause();
		}
	}

	@Override
	protected void onRestart()
	{
		// Loading resumes in onRestart rather than onResume, so it restarts only after the screen
		// was stopped, not after a pause alone.
		super.onRestart();
		if (container != null)
		{
			container.resume();
		}
	}

}
