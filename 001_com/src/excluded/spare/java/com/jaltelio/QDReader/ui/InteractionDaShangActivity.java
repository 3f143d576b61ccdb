/*
 * Shows a tipping screen for one book. onCreate reads the header JSON text, book id and balance
 * from the launching intent, builds eight fixed amount options, fills the header counts, and
 * attaches the listeners and the grid adapter. Three lists are kept index-aligned: the amounts,
 * their descriptions and the grid items. shangAmount holds the chosen amount, and both the balance
 * check and the confirmation message read it. Submitting shows a loading message and passes a
 * DaShangRequestTask to submitTask.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.ui.widget.GridViewForScrollview;
import com.jaltelio.QDReader.update.DaShangDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionDaShangActivity extends BaseActivity {
	private TextView backButton;
	private GridViewForScrollview shangGridView;
	/**
	 * Grid items built in onCreate, each from the entries of itemAmounts and itemDescriptions at
	 * the same index.
	 */
	private List shangItems = new ArrayList();
	/**
	 * Parallel to itemAmounts: entry i describes amount i, and both lists are filled in the same
	 * order so their indices line up.
	 */
	private List itemDescriptions = new ArrayList();
	private List itemAmounts = new ArrayList();
	private String headDataJsonText;
	private String dashangType = "ds";

	private int bookId;
	/**
	 * Current tip amount. onCreate replaces the 1888 default with the entry at index 3, which is
	 * 8888.
	 */
	private int shangAmount = 1888;
	private int selectedIndex = 0;
	private int pageCount = 0;
	private int pageIndex = 1;
	private EditText contentEditText;
	private CheckBox shareCheckBox;
	private Handler handler16;
	private LoadingDialog loadingDialog;
	private DaShangDialog shangDialog;
	private DaShangAmountAdapter shangAdapter;
	private LinearLayout headLayout;
	private TextView todayShangNum;
	private TextView weekShangView;
	private TextView otherInfoView;
	private List rankItems = new ArrayList();
	private Button rechargeButton;
	private Button startButton;
	private LinearLayout rechargeLayout;
	private TextView rankTextView;
	private TextView balanceTextView;
	private LayoutInflater inflater;
	/**
	 * Balance passed in through the intent. It is compared with shangAmount to decide whether the
	 * recharge row shows.
	 */
	private int balance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.interaction_dashang_activity_layout);
		Intent intent = getIntent();
		// getInt yields 0 when qdBookId or balance is absent. The header text is cast from
		// whatever object is stored under its key.
		headDataJsonText = (String) intent.getExtras().get("headDataJsonStr");
		bookId = intent.getExtras().getInt("qdBookId");
		balance = intent.getExtras().getInt("balance");
		inflater = LayoutInflater.from(this);
		handler16 = new DaShangHandler(this);
		// itemAmounts is created at declaration, so this block always adds all eight amounts, from
		// 100000 down to 100, each paired with its description.
		if (itemAmounts != null) {
			itemAmounts.add("100000");
			itemDescriptions.add("赠月票 10 张！");

			itemAmounts.add("50000");
			itemDescriptions.add("赠月票 5 张！");

			itemAmounts.add("10000");
			itemDescriptions.add("赠月票 1 张！");

			itemAmounts.add("8888");
			itemDescriptions.add(getString(R.string.tuhao_dashang));

			itemAmounts.add("5888");
			itemDescriptions.add("热情鼓励！");

			itemAmounts.add("1888");
			itemDescriptions.add(getString(R.string.zuozhe_jiayou));

			itemAmounts.add("588");
			itemDescriptions.add("鼓励一下！");

			itemAmounts.add("100");
			itemDescriptions.add(getString(R.string.xiaoxiao_yisi));

		}

		// Eight amounts give eight items. Only index 3 (amount 8888) is marked selected.
		for (int i = 0; i < itemAmounts.size(); i++) {
			DaShangItem item = new DaShangItem(this);
			// The fourth entry starts out selected
			if (i == 3) {
				item.selected = true;
				// The starting shangAmount becomes 8888.
				shangAmount = Integer.parseInt((String) itemAmounts.get(i));
			} else {
				item.selected = false;
			}
			item.amount = (String) itemAmounts.get(i);
			item.title = (String) itemDescriptions.get(i);
			shangItems.add(item);
		}
		backButton = (TextView) findViewById(R.id.btnBack);
		loadingDialog = new LoadingDialog(this);
		headLayout = (LinearLayout) findViewById(R.id.headLayout);
		shangGridView = (GridViewForScrollview) findViewById(R.id.gridview);
		Button shangButton = (Button) findViewById(R.id.dashangBtn);
		shangButton.setVisibility(View.GONE);
		startButton = (Button) findViewById(R.id.startDaShangBtn);
		contentEditText = (EditText) findViewById(R.id.contentEditText);
		shareCheckBox = (CheckBox) findViewById(R.id.shareCheckBox);
		rechargeLayout = (LinearLayout) findViewById(R.id.chongzhiLayout);
		balanceTextView = (TextView) findViewById(R.id.yuerTextValue);
		balanceTextView.setText(String.valueOf(balance));
		// Runs after rechargeLayout is looked up, because setRechargeVisible uses it. For example,
		// a balance of 5000 is below 8888, so the recharge row shows, while 9000 hides it.
		if (balance < shangAmount) {
			setRechargeVisible(true);
		} else {
			setRechargeVisible(false);
		}
		rechargeButton = (Button) findViewById(R.id.chongzhiBtn);
		try {
			// A malformed header string throws JSONException, which is only printed, so the header
			// views keep their layout defaults.
			JSONObject headJson = new JSONObject(headDataJsonText);
			if (headLayout != null) {
				// Each header view is looked up inside headLayout only if it is not already cached
				// in its field.
				if (todayShangNum == null) {
					todayShangNum = (TextView) headLayout
							.findViewById(R.id.todayShangNum);
				}
				if (weekShangView == null) {
					weekShangView = (TextView) headLayout
							.findViewById(R.id.monthShangNum);
				}
				if (otherInfoView == null) {
					otherInfoView = (TextView) headLayout
							.findViewById(R.id.otherInfo);
				}
				if (rankTextView == null) {
					rankTextView = (TextView) headLayout
							.findViewById(R.id.shangPaihang);
				}
				// optInt gives 0 when TodayCount or WeekCount is missing, so the header then shows
				// zero.
				todayShangNum.setText("今天："
						+ headJson.optInt("TodayCount") + " 赏");
				weekShangView.setText("本周："
						+ headJson.optInt("WeekCount") + " 赏");
				otherInfoView.setText("暂无数据");
				rankTextView.setText("打赏排行" + "  NO.");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Each listener is constructed with this activity.
		shareCheckBox.setOnCheckedChangeListener(new ShareCheckedListener(this));

		rechargeLayout.setOnClickListener(new RechargeLayoutClickListener(this));

		backButton.setOnClickListener(new BackClickListener(this));

		startButton.setOnClickListener(new StartDaShangClickListener(this));

		shangGridView.setOnItemClickListener(new AmountItemClickListener(this));

		rechargeButton.setOnClickListener(new RechargeButtonClickListener(this));

		// The adapter is created and attached last, after shangItems is complete.
		shangAdapter = new DaShangAmountAdapter(this);
		shangGridView.setAdapter(shangAdapter);
	}

	/**
	 * Shows the loading message if the dialog exists, then passes a DaShangRequestTask built with
	 * this activity to submitTask.
	 */
	private void submitDashang() {
		if (loadingDialog != null)
			loadingDialog.showMessage("正在打赏...");
		submitTask(new DaShangRequestTask(this));
	}

	/**
	 * Switches between VISIBLE and GONE, so a hidden recharge row takes up no layout space.
	 */
	private void setRechargeVisible(boolean show) {
		if (show)
			rechargeLayout.setVisibility(View.VISIBLE);
		else
			rechargeLayout.setVisibility(View.GONE);
	}

	/**
	 * Builds the message as HTML so shangAmount appears in a colored font between two string
	 * resources. For example, with 8888 selected, the number 8888 is highlighted. The confirm and
	 * cancel buttons get listeners built with this activity.
	 */
	public void showConfirmDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(Html.fromHtml(getString(R.string.shifou_sure_dashang) + "<font color='#cb0b3e'>" + shangAmount + "</font>" + getString(R.string.dian_kongge)));
		dialog.setTitle(getString(R.string.wenxin_tishi));
		dialog.setPositiveButton(getString(R.string.queren), new ConfirmDaShangListener(this));
		dialog.setNegativeButton(getString(R.string.quxiao), new CancelDaShangListener(this));
		dialog.show();
	}
}
