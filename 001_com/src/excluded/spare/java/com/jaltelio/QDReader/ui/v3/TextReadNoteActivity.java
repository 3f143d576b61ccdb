/*
 * Shows a translucent screen where the reader writes a note on a passage of selected text and
 * submits it. onCreate reads the selected text, any existing note, and the chapter and book ids
 * from the intent. It then builds a list whose header holds the passage, the note editor, an emoji
 * panel and a public toggle, and wires listeners that each receive this activity. submitNote joins
 * the note with the passage, hides the keyboard, and either posts message 401 when offline or
 * shows a loading dialog and runs a SubmitNoteTask. finish hides the keyboard and plays a downward
 * exit animation.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.widget.QDEmojiView;
import com.jaltelio.QDReader.ui.widget.QDVeticalSlider;

public class TextReadNoteActivity extends BaseActivity {
    private int chapterId;
    public int visibleCount;
    private int maxLength;
    private String selectedText;
    private int qdbookId;
    private String noteText;
    private InputMethodManager inputMethodManager;
    private LayoutInflater layoutInflater;
    private ListView listView;
    private NoteAdapter contentAdapter;
    private TextView selectedTextView;
    private ImageButton closeButton;
    private EditText noteEdit;
    private QDEmojiView emojiView;
    private ImageView faceButton;
    private CheckBox publicCheckBox;
    private QDVeticalSlider contentSlider;
    /**
     * Set to true in onCreate only when the intent carries a non-empty note, so it marks editing
     * an existing note rather than writing a new one.
     */
    private boolean hasExistingNote;
    private com.jaltelio.QDReader.task.CommentTaskHelper noteRequest;
    private String pendingComment;
    private TextView saveButton;
    private LoadingDialog loadingDialog;
    private int scrollPosition;
    /**
     * Receives message 401 from submitNote when no network is available.
     */
    Handler messageHandler = new NoteHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Translucent);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.trans_bg));

        setContentView(R.layout.text_read_note_layout);
        selectedText = this.getIntent().getStringExtra("selectStr");
        noteText = this.getIntent().getStringExtra("noteStr");
        if (!TextUtils.isEmpty(noteText))hasExistingNote = true;
        // Both ids fall back to 0 when the intent lacks the extra.
        chapterId = this.getIntent().getIntExtra("chapterId", 0);
        qdbookId = this.getIntent().getIntExtra("qdbookId", 0);
        noteRequest = new com.jaltelio.QDReader.task.CommentTaskHelper(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        layoutInflater = LayoutInflater.from(this);
        listView = (ListView) findViewById(R.id.mainScrollView);
		// The header is inflated without a parent and added before setAdapter, which older
		// ListView versions require for header views.
		RelativeLayout headLayout = (RelativeLayout) layoutInflater.inflate(R.layout.text_read_note_head, null);
		listView.addHeaderView(headLayout);
        contentAdapter = new NoteAdapter(this);
		listView.setAdapter(contentAdapter);

        this.selectedTextView = (TextView) headLayout.findViewById(R.id.text_selected_str);
        if (!TextUtils.isEmpty(selectedText))this.selectedTextView.setText(selectedText);

        closeButton = (ImageButton) headLayout.findViewById(R.id.btn_close);
        noteEdit = (EditText) headLayout.findViewById(R.id.edit_note);
        // Caps the note at 1000 characters, and input beyond that is dropped as it is typed.
        noteEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        emojiView = (QDEmojiView) headLayout.findViewById(R.id.emoji_view);
        emojiView.bindInput(noteEdit);
		emojiView.setup();

        if (!TextUtils.isEmpty(noteText))emojiView.setContent(noteText);

        faceButton = (ImageView)headLayout.findViewById(R.id.btn_face);
        faceButton.setTag(Integer.valueOf(R.drawable.v5_big_smilingface));

        publicCheckBox = (CheckBox) headLayout.findViewById(R.id.checker_public_note);
        // A stored value of "0", or no stored value since the default is "0", checks the box, and
        // any other value such as "1" leaves it unchecked.
        if (SettingsStore.getString("SettingNotePublic", "0").equals("0"))publicCheckBox.setChecked(true);else publicCheckBox.setChecked(false);
        saveButton = (TextView)findViewById(R.id.btn_save);

        contentSlider = (QDVeticalSlider) findViewById(R.id.content_layout);
        contentSlider.setSlideListener(new SlideListener(this));

        closeButton.setOnClickListener(new CloseClickListener(this));
        faceButton.setOnClickListener(new FaceClickListener(this));
        publicCheckBox.setOnCheckedChangeListener(new PublicCheckListener(this));
        noteEdit.setOnTouchListener(new EditTouchListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setOnTouchListener(new ListTouchListener(this));
	}
    @Override
	public void finish() {
		super.finish();
		// Uses the note field's window token so the keyboard opened for that field is closed even
		// as the screen leaves.
		inputMethodManager.hideSoftInputFromWindow(noteEdit.getWindowToken(), 0);
		overridePendingTransition(R.anim.activity_down_gone, R.anim.activity_down_visible);
	}

    static void submitNote(TextReadNoteActivity activity) {
        // The note and passage are joined with CRLF and a "原文:" label, so note "nice" on passage
        // "abc" gives "nice\r\n原文:abc", and a null passage appends the text "null". For content
        // longer than 30 characters the summary keeps the first 30, or 29 when index 29 is a high
        // surrogate so a surrogate pair is not split.
        String content = activity.noteEdit.getText().toString() + "\r\n原文:" + activity.selectedText;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.noteEdit.getWindowToken(), 0);
        // short preview of the note, at most 30 characters
        String summary = content.length() > 30 ? content.substring(0, Character.isHighSurrogate(content.charAt(29)) ? 29 : 30) : content;
        // Without a network, no dialog is shown and no task runs, and the handler reports the
        // failure instead.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            activity.messageHandler.sendEmptyMessage(401);
        } else {
            if (activity.loadingDialog == null)
                activity.loadingDialog = new LoadingDialog(activity, R.style.loadingDialog);
            // The dialog is created on the first submit and reused on later ones, showing the
            // publishing message while the task runs.
            activity.loadingDialog.showLoading(activity.getString(R.string.zhengzai_fabiao_pinglun));
            // The task gets both the short summary and the full joined content.
            activity.runTask(new SubmitNoteTask(activity, summary, content));
        }
    }
}
