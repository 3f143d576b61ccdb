/*
 * Lets the user name a new bookshelf category or rename an existing one, then hands the outcome
 * back to the caller. The intent's categoryId and categoryName choose the mode: a positive id
 * means rename, anything else means create, and a non-blank name fills the title and field. A
 * TextWatcher keeps the clear button, confirm button and length counter in step with the field.
 * Confirming runs checkInput, does the store call on the IO pool, and posts a Message whose arg1
 * carries success to the handler built in onCreate. handleMessage shows a toast and, on success,
 * sets RESULT_OK with the final id and name and closes.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.CategoryManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.CategoryItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class BookShelfCategoryEditActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvMore;
    private EditText etText;
    private ImageView ivClearText;
    private TextView tvInputCountHint;
    /**
     * Carries worker results back to handleMessage; pending messages are dropped in onDestroy, so
     * a result arriving after teardown is never handled.
     */
    private ActivityHandler mReferenceHandler;
    /**
     * 0, the default when the extra is missing, selects create mode and any positive value selects
     * rename. After a successful create it is overwritten with the new category's id so the result
     * can return it.
     */
    private int mCategoryId;
    /**
     * Null or blank selects the create title; after a successful create or rename the worker sets
     * it to the stored name, which is then returned in the result.
     */
    private String mCategoryName;

    /**
     * Message what codes shared by the two workers and handleMessage; arg1 is 1 on success and 0
     * on failure.
     */
    public static final int MSG_WHAT_CREATE_CATEGORY = 1;
    public static final int MSG_WHAT_RENAME_CATEGORY = 2;
    /**
     * Limit on name length, checked in checkInput and shown in the counter. Typing past it is not
     * blocked; the counter only changes colour.
     */
    public static final int MAX_GROUP_NAME = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23130);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v7_book_shelf_category_edit_activity);

        // Built before any listener exists, so every confirm click already has a handler to post
        // its result to.
        mReferenceHandler = new ActivityHandler(this);
        // The extras must be read before the title and prefill choice below.
        getIntentData();

        initView();
        // initView has already attached the TextWatcher, so setText here fires it and the
        // prefilled name enables the confirm button and shows the counter. The cursor is placed
        // after the last character.
        if (!StringUtils2.isBlank(mCategoryName)) {
            tvTitle.setText(R.string.bzw);
            etText.setText(mCategoryName);
            etText.setSelection(mCategoryName.length());
        } else {
            tvTitle.setText(R.string.a9b);
        }

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(23130);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(BookShelfCategoryEditActivity.this, hasFocus);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23135);
        if (mReferenceHandler != null) {
            mReferenceHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        AppMethodBeat.o(23135);
    }

    private void getIntentData() {
        AppMethodBeat.i(23156);
        // Missing extra yields 0, which routes confirm to createCategory.
        mCategoryId = getIntent().getIntExtra("categoryId", 0);
        mCategoryName = getIntent().getStringExtra("categoryName");
        AppMethodBeat.o(23156);
    }

    private void initView() {
        AppMethodBeat.i(23149);
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvMore = findViewById(R.id.tvMore);
        etText = findViewById(R.id.etText);
        ivClearText = findViewById(R.id.ivClearText);
        tvInputCountHint = findViewById(R.id.tvInputCountHint);

        tvBack.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        // Initial state matches an empty field: no clear button, confirm dimmed to 0.6 alpha and
        // disabled, counter hidden.
        ivClearText.setVisibility(View.GONE);
        tvMore.setAlpha(0.6f);
        tvMore.setEnabled(false);
        tvInputCountHint.setVisibility(View.GONE);

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppMethodBeat.i(18763);
                // Any text enables confirm; length is checked only on confirm. Example: 25
                // characters shows "25/20" in the over-limit colour with confirm still enabled,
                // and checkInput then rejects it. Clearing to 0 restores the initial dimmed state.
                if (s.length() > 0) {
                    ivClearText.setVisibility(View.VISIBLE);
                    tvMore.setAlpha(1f);
                    tvMore.setEnabled(true);
                    tvInputCountHint.setVisibility(View.VISIBLE);
                    if (s.length() > MAX_GROUP_NAME) {
                        tvInputCountHint.setTextColor(ContextCompat.getColor(BookShelfCategoryEditActivity.this, R.color.zm));
                    } else {
                        tvInputCountHint.setTextColor(ContextCompat.getColor(BookShelfCategoryEditActivity.this, R.color.a2a));
                    }
                    tvInputCountHint.setText(s.length() + "/" + MAX_GROUP_NAME);
                } else {
                    ivClearText.setVisibility(View.GONE);
                    tvMore.setAlpha(0.6f);
                    tvMore.setEnabled(false);
                    tvInputCountHint.setVisibility(View.GONE);
                }
                AppMethodBeat.o(18763);
            }
        });

        ivClearText.setOnClickListener(this);
        AppMethodBeat.o(23149);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(23159);
        super.finish();
        // No enter animation and a resource exit animation; it applies to every close path,
        // including finish from handleMessage.
        overridePendingTransition(0, R.anim.by);
        AppMethodBeat.o(23159);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(23174);
        int id = v.getId();
        if (id == R.id.tvBack) {
            finish();
        } else if (id == R.id.tvMore) {
            if (checkInput()) {
                // Validation runs first; the id read from the intent, or updated by a create,
                // picks rename over create.
                if (mCategoryId > 0) {
                    renameCategory();
                } else {
                    createCategory();
                }
            }
        } else if (id == R.id.ivClearText) {
            // Emptying the field fires the TextWatcher, which disables confirm and hides the
            // counter.
            etText.setText("");
        }
        // Each click is tracked, including confirms that fail validation.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(23174);
    }

    /**
     * Checks in order and stops at the first failure: empty, longer than MAX_GROUP_NAME,
     * characters outside the allowed set, then a name already held by CategoryManager. The first
     * three share one toast and the duplicate has its own. Length counts UTF-16 chars, so each
     * ideograph in the allowed range counts as one.
     */
    private boolean checkInput() {
        AppMethodBeat.i(23181);
        String text = etText.getText().toString();
        if (text.length() == 0) {
            QDToast.show(this, R.string.zg, false);
            AppMethodBeat.o(23181);
            return false;
        }
        if (text.length() > MAX_GROUP_NAME) {
            QDToast.show(BookShelfCategoryEditActivity.this, R.string.zg, false);
            AppMethodBeat.o(23181);
            return false;
        }
        if (!isChineseLetterOrNumeric(text)) {
            QDToast.show(BookShelfCategoryEditActivity.this, R.string.zg, false);
            AppMethodBeat.o(23181);
            return false;
        }
        if (CategoryManager.getInstance().hasCategoryName(text)) {
            QDToast.show(BookShelfCategoryEditActivity.this, R.string.zh, false);
            AppMethodBeat.o(23181);
            return false;
        }
        AppMethodBeat.o(23181);
        return true;
    }

    /**
     * Null gives false. The whole string must match one or more ASCII letters, digits or code
     * points U+4E00 to U+9FA5, so empty input also fails. Example: "abc123" passes, while "ab c"
     * and "a-b" fail on the space and hyphen.
     */
    public static boolean isChineseLetterOrNumeric(String text) {
        AppMethodBeat.i(23188);
        if (text == null) {
            AppMethodBeat.o(23188);
            return false;
        }
        String regex = "[a-zA-Z0-9\\u4E00-\\u9FA5]+";
        boolean result = text.matches(regex);
        AppMethodBeat.o(23188);
        return result;
    }

    private void createCategory() {
        AppMethodBeat.i(23200);
        // The text is read on the UI thread before submitting, so the worker uses the value at
        // confirm time and never touches the view.
        String text = etText.getText().toString();
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(23292);
                // addCategory returns only a boolean, so the new id is found by looking the name
                // up. If that lookup gives null, success is still reported with mCategoryId
                // unchanged.
                boolean result = CategoryManager.getInstance().addCategory(text);
                if (result) {
                    CategoryItem item = CategoryManager.getInstance().getCategoryByName(text);
                    if (item != null) {
                        mCategoryId = item.Id;
                        mCategoryName = item.Name;
                    }
                }
                // Success or failure travels as arg1 so handleMessage, not the worker, does all UI
                // work.
                Message msg = new Message();
                msg.what = MSG_WHAT_CREATE_CATEGORY;
                msg.arg1 = result ? 1 : 0;
                mReferenceHandler.sendMessage(msg);
                AppMethodBeat.o(23292);
            }
        });
        AppMethodBeat.o(23200);
    }

    private void renameCategory() {
        AppMethodBeat.i(23209);
        String text = etText.getText().toString();
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(23367);
                // Renames the category chosen by the intent id. mCategoryName changes only on
                // success, so a failed rename leaves the stored name as it was.
                boolean result = CategoryManager.getInstance().renameCategory(mCategoryId, text);
                if (result) {
                    mCategoryName = text;
                }
                Message msg = new Message();
                msg.what = MSG_WHAT_RENAME_CATEGORY;
                msg.arg1 = result ? 1 : 0;
                mReferenceHandler.sendMessage(msg);
                AppMethodBeat.o(23367);
            }
        });
        AppMethodBeat.o(23209);
    }

    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(23241);
        // Other what values are ignored. Returning false lets the Handler's own handleMessage run
        // after this callback.
        int what = msg.what;
        if (what == MSG_WHAT_CREATE_CATEGORY || what == MSG_WHAT_RENAME_CATEGORY) {
            boolean result = msg.arg1 == 1;
            if (result) {
                if (what == MSG_WHAT_CREATE_CATEGORY) {
                    QDToast.show(BookShelfCategoryEditActivity.this, R.string.zd, true);
                } else if (what == MSG_WHAT_RENAME_CATEGORY) {
                    QDToast.show(BookShelfCategoryEditActivity.this, R.string.cmt, true);
                }
                // The result reuses the input extra keys, so the caller reads categoryId and
                // categoryName back the same way it sent them.
                Intent data = new Intent();
                data.putExtra("categoryId", mCategoryId);
                data.putExtra("categoryName", mCategoryName);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                if (what == MSG_WHAT_CREATE_CATEGORY) {
                    QDToast.show(BookShelfCategoryEditActivity.this, R.string.zc, false);
                } else if (what == MSG_WHAT_RENAME_CATEGORY) {
                    QDToast.show(BookShelfCategoryEditActivity.this, R.string.cms, false);
                }
            }
        }
        AppMethodBeat.o(23241);
        return false;
    }

}
