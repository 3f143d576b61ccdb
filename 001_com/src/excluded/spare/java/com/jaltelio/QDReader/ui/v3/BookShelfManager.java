/*
 * Screen for managing bookshelf categories. reloadCategories submits a GroupLoadRunnable, and
 * renderCategoryList rebuilds one row per entry in `categories`, each with rename and delete
 * controls. The Edit button enters edit mode. Send checks every name, writes all categories
 * through CategoryDao.update, leaves edit mode and reloads. The add button checks the new name,
 * rejects exact duplicates, inserts a row into the "category" table and reloads. Back leaves edit
 * mode with a reload, or finishes. Deletion goes through confirmDeleteCategory. The static helpers
 * expose private methods to the package's listener classes.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.CategoryDao;
import com.jaltelio.QDReader.core.db.BookDatabase;
import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BookShelfManager extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView titleView;
	BookShelfManager activity;
	private LayoutInflater inflater;
	private EditText addCategoryText;
	/**
	 * True from an Edit tap until a successful Send or a Back press; it only decides what the back
	 * key does.
	 */
	private boolean editMode = false;
	private LinearLayout categoryContainer;
	private HashMap itemMap = new HashMap();
	private BookCategory editingCategory;
	private int editIndex = -1;

	Handler handler = new BookShelfHandler(this);
	/**
	 * Raw list of BookCategory; renderCategoryList and the Send and add paths iterate it, so it
	 * must be non-null before any of them runs.
	 */
	ArrayList categories;

	static void refreshCategories(BookShelfManager bookShelfManager) {
		bookShelfManager.renderCategoryList();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.activity = this;
		setContentView(R.layout.bookshelf_manager);
		this.categoryContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		this.inflater = LayoutInflater.from(this);
		// 131072 is FLAG_ALT_FOCUSABLE_IM; clearing it lets the add field work with the soft
		// keyboard.
		getWindow().clearFlags(131072);
		this.addCategoryText = (EditText) findViewById(R.id.bookshelf_shelf_add_text);
		this.addCategoryText.setOnEditorActionListener(new EnterKeyListener(
				this));
		((InputMethodManager) getSystemService("input_method"))
				.hideSoftInputFromWindow(
						this.addCategoryText.getWindowToken(), 0);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnSend).setOnClickListener(this);
		findViewById(R.id.btnEdit).setOnClickListener(this);
		findViewById(R.id.bookshelf_shelf_add).setOnClickListener(this);
		reloadCategories();
	}

	private void renderCategoryList() {
		// The container is emptied first, so repeated renders replace rows instead of appending
		// duplicates.
		if (this.categoryContainer != null) {
			this.categoryContainer.removeAllViews();
		}
		for (int i = 0; i < this.categories.size(); i++) {
			GroupTag groupTag = new GroupTag(this, (byte) 0);
			groupTag.position = i;
			groupTag.state = getString2(R.string.bianji);
			RelativeLayout relativeLayout = (RelativeLayout) this.inflater
					.inflate(R.layout.bookshelf_manager_item, null);
			TextView nameText = (TextView) relativeLayout
					.findViewById(R.id.shelf_category_name);
			EditText nameEdit = (EditText) relativeLayout
					.findViewById(R.id.shelf_category_name_edit);
			ImageView deleteBtn = (ImageView) relativeLayout
					.findViewById(R.id.shelf_category_delete);
			ImageView editBtn = (ImageView) relativeLayout
					.findViewById(R.id.editNameImg);
			nameText.setText(((BookCategory) this.categories.get(i)).name);
			// The edit button carries a GroupTag (position and the bianji label), and the delete
			// button carries its Integer index, so click listeners can map a view back to its
			// category position.
			editBtn.setTag(groupTag);
			deleteBtn.setTag(Integer.valueOf(i));
			deleteBtn.setOnClickListener(new BookShelfItemClickListener(this));
			editBtn.setOnClickListener(new GroupNameClickListener(this,
					nameText, nameEdit, editBtn));
			this.categoryContainer.addView(relativeLayout);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			return;
		case R.id.btnEdit:
			this.editMode = true;
			findViewById(R.id.btnSend).setVisibility(View.VISIBLE);
			findViewById(R.id.btnEdit).setVisibility(View.GONE);
			return;
		case R.id.btnSend:
			// If a rename field is set, its trimmed text is copied into the category being edited
			// before validation.
			if (this.editingCategory != null && this.titleView != null) {
				this.editingCategory.name = this.titleView.getText().toString()
						.trim();
			}
			// Every name is checked before anything is written, so one invalid name aborts the
			// whole save and nothing is persisted. A trimmed name of 10 chars passes; 11 is
			// rejected.
			Iterator it = this.categories.iterator();
			while (it.hasNext()) {
				BookCategory ct = (BookCategory) it.next();
				if (ct.name.trim().length() == 0) {
					this.toaster.show(this.activity,
							getString2(R.string.fenleiming_buneng_weikong), 0);
					return;
				} else if (ct.name.trim().length() > 10) {
					this.toaster.show(this.activity,
							getString2(R.string.fenleiming_chang_shuru), 0);
					return;
				}
			}
			for (Iterator it2 = this.categories.iterator(); it2.hasNext();) {
				CategoryDao.update((BookCategory) it2.next());
			}
			this.editMode = false;
			findViewById(R.id.btnSend).setVisibility(View.GONE);
			findViewById(R.id.btnEdit).setVisibility(View.VISIBLE);
			reloadCategories();
			return;
		case R.id.bookshelf_shelf_add:
			boolean result;
			// Trimmed length must be 1 to 10. The duplicate check below compares the raw untrimmed
			// text with stored names exactly.
			if (this.addCategoryText.getText().toString().trim().length() == 0) {
				this.toaster.show(this, getString2(R.string.qing_shuru_fenzuming), 0);
				result = false;
			} else if (this.addCategoryText.getText().toString().trim().length() > 10) {
				this.toaster.show(this, getString2(R.string.fenleiming_chang_shuru), 0);
				result = false;
			} else {
				boolean duplicated = false;
				for (Iterator ite = this.categories.iterator(); ite.hasNext();) {
					BookCategory ct = (BookCategory) ite.next();
					if (this.addCategoryText.getText().toString().equals(ct.name)) {
						Toast.makeText(this, "分组名不能重名", 5000).show();
						duplicated = true;
						break;
					}
				}
				if (duplicated) {
					result = false;
				} else {
					BookCategory ct = new BookCategory();
					ct.createTime = System.currentTimeMillis();
					ct.name = this.addCategoryText.getText().toString();
					ContentValues contentvalues = ct.toContentValues();
					// Removing "Id" inserts the row without an Id value.
					contentvalues.remove("Id");
					BookDatabase
							.getInstance()
							.insert("category", contentvalues);
					reloadCategories();
					this.toaster.show(this, getString2(R.string.yi_tianjia), 0);
					trackEvent("BooksView", "", "", "AddCategoryItem",
							"", app.imei);
					this.addCategoryText.setText("");
					((InputMethodManager) getSystemService("input_method"))
							.hideSoftInputFromWindow(
									this.addCategoryText.getWindowToken(), 0);
					result = true;
				}
			}
			// On success the current list is redrawn at once, while the reload queued above
			// refreshes it again later.
			if (result) {
				renderCategoryList();
				return;
			}
			return;
		default:
			return;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KEYCODE_BACK. Returning true consumes it, so the default back handling does not
		// also finish the activity while editing.
		if (keyCode == 4) {
			if (this.editMode) {
				this.editMode = false;
				findViewById(R.id.btnSend).setVisibility(View.GONE);
				findViewById(R.id.btnEdit).setVisibility(View.VISIBLE);
				// Reloading discards any unsaved in-memory renames.
				reloadCategories();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void reloadCategories() {
		submitTask(new GroupLoadRunnable(this));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {}

	public final void confirmDeleteCategory(BookCategory ct) {
		if (!isFinishing()) {
			// A category with expand above 0 cannot be deleted; only a toast is shown.
			if (ct.expand > 0) {
				this.toaster.show(this.activity, getString2(R.string.gaifenlei_bucunzai_wufashanchu), 0);
				return;
			}
			String titleStr = getString2(R.string.shancu_dangqian_fenlei);
			StringBuilder sb = new StringBuilder(getString2(R.string.zhende_yaoshanchu_fenlei));
			sb.append(ct.name);
			sb.append(getString2(R.string.ma_wenhao));
			String messageStr = sb.toString();
			BookDeleteListener dialogBtListener = new BookDeleteListener(this,
					ct);
			// Finishing state is checked again right before the dialog is shown, so no dialog is
			// attached to a closing activity.
			if (!isFinishing()) {
				new ConfirmDialog(this).setTitle(titleStr)
						.setMessage(messageStr)
						.setPositiveButton(getString2(R.string.queren),dialogBtListener)
						.setNegativeButton(getString2(R.string.quxiao), null)
						.show();
			}
		}
	}

	static String resolveStringOf(BookShelfManager bookShelfManager, int i) {
		return bookShelfManager.getString2(i);
	}

	/**
	 * Relies on `activity`, which is set in onCreate; a call before that would throw
	 * NullPointerException.
	 */
	private String getString2(int resId) {
		return this.activity.getString(resId);
	}
}
