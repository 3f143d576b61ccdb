/*
 * Shows a book's last-page screen: it reads the book ids and description from the launching
 * intent, looks the book up, adds a LastPageFragment to the layout, then uses stored settings and
 * the days since the app was first opened to decide whether to open a PromptDialog comment box.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Window;
import android.widget.Toast;

import com.jaltelio.QDReader.core.BookManager;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.model.BookInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.fragment.LastPageFragment;
import com.jaltelio.QDReader.ui.dialog.PromptDialog;
import com.jaltelio.QDReader.ui.widget.ToastHelper;

public class ShowBookLastBookActivity extends BaseActivity
{
	/**
	 * Both ids start at 0 but become -1 in onCreate when the intent lacks the extra.
	 */
	public int bookId = 0;
	public int qdBookId = 0;

	public BookInfo book;
	public String description;
	private LastPageFragment lastPageFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showbook_lastpage_view_new);
		Intent intent = getIntent();
		if (intent != null)
		{
			qdBookId = intent.getIntExtra("QDBookId", -1);
			bookId = intent.getIntExtra("BookId", -1);
			description = intent.getStringExtra("Description");
			// A missing BookId looks up -1 here; a null book shows a toast and calls finish(),
			// which does not return, so the fragment and prompt code below still run.
			book = BookManager.getBookInfo(bookId);
			if(null == book)
			{
				ToastHelper.makeText(this, this.getResources().getString(R.string.shuji_bucunzai), Toast.LENGTH_SHORT).show();
				this.finish();
			}
		}
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		lastPageFragment = new LastPageFragment();
		// 用布局显示fragment
		fragmentTransaction.add(R.id.book_lastpage_new_fragment, lastPageFragment);
		fragmentTransaction.commit();
		// Settings are stored as strings, so a non-numeric stored value makes parseInt or
		// parseLong throw NumberFormatException.
		String isAddPackageInfo = SettingsStore.getString("IsAddPackageInfo", "0");
		int like = Integer.parseInt(SettingsStore.getString("like", "0")); //喜欢
		int unlike = Integer.parseInt(SettingsStore.getString("unlike", "0"));// 不喜欢
		int nextSay = Integer.parseInt(SettingsStore.getString("nextsay", "1"));
		int NoShowCommnet = Integer.parseInt(SettingsStore.getString("noshow", "0"));//不显示评论界面
		long openTime = Long.parseLong((SettingsStore.getString("openAppTime", "0")));
		long curTime = System.currentTimeMillis();
		// Integer division keeps whole days: 561,600,000 ms (6.5 days) becomes 6. With the default
		// openAppTime of 0 this counts days since the epoch, far above 5.
		int open = (int) ((curTime - openTime) / 1000 / 60 / 60 / 24);//打开app多少天
		if((open >= 5) && (NoShowCommnet <= 0))//app比较活跃,又是没有点过不显示评论才显示评论框
		{
			// With neither like nor unlike recorded, a nextSay of 1 always shows the dialog; other
			// values below 4 show it only while IsAddPackageInfo differs from the user id.
			if((like == 0) && (unlike == 0))
			{
				if(nextSay == 1)
				{
					new PromptDialog(this);
				}
				else if((!isAddPackageInfo.equalsIgnoreCase(String.valueOf(Constants.userId))) && (nextSay < 4))//点过次数小于4次就显示评论
				{
					new PromptDialog(this);
				}
			}
			else{
				// Once like or unlike is set, nextSay is ignored and only the IsAddPackageInfo
				// check decides.
				if(!isAddPackageInfo.equalsIgnoreCase(String.valueOf(Constants.userId)))
				{
					new PromptDialog(this);
				}
			}
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		fragmentTransaction.remove(lastPageFragment);
	}
}
