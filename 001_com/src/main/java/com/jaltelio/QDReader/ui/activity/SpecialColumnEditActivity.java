/*
 * Lets a signed-in user write or edit a column made of a title and rich text (bold, heading,
 * centred block, rule, book cards, images), check it against server-supplied limits, and send it
 * through a presenter. onCreate wires the views, reads the launch extras, asks the presenter for
 * limits and, depending on the extras, for details and topics; the presenter answers through the
 * ISpecialColumnEditContract.View callbacks near the end. Edits flip isChange against the baseline
 * strings beforeTitleText and beforeContentText, which drive the back-key and back-button dialogs.
 * "Next step" validates and opens a full-screen popup for the original, cover and topic options.
 * Submitting converts the editor HTML to JSON on the IO pool and then creates, updates or saves
 * the column, with isSaveColumn, isFinish, coverUrl and originalCoverFlag carrying the choice
 * between steps.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.dialog.StyledAlertDialog;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.comic.screenshot.utils.BitmapUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailEntry;
import com.jaltelio.QDReader.repository.entity.SpecialTopicItem;
import com.jaltelio.QDReader.ui.contract.ISpecialColumnEditContract;
import com.jaltelio.QDReader.ui.contract.SpecialColumnEditPresenter2;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.jaltelio.QDReader.ui.dialog.TopicListDialog;
import com.jaltelio.QDReader.ui.presenter.SpecialColumnEditPresenter;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.richtext.RichEditText;
import com.jaltelio.richtext.model.BookInfo2;
import com.jaltelio.richtext.html.SpannedHtmlConverter;
import com.jaltelio.richtext.span.AsyncImageSpan;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;
import com.yw.baseutil.YWZipUtilKt;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the presenter's view through the contract callbacks below; its own handleMessage returns
 * false, so it consumes no messages. Every AppMethodBeat.i(n) has a matching AppMethodBeat.o(n)
 * before each return, and new exit paths should keep them paired.
 */
public class SpecialColumnEditActivity extends BaseActivity implements ISpecialColumnEditContract.View, Handler.Callback {
    /**
     * Matches the literal 1 that checkRWPermission passes to requestPermissions and that
     * onRequestPermissionsResult checks.
     */
    private static final int REQUEST_CODE_WRITE_PERMISSION = 0x1;
    public static final String TAG = "SpecialColumnEditActivity";
    private ImageView back;
    private List<Long> bookIds;
    private View bottomPanel;
    private View bottomPanel2;
    private TextView btnNextStep;
    private TextView btnSubmit;
    /**
     * 0 or less means a new column and above 0 an existing one. onSendSuccess overwrites it, so
     * after a first save later submits take the update path.
     */
    private long columnId;
    private String content;
    private String coverUrl;
    StyledAlertDialog dialog;
    private EditText etTitle;
    private ContentObserver galaxyContentObserver;
    private ImageView ibBold;
    private ImageView ibHeading;
    private ImageView ibHr;
    private ImageView ibInsertBook;
    private ImageView ibInsertPic;
    private ImageView ibQuote;
    ImageView imgSpecialCoverSelect;
    ImageView imgTopicArrow;
    /**
     * Read by initTopicView and onTopicRowClick. initTopicView sets it to true the first time it
     * locks the topic row, and from then on that same check leaves the row selectable.
     */
    boolean isFirst;
    /**
     * 1 when the "original" switch is on, 0 otherwise; seeded from the "originalFlag" extra and
     * sent as originalFlag on create and update.
     */
    private int isSelfCreate;
    ImageView ivBigImg;
    ImageView ivClose;
    String leftBtnStr;
    private TopicListDialog mDialog;
    private ActivityHandler mHandler;
    private QDPopupWindow mPopWindow;
    private SpecialColumnEditPresenter2 mPresenter;
    /**
     * 1 while a custom cover is chosen. On a non-save submit a 0 clears coverUrl, so no stale
     * cover is sent.
     */
    private int originalCoverFlag;
    private PermissionGuideDialog resPermissionDialog;
    private RichEditText retContent;
    String rightBtnStr;
    RelativeLayout rltTopic;
    private TextView saveBtn;
    /**
     * Book ids that the content held at the last insert-book check; onActivityResult uses it to
     * reject a book that is already in the text.
     */
    private List<Long> tempBookIds;
    private String title;
    private TextView tvInputCount;
    private TextView tvTitleInfo;
    TextView tvTopicTip;
    TextView tvTopicTitle;
    private View view;
    /**
     * Content JSON longer than this many characters is gzip-compressed before sending; with 0, any
     * non-empty JSON qualifies.
     */
    private int needZipThreshold = 0;
    /**
     * This and the next limits are defaults; onGetConfigSuccess replaces them with server values
     * that fall back to the same numbers.
     */
    private int columnTitleMaxLength = 25;
    private int columnContentMaxLength = 10000;
    private int columnBookCountMaxLength = 15;
    private int columnBookCountMinLength = 1;
    private int columnImageCountMaxNum = 30;
    private int columnContentMinLength = 300;
    /**
     * Keyed by the span type codes that RichEditText reports to onSpanChanged (1 for bold, 64 for
     * heading, as put in init), so the matching toolbar icon can be highlighted.
     */
    private SparseArray<View> views = new SparseArray<>();
    /**
     * 0 means no topic, which is also the id of the placeholder entry that onGetToicSuccess puts
     * first in mTopics.
     */
    private long topicId = 0;
    /**
     * Set by either text watcher when the text differs from its baseline. Cleared at the end of
     * init and after a save that keeps the screen open.
     */
    boolean isChange = false;
    /**
     * true sends a save request that skips the minimum-length check and the cover and topic
     * fields; false creates or updates.
     */
    boolean isSaveColumn = false;
    /**
     * When true, onSendSuccess finishes the activity whatever status comes back; set when the user
     * confirms saving from the back dialog.
     */
    boolean isFinish = false;
    /**
     * -1 makes the screen load details by id, fetch topics, show the save button and keep the
     * topic selectable.
     */
    int type = 0;
    private int ACTION_TYPE_INSERT_IMAGE = 0;
    private int ACTION_TYPE_CHOOSE_COVER = 1;
    /**
     * Tells the upload handler whether an arriving URL becomes an inline image or the cover;
     * pickPicture sets it.
     */
    int imgType = ACTION_TYPE_INSERT_IMAGE;
    String topicTitle = "";
    // Message 10000 carries the URL of an uploaded image
    Handler handler = new Handler(new Handler.Callback() {
        // Built in a field initializer, so it is bound to the main looper the activity is created
        // on, and onUploadSuccest can post to it from any thread.
        @Override
        public boolean handleMessage(Message msg) {
            AppMethodBeat.i(20478);
            if (msg.what == 10000 && msg.obj != null) {
                if (imgType == ACTION_TYPE_INSERT_IMAGE) {
                    // Inserts an image span for the uploaded URL into the editor.
                    retContent.insertSingleSpan(msg.obj.toString());
                } else if (imgSpecialCoverSelect != null) {
                    // The cover case needs the popup to have been inflated at least once;
                    // otherwise imgSpecialCoverSelect is null and the URL is dropped.
                    coverUrl = msg.obj.toString();
                    Glide.with(SpecialColumnEditActivity.this).load(coverUrl).into(imgSpecialCoverSelect);
                }
            }
            AppMethodBeat.o(20478);
            return false;
        }
    });
    /**
     * Baselines for change detection. setRichEditText and onSendSuccess reset them, so rewriting
     * identical text does not count as an edit.
     */
    String beforeContentText = "";
    String beforeTitleText = "";
    /**
     * distanceY, lastY, paddingLeft and paddingRight define the tap zone that
     * processEditOnTouchListener uses to open an image preview.
     */
    int distanceY = 0;
    int lastX = 0;
    int lastY = 0;
    int paddingLeft = 0;
    int paddingRight = 0;
    /**
     * Last requested picker action, kept so that onRequestPermissionsResult can resume pickPicture
     * after the user grants permission.
     */
    int flag = ACTION_TYPE_INSERT_IMAGE;
    /**
     * Holds a placeholder "no topic" item followed by the server topics, so only a size above 1
     * offers a real choice.
     */
    ArrayList<SpecialTopicItem> mTopics = new ArrayList<>();

