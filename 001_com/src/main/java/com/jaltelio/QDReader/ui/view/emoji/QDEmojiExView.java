/*
 * An emoji panel that writes emoji into a bound EditText. The first show() asks QDEmojiManager for
 * emoji pages and builds one GridView per page inside a ViewPager, with a dot cursor and a
 * horizontal strip of package thumbnails that follow the selected page. Tapping a grid cell
 * inserts either a text-sized "[fn=N]" icon span or an image-emoji placeholder span carrying JSON
 * face data; tapping the delete cell sends a backspace key event. In non-append mode, image emoji
 * go to a listener instead of the EditText. Long-pressing a cell shows a floating preview. While
 * the view is attached it subscribes to the manager's change events and rebuilds every page on
 * each event. Call bindEditText before taps can insert anything, and set setShowImageEmoji before
 * the first show().
 */
package com.jaltelio.QDReader.ui.view.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.LeadingPointView;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.adapter.ViewListPagerAdapter;
import com.jaltelio.QDReader.ui.widget.QDHorizontalRecyclerView;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.emoji.entry.QDEmoji;
import com.jaltelio.richtext.emoji.entry.QDEmojiPackage;
import com.jaltelio.richtext.emoji.manager.QDEmojiManager;
import com.jaltelio.richtext.emojiview.adapter.EmojiGridAdapter;
import com.jaltelio.richtext.span.EmojiImageSpan;
import com.jaltelio.richtext.span.IconImageSpan;
import com.jaltelio.richtext.util.RichTextHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QDEmojiExView extends RelativeLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Loaded once in initContext and replayed on every show().
     */
    protected Animation mShowAnimation;
    private Context mContext;
    private EditText mEditText;
    /**
     * Badge on the add button. It is shown only when the setting "SettingShowNewImageEmoji" equals
     * "1", and onAddClick hides it again.
     */
    private View mNewIcon;

    private boolean delete (boolean contains) {
        return false;
    }

    /**
     * Index into mEmojiLists and mEmojiAdapters for the page on screen. onPageSelected updates it
     * and setupViewPager resets it to 0. Item clicks read their item from the adapter at this
     * index, so it must match the visible grid.
     */
    private int mCurrentPage = 0;
    private QDViewPager mViewPager;
    private ArrayList<View> mPageViews;
    /**
     * Page list from the manager. Index i is also the page index passed to getPageType,
     * getPackageType, getPackageId and getPageOffset.
     */
    private List<List<QDEmoji>> mEmojiLists;
    /**
     * Filled in the same loop that builds mPageViews, so entry i is the adapter of page view i.
     */
    private List<EmojiGridAdapter> mEmojiAdapters;
    private LeadingPointView mCursorView;
    private QDHorizontalRecyclerView mPackageRecycler;
    private LinearLayoutManager mPackageLayoutManager;
    /**
     * Created in onAttachedToWindow and disposed in onDetachedFromWindow.
     */
    private Disposable mSubscription;
    /**
     * Stays true until setEditTouched(true). While it is true, insertEmoji moves the cursor to the
     * end of the text before inserting.
     */
    private boolean mEditUntouched = true;
    /**
     * A value of 0 or less means no limit. Otherwise an insert that would push the text past this
     * length is dropped without any message.
     */
    private int mMaxLength = 0;
    /**
     * Maximum number of EmojiImageSpan objects allowed in the text. When the count reaches it,
     * insertImageEmoji shows a toast instead of inserting.
     */
    private int mMaxImageEmoji = 10;
    /**
     * Read only in refreshData. True selects all pages and shows the package strip and add button;
     * false selects the non-meme pages and hides both.
     */
    private boolean mShowImageEmoji;
    private ImageEmojiChangeListener mChangeListener;
    private View mAddView;

    /**
     * Makes show() build the pages only on its first call. Later rebuilds come from manager change
     * events.
     */
    private boolean mHasLoaded = false;
    /**
     * True inserts image emoji into the EditText. False passes them to mChangeListener.
     */
    private boolean mImageEmojiAppend = true;

    /**
     * Both constructors go through initContext, which inflates the layout and looks up the child
     * views.
     */
    public QDEmojiExView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10970);
        initContext(context);
        AppMethodBeat.o(10970);
    }

    public QDEmojiExView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(10957);
        initContext(context);
        AppMethodBeat.o(10957);
    }

    /**
     * Wraps the key "[fn=<position>]" in an IconImageSpan whose size comes from the EditText's
     * text size, so the icon lines up with the surrounding text.
     */
    private void insertEmoji(QDEmoji emoji) {
        AppMethodBeat.i(11295);
        mEditText.requestFocus();
        mEditText.requestFocusFromTouch();
        Editable mEdit = mEditText.getEditableText();//获取EditText的文字
        // Only on the first use, the cursor jumps to the end so the emoji is appended.
        if (mEditUntouched) {
            //第一次使用自动将焦点滚动至最后一个
            mEditText.setSelection(mEdit.length());
        }
        String key = "[fn=" + emoji.position + "]";
        SpannableString ss = new SpannableString(key);

        // The check uses the raw key length. For example, position 12 gives "[fn=12]", which is 7
        // chars; with mMaxLength 100 and 95 chars of text, 95 + 7 = 102 > 100, so nothing is
        // inserted.
        if (mMaxLength > 0) {
            if (mEdit.length() + ss.length() > mMaxLength) {
                AppMethodBeat.o(11295);
                return;
            }
        }

        int start = mEditText.getSelectionStart();
        IconImageSpan span = IconImageSpan.createIcon(getContext(), emoji.position, mEditText.getTextSize());
        // The key is stored as the span's tag.
        span.setTag(key);
        int end = ss.length();
        ss.setSpan(span, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A cursor strictly inside the text inserts at the cursor. A cursor at the end or a
        // negative selection appends instead.
        if (start >= 0 && start < mEdit.length()) {
            mEdit.insert(start, ss);//将这个表情图片添加到EditText中
        } else {
            mEdit.append(ss);
        }

        // Saves the cursor position before setText replaces the content, then restores it. A
        // position at or past the end is clamped to the text length.
        start = mEditText.getSelectionStart();
        mEditText.setText(mEdit);
        mEditText.requestFocus();
        if (start < mEdit.length()) {
            mEditText.setSelection(start);//光标的位置在表情图片的后面
        } else {
            mEditText.setSelection(mEdit.length());
        }

        AppMethodBeat.o(11295);
    }

    /**
     * Inserts a sticker as the RichTextUtil.placeholderEmoji text, covered by an EmojiImageSpan
     * that shows the thumbnail and holds the face data as JSON. The count limit is checked before
     * the length limit. Only the count limit shows a toast.
     */
    private void insertImageEmoji(long packId, QDEmoji emoji) {
        AppMethodBeat.i(11348);
        EmojiImageSpan[] spans = mEditText.getText().getSpans(0, mEditText.length(), EmojiImageSpan.class);
        // For example, with mMaxImageEmoji 10 and ten image spans already in the text, the toast
        // appears and nothing is inserted.
        if (spans != null && spans.length >= mMaxImageEmoji) {
            QDToast.show(mContext, getResources().getString(R.string.cfs),1);
            AppMethodBeat.o(11348);
            return;
        }
        mEditText.requestFocus();
        mEditText.requestFocusFromTouch();
        int start = mEditText.getSelectionStart();
        JSONObject faceJson = new JSONObject();
        // A failed put is only logged. The span is still inserted with whatever fields were
        // written before the failure.
        try {
            faceJson.put("PackageId", packId);
            faceJson.put("FaceId", emoji.FaceId);
            faceJson.put("Thumb", emoji.Thumb);
            faceJson.put("Image", emoji.Image);
        } catch (Exception e) {
            Logger.exception(e);
        }

        String key = RichTextUtil.placeholderEmoji;
        SpannableString ss = new SpannableString(key);

        if (mMaxLength > 0) {
            if (mEditText.length() + ss.length() > mMaxLength) {
                AppMethodBeat.o(11348);
                return;
            }
        }

        // Cursor position just after the placeholder, for example start 5 plus the placeholder
        // length. It is also handed to createAtPosition.
        int selectionStart = ss.length() + start;
        String jsonStr = faceJson.toString();
        EmojiImageSpan span = EmojiImageSpan.createAtPosition(mEditText, emoji.Thumb, false, selectionStart);
        span.setFaceInfo(jsonStr);
        int end = ss.length();
        ss.setSpan(span, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Unlike insertEmoji, the Editable is changed in place and setText is not called, so
        // existing spans and selection handling stay with the EditText.
        if (start >= 0 && start < mEditText.length()) {
            mEditText.getEditableText().insert(start, ss);//将这个表情图片添加到EditText中
        } else {
            mEditText.getEditableText().append(ss);
        }
        mEditText.setSelection(selectionStart);//光标的位置在表情图片的后面
        AppMethodBeat.o(11348);
    }

    /**
     * Rebuilds every page from the manager. The order matters: initGridViews creates mPageViews
     * and mPackageLayoutManager, and setupViewPager then consumes mPageViews and, through
     * updatePackageSelection, reads the layout manager.
     */
    private void refreshData() {
        AppMethodBeat.i(11010);
        if (mShowImageEmoji) {
            mEmojiLists = QDEmojiManager.getInstance().getEmojiPages();
            mPackageRecycler.setVisibility(View.VISIBLE);
            mAddView.setVisibility(View.VISIBLE);
        } else {
            mEmojiLists = QDEmojiManager.getInstance().getNonMemePages();
            mPackageRecycler.setVisibility(View.GONE);
            mAddView.setVisibility(View.GONE);
        }
        initGridViews();//向viewPager中添加表情视图
        setupCursor();//设置游标
        setupViewPager();
        AppMethodBeat.o(11010);
    }

    /**
     * Must run before anything else, because initViews looks up every child view that the other
     * methods use.
     */
    private void initContext(Context context) {
        AppMethodBeat.i(11037);
        mContext = context;
        mShowAnimation = AnimationUtils.loadAnimation(mContext, R.anim.bx);
        initViews();
        AppMethodBeat.o(11037);
    }

    /**
     * Passes the cursor's colours and dot geometry straight to LeadingPointView.
     */
    private void setupCursor() {
        AppMethodBeat.i(11125);
        mCursorView.setColors(R.color.a26, R.color.a24);
        mCursorView.setDotGeometry(4, 3);
        AppMethodBeat.o(11125);
    }

    /**
     * Creates one GridView and one EmojiGridAdapter per page. The column count comes from
     * getPageType(i) and the display type from getPackageType(i). Display type 0 gets narrower
     * cells and larger row gaps.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initGridViews() {
        AppMethodBeat.i(11116);
        mPageViews = new ArrayList<>();
        try {
            // The package strip gets a new layout manager and adapter on every rebuild, built from
            // the manager's current package list.
            mPackageLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mPackageRecycler.setLayoutManager(mPackageLayoutManager);
            mPackageRecycler.setItemAnimator(null);
            mPackageRecycler.setHasFixedSize(true);
            mPackageRecycler.setAdapter(new EmojiPackageAdapter(getContext(), R.layout.emoji_package_thumb_item_layout, QDEmojiManager.getInstance().getEmojiPackages()));

            mEmojiAdapters = new ArrayList<>();
            // A null or empty page list leaves mPageViews and mEmojiAdapters empty, so the pager
            // has no pages.
            if (mEmojiLists != null && mEmojiLists.size() > 0) {
                for (int i = 0; i < mEmojiLists.size(); i++) {
                    int columnCount = QDEmojiManager.getInstance().getPageType(i);
                    int displayType = QDEmojiManager.getInstance().getPackageType(i);

                    GridView gridView = new GridView(mContext);
                    gridView.setOnItemClickListener(this);
                    gridView.setOnItemLongClickListener(this);

                    gridView.setNumColumns(columnCount);                 //设置列数量

                    gridView.setBackgroundColor(Color.TRANSPARENT);
                    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    gridView.setCacheColorHint(Color.TRANSPARENT);
                    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    gridView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    gridView.setGravity(Gravity.CENTER);
                    // On finger up, the touch is consumed only if an open preview was closed.
                    // While a preview is open, moves stop the ViewPager from taking over the drag,
                    // so the pages do not swipe during a preview. Every other event returns false
                    // so the grid's click and long-click handling still runs.
                    gridView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            AppMethodBeat.i(10977);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                boolean touched = dismissPreview();
                                AppMethodBeat.o(10977);
                                return touched;
                            } else if (event.getAction() == MotionEvent.ACTION_MOVE && isPreviewShowing()) {
                                mViewPager.requestDisallowInterceptTouchEvent(true);
                                AppMethodBeat.o(10977);
                                return true;
                            } else {
                                AppMethodBeat.o(10977);
                                return false;
                            }
                        }
                    });

                    // 表情图片宽度
                    int columnWidth = DensityUtil.dpToPx(56.0F);
                    // Display type 0 uses 28dp cells instead of 56dp.
                    if (displayType == 0) {
                        columnWidth = DensityUtil.dpToPx(28.0F);
                    }

                    // Splits the unused width into columnCount * 2 + 2 parts and uses one part as
                    // the left and right padding. For example, a 1080px screen with 7 columns of
                    // 84px gives (1080 - 588) / 16 = 30px after integer division.
                    int horizontalSpacing = (ScreenUtil.getScreenWidth() - columnWidth * columnCount) / (columnCount * 2 + 2);
                    // Used as the top padding: 10dp, or 16dp for display type 0. The last
                    // setPadding argument is the bottom padding, and it is 0 in every case.
                    int verticalSpacing = DensityUtil.dpToPx(10.0F);
                    int topPadding = 0;
                    if (displayType == 0) {
                        verticalSpacing = DensityUtil.dpToPx(16.0F);
                    }

                    // Only display type 0 sets a 16dp gap between grid rows.
                    if (displayType == 0) {
                        gridView.setVerticalSpacing(DensityUtil.dpToPx(16.0F));
                        topPadding = 0;
                    }
                    gridView.setPadding(horizontalSpacing, verticalSpacing, horizontalSpacing, topPadding);
                    // The adapter also gets the page index i.
                    EmojiGridAdapter chatListAdapter = new EmojiGridAdapter(mContext, mEmojiLists.get(i), displayType, i);
                    mEmojiAdapters.add(chatListAdapter);
                    gridView.setAdapter(chatListAdapter);
                    mPageViews.add(gridView);
                }
            }
        } catch (OutOfMemoryError error) {
            Logger.exception(error);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(11116);
    }

    private void initViews() {
        AppMethodBeat.i(11050);
        // Inflates the layout straight into this RelativeLayout.
        LayoutInflater.from(mContext).inflate(R.layout.emoji_ex_view_layout, this, true);
        mViewPager = (QDViewPager) findViewById(R.id.emoji_viewpager);
        mCursorView = (LeadingPointView) findViewById(R.id.emoji_cursor);
        mPackageRecycler = findViewById(R.id.hrvEmojiPckages);
        mAddView = findViewById(R.id.layoutAdd);
        mNewIcon = findViewById(R.id.iconNew);
        // The setting defaults to "0", so the badge stays hidden unless it was stored as "1".
        if ("1".equals(QDConfig.getInstance().GetSetting("SettingShowNewImageEmoji", "0"))) {
            mNewIcon.setVisibility(View.VISIBLE);
        } else {
            mNewIcon.setVisibility(View.GONE);
        }
        mAddView.setOnClickListener(this::onAddClick);
        AppMethodBeat.o(11050);
    }

    private void setupViewPager() {
        AppMethodBeat.i(11135);
        // Each call creates a new pager adapter over the current mPageViews and goes back to the
        // first page.
        mViewPager.setAdapter(new ViewListPagerAdapter(mPageViews));
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(10988);
                mCurrentPage = position;
                updateCursor(mCurrentPage);
                updatePackageSelection(mCurrentPage);
                AppMethodBeat.o(10988);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Page 0 state is set directly here rather than through the listener.
        mCurrentPage = 0;
        updateCursor(0);
        updatePackageSelection(0);
        AppMethodBeat.o(11135);
    }

    /**
     * 修改游标
     */
    private void updateCursor(int page) {
        AppMethodBeat.i(11156);
        long packageId = QDEmojiManager.getInstance().getPackageId(page);
        int count = QDEmojiManager.getInstance().getPackageSize(packageId);
        int offset = QDEmojiManager.getInstance().getPageOffset(page);
        mCursorView.initialize(offset, count);
        mCursorView.setPosition(offset);
        if (count <= 1) {
            mCursorView.setVisibility(View.INVISIBLE);
        } else {
            mCursorView.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(11156);
    }

    /**
     * Highlights the thumbnail of the current page's package. The strip scrolls only when that
     * thumbnail is not fully visible.
     */
    private void updatePackageSelection(int page) {
        AppMethodBeat.i(11172);
        EmojiPackageAdapter adapter = (EmojiPackageAdapter) mPackageRecycler.getAdapter();
        if (adapter != null) {
            long packageId = QDEmojiManager.getInstance().getPackageId(page);
            adapter.setSelectedPackageId(packageId);
            // Rebinds every item so the old highlight is cleared.
            adapter.notifyDataSetChanged();
            // RecyclerView returns -1 for both positions when no item is fully visible, which
            // makes any position count as off-screen and triggers the scroll.
            int firstPosition = mPackageLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastPosition = mPackageLayoutManager.findLastCompletelyVisibleItemPosition();
            int currentPosition = adapter.getSelectedPackageIdPosition();

            if (currentPosition < firstPosition || currentPosition > lastPosition) {
                mPackageRecycler.smoothScrollToPosition(currentPosition);
            }
        }
        AppMethodBeat.o(11172);
    }

    /**
     * Only the most recent preview popup is kept. isPreviewShowing and dismissPreview check this
     * reference.
     */
    private QDPopupWindow mPopupWindow;

    /**
     * Builds a 120dp image bubble plus a 7dp bottom margin, centred horizontally above the cell
     * with a 3dp gap. For example, at 3x density, a cell with left 300 and width 84 gives w = 360,
     * so x = 300 + 42 - 180 = 162, and h = 381, so y = rect.top - 390.
     */
    public void showPreview(String url, Rect rect) {
        AppMethodBeat.i(11381);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dpToPx(10.0F);
        int margin = DensityUtil.dpToPx(7.0F);
        // The extra bottom padding of size margin matches the extra height added to h.
        linearLayout.setPadding(padding, padding, padding, padding + margin);
        linearLayout.setBackgroundDrawable(VectorDrawableCompat.create(getResources(), R.drawable.vector_emoji_preview_pop_bg, getContext().getTheme()));
        ImageView imageView = new ImageView(getContext());
        YWImageLoader.loadImage(imageView, url);

        linearLayout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int w = DensityUtil.dpToPx(120.0F);
        int h = DensityUtil.dpToPx(120.0F) + margin;
        mPopupWindow = new QDPopupWindow(linearLayout, w, h);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        int xPos = rect.left + rect.width() / 2 - w / 2;
        int yPos = rect.top - h - DensityUtil.dpToPx(3.0F);
        if (getContext() != null) {
            mPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY, xPos, yPos);
        }
        AppMethodBeat.o(11381);
    }

    /**
     * 绑定要输入内容的EditText
     */
    public void bindEditText(EditText editText) {
        AppMethodBeat.i(10980);
        mEditText = editText;
        mEditText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        AppMethodBeat.o(10980);
    }


    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Returns the inverse of mEditUntouched.
     */
    public boolean getEditTouched(){
        return mEditUntouched == false;
    }

    /**
     * Only hides the panel. An open preview is left as it is.
     */
    public void hide() {
        AppMethodBeat.i(11018);
        setVisibility(View.GONE);
        AppMethodBeat.o(11018);
    }

    private boolean isPreviewShowing() {
        AppMethodBeat.i(11398);
        boolean showing = mPopupWindow != null && mPopupWindow.isShowing();
        AppMethodBeat.o(11398);
        return showing;
    }

    /**
     * The touch listener uses the return value to consume the finger-up event only when it
     * actually closed a preview.
     */
    public boolean dismissPreview() {
        AppMethodBeat.i(11391);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            AppMethodBeat.o(11391);
            return true;
        } else {
            AppMethodBeat.o(11391);
            return false;
        }
    }

    /**
     * Delegates to dismissPreview and ignores its result.
     */
    public void hidePreview() {
        AppMethodBeat.i(11030);
        dismissPreview();
        AppMethodBeat.o(11030);
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(11055);
        super.onAttachedToWindow();
        // Results are observed on the main thread because onEmojiDataLoaded rebuilds views. Errors
        // are only logged.
        mSubscription = QDEmojiManager.getInstance().getChangeObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        integer -> onEmojiDataLoaded(integer),
                        Logger::exception);
        AppMethodBeat.o(11055);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(11059);
        super.onDetachedFromWindow();
        // Disposes the subscription. A later re-attach subscribes again in onAttachedToWindow.
        if (mSubscription != null && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
        AppMethodBeat.o(11059);
    }

    public void show() {
        AppMethodBeat.i(10992);
        // Later calls skip the rebuild and only replay the animation and set the view visible.
        if (!mHasLoaded) {
            refreshData();
            mHasLoaded = true;
        }
        startAnimation(mShowAnimation);
        setVisibility(View.VISIBLE);
        AppMethodBeat.o(10992);
    }

    /**
     * Does nothing when no EditText is bound or the text is null. applyRichText turns the markup
     * into spans on the builder before it is set.
     */
    public void setEditText(String richText) {
        AppMethodBeat.i(11193);
        if (!(mEditText == null || richText == null)) {
            SpannableStringBuilder spannable2 = new SpannableStringBuilder(richText);
            RichTextHelper.applyRichText(spannable2, mEditText);
            mEditText.setText(spannable2);
            AppMethodBeat.o(11193);
            return;
        }
        AppMethodBeat.o(11193);
    }

    /**
     * Has no null check, so it requires bindEditText to have been called first.
     */
    public void setEditText(SpannableStringBuilder richText) {
        AppMethodBeat.i(11198);
        RichTextHelper.applyRichText(richText, mEditText);
        mEditText.setText(richText);
        AppMethodBeat.o(11198);
    }

    public void setEditTouched(boolean flag) {
        // Stored inverted: passing true makes mEditUntouched false.
        mEditUntouched = !flag;
    }

    public void setImageEmojiAppend(boolean imageEmojiAppend) {
        this.mImageEmojiAppend = imageEmojiAppend;
    }

    public void setImageEmojiChangeListener(ImageEmojiChangeListener imageEmojiChangeListener) {
        this.mChangeListener = imageEmojiChangeListener;
    }

    public void setMaxImageEmoji(int maxImageEmoji) {
        this.mMaxImageEmoji = maxImageEmoji;
    }

    public void setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
    }

    /**
     * Takes effect at the next refreshData, which runs on the first show() or on a manager change
     * event.
     */
    public void setShowImageEmoji(boolean showImageEmoji) {
        this.mShowImageEmoji = showImageEmoji;
    }

    /**
     * Uses the adapter of mCurrentPage to find the tapped QDEmoji. A non-negative position inserts
     * according to the package display type: 0 inserts a text icon, 1 inserts an image emoji or
     * hands it to the listener, and any other type does nothing. A position of -1 acts as delete
     * when the text is not empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        AppMethodBeat.i(11248);
        if (mEditText == null) {
            AppClickTracker.trackItemClick(parent, view, position);
            AppMethodBeat.o(11248);
            return;
        }

        // Guards the mEmojiAdapters lookup against a page index beyond the page list.
        if (mEmojiLists.size() > mCurrentPage) {
            EmojiGridAdapter adapter = mEmojiAdapters.get(mCurrentPage);
            QDEmoji item = (QDEmoji) adapter.getItem(position);
            if (item.position >= 0) {
                int displayType = QDEmojiManager.getInstance().getPackageType(mCurrentPage);
                long packId = QDEmojiManager.getInstance().getPackageId(mCurrentPage);

                if (displayType == 0) {
                    insertEmoji(item);
                } else if (displayType == 1) {
                    if (mImageEmojiAppend) {
                        insertImageEmoji(packId, item);
                    } else {
                        if (mChangeListener != null) {
                            mChangeListener.onImageEmojiSelected(packId, item);
                        }
                    }

                }

            } else if (item.position == -1 && !TextUtils.isEmpty(mEditText.getText())) {
                // 删除键：模拟退格
                KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6);
                // Dispatches a single ACTION_DOWN delete key event, which the EditText handles as
                // one backspace at the cursor.
                mEditText.dispatchKeyEvent(event);
            }
        }
        // Tracking is recorded for every click that gets past the unbound check.
        AppClickTracker.trackItemClick(parent, view, position);
        AppMethodBeat.o(11248);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AppMethodBeat.i(11216);
        if (mEmojiLists.size() > mCurrentPage) {
            EmojiGridAdapter adapter = mEmojiAdapters.get(mCurrentPage);
            QDEmoji item = (QDEmoji) adapter.getItem(position);
            String url = item.Image;
            if (item.position >= 0 && !StringUtils2.isBlank(url)) {
                Rect rect = new Rect();
                //获取当前表情项的可见区域坐标范围
                view.getGlobalVisibleRect(rect);
                // getGlobalVisibleRect gives screen coordinates, which is what showAtLocation with
                // NO_GRAVITY expects.
                showPreview(url, rect);
                AppMethodBeat.o(11216);
                return true;
            }
        }
        AppMethodBeat.o(11216);
        return false;
    }

    /**
     * Runs on each manager change event. After a full rebuild, if there are at least two packages
     * and the second is not null, it jumps straight to that second package's first page.
     */
    private void onEmojiDataLoaded(Integer integer) throws Exception {
        AppMethodBeat.i(11409);
        refreshData();
        if (QDEmojiManager.getInstance().getEmojiPackages() != null && QDEmojiManager.getInstance().getEmojiPackages().size() >= 2 && QDEmojiManager.getInstance().getEmojiPackages().get(1) != null) {
            QDEmojiPackage qdEmojiPackage = QDEmojiManager.getInstance().getEmojiPackages().get(1);
            int idx = QDEmojiManager.getInstance().getFirstPageOfPackage(qdEmojiPackage.PackageId);
            // The jump is unanimated. A page change fires onPageSelected, which updates the cursor
            // and the package highlight.
            mViewPager.setCurrentItem(idx, false);
        }
        AppMethodBeat.o(11409);
    }

    /**
     * Opens the sticker centre. The first time, it also hides the badge and stores "0" so the
     * badge stays hidden when the panel is built again.
     */
    private void onAddClick(View view) {
        AppMethodBeat.i(11423);
        NavigationHelper.openStickersCenter(getContext());
        if(mNewIcon.getVisibility() == View.VISIBLE) {
            mNewIcon.setVisibility(View.GONE);
            QDConfig.getInstance().SetSetting("SettingShowNewImageEmoji", "0");
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(11423);
    }

    /**
     * Thumbnail strip that marks the package of the current page. Selection is held as a package
     * id, and its list index is cached for scrolling.
     */
    class EmojiPackageAdapter extends BaseRecyclerAdapter<QDEmojiPackage> {

        private long mSelectedPackageId;
        private int mSelectedPosition;

        public EmojiPackageAdapter(Context context, int resId, List<QDEmojiPackage> data) {
            super(context, resId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, int position, QDEmojiPackage item) {
            AppMethodBeat.i(10993);
            // Package id 0 uses a built-in vector icon. Other packages load their thumbnail URL,
            // with a fallback drawable.
            if (item.PackageId == 0L) {
                holder.setImageResource(R.id.ivEmojiThumb, R.drawable.vector_biaoqing);
            } else {
                holder.load(R.id.ivEmojiThumb, item.PackageThumbImage, 0, R.drawable.i3);
            }
            ImageView imageView = (ImageView) holder.getView(R.id.ivEmojiThumb);
            // Sets the highlight background on the selected package and removes it from every
            // other package, so reused views do not keep an old highlight.
            if (mSelectedPackageId == item.PackageId) {
                imageView.setBackgroundColor(SkinManager2.getColor(R.color.a27));
            } else {
                imageView.setBackground(null);
            }
            holder.setOnClickListener(R.id.ivEmojiThumb, view -> onPackageClick(item, view));
            AppMethodBeat.o(10993);
        }

        /**
         * Jumps the pager to the package's first page. onPageSelected then moves the highlight.
         */
        private void onPackageClick(QDEmojiPackage item, View view) {
            AppMethodBeat.i(11029);
            int idx = QDEmojiManager.getInstance().getFirstPageOfPackage(item.PackageId);
            mViewPager.setCurrentItem(idx, false);
            AppClickTracker.trackView(view);
            AppMethodBeat.o(11029);
        }

        /**
         * If the id was not found, this keeps the previously stored index, which is 0 before any
         * match.
         */
        public int getSelectedPackageIdPosition() {
            return mSelectedPosition;
        }

        /**
         * Linear search that stops at the first package whose id matches.
         */
        public void setSelectedPackageId(long packageId) {
            AppMethodBeat.i(11012);
            mSelectedPackageId = packageId;
            int size = mValues.size();
            for (int i = 0; i < size; i++) {
                if (mSelectedPackageId == mValues.get(i).PackageId) {
                    mSelectedPosition = i;
                    break;
                }
            }
            AppMethodBeat.o(11012);
        }
    }

    /**
     * Receives image emoji taps when setImageEmojiAppend(false) is in effect, instead of inserting
     * them.
     */
    public interface ImageEmojiChangeListener {
        void onImageEmojiSelected(long packageId, QDEmoji qdEmoji);
    }
}
