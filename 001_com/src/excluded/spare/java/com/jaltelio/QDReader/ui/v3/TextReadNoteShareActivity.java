/*
 * Shows a translucent sheet for sharing a passage the reader selected, with an optional note.
 * onCreate reads the selected text, any existing note, the book and chapter ids and the book name
 * from the launching intent. It builds a list whose header holds the selected text, the existing
 * note, a close button and a note editor. The adapter and each listener are built with this
 * activity and can reach its private fields through the static accessors. finish hides the
 * keyboard and plays a slide-down transition.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.QDVeticalSlider;

public class TextReadNoteShareActivity extends BaseActivity {
	private QDVeticalSlider contentSlider;
	private ImageButton closeButton;
	private ListView listView;
	private EditText noteEdit;
	private TextView saveButton;
	private InputMethodManager inputMethodManager;
	private String selectStr;
	/**
	 * Starts as the intent's note extra and can later be replaced through setNoteStr.
	 */
	private String noteStr;
	int bookId ;
	int chapterId ;
	String bookName ;
	
	private LinearLayout noteLayout;
	private TextView noteStrText;
	private TextView selectedStrText;
	
	/**
	 * Set only in onCreate, and only when a non-empty note arrives. It decides whether the
	 * existing-note block is shown.
	 */
	private boolean hasNote = false;
	private LayoutInflater inflater;

	private TextReadNoteShareAdapter adapter;

	/**
	 * These package-level static accessors expose private fields to other classes in the package,
	 * such as the adapter and listeners built with this activity.
	 */
	static EditText getNoteEdit(TextReadNoteShareActivity activity) {
		return activity.noteEdit;
	}

	static QDVeticalSlider getContentSlider(TextReadNoteShareActivity activity) {
		return activity.contentSlider;
	}

	static String getSelectStr(TextReadNoteShareActivity activity) {
		return activity.selectStr;
	}

	static String getNoteStr(TextReadNoteShareActivity activity) {
		return activity.noteStr;
	}

	/**
	 * Replaces only the stored string. It does not update hasNote or the text already shown in
	 * noteStrText.
	 */
	static void setNoteStr(TextReadNoteShareActivity activity, String str) {
		activity.noteStr = str;
	}

	static ListView getListView(TextReadNoteShareActivity activity) {
		return activity.listView;
	}

	static LayoutInflater getInflater(TextReadNoteShareActivity activity) {
		return activity.inflater;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The no-title feature has to be requested before setContentView adds content to the
		// window.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Translucent);
		getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));
		setContentView(R.layout.text_read_note_layout);
		
		// Missing string extras come back as null and missing int extras as 0. Any exception is
		// printed and leaves the remaining fields at their defaults.
		try{
			selectStr = getIntent().getStringExtra("selectStr");
			noteStr = getIntent().getStringExtra("noteStr");
			bookId = getIntent().getIntExtra("BookID", 0);
			chapterId = getIntent().getIntExtra("ChapterID", 0);
			bookName = getIntent().getStringExtra("BookName");
			
			// TextUtils.isEmpty treats null and "" alike, so a missing note and a blank note both
			// leave hasNote false.
			if(!TextUtils.isEmpty(noteStr))
				hasNote = true;
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inflater = LayoutInflater.from(this);
		listView = (ListView) findViewById(R.id.mainScrollView);
		// The header is inflated with no parent and added before setAdapter, an order that older
		// ListView versions require.
		View headerView = (RelativeLayout)inflater.inflate(R.layout.text_read_note_share_head, null);
		listView.addHeaderView(headerView);
		adapter = new TextReadNoteShareAdapter(this, (byte) 0);
		listView.setAdapter(adapter);
		
		// These views live in the header, so they are looked up in headerView rather than in the
		// activity's content.
		noteLayout = (LinearLayout) headerView.findViewById(R.id.text_note_str_layout);
		noteStrText = (TextView) headerView.findViewById(R.id.text_biji_str);
		selectedStrText = (TextView) headerView.findViewById(R.id.text_selected_str);
		
		if(!TextUtils.isEmpty(selectStr))
			selectedStrText.setText(selectStr);
		
		
		closeButton = (ImageButton) headerView.findViewById(R.id.btn_close);
		noteEdit = (EditText) headerView.findViewById(R.id.edit_note);
		noteEdit.setHint(R.string.shuodian_shenme);
		// Caps the note at 1000 characters. Typed or pasted text beyond that is cut off.
		noteEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
		
		if(hasNote){
			noteLayout.setVisibility(View.VISIBLE);
			noteStrText.setText(noteStr);
		}else{
			noteLayout.setVisibility(View.GONE);
		}
		
		// Unlike the header views, the save button is part of the activity layout. It is
		// relabelled with the share string.
		saveButton = (TextView) findViewById(R.id.btn_save);
		saveButton.setText(getString(R.string.fenxiang));

		contentSlider = (QDVeticalSlider) findViewById(R.id.content_layout);
		contentSlider.setSlideListener(new TextReadNoteSlideListener(this));
		closeButton.setOnClickListener(new TextReadNoteCloseClickListener(this));
		noteEdit.setOnTouchListener(new TextReadNoteEditTouchListener(this));
		saveButton.setOnClickListener(new TextReadNoteShareClickListener(this));
		listView.setOnScrollListener(new TextReadNoteScrollListener(this));
		listView.setOnTouchListener(new TextReadNoteListTouchListener(this));

	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish and uses the note editor's window token, so the keyboard opened
		// for the editor is dismissed. The transition override set here gives the slide-down exit
		// animation.
		inputMethodManager.hideSoftInputFromWindow(noteEdit.getWindowToken(), 0);
		this.overridePendingTransition(R.anim.activity_down_gone, R.anim.activity_down_visible);
	}

}