    public SpecialColumnEditActivity() {
        AppMethodBeat.i(17312);
        AppMethodBeat.o(17312);
    }

    /**
     * Needs mPresenter to exist already, because it may start the details and topic requests;
     * onCreate calls it after creating the presenter.
     */
    private void acceptIntentData() {
        AppMethodBeat.i(17410);
        Intent intent = getIntent();
        columnId = intent.getLongExtra("columnId", 0);
        topicId = intent.getLongExtra("topicId", 0);
        topicTitle = intent.getStringExtra("topicTitle");
        if (topicTitle != null) {
            // Topic titles may arrive wrapped in '#'; stripping every '#' turns "#Fantasy#" into
            // "Fantasy" for display.
            topicTitle = topicTitle.replace("#", "");
        }
        long[] bookIdArray = intent.getLongArrayExtra("bookIds");
        bookIds = new ArrayList<>();
        if (!(bookIdArray == null || bookIdArray.length <= 0)) {
            for (long bookId : bookIdArray) {
                bookIds.add(Long.valueOf(bookId));
            }
        }
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        coverUrl = intent.getStringExtra("cover");
        isSelfCreate = intent.getIntExtra("originalFlag", 0);
        type = intent.getIntExtra("type", 0);
        if (coverUrl == null || coverUrl.length() <= 0 || "-1".equals(coverUrl) || "0".equals(coverUrl)) {
            originalCoverFlag = 0;
            coverUrl = "";
        } else {
            originalCoverFlag = 1;
        }
        // Details are fetched only for type -1 with a real id; otherwise title and content come
        // from the extras.
        if (type == -1 && columnId > 0) {
            mPresenter.getDetailsData(columnId);
        }
        // Topics are not fetched when editing an existing column with type other than -1. mTopics
        // then stays empty, and initTopicView can only show the fixed topic or hide the row.
        if (type == -1 || columnId <= 0) {
            mPresenter.getCurrentTopic();
        }
        AppMethodBeat.o(17410);
    }

    /**
     * Restores the popup's submit button after a failed send; btnSubmit is null until the popup
     * has been shown once, hence the check.
     */
    private void activateSendBtn() {
        AppMethodBeat.i(17912);
        if (btnSubmit != null) {
            btnSubmit.setAlpha(1.0f);
            btnSubmit.setTextColor(SkinManager2.getColorWithContext(this, R.color.aj));
            btnSubmit.setText(getString(R.string.aig));
            btnSubmit.setClickable(true);
        }
        AppMethodBeat.o(17912);
    }

    /**
     * Compares the laid-out text height with the visible height inside the compound padding. For
     * example, layout 500, view 300 and padding 20+20 give visible 260 and range 240, so scrollY 0
     * returns true because 0 < 239. When the text exactly fits, the difference is 0 and it returns
     * false; when the text is shorter, both tests fail.
     */
    private boolean canVerticalScroll(EditText editText) {
        AppMethodBeat.i(17656);
        int scrollY = editText.getScrollY();
        int height = editText.getLayout().getHeight();
        int viewHeight = editText.getHeight();
        int compoundPaddingTop = editText.getCompoundPaddingTop();
        int compoundPaddingBottom = editText.getCompoundPaddingBottom();
        int heightWithoutTop = viewHeight - compoundPaddingTop;
        int visibleHeight = heightWithoutTop - compoundPaddingBottom;
        if (height - visibleHeight == 0) {
            AppMethodBeat.o(17656);
            return false;
        }
        boolean canScroll = scrollY > 0 || scrollY < (height - visibleHeight) - 1;
        AppMethodBeat.o(17656);
        return canScroll;
    }

    /**
     * result[1] from the presenter is the list of books in the content. It fails below
     * columnBookCountMinLength (only when that minimum is above 0) or above
     * columnBookCountMaxLength. With min 1 and no books a toast appears and it returns false; with
     * min 0, a missing list passes.
     */
    private boolean checkAddBook() {
        AppMethodBeat.i(18020);
        Object[] result = mPresenter.processHtmlToJSONObject(retContent.getHtml());
        if (result.length >= 2) {
            List list = (List) result[1];
            if (list == null || list.size() < columnBookCountMinLength) {
                if (columnBookCountMinLength > 0) {
                    QDToast.show(ApplicationContext.getInstance(), getResources().getString(R.string.ccg, new Object[]{Integer.valueOf(columnBookCountMinLength)}), false, TextMeasureUtil.getToastTag(this));
                    AppMethodBeat.o(18020);
                    return false;
                }
            } else if (list.size() > columnBookCountMaxLength) {
                QDToast.show(ApplicationContext.getInstance(), getResources().getString(R.string.ccf, new Object[]{Integer.valueOf(columnBookCountMaxLength)}), false, TextMeasureUtil.getToastTag(this));
                AppMethodBeat.o(18020);
                return false;
            }
        } else if (columnBookCountMinLength > 0) {
            QDToast.show(ApplicationContext.getInstance(), getResources().getString(R.string.ccg, new Object[]{Integer.valueOf(columnBookCountMinLength)}), false, TextMeasureUtil.getToastTag(this));
            AppMethodBeat.o(18020);
            return false;
        }
        AppMethodBeat.o(18020);
        return true;
    }

    /**
     * Returns true when one more book may be added. It uses < max because the pick will add one:
     * with max 15, 14 books pass and 15 show the toast. It also records the current ids in
     * tempBookIds for the duplicate check in onActivityResult.
     */
    private boolean checkIfBeyondAddBookMax() {
        AppMethodBeat.i(17990);
        Object[] result = mPresenter.processHtmlToJSONObject(retContent.getHtml());
        if (result.length < 2) {
            AppMethodBeat.o(17990);
            return true;
        }
        tempBookIds = (List) result[1];
        if (tempBookIds.size() < columnBookCountMaxLength) {
            AppMethodBeat.o(17990);
            return true;
        }
        QDToast.show(ApplicationContext.getInstance(), getResources().getString(R.string.ccf, new Object[]{Integer.valueOf(columnBookCountMaxLength)}), false, TextMeasureUtil.getToastTag(this));
        AppMethodBeat.o(17990);
        return false;
    }

    /**
     * Checks in order: title length, then the plain-text length of the content (not its HTML),
     * then the book count. The first failure shows its toast and stops.
     */
    private boolean checkInput() {
        AppMethodBeat.i(17967);
        if (etTitle.getText().toString().length() > columnTitleMaxLength) {
            QDToast.show(ApplicationContext.getInstance(), getResources().getString(R.string.ccv, new Object[]{Integer.valueOf(columnTitleMaxLength)}), false, TextMeasureUtil.getToastTag(this));
            AppMethodBeat.o(17967);
            return false;
        } else if (retContent.getText().toString().length() > columnContentMaxLength) {
            QDToast.show(ApplicationContext.getInstance(), getResources().getString(R.string.cch, new Object[]{Integer.valueOf(columnContentMaxLength)}), false, TextMeasureUtil.getToastTag(this));
            AppMethodBeat.o(17967);
            return false;
        } else {
            boolean checkAddBook = checkAddBook();
            AppMethodBeat.o(17967);
            return checkAddBook;
        }
    }

