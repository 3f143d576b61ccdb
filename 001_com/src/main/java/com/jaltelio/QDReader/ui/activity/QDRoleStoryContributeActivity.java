/*
 * Lets a user write a short story for a book role, or edit an existing one, and then send it to
 * the server. The intent extras decide the mode: a positive story id means edit mode, and the
 * existing story is loaded into the fields; otherwise the screen starts empty. Text watchers, the
 * chapter picker result and the network callbacks all update shared fields (title, content,
 * chapter id and name). Those fields gate the submit button and the exit confirmation. Results
 * reach the static OnContributeListener and, on success, the caller's onActivityResult.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class QDRoleStoryContributeActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Charset used to URL-encode the title and content before they are put into the request
     * values.
     */
    private static final String CHAR_SET = "UTF-8";
    private long bookId;
    private long roleId;
    /**
     * A value above zero selects edit mode everywhere in this class: titles, button labels,
     * loading, exit rules and request values. Zero means a new story.
     */
    private long storyId;

    /**
     * Filled either from the loaded story or from the chapter picker result; chapterId above zero
     * is one of the three conditions for enabling submit.
     */
    private String chapterName = "";
    private long chapterId;
    private String storyTitle = "";
    private String storyContent = "";

    private TextView tvCancel;
    private TextView tvSubmit;
    private TextView tvChapterName;
    private TextView tvTitle;
    private TextView tvTextCount;
    private EditText etStoryTitle;
    private EditText etDescription;
    private RelativeLayout layoutChapter;

    /**
     * Only changes the title and submit labels in new-story mode; edit mode uses the same labels
     * either way.
     */
    private boolean isMaster = false;

    /**
     * Static, so it is shared by every instance and outlives the activity; it must be set before
     * start to receive the codes listed on OnContributeListener.
     */
    private static OnContributeListener mListener;
    /**
     * These limits are used only to build the counter text and pick its colour; nothing here
     * truncates what the user types.
     */
    private static final int title_limit = 10;
    private static final int content_limit = 140;

    public static void setOnContributeListener(OnContributeListener listener) {
        mListener = listener;
    }

    /**
     * Same as the full overload with isMaster 0, so new stories get the non-author labels.
     */
    public static void start(Context context, int what, long bookId, long roleId, long storyId) {
        AppMethodBeat.i(17135);
        start(context, what, bookId, roleId, storyId, 0);
        AppMethodBeat.o(17135);
    }

    /**
     * 带isMaster参数启动，isMaster为1时按作者身份显示
     */
    public static void start(Context context, int what, long bookId, long roleId, long storyId, int isMaster) {
        // When what is above zero the context must be a BaseActivity, because it is cast to one;
        // what becomes the request code. Otherwise the screen starts without a result, and the
        // outcome reaches only the static listener.
        AppMethodBeat.i(17149);
        Intent intent = new Intent(context, QDRoleStoryContributeActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ROLE_ID", roleId);
        intent.putExtra("STORY_ID", storyId);
        intent.putExtra("IS_MASTER", isMaster);
        if (what > 0) {
            ((BaseActivity) context).startActivityForResult(intent, what);
        } else {
            context.startActivity(intent);
        }
        AppMethodBeat.o(17149);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17133);
        // acceptData must run before initStatus and initData, because both read storyId and
        // isMaster. initView must run before initListener, which uses the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_story_contribute);
        acceptData();
        initView();
        initListener();
        initStatus();
        initData();
        configActivityData(QDRoleStoryContributeActivity.this, new HashMap());
        AppMethodBeat.o(17133);
    }

    /**
     * Absent extras leave the ids at 0 and isMaster false, so a bare intent opens in new-story
     * mode.
     */
    private void acceptData() {
        AppMethodBeat.i(17168);
        Intent intent = getIntent();
        if (intent.hasExtra("BOOK_ID")) {
            bookId = intent.getLongExtra("BOOK_ID", 0);
        }
        if (intent.hasExtra("ROLE_ID")) {
            roleId = intent.getLongExtra("ROLE_ID", 0);
        }
        if (intent.hasExtra("STORY_ID")) {
            storyId = intent.getLongExtra("STORY_ID", 0);
        }
        if (intent.hasExtra("IS_MASTER")) {
            isMaster = (intent.getIntExtra("IS_MASTER", 0) == 1);
        }
        // finish() does not stop onCreate, so the views are still set up and initData still runs
        // for this instance.
        if (bookId <= 0) {
            finish();
        }
        AppMethodBeat.o(17168);
    }

    private void initView() {
        AppMethodBeat.i(17184);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTextCount = (TextView) findViewById(R.id.tvTextCount);
        layoutChapter = (RelativeLayout) findViewById(R.id.layoutChapter);
        tvChapterName = (TextView) findViewById(R.id.tvChapterName);
        etStoryTitle = (EditText) findViewById(R.id.etStoryTitle);
        etDescription = (EditText) findViewById(R.id.etDescription);
        AppMethodBeat.o(17184);
    }

    private void initListener() {
        AppMethodBeat.i(17201);
        tvCancel.setOnClickListener(QDRoleStoryContributeActivity.this);
        tvSubmit.setOnClickListener(QDRoleStoryContributeActivity.this);
        layoutChapter.setOnClickListener(QDRoleStoryContributeActivity.this);

        // The counter is redrawn with the length before and after each change. afterTextChanged
        // copies the text into storyTitle, which checkButtonStatus reads.
        etStoryTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int after, int count) {
                AppMethodBeat.i(23446);
                int textCount = s.length();
                setCountLimitText(tvTextCount, title_limit, textCount);
                AppMethodBeat.o(23446);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(23449);
                int textCount = s.length();
                setCountLimitText(tvTextCount, title_limit, textCount);
                AppMethodBeat.o(23449);
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppMethodBeat.i(23455);
                storyTitle = etStoryTitle.getText().toString();
                checkButtonStatus();
                AppMethodBeat.o(23455);
            }
        });

        // Both fields share one counter view, so focus decides which limit it shows; it is hidden
        // when the field loses focus.
        etStoryTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppMethodBeat.i(19479);
                int textCount = etStoryTitle.getText().length();
                setCountLimitText(tvTextCount, title_limit, textCount);
                tvTextCount.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                AppMethodBeat.o(19479);
            }
        });

        // Mirrors the title watcher with the 140 limit, feeding storyContent.
        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AppMethodBeat.i(17387);
                int textCount = s.length();
                setCountLimitText(tvTextCount, content_limit, textCount);
                AppMethodBeat.o(17387);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(17394);
                int textCount = s.length();
                setCountLimitText(tvTextCount, content_limit, textCount);
                AppMethodBeat.o(17394);
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppMethodBeat.i(17404);
                storyContent = etDescription.getText().toString();
                checkButtonStatus();
                AppMethodBeat.o(17404);
            }
        });

        etDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppMethodBeat.i(17331);
                int textCount = etDescription.getText().length();
                setCountLimitText(tvTextCount, content_limit, textCount);
                tvTextCount.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                AppMethodBeat.o(17331);
            }
        });
        AppMethodBeat.o(17201);
    }

    /**
     * Puts submit in its disabled state. After an existing story is loaded this runs again, so the
     * loaded story starts with submit disabled.
     */
    private void initStatus() {
        AppMethodBeat.i(17244);
        tvCancel.setText(getString(R.string.cancel));
        // Example: storyId 0 and isMaster true picks contribute_btn_role_story_edit as the title;
        // any positive storyId picks contribute_title whatever isMaster is.
        tvTitle.setText(storyId > 0 ?
                getString(R.string.contribute_title) :
                (isMaster ? getString(R.string.contribute_btn_role_story_edit) : getString(R.string.contribute_btn_story_edit)));
        tvSubmit.setText(storyId > 0 ?
                getString(R.string.submit) :
                (isMaster ? getString(R.string.contribute_btn_submit_master) : getString(R.string.contribute_btn_submit)));
        tvSubmit.setTextColor(SkinManager2.getColorWithContext(QDRoleStoryContributeActivity.this, R.color.jo));
        tvSubmit.setEnabled(false);
        AppMethodBeat.o(17244);
    }

    /**
     * Builds "count/limit" with only the count coloured zm when over the limit. Example: count 12,
     * limit 10 gives "12/10"; the slash is at index 2, so span 0..2 gets zm and span 2..5 keeps
     * a2a.
     */
    private void setCountLimitText(TextView tv, int limit, int count) {
        AppMethodBeat.i(17224);
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(String.valueOf(count)).append("/").append(String.valueOf(limit));
            int last = builder.toString().indexOf("/");
            SpannableString text = new SpannableString(builder);
            int color = SkinManager2.getColorWithContext(QDRoleStoryContributeActivity.this, R.color.a2a);
            int lastColor = color;
            if (count > limit) {
                color = SkinManager2.getColorWithContext(QDRoleStoryContributeActivity.this,
                        R.color.zm);
            }
            text.setSpan(new ForegroundColorSpan(color), 0, last,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            text.setSpan(new ForegroundColorSpan(lastColor), last,
                    builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(text);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(17224);
    }

    /**
     * Only edit mode loads anything; a new story keeps its empty defaults and disabled submit.
     */
    private void initData() {
        AppMethodBeat.i(17282);
        if (storyId <= 0) {
            AppMethodBeat.o(17282);
            return;
        }
        BookRoleApi.fetchRoleTags(QDRoleStoryContributeActivity.this,
                storyId, new ResultCallback() {
                    @Override
                    public void onSuccess(QDHttpResp response) {
                        AppMethodBeat.i(20742);
                        try {
                            // If the response is not a success, has no JSON, a non-zero Result or
                            // no Data, the fields stay as they were, yet the views are still bound
                            // below.
                            if (response.isSuccess()) {
                                JSONObject json = response.getJson();
                                if (json != null) {
                                    int result = json.optInt("Result");
                                    if (result == 0) {
                                        JSONObject data = json.optJSONObject("Data");
                                        if (data != null) {
                                            chapterId = data.optLong("ChapterId");
                                            storyTitle = data.optString("Title");
                                            storyContent = data.optString("Content");
                                            chapterName = data.optString("ChapterName");
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.exception(e);
                        }
                        // Runs even if parsing failed, so the chapter hint and the initial button
                        // state are always applied after the load.
                        bindViewWithRefreshBtn(false);
                        AppMethodBeat.o(20742);
                    }

                    // On error only a toast is shown; fields stay empty and submit stays disabled.
                    @Override
                    public void onError(QDHttpResp response) {
                        AppMethodBeat.i(20747);
                        QDToast.show(QDRoleStoryContributeActivity.this,
                                response.getErrorMessage(), Toast.LENGTH_LONG);
                        AppMethodBeat.o(20747);
                    }
                });
        AppMethodBeat.o(17282);
    }

    /**
     * isRefreshBtn is true only after the chapter picker returns; false is the post-load path.
     */
    private void bindViewWithRefreshBtn(boolean isRefreshBtn) {
        AppMethodBeat.i(17249);
        // Setting text in bindView fires the watchers, which call checkButtonStatus. In the
        // post-load branch initStatus then disables submit again, so in edit mode it becomes
        // enabled only after the user changes the title, the content or the chapter.
        bindView();
        if (storyId <= 0) {
            // 新建状态
            checkButtonStatus();
        } else {
            if (isRefreshBtn) {
                // 修改状态
                checkButtonStatus();
            } else {
                // 初始化状态
                initStatus();
            }
        }
        AppMethodBeat.o(17249);
    }

    /**
     * Submit is enabled only when title and content are non-blank and a chapter is chosen.
     * Example: title "A", content "B", chapterId 0 leaves it disabled with colour jo.
     */
    private void checkButtonStatus() {
        AppMethodBeat.i(17273);
        tvSubmit.setText(storyId > 0
                ? getString(R.string.submit)
                : (isMaster ? getString(R.string.contribute_btn_submit_master) : getString(R.string.contribute_btn_submit)));
        if (!StringUtils2.isBlank(storyContent)
                && !StringUtils2.isBlank(storyTitle)
                && chapterId > 0) {
            tvSubmit.setTextColor(SkinManager2.getColorWithContext(QDRoleStoryContributeActivity.this, R.color.a1k));
            tvSubmit.setEnabled(true);
        } else {
            tvSubmit.setTextColor(SkinManager2.getColorWithContext(QDRoleStoryContributeActivity.this, R.color.jo));
            tvSubmit.setEnabled(false);
        }
        AppMethodBeat.o(17273);
    }

    /**
     * Blank values never overwrite what the user typed. Without a chapter name the select-chapter
     * hint is shown in colour a25.
     */
    private void bindView() {
        AppMethodBeat.i(17268);
        if (!StringUtils2.isBlank(storyTitle)) {
            etStoryTitle.setText(storyTitle);
        }
        if (!StringUtils2.isBlank(storyContent)) {
            etDescription.setText(storyContent);
        }
        if (!StringUtils2.isBlank(chapterName)) {
            tvChapterName.setTextColor(SkinManager2.getColorWithContext(QDRoleStoryContributeActivity.this, R.color.a2a));
            tvChapterName.setText(chapterName);
        } else {
            tvChapterName.setTextColor(SkinManager2.getColorWithContext(QDRoleStoryContributeActivity.this, R.color.a25));
            tvChapterName.setText(getString(R.string.qdrole_story_select_chapter_hint));
        }
        AppMethodBeat.o(17268);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(17326);
        // Each click, whichever view it came from, is passed to AppClickTracker after the switch.
        switch (v.getId()) {
            case R.id.tvCancel:
                // When checkExit reports nothing to lose, the screen closes at once with code
                // -100; otherwise the user must confirm in the dialog.
                if (!checkExit()) {
                    showExitDialog();
                } else {
                    if (mListener != null) {
                        mListener.onContributeResult(storyId, -100, "");
                    }
                    finish();
                }
                break;
            case R.id.tvSubmit:
                submitStory();
                break;
            case R.id.layoutChapter:
                gotoSelectChapter();
                break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(17326);
    }

    /**
     * When no network is available the method only shows a toast and returns; nothing is sent and
     * the listener is not called.
     */
    private void submitStory() {
        AppMethodBeat.i(17304);
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(QDRoleStoryContributeActivity.this,
                    getString(R.string.network_null_alert),
                    Toast.LENGTH_LONG);
            AppMethodBeat.o(17304);
            return;
        }
        // bookId, roleId and chapterId are always sent; storyId is added only in edit mode, so new
        // stories send no storyId key.
        ContentValues values = new ContentValues();
        values.put("bookId", bookId);
        values.put("roleId", roleId);
        values.put("chapterId", chapterId);
        try {
            // Each string is URL-encoded with UTF-8. If encoding throws, the exception is logged
            // and the request goes out without the title and content keys.
            values.put("title", URLEncoder.encode(storyTitle, CHAR_SET));
            values.put("content", URLEncoder.encode(storyContent, CHAR_SET));
        } catch (Exception e) {
            Logger.exception(e);
        }
        if (storyId > 0) {
            values.put("storyId", storyId);
        }
        BookRoleApi.D(QDRoleStoryContributeActivity.this, values, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp response) {
                AppMethodBeat.i(19166);
                try {
                    // A non-success response or one without JSON is dropped silently: no toast, no
                    // listener call, and the screen stays open.
                    if (response.isSuccess()) {
                        JSONObject json = response.getJson();
                        if (json != null) {
                            int result = json.optInt("Result");
                            // Result 0 reports code 1 for an edit or 0 for a new story, then
                            // returns the server Message in a RESULT_OK intent and closes.
                            if (result == 0) {
                                String msg = json.optString("Message");
                                if (mListener != null) {
                                    mListener.onContributeResult(storyId, storyId > 0 ? 1 : 0, msg);
                                }
                                // 把提示信息返回给调用方
                                Intent intent = new Intent();
                                intent.putExtra("Message", msg);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // A non-zero Result reports -1 with the server message and shows
                                // it; the screen stays open so the user can retry.
                                String msg = json.optString("Message");
                                if (mListener != null) {
                                    mListener.onContributeResult(storyId, -1, msg);
                                }
                                QDToast.show(QDRoleStoryContributeActivity.this, msg, Toast.LENGTH_LONG);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppMethodBeat.o(19166);
            }

            @Override
            public void onError(QDHttpResp response) {
                AppMethodBeat.i(19172);
                // A request error reports -1 with an empty message, unlike the non-zero Result
                // path, which passes the server text.
                QDToast.show(QDRoleStoryContributeActivity.this,
                        response.getErrorMessage(),
                        Toast.LENGTH_LONG);

                if (mListener != null) {
                    mListener.onContributeResult(storyId, -1, "");
                }
                AppMethodBeat.o(19172);
            }
        });
        AppMethodBeat.o(17304);
    }

    /**
     * Returns true when leaving would lose nothing. In edit mode that means submit is disabled,
     * either because nothing has changed since the load or because a required field is empty. In
     * new mode it means no chapter was picked and both fields are empty. Example: a new story with
     * only a chapter picked returns false, so the dialog is shown.
     */
    private boolean checkExit() {
        AppMethodBeat.i(17338);
        boolean isEditStory = (storyId > 0);
        boolean result = false;
        if (isEditStory) {
            result = !tvSubmit.isEnabled();
        } else {
            result = chapterId == 0
                    && (etDescription.getText().length() == 0)
                    && (etStoryTitle.getText().length() == 0);
        }
        AppMethodBeat.o(17338);
        return result;
    }

    private void showExitDialog() {
        AppMethodBeat.i(17363);
        // Both the labels and what the buttons do depend on the mode: edit mode offers discard or
        // submit, new mode offers stay or leave.
        String msgTitle = storyId > 0
                ? getString(R.string.contribute_dialog_story_msg)
                : getString(R.string.contribute_dialog_msg);
        String leftTitle = storyId > 0
                ? getString(R.string.contribute_dialog_story_btn_cancel)
                : getString(R.string.cancel);
        String rightTitle = storyId > 0
                ? getString(R.string.submit)
                : getString(R.string.dummy_continue);
        QDUICommonTipDialog mDialog = new QDUICommonTipDialog.Builder(QDRoleStoryContributeActivity.this)
                .setButtonType(1)
                .setTitle(msgTitle)
                .setLeftText(leftTitle)
                .setRightText(rightTitle)
                .setLeftListener(new QDUICommonTipDialog.LeftClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppMethodBeat.i(16927);
                        // In edit mode the left button discards the changes, reports -100 and
                        // closes. In new mode it only dismisses, so the user keeps editing.
                        if (storyId > 0) {
                            // 放弃修改并退出
                            if (mListener != null) {
                                mListener.onContributeResult(storyId, -100, "");
                            }
                            finish();
                        }
                        dialog.dismiss();
                        AppMethodBeat.o(16927);
                    }
                })
                .setRightListener(new QDUICommonTipDialog.RightClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppMethodBeat.i(22823);
                        // In edit mode the right button submits, and submitStory handles the
                        // network check and the result. In new mode it abandons the draft with
                        // -100 and closes.
                        if (storyId > 0) {
                            // 提交修改
                            submitStory();
                        } else {
                            if (mListener != null) {
                                mListener.onContributeResult(storyId, -100, "");
                            }
                            finish();
                        }
                        AppMethodBeat.o(22823);
                    }
                })
                .setOnDismissListener(new QDUICommonTipDialog.DismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                }).build();
        mDialog.show();
        AppMethodBeat.o(17363);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(17314);
        // Back follows the same path as the cancel button. Returning true stops the default back
        // handling, so the activity is closed only through finish() here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!checkExit()) {
                showExitDialog();
            } else {
                if (mListener != null) {
                    mListener.onContributeResult(storyId, -100, "");
                }
                finish();
            }
            AppMethodBeat.o(17314);
            return true;
        }
        // Keys other than back go through the default handling.
        boolean result = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(17314);
        return result;
    }

    /**
     * Sends the book and the current chapter to the picker. Request code 8888 is the one
     * onActivityResult matches.
     */
    private void gotoSelectChapter() {
        AppMethodBeat.i(17372);
        Intent intent = new Intent();
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.setClass(QDRoleStoryContributeActivity.this,
                QDRoleStorySelectChapterActivity.class);
        startActivityForResult(intent, 8888);
        AppMethodBeat.o(17372);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppMethodBeat.i(17385);
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode is not checked, so any returned intent is applied. A missing CHAPTER_ID
        // becomes 0, which disables submit through checkButtonStatus.
        if (requestCode == 8888 && intent != null) {
            chapterId = intent.getLongExtra("CHAPTER_ID", 0);
            chapterName = intent.getStringExtra("CHAPTER_NAME");
            // 选择章节后刷新界面和按钮状态
            bindViewWithRefreshBtn(true);
        }
        AppMethodBeat.o(17385);
    }

    public interface OnContributeListener {
        /**
         * 提交结果
         *
         * @param storyId 若是编辑,此字段有效
         * @param code    0代表新建成功,1代表修改成功,-1代表失败,-100代表取消
         * @param msg     服务端返回的提示信息
         */
        void onContributeResult(long storyId, int code, String msg);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Besides the default handling, each window focus change is passed to AppMethodBeat
        // together with this activity.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