    /**
     * Stores the action in flag before asking, so a grant arriving later through
     * onRequestPermissionsResult picks the same target. The picker opens at once when
     * requestPermissions returns true or no runtime permission is needed.
     */
    private void checkRWPermission(int action) {
        AppMethodBeat.i(17542);
        flag = action;
        if (ScreenUtil.needRuntimePermission()) {
            if (PermissionUtils.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1, true)) {
                pickPicture(action);
            }
        } else {
            pickPicture(action);
        }
        AppMethodBeat.o(17542);
    }

    /**
     * Searches the editable text for the given string and, if found, reads the first
     * AsyncImageSpan in the four characters from that point. It returns "width,height", for
     * example "640,480", or "" when nothing matches; the result goes to the presenter along with
     * the column.
     */
    private String createImageInfo() {
        AppMethodBeat.i(17799);
        String imageInfo = "";
        int indexOf = retContent.getEditableText().toString().indexOf("");
        if (indexOf != -1) {
            AsyncImageSpan[] imageSpans = retContent.getSpansInRange(indexOf, indexOf + 4, AsyncImageSpan.class);
            if (imageSpans != null && imageSpans.length > 0) {
                AsyncImageSpan imageSpan = imageSpans[0];
                imageInfo = imageSpan.getImageWidth() + "," + imageSpan.getImageHeight();
            }
        }
        AppMethodBeat.o(17799);
        return imageInfo;
    }

    /**
     * Reached from the IO thread in doSubmitAction. UI changes are posted with runOnUiThread,
     * while the presenter request itself is issued on the calling thread.
     */
    private void createSpecialColumn(long topicId, String title, String content, List<Long> bookIds, int originalFlag, String cover) {
        AppMethodBeat.i(17811);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(22892);
                hideSoftInput();
                SpecialColumnEditActivity.this.inactiveSendBtn(true);
                AppMethodBeat.o(22892);
            }
        });
        this.mPresenter.createSpecialColumn(topicId, title, content, bookIds, originalFlag, cover, createImageInfo());
        AppMethodBeat.o(17811);
    }

    private void dismiss() {
        AppMethodBeat.i(17778);
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        AppMethodBeat.o(17778);
    }

    /**
     * Title and HTML are read here on the main thread before the work moves to the IO pool, where
     * the view is not touched except through handler posts.
     */
    private void doSubmitAction() {
        AppMethodBeat.i(17783);
        final String titleText = etTitle.getText().toString();
        final String html = retContent.getHtml();
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                String compressed;
                AppMethodBeat.i(18835);
                // The result array holds the content JSONArray at [0], the book list at [1], and,
                // when present, the text count at [2] and the picture count at [3]; arrays shorter
                // than 2 send nothing.
                Object[] result = mPresenter.processHtmlToJSONObject(html);
                if (result.length >= 2) {
                    String contentJson = ((JSONArray) result[0]).toString();
                    if (contentJson.length() > needZipThreshold && !(compressed = YWZipUtilKt.gzipCompress(contentJson)).isEmpty()) {
                        contentJson = "" + compressed;
                    }
                    // Saving skips the minimum-length rule. For example, with min 300 a
                    // 250-character text is rejected on submit but still saved. A count that fails
                    // to parse is logged and the check is skipped.
                    if (result.length > 2 && !isSaveColumn) {
                        try {
                            int parseInt = Integer.parseInt(result[2].toString());
                            Logger.e("textCount ", "" + parseInt);
                            if (parseInt < columnContentMinLength) {
                                handler.post(() -> showContentTooShortTip());
                                AppMethodBeat.o(18835);
                                return;
                            }
                        } catch (Exception e) {
                            Logger.e("Exception ", e.getMessage());
                        }
                    }
                    // A picture count above columnImageCountMaxNum blocks every kind of send,
                    // including saving.
                    if (result.length > 3) {
                        try {
                            int picCount = Integer.parseInt(result[3].toString());
                            Logger.e("picCount ", "" + picCount);
                            if (picCount > columnImageCountMaxNum) {
                                handler.post(() -> showTooManyImagesTip());
                                AppMethodBeat.o(18835);
                                return;
                            }
                        } catch (Exception e2) {
                            Logger.e("Exception ", e2.getMessage());
                        }
                    }
                    List list = (List) result[1];
                    // Saving sends only id, title, content and books; topic, original flag and
                    // cover go out only on create or update, which are chosen by whether columnId
                    // is above 0.
                    if (isSaveColumn) {
                        mPresenter.saveColumnRequest(columnId, titleText, contentJson, list);
                    } else {
                        if (originalCoverFlag == 0) {
                            coverUrl = "";
                        }
                        if (columnId > 0) {
                            updateSpecialColumn(topicId, columnId, titleText, contentJson, list, isSelfCreate, coverUrl);
                        } else {
                            createSpecialColumn(topicId, titleText, contentJson, list, isSelfCreate, coverUrl);
                        }
                    }
                }
                AppMethodBeat.o(18835);
            }

            // Runs on the main thread through handler.post, because the surrounding runnable is on
            // the IO pool.
            private void showContentTooShortTip() {
                AppMethodBeat.i(18849);
                QDToast.show(SpecialColumnEditActivity.this, String.format(getResources().getString(R.string.dce), new Object[]{Integer.valueOf(columnContentMinLength)}), 0);
                AppMethodBeat.o(18849);
            }

            private void showTooManyImagesTip() {
                AppMethodBeat.i(18842);
                QDToast.show(SpecialColumnEditActivity.this, String.format(getResources().getString(R.string.cm5), new Object[]{Integer.valueOf(columnImageCountMaxNum)}), 0);
                AppMethodBeat.o(18842);
            }
        });
        AppMethodBeat.o(17783);
    }

    /**
     * Removes every UnderlineSpan from the content, for example from pasted text. The content
     * watcher calls it after each real change, so no underline reaches getHtml().
     */
    private void filterUnSupportedSpan() {
        AppMethodBeat.i(17882);
        if (retContent == null) {
            AppMethodBeat.o(17882);
            return;
        }
        Editable text = retContent.getText();
        UnderlineSpan[] spans = text == null ? null : text.getSpans(0, text.length(), UnderlineSpan.class);
        int length = spans == null ? 0 : spans.length;
        for (int index = 0; index < length; index++) {
            text.removeSpan(spans[index]);
        }
        AppMethodBeat.o(17882);
    }

    /**
     * Runs only on API 23 and above and for the device models matched against Build.MODEL. It
     * watches the global "navigationbar_hide_bar_enabled" setting so the confirm popup can be
     * re-padded while it is open. onDestroy unregisters the observer.
     */
    private void fixNavBarForGalaxy() {
        AppMethodBeat.i(17342);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppMethodBeat.o(17342);
            return;
        }
        String model = Build.MODEL;
        if (model.equalsIgnoreCase("") || model.equalsIgnoreCase("") || model.equalsIgnoreCase("")) {
            // Re-pads the confirm popup when the navigation bar is shown or hidden
            this.galaxyContentObserver = new ContentObserver(mHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    int topPadding;
                    AppMethodBeat.i(21301);
                    super.onChange(selfChange);
                    if (mPopWindow != null && mPopWindow.isShowing()) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                String model = Build.MODEL;
                                if (model.equalsIgnoreCase("") || model.equalsIgnoreCase("") || model.equalsIgnoreCase("")) {
                                    // Settings.Global.getInt without a default throws
                                    // SettingNotFoundException when the key is absent; the catch
                                    // then leaves the padding as it was.
                                    if (Settings.Global.getInt(SpecialColumnEditActivity.this.getContentResolver(), "navigationbar_hide_bar_enabled") == 1) {
                                        topPadding = ScreenUtil.getNavigationBarHeight();
                                    } else {
                                        topPadding = 0;
                                    }
                                    view.setPadding(0, topPadding, 0, 0);
                                }
                            }
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    AppMethodBeat.o(21301);
                }
            };
            if (getContentResolver() != null) {
                getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_hide_bar_enabled"), true, this.galaxyContentObserver);
            }
        }
        AppMethodBeat.o(17342);
    }

    private void hideSoftInput() {
        AppMethodBeat.i(17824);
        KeyboardUtil.hideKeyboard(etTitle, this);
        KeyboardUtil.hideKeyboard(retContent, this);
        AppMethodBeat.o(17824);
    }

    /**
     * Dims and disables the popup's submit button; sending selects the in-progress text over the
     * other label.
     */
    private void inactiveSendBtn(boolean sending) {
        AppMethodBeat.i(17923);
        if (btnSubmit != null) {
            btnSubmit.setAlpha(0.5f);
            btnSubmit.setText(getString(sending ? R.string.aih : R.string.ccz));
            btnSubmit.setClickable(false);
        }
        AppMethodBeat.o(17923);
    }

    /**
     * Listeners are attached before the title is set, so setText here fires the title watcher
     * while beforeTitleText is still empty and marks isChange. The reset at the end undoes that,
     * and removing it would make an untouched draft prompt on back.
     */
    private void init() {
        AppMethodBeat.i(17443);
        views.put(1, ibBold);
        views.put(64, ibHeading);
        initListener();
        if (!StringUtils2.isBlank(title)) {
            etTitle.setText(title);
            beforeTitleText = title;
        }
        etTitle.requestFocus();
        // type -1 keeps the layout title and shows save. An existing column hides save and uses
        // the edit title, and a new column uses the create title with save shown.
        if (type == -1) {
            saveBtn.setVisibility(View.VISIBLE);
        } else if (columnId > 0) {
            tvTitleInfo.setText(getString(R.string.t1));
            saveBtn.setVisibility(View.GONE);
        } else {
            tvTitleInfo.setText(getString(R.string.cu0));
            saveBtn.setVisibility(View.VISIBLE);
        }
        setRichEditText();
        processInputTextHint();
        updateNextStepBtn();
        isChange = false;
        AppMethodBeat.o(17443);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        AppMethodBeat.i(17493);
        // With unsaved edits the back button routes to the dialog; otherwise it finishes with
        // RESULT_OK (-1).
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(23469);
                if (isChange) {
                    showBackDialog();
                } else {
                    setResult(-1);
                    finish();
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(23469);
            }
        });
        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(20337);
                if (checkInput()) {
                    hideSoftInput();
                    showOriginalConfirmDialog();
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(20337);
            }
        });
        // Saving bypasses checkInput and the popup and goes straight to doSubmitAction with
        // isSaveColumn set.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(22219);
                hideSoftInput();
                isSaveColumn = true;
                doSubmitAction();
                AppClickTracker.trackView(view);
                AppMethodBeat.o(22219);
            }
        });
        // While the title can scroll, the parent is asked not to steal the gesture until ACTION_UP
        // (1). Returning false lets the EditText still handle the touch.
        etTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AppMethodBeat.i(23671);
                if (view.getId() == R.id.etTitle && SpecialColumnEditActivity.this.canVerticalScroll(etTitle)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (motionEvent.getAction() == 1) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                AppMethodBeat.o(23671);
                return false;
            }
        });
        // Title focus shows bottomPanel2 and hides the formatting toolbar; content focus below
        // does the reverse.
        etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                AppMethodBeat.i(23373);
                if (hasFocus) {
                    bottomPanel.setVisibility(View.GONE);
                    bottomPanel2.setVisibility(View.VISIBLE);
                }
                AppMethodBeat.o(23373);
            }
        });
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                AppMethodBeat.i(18628);
                updateNextStepBtn();
                processInputTextHint();
                AppMethodBeat.o(18628);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppMethodBeat.i(18638);
                // Compares the whole text with the baseline, so typing and then deleting back to
                // the original still leaves isChange true.
                if (beforeTitleText == null || !beforeTitleText.equals(editable.toString())) {
                    isChange = true;
                }
                AppMethodBeat.o(18638);
            }
        });
        processEditOnTouchListener();
        retContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                AppMethodBeat.i(17433);
                if (hasFocus) {
                    bottomPanel.setVisibility(View.VISIBLE);
                    bottomPanel2.setVisibility(View.GONE);
                }
                AppMethodBeat.o(17433);
            }
        });
        retContent.setSpanChangeListener(new RichEditText.SpanChangeListener() {
            @Override
            public void onSpanChanged(int spanType, boolean enabled) {
                AppMethodBeat.i(19004);
                // views.get returns null for span types with no mapped button, and
                // setImageButtonState ignores null.
                setImageButtonState(views.get(spanType), enabled);
                AppMethodBeat.o(19004);
            }
        });
        retContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                AppMethodBeat.i(19108);
                Logger.e("TextChanged前", "" + charSequence);
                AppMethodBeat.o(19108);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppMethodBeat.i(19127);
                Logger.e("TextChanged后", "" + editable.toString());
                // Equality with the baseline suppresses the change mark. setRichEditText stores
                // the baseline before setText, so loading content does not count as an edit.
                if (beforeContentText == null || !beforeContentText.equals(editable.toString())) {
                    Logger.e("TextChanged不", "");
                    isChange = true;
                    filterUnSupportedSpan();
                    updateNextStepBtn();
                } else {
                    Logger.e("TextChanged等", "");
                }
                AppMethodBeat.o(19127);
            }
        });
        ibBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(22731);
                boldClick(view);
                AppClickTracker.trackView(view);
                AppMethodBeat.o(22731);
            }
        });
        ibHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(17592);
                headingClick(view);
                AppClickTracker.trackView(view);
                AppMethodBeat.o(17592);
            }
        });
        ibHr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(18453);
                hrClick(view);
                AppClickTracker.trackView(view);
                AppMethodBeat.o(18453);
            }
        });
        ibInsertBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(23227);
                // Opens the book picker only while the content holds fewer books than the maximum.
                if (checkIfBeyondAddBookMax()) {
                    bookClick(view);
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(23227);
            }
        });
        ibInsertPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(19444);
                // Entry [3] of the presenter result is the current picture count, plus 1 for the
                // image about to be added; with max 30 and 30 images, 31 > 30 shows the toast and
                // no picker opens.
                int parseInt = Integer.parseInt(mPresenter.processHtmlToJSONObject(retContent.getHtml())[3].toString()) + 1;
                if (parseInt > columnImageCountMaxNum) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(20659);
                            QDToast.show(SpecialColumnEditActivity.this, String.format(getResources().getString(R.string.cm5), new Object[]{Integer.valueOf(columnImageCountMaxNum)}), 0);
                            AppMethodBeat.o(20659);
                        }
                    });
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(19444);
                    return;
                }
                checkRWPermission(ACTION_TYPE_INSERT_IMAGE);
                AppClickTracker.trackView(view);
                AppMethodBeat.o(19444);
            }
        });
        ibQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(19812);
                // Passes retContent.canClear() to setCenter as the new state of the centred block.
                retContent.setCenter(retContent.canClear());
                AppClickTracker.trackView(view);
                AppMethodBeat.o(19812);
            }
        });
        AppMethodBeat.o(17493);
    }

    /**
     * Must run before acceptIntentData and init, which read these fields. The line spacing is set
     * to no extra space and a multiplier of 1.
     */
    private void initView() {
        AppMethodBeat.i(17471);
        this.etTitle = (EditText) findViewById(R.id.etTitle);
        this.retContent = (RichEditText) findViewById(R.id.retContent);
        this.bottomPanel = findViewById(R.id.bottomPanel);
        this.ibBold = (ImageView) findViewById(R.id.ibBold);
        this.ibHeading = (ImageView) findViewById(R.id.ibHeading);
        this.ibQuote = (ImageView) findViewById(R.id.ibQuote);
        this.ibHr = (ImageView) findViewById(R.id.ibHr);
        this.ibInsertBook = (ImageView) findViewById(R.id.ibInsertBook);
        this.ibInsertPic = (ImageView) findViewById(R.id.ibInsertPic);
        this.bottomPanel2 = findViewById(R.id.bottomPanel2);
        this.tvInputCount = (TextView) findViewById(R.id.tvInputCount);
        this.tvTitleInfo = (TextView) findViewById(R.id.title_info);
        this.btnNextStep = (TextView) findViewById(R.id.submitBtn);
        this.saveBtn = (TextView) findViewById(R.id.saveBtn);
        this.back = (ImageView) findViewById(R.id.back);
        this.retContent.setLineSpacing(0.0f, 1.0f);
        AppMethodBeat.o(17471);
    }

    /**
     * Builds the book card from the picker's result extras. Any exception is logged, so a
     * malformed result skips the insert instead of crashing.
     */
    private void insertBook(Intent intent, long bookId) {
        AppMethodBeat.i(18056);
        if (intent != null) {
            try {
                BookInfo2 bookInfo2 = new BookInfo2();
                bookInfo2.bookId = bookId;
                bookInfo2.bookName = intent.getStringExtra("BookName");
                bookInfo2.authorName = intent.getStringExtra("AuthorName");
                bookInfo2.categoryName = intent.getStringExtra("CategoryName");
                bookInfo2.bookStatus = intent.getStringExtra("BookStatus");
                retContent.insertBookSpan(bookInfo2);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(18056);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void processEditOnTouchListener() {
        AppMethodBeat.i(17505);
        // The tap zone is the middle third of the screen width; on a 1080-pixel screen x must fall
        // between 360 and 720, and the finger may move at most distanceY vertically between down
        // and up.
        distanceY = getResources().getDimensionPixelSize(R.dimen.m7);
        paddingLeft = ScreenUtil.getScreenWidth() / 3;
        paddingRight = paddingLeft;
        // A short tap in the middle area over an image opens its preview
        retContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AppMethodBeat.i(19993);
                if (view.getId() == R.id.retContent && SpecialColumnEditActivity.this.canVerticalScroll(retContent)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (motionEvent.getAction() == 1) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Action 0 (ACTION_DOWN) records the start point, and action 1 (ACTION_UP) is
                // tested against it.
                int action = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                if (action == 0) {
                    lastX = x;
                    lastY = y;
                } else if (action == 1 && Math.abs(y - lastY) <= distanceY && x >= paddingLeft && x <= ScreenUtil.getScreenWidth() - paddingRight) {
                    TextView textView = (TextView) view;
                    CharSequence text = textView.getText();
                    if (text != null && text.length() > 0) {
                        try {
                            Spannable newSpannable = Spannable.Factory.getInstance().newSpannable(text);
                            // Turns the touch point into a character offset: remove total padding,
                            // add scroll, find the line for y, then the offset for x on that line.
                            int totalPaddingLeft = x - textView.getTotalPaddingLeft();
                            int totalPaddingTop = y - textView.getTotalPaddingTop();
                            int scrollX = totalPaddingLeft + textView.getScrollX();
                            int scrollY = totalPaddingTop + textView.getScrollY();
                            Layout layout = textView.getLayout();
                            int offsetForHorizontal = layout.getOffsetForHorizontal(layout.getLineForVertical(scrollY), (float) scrollX);
                            AsyncImageSpan[] imageSpans = newSpannable.getSpans(offsetForHorizontal, offsetForHorizontal, AsyncImageSpan.class);
                            // Returning true consumes the tap so the preview opens without moving
                            // the cursor; other touches return false and reach the editor.
                            if (action == 1 && imageSpans.length != 0) {
                                showImgDialog(imageSpans[0].getUrl());
                                AppMethodBeat.o(19993);
                                return true;
                            }
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                        }
                    }
                }
                AppMethodBeat.o(19993);
                return false;
            }
        });
        AppMethodBeat.o(17505);
    }

    /**
     * Shows "length / max", for example "27 / 25" in the over-limit colour when the title has 27
     * characters and the limit is 25. It also rewrites the content hint with the current maximum,
     * so it is called again when the config arrives.
     */
    private void processInputTextHint() {
        AppMethodBeat.i(17950);
        int length = etTitle.getText().toString().length();
        tvInputCount.setText(length + " / " + columnTitleMaxLength);
        if (length > columnTitleMaxLength) {
            tvInputCount.setTextColor(SkinManager2.getColorWithContext(this, R.color.zm));
        } else {
            tvInputCount.setTextColor(SkinManager2.getColorWithContext(this, R.color.a1k));
        }
        retContent.setHint(getResources().getString(R.string.daq, new Object[]{Integer.valueOf(columnContentMaxLength)}));
        AppMethodBeat.o(17950);
    }

    /**
     * Only bold and heading have highlighted icons; other views are left unchanged.
     */
    private void setImageButtonState(View view, boolean selected) {
        AppMethodBeat.i(17595);
        if (view == null) {
            AppMethodBeat.o(17595);
            return;
        }
        if (view.getId() == R.id.ibBold) {
            ((ImageView) view).setImageResource(selected ? R.drawable.v7_icon_edit_bold_highlight : R.drawable.v7_icon_edit_bold);
        } else if (view.getId() == R.id.ibHeading) {
            ((ImageView) view).setImageResource(selected ? R.drawable.v7_icon_edit_headline_highlight : R.drawable.v7_icon_edit_headline);
        }
        AppMethodBeat.o(17595);
    }

    /**
     * The presenter decompresses the stored content into HTML. It is parsed once for the baseline
     * string and again for the span text that is shown, with the baseline set first so the content
     * watcher sees equal text. Blank content leaves the editor as it is.
     */
    private void setRichEditText() {
        AppMethodBeat.i(17574);
        if (!StringUtils2.isBlank(content)) {
            String html = "" + mPresenter.unCompressAndSplicingContent(content);
            beforeContentText = SpannedHtmlConverter.parseHtmlStrippingUnderline(html, retContent).toString();
            Logger.e("TextChanged开", beforeContentText);
            retContent.setText(SpannedHtmlConverter.parseHtmlStrippingUnderline(html, retContent));
            Logger.e("TextChanged束", retContent.getText().toString());
        }
        AppMethodBeat.o(17574);
    }

    /**
     * An existing column with type other than -1 gets a prompt whose confirm opens the options
     * popup. Otherwise the confirm saves and then finishes through isFinish. The left button
     * always discards and finishes with RESULT_OK.
     */
    private void showBackDialog() {
        AppMethodBeat.i(17851);
        Resources resources = getResources();
        String message;
        if (columnId > 0) {
            if (type != -1) {
                message = resources.getString(R.string.ccn);
                leftBtnStr = resources.getString(R.string.ccw);
                rightBtnStr = resources.getString(R.string.ccy);
                isSaveColumn = false;
            } else {
                message = resources.getString(R.string.ccq);
                leftBtnStr = resources.getString(R.string.cco);
                rightBtnStr = resources.getString(R.string.ccp);
                isSaveColumn = true;
            }
        } else {
            message = resources.getString(R.string.ccq);
            leftBtnStr = resources.getString(R.string.cco);
            rightBtnStr = resources.getString(R.string.ccp);
            isSaveColumn = true;
        }
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setSubtitle(message);
        builder.setLeftText(leftBtnStr);
        builder.setLeftListener(new QDUICommonTipDialog.LeftClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                AppMethodBeat.i(18543);
                dialogInterface.dismiss();
                SpecialColumnEditActivity.this.setResult(-1);
                SpecialColumnEditActivity.this.finish();
                AppMethodBeat.o(18543);
            }
        });
        builder.setRightText(rightBtnStr);
        builder.setRightListener((dialogInterface, which) -> onBackDialogConfirm(dialogInterface, which));
        builder.build().show();
        AppMethodBeat.o(17851);
    }

    /**
     * Shown when the back key is pressed with both fields empty. The negative button leaves
     * without deleting, and the positive one asks the presenter to delete columnId and only
     * dismisses the dialog.
     */
    private void showDeleteConfirmDialog() {
        AppMethodBeat.i(17871);
        QDAlertDialogBuilder builder = new QDAlertDialogBuilder(this);
        builder.setTitle(getResources().getString(R.string.ccl));
        builder.setMessage(getResources().getString(R.string.cck));
        builder.setNegativeButton(getResources().getString(R.string.btf), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                AppMethodBeat.i(22872);
                builder.dismiss();
                SpecialColumnEditActivity.this.finish();
                AppClickTracker.onDialogClick(dialogInterface, which);
                AppMethodBeat.o(22872);
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.c5e), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                AppMethodBeat.i(21638);
                mPresenter.doDelete(columnId);
                builder.dismiss();
                AppClickTracker.onDialogClick(dialogInterface, which);
                AppMethodBeat.o(21638);
            }
        });
        builder.showCenter();
        AppMethodBeat.o(17871);
    }

    /**
     * Rebuilds the popup on every call and reassigns rltTopic, tvTopicTitle, btnSubmit,
     * imgSpecialCoverSelect and view to the new layout. initTopicView, topic selection, cover
     * loading and nav-bar padding therefore all act on the popup currently shown.
     */
    private void showOriginalConfirmDialog() {
        AppMethodBeat.i(17758);
        if (isFinishing()) {
            AppMethodBeat.o(17758);
            return;
        }
        if (!(mPopWindow == null || !mPopWindow.isShowing())) {
            dismiss();
            mPopWindow = null;
        }
        view = LayoutInflater.from(this).inflate(R.layout.original_configm_dialog_layout, null);
        View backView = view.findViewById(R.id.back);
        rltTopic = (RelativeLayout) view.findViewById(R.id.rltTopic);
        tvTopicTitle = (TextView) view.findViewById(R.id.tvTopicTitle);
        tvTopicTip = (TextView) view.findViewById(R.id.tvTopicTip);
        imgTopicArrow = (ImageView) view.findViewById(R.id.imgTopicArrow);
        // The literal "null" is treated like a missing title, since it can come from a string that
        // was converted from null.
        if (!(topicTitle == null || topicTitle.length() <= 0 || topicTitle.equals("null"))) {
            tvTopicTitle.setText(topicTitle);
        }
        initTopicView();
        btnSubmit = (TextView) view.findViewById(R.id.sureSubmitBtn);
        SwitchCompat originalSwitch = (SwitchCompat) view.findViewById(R.id.tbnOriginal);
        SwitchCompat coverSwitch = (SwitchCompat) view.findViewById(R.id.tbnrlSpecialCover);
        RelativeLayout coverSelectLayout = (RelativeLayout) view.findViewById(R.id.rlSpecialCoverSelect);
        imgSpecialCoverSelect = (ImageView) view.findViewById(R.id.imgSpecialCoverSelect);
        TextView coverDefaultTip = (TextView) view.findViewById(R.id.tvCoverDefultTip);
        View lineView = view.findViewById(R.id.imgLine);
        TextView titleInfo = (TextView) view.findViewById(R.id.title_info);
        rltTopic.setOnClickListener(clicked -> onTopicRowClick(clicked));
        if (columnId > 0) {
            titleInfo.setText(getString(R.string.t1));
        } else {
            titleInfo.setText(getString(R.string.cu0));
        }
        // Switch states are set before any listener is attached, and the listeners also check
        // isPressed, so these setChecked calls leave the flags unchanged.
        if (originalCoverFlag == 1) {
            coverSwitch.setChecked(true);
            coverSelectLayout.setVisibility(View.VISIBLE);
            coverDefaultTip.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
            if (!(coverUrl == null || "".equals(coverUrl))) {
                Glide.with(this).load(coverUrl).into(imgSpecialCoverSelect);
            }
        } else {
            coverSwitch.setChecked(false);
            coverSelectLayout.setVisibility(View.GONE);
            coverDefaultTip.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
        }
        if (isSelfCreate == 1) {
            originalSwitch.setChecked(true);
        } else {
            originalSwitch.setChecked(false);
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                String model = Build.MODEL;
                if (model.equalsIgnoreCase("") || model.equalsIgnoreCase("") || model.equalsIgnoreCase("")) {
                    view.setPadding(0, Settings.Global.getInt(getContentResolver(), "navigationbar_hide_bar_enabled") == 1 ? ScreenUtil.getNavigationBarHeight() : 0, 0, 0);
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        coverSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(20891);
                checkRWPermission(ACTION_TYPE_CHOOSE_COVER);
                AppClickTracker.trackView(view);
                AppMethodBeat.o(20891);
            }
        });
        originalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppMethodBeat.i(19117);
                // Only a user press changes isSelfCreate; submit reads the switch again anyway.
                if (compoundButton.isPressed()) {
                    if (isChecked) {
                        isSelfCreate = 1;
                    } else {
                        isSelfCreate = 0;
                    }
                    AppClickTracker.trackView(compoundButton);
                    AppMethodBeat.o(19117);
                    return;
                }
                AppClickTracker.trackView(compoundButton);
                AppMethodBeat.o(19117);
            }
        });
        coverSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppMethodBeat.i(20846);
                if (compoundButton.isPressed()) {
                    if (isChecked) {
                        coverSelectLayout.setVisibility(View.VISIBLE);
                        coverDefaultTip.setVisibility(View.GONE);
                        lineView.setVisibility(View.VISIBLE);
                        originalCoverFlag = 1;
                    } else {
                        coverSelectLayout.setVisibility(View.GONE);
                        coverDefaultTip.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.GONE);
                        originalCoverFlag = 0;
                    }
                    AppClickTracker.trackView(compoundButton);
                    AppMethodBeat.o(20846);
                    return;
                }
                AppClickTracker.trackView(compoundButton);
                AppMethodBeat.o(20846);
            }
        });
        View ruleView = view.findViewById(R.id.llRule);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(22803);
                dismiss();
                AppClickTracker.trackView(view);
                AppMethodBeat.o(22803);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(20926);
                // The flags are taken again from the switches at submit time. A cover switch that
                // is on with no uploaded URL stops with a toast before anything is sent.
                SpecialColumnEditActivity.this.isSelfCreate = originalSwitch.isChecked() ? 1 : 0;
                SpecialColumnEditActivity.this.originalCoverFlag = coverSwitch.isChecked() ? 1 : 0;
                if (originalCoverFlag == 1 && (coverUrl == null || "".equals(coverUrl))) {
                    QDToast.show(SpecialColumnEditActivity.this, getResources().getString(R.string.ccr), 0);
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(20926);
                    return;
                }
                isSaveColumn = false;
                doSubmitAction();
                AppClickTracker.trackView(view);
                AppMethodBeat.o(20926);
            }
        });
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(18910);
                SpecialColumnEditActivity.this.openInternalUrl(Urls.getColumnRuleUrl());
                AppClickTracker.trackView(view);
                AppMethodBeat.o(18910);
            }
        });
        // -1 by -1 makes the popup fill the window; it is shown from the decor view at 0,0 and
        // closed by its back view, dismiss() or onDestroy.
        mPopWindow = new QDPopupWindow(view, -1, -1);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        if (getWindow() != null) {
            mPopWindow.showAtLocation(getWindow().getDecorView(), 0, 0, 0);
        }
        AppMethodBeat.o(17758);
    }

    /**
     * isFinish makes onSendSuccess close the screen after the save; the popup route leaves the
     * user to choose options and submit.
     */
    private void onBackDialogConfirm(DialogInterface dialogInterface, int which) {
        AppMethodBeat.i(18220);
        if (!isSaveColumn) {
            showOriginalConfirmDialog();
        } else {
            isFinish = true;
            doSubmitAction();
        }
        dialogInterface.dismiss();
        AppMethodBeat.o(18220);
    }

    /**
     * "Next step" needs both title and content, while save needs either. For example, title "A"
     * with empty content disables next and enables save.
     */
    private void updateNextStepBtn() {
        AppMethodBeat.i(17903);
        if (retContent.getText().toString().length() <= 0 || etTitle.getText().toString().length() <= 0) {
            btnNextStep.setTextColor(SkinManager2.getColorWithContext(this, R.color.a28));
            btnNextStep.setText(getString(R.string.aig));
            btnNextStep.setClickable(false);
        } else {
            btnNextStep.setTextColor(SkinManager2.getColorWithContext(this, R.color.a2a));
            btnNextStep.setText(getString(R.string.ccy));
            btnNextStep.setClickable(true);
        }
        if (retContent.getText().toString().length() > 0 || etTitle.getText().toString().length() > 0) {
            saveBtn.setTextColor(SkinManager2.getColorWithContext(this, R.color.a2a));
            saveBtn.setClickable(true);
        } else {
            saveBtn.setTextColor(SkinManager2.getColorWithContext(this, R.color.a28));
            saveBtn.setClickable(false);
        }
        AppMethodBeat.o(17903);
    }

    /**
     * Same threading as createSpecialColumn, with the existing columnId added.
     */
    private void updateSpecialColumn(long topicId, long columnId, String title, String content, List<Long> bookIds, int originalFlag, String cover) {
        AppMethodBeat.i(17818);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(19417);
                hideSoftInput();
                SpecialColumnEditActivity.this.inactiveSendBtn(true);
                AppMethodBeat.o(19417);
            }
        });
        this.mPresenter.updateSpecialColumn(topicId, columnId, title, content, bookIds, originalFlag, cover, createImageInfo());
        AppMethodBeat.o(17818);
    }

    private void onTopicRowClick(View view) {
        AppMethodBeat.i(18224);
        // Uses the same conditions under which initTopicView makes the row clickable, so a locked
        // topic cannot be changed from here.
        if (type == -1 || columnId <= 0 || topicId <= 0 || isFirst) {
            showTopicListDialog();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(18224);
    }

    /**
     * Does nothing while retContent.canRedo() is true; otherwise passes the negation of canUndo()
     * to setBold.
     */
    public void boldClick(View view) {
        AppMethodBeat.i(17609);
        if (retContent.canRedo()) {
            AppMethodBeat.o(17609);
            return;
        }
        retContent.setBold(!retContent.canUndo());
        AppMethodBeat.o(17609);
    }

    public void bookClick(View view) {
        AppMethodBeat.i(17638);
        // Request code 1029 is matched in onActivityResult together with result code 1011.
        startActivityForResult(new Intent(this, QDBookListAddBookActivity.class), 1029);
        AppMethodBeat.o(17638);
    }

    public void checkContentChange() {
        AppMethodBeat.i(17859);
        // Reached only with isChange set: if both fields are empty it offers deletion, otherwise
        // it offers the back dialog.
        if (etTitle.getText().toString().length() <= 0 && retContent.getText().length() <= 0) {
            showDeleteConfirmDialog();
            AppMethodBeat.o(17859);
            return;
        }
        showBackDialog();
        AppMethodBeat.o(17859);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(18063);
        // Every close, including login redirects and dialog exits, reports RESULT_OK (-1) and
        // skips the exit animation.
        setResult(-1);
        super.finish();
        overridePendingTransition(0, 0);
        AppMethodBeat.o(18063);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    public void headingClick(View view) {
        AppMethodBeat.i(17622);
        // Clears bold first, then passes the negation of canRedo() to setSubscript.
        retContent.setBold(false);
        retContent.setSubscript(!retContent.canRedo());
        AppMethodBeat.o(17622);
    }

    public void hrClick(View view) {
        AppMethodBeat.i(17626);
        retContent.insertHorizontalRule();
        AppMethodBeat.o(17626);
    }

    public void initTopicView() {
        AppMethodBeat.i(18187);
        // With no real topic choice (mTopics size 1 or less) or with the popup views missing, the
        // row shows the preset topic as fixed with no arrow, or is hidden when there is none. With
        // choices it is selectable for new columns, type -1, topic 0 or once isFirst is set;
        // otherwise it is locked and isFirst becomes true.
        if (mTopics == null || mTopics.size() <= 1 || rltTopic == null || tvTopicTip == null || imgTopicArrow == null) {
            if (topicId <= 0 || topicTitle == null || topicTitle.length() <= 0 || topicTitle.equals("null")) {
                if (rltTopic != null) {
                    rltTopic.setVisibility(View.GONE);
                }
                if (tvTopicTip != null) {
                    tvTopicTip.setVisibility(View.GONE);
                }
            } else {
                if (rltTopic != null) {
                    rltTopic.setVisibility(View.VISIBLE);
                    rltTopic.setClickable(false);
                }
                if (imgTopicArrow != null) {
                    imgTopicArrow.setVisibility(View.GONE);
                }
                if (tvTopicTitle != null) {
                    tvTopicTitle.setText(topicTitle);
                }
            }
        } else {
            rltTopic.setVisibility(View.VISIBLE);
            tvTopicTip.setVisibility(View.VISIBLE);
            if (topicId <= 0 || columnId <= 0 || type == -1 || isFirst) {
                imgTopicArrow.setVisibility(View.VISIBLE);
                rltTopic.setClickable(true);
            } else {
                imgTopicArrow.setVisibility(View.GONE);
                rltTopic.setClickable(false);
                isFirst = true;
            }
        }
        AppMethodBeat.o(18187);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppMethodBeat.i(18040);
        super.onActivityResult(requestCode, resultCode, intent);
        // A picked book already in tempBookIds is rejected with a toast. The list is the snapshot
        // taken when the picker was opened, so it reflects the content at that moment.
        if (requestCode == 1029 && resultCode == 1011) {
            if (intent != null) {
                long longExtra = intent.getLongExtra("BookId", 0);
                if (tempBookIds != null && tempBookIds.contains(longExtra)) {
                    QDToast.show(this, R.string.apc, false, TextMeasureUtil.getToastTag(this));
                    AppMethodBeat.o(18040);
                    return;
                }
                insertBook(intent, longExtra);
            }
        } else if (requestCode == 105 && resultCode == -1 && intent != null) {
            ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("SELECTED_PHOTOS");
            if (!(stringArrayListExtra == null || stringArrayListExtra.size() <= 0)) {
                mPresenter.getImgSign(1, stringArrayListExtra.get(0));
            }
        }
        AppMethodBeat.o(18040);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(17328);
        super.onCreate(bundle);
        setContentView(R.layout.activity_special_column_edit);
        // A signed-out user is sent to login and the activity finishes without creating the
        // presenter or views' state, which is why onDestroy null-checks both.
        if (!isLogin()) {
            login();
            finish();
        } else {
            // Order matters: views before the extras (which may trigger requests) and init before
            // the config request, whose callback refreshes the hints.
            this.mHandler = new ActivityHandler(this);
            this.mPresenter = new SpecialColumnEditPresenter(this, this);
            initView();
            acceptIntentData();
            init();
            this.mPresenter.getSpecialColumnConfig();
            fixNavBarForGalaxy();
        }
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(17328);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(17355);
        // Each cleanup is null-guarded because the signed-out path in onCreate leaves the popup,
        // presenter and observer unset.
        if (!(mPopWindow == null || !mPopWindow.isShowing())) {
            dismiss();
            mPopWindow = null;
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (!(getContentResolver() == null || this.galaxyContentObserver == null)) {
            getContentResolver().unregisterContentObserver(this.galaxyContentObserver);
        }
        super.onDestroy();
        AppMethodBeat.o(17355);
    }

    @Override
    public void onGetConfigSuccess(JSONObject config) {
        AppMethodBeat.i(18090);
        if (config != null) {
            // Each optInt falls back to the built-in default when the key is missing. The image
            // maximum is capped at 30, so a server value of 50 becomes 30; a null config keeps the
            // current limits.
            this.columnTitleMaxLength = config.optInt("columnTitleMaxLength", 25);
            this.columnContentMaxLength = config.optInt("columnContentMaxLength", 10000);
            this.columnBookCountMaxLength = config.optInt("columnBookCountMaxLength", 15);
            this.columnBookCountMinLength = config.optInt("columnBookCountMinLength", 1);
            this.columnImageCountMaxNum = config.optInt("columnImageCountMaxNum", 30);
            if (this.columnImageCountMaxNum > 30) {
                this.columnImageCountMaxNum = 30;
            }
            this.columnContentMinLength = config.optInt("columnContentMinLength", 300);
        }
        processInputTextHint();
        AppMethodBeat.o(18090);
    }

    @Override
    public void onGetDetailsSuccess(SpecialColumnDetailEntry entry) {
        AppMethodBeat.i(18168);
        // Only content, topic and cover come from the details; the title stays as taken from the
        // extras. The cover gets the same normalization as acceptIntentData.
        this.content = entry.content;
        this.topicId = entry.topicId;
        this.topicTitle = entry.topicTitleName;
        if (this.topicTitle != null) {
            this.topicTitle = this.topicTitle.replace("#", "");
        }
        this.coverUrl = entry.cover;
        if (this.coverUrl == null || this.coverUrl.length() <= 0 || "-1".equals(this.coverUrl) || "0".equals(this.coverUrl)) {
            this.originalCoverFlag = 0;
            this.coverUrl = "";
        } else {
            this.originalCoverFlag = 1;
        }
        setRichEditText();
        updateNextStepBtn();
        AppMethodBeat.o(18168);
    }

    @Override
    public void onGetToicSuccess(ArrayList<SpecialTopicItem> topics) {
        AppMethodBeat.i(18145);
        if (topics == null || topics.size() <= 0) {
            if (rltTopic != null) {
                rltTopic.setVisibility(View.GONE);
            }
            if (tvTopicTip != null) {
                tvTopicTip.setVisibility(View.GONE);
            }
        } else {
            // The placeholder with topicId 0 goes first, so a single server topic already makes
            // the size 2 and enables selection. mTopics is created at declaration, so it is never
            // null here.
            if (this.mTopics != null) {
                this.mTopics.clear();
            }
            SpecialTopicItem specialTopicItem = new SpecialTopicItem();
            specialTopicItem.topicId = 0;
            specialTopicItem.title = getResources().getString(R.string.x7);
            this.mTopics.add(specialTopicItem);
            this.mTopics.addAll(topics);
        }
        AppMethodBeat.o(18145);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        AppMethodBeat.i(17837);
        // Key code 4 is the back key. With edits it opens the dialogs and consumes the event;
        // otherwise it sets RESULT_OK and falls through to default handling.
        if (keyCode == 4 && isChange) {
            checkContentChange();
            AppMethodBeat.o(17837);
            return true;
        }
        if (keyCode == 4) {
            setResult(-1);
        }
        boolean onKeyDown = super.onKeyDown(keyCode, keyEvent);
        AppMethodBeat.o(17837);
        return onKeyDown;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppMethodBeat.i(18211);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the grant again instead of trusting grantResults. On success the stored flag
        // resumes the picker; on refusal the guide dialog is built once and reused.
        if (requestCode == 1 && ScreenUtil.needRuntimePermission()) {
            if (PermissionUtils.checkPermissionsGranted(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                pickPicture(flag);
            } else {
                if (resPermissionDialog == null) {
                    resPermissionDialog = new PermissionGuideDialog(this, false);
                    resPermissionDialog.setCanceledOnTouchOutside(false);
                    resPermissionDialog.setShowPrimaryItem(false);
                    resPermissionDialog.setShowQuaternaryItem(false);
                    resPermissionDialog.setShowSecondaryItem(true);
                    resPermissionDialog.setGranted(true);
                }
                resPermissionDialog.show();
            }
        }
        AppMethodBeat.o(18211);
    }

    @Override
    public void onSendError(QDHttpResp resp, String message) {
        AppMethodBeat.i(18119);
        // Re-enables submit so the user can retry. The explicit message wins over the response's
        // own error text, and an error code of 401 starts a new login.
        activateSendBtn();
        QDToast.show(this, message == null ? resp.getErrorMessage() : message, false, TextMeasureUtil.getToastTag(this));
        if (resp.getErrorCode() == 401) {
            login();
        }
        AppMethodBeat.o(18119);
    }

    @Override
    public void onSendSuccess(int status, String message, long columnId) {
        AppMethodBeat.i(18110);
        if (message != null && message.trim().length() > 0) {
            QDToast.show(this, message, true, TextMeasureUtil.getToastTag(this));
        }
        // The last cover choice is saved in preferences under "zhuanlan" whatever status comes
        // back.
        PreferenceUtils.setInt(this, "zhuanlan", "originalCoverFlag", originalCoverFlag);
        // A status other than 1, or a save confirmed from the back dialog, closes the screen.
        // Otherwise the editor stays open, the baselines are reset and the returned id is kept;
        // for example, id 42 coming back makes the next submit an update of 42.
        if (status != 1 || isFinish) {
            setResult(-1);
            finish();
        } else {
            isChange = false;
            beforeContentText = retContent.getText().toString();
            beforeTitleText = etTitle.getText().toString();
            this.columnId = columnId;
        }
        AppMethodBeat.o(18110);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(17831);
        super.onStop();
        AppMethodBeat.o(17831);
    }

    @Override
    public void onUploadSuccest(String url) {
        AppMethodBeat.i(18127);
        // Routes the URL through handler so the span or cover update runs on the main thread,
        // whatever thread delivered the upload result.
        Message message = new Message();
        message.what = 10000;
        message.obj = url;
        handler.sendMessage(message);
        AppMethodBeat.o(18127);
    }

    public void pickPicture(int action) {
        AppMethodBeat.i(17553);
        // Any action other than choosing a cover inserts the image into the content. Request code
        // 105 ties the picker to onActivityResult.
        if (action == ACTION_TYPE_CHOOSE_COVER) {
            imgType = ACTION_TYPE_CHOOSE_COVER;
        } else {
            imgType = ACTION_TYPE_INSERT_IMAGE;
        }
        NavigationHelper.openPhotoPicker(this, 1, 0, false, 105);
        AppMethodBeat.o(17553);
    }

    /**
     * Lets a caller supply another presenter; onCreate creates its own, so a value set before
     * onCreate is replaced.
     */
    public void setPresenter(SpecialColumnEditPresenter2 specialColumnEditPresenter) {
        this.mPresenter = specialColumnEditPresenter;
    }

    /**
     * An empty URL opens nothing. The dialog is shown right away and the bitmap fills in
     * asynchronously, scaled to screen width; a missing, recycled or unscalable bitmap closes the
     * dialog, and tapping the image or the close view dismisses it.
     */
    public void showImgDialog(String url) {
        AppMethodBeat.i(17532);
        if (url == null || "".equals(url)) {
            AppMethodBeat.o(17532);
            return;
        }
        View previewView = getLayoutInflater().inflate(R.layout.dialog_img_preview_layout, null);
        dialog = new StyledAlertDialog(this, previewView);
        dialog.setDialogBackgroundTransparent(true);
        ivBigImg = (ImageView) previewView.findViewById(R.id.ivBigImg);
        ivClose = (ImageView) previewView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(23698);
                dialog.dismiss();
                AppClickTracker.trackView(view);
                AppMethodBeat.o(23698);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AppMethodBeat.i(20798);
                dialog.dismiss();
                AppMethodBeat.o(20798);
            }
        });
        YWImageLoader.getBitmapAsync(this, url, new ImageLoadListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                AppMethodBeat.i(23947);
                if (bitmap == null || bitmap.isRecycled()) {
                    onFail("Empty Bitmap");
                    AppMethodBeat.o(23947);
                    return;
                }
                Bitmap scaled = BitmapUtil.scaleToWidth(bitmap, ScreenUtil.getScreenWidth());
                if (scaled == null || scaled.isRecycled()) {
                    onFail("Empty Bitmap");
                } else {
                    ivBigImg.setImageBitmap(scaled);
                }
                AppMethodBeat.o(23947);
            }

            @Override
            public void onFail(@Nullable String message) {
                AppMethodBeat.i(23932);
                if (!(dialog == null || !dialog.isShowing())) {
                    dialog.dismiss();
                }
                AppMethodBeat.o(23932);
            }
        });
        ivBigImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(19578);
                if (dialog != null) {
                    dialog.dismiss();
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(19578);
            }
        });
        // Gravity 17 centres the dialog, and width -2 wraps its content.
        dialog.setGravity(17);
        dialog.setWidth(-2);
        dialog.setWindowAnimations(android.R.style.Animation_Dialog);
        dialog.show();
        AppMethodBeat.o(17532);
    }

    public void showTopicListDialog() {
        AppMethodBeat.i(17772);
        // Opens only when there is at least one real topic beyond the placeholder.
        if (mTopics == null || mTopics.size() > 1) {
            mDialog = new TopicListDialog(this, topicId);
            mDialog.setTitle(getString(R.string.cvt));
            mDialog.setTopics(mTopics);
            mDialog.setDismissOnClick(true);
            mDialog.setOnItemClickListener(new TopicListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    AppMethodBeat.i(20949);
                    // Choosing the placeholder sets topicId 0, which means no topic. The label
                    // updates the most recently built popup.
                    topicId = mTopics.get(position).topicId;
                    topicTitle = mTopics.get(position).title;
                    tvTopicTitle.setText(topicTitle);
                    AppMethodBeat.o(20949);
                }
            });
            mDialog.show();
        }
        AppMethodBeat.o(17772);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes focus changes on to the AppMethodBeat tracer.
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Returns false for every message, so messages sent to the ActivityHandler are not handled
     * here.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
