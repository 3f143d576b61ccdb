package com.jaltelio.QDReader.comic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.color.SizedCache;
import com.jaltelio.QDReader.color.ViewIds;
import com.jaltelio.QDReader.color.repository.ComicRepository;
import com.jaltelio.QDReader.comic.app.ComicObservable;
import com.jaltelio.QDReader.comic.app.ComicPlugin;
import com.jaltelio.QDReader.comic.barrage.DalsaTorBarrageView;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.bll.manager.DalsaTorManager;
import com.jaltelio.QDReader.comic.entity.Comic;
import com.jaltelio.QDReader.comic.entity.ComicBarrageInfo;
import com.jaltelio.QDReader.comic.entity.ComicReadProgress;
import com.jaltelio.QDReader.comic.entity.ComicSection;
import com.jaltelio.QDReader.comic.entity.ComicSectionInfo;
import com.jaltelio.QDReader.comic.entity.ComicSectionPicInfo;
import com.jaltelio.QDReader.comic.scroller.DalsaTorScrollReaderHelper;
import com.jaltelio.QDReader.comic.scroller.DalsaTorScrollReaderListView;
import com.jaltelio.QDReader.comic.util.ValueAnimation;
import com.jaltelio.QDReader.comicbridge.api.ComicOrderParams;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.BrightnessHelper;
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the comic reader screens (DalsaTorReadingVerticalActivity, DalsaTorReadingLandActivity).
 * openReadingActivity starts the reader the user last read in with what to open as intent extras;
 * onCreate reads them back into the fields and the reading state {@link #rs}. initView finds the
 * bars, the picture views and the loading view, then loads the comic, its sections and the
 * pictures of the section to read, and hands over to the screen's startToRead.
 */
public abstract class DalsaTorReadingBaseActivity extends BaseActivity {

    /** The reader screens the manifest registers; named, so the base does not need their classes. */
    private static final String READER_ACTIVITY = "com.jaltelio.QDReader.comic.ui.DalsaTorReadingVerticalActivity";
    private static final String READER_ACTIVITY_LAND = "com.jaltelio.QDReader.comic.ui.DalsaTorReadingLandActivity";

    /** The reading orientation last chosen in the reader menu (1 portrait, 2 landscape). */
    private static final String SETTING_READING_ORIENTATION = "SettingComicReadingOrientation";

    private static final String EXTRA_COMIC_ID = "comicId";
    private static final String EXTRA_COMIC_NAME = "comicName";
    private static final String EXTRA_SECTION_INDEX = "sectionIndex";
    private static final String EXTRA_DISCOUNT_ID = "discountId";
    private static final String EXTRA_PAGE_OFFSET = "pageOffset";
    private static final String EXTRA_FLAG_1 = "flag1";
    private static final String EXTRA_FLAG_2 = "flag2";
    private static final String EXTRA_PIC_ID = "picId";
    private static final String EXTRA_FLAG_3 = "flag3";
    private static final String EXTRA_OPEN_TYPE = "openType";
    private static final String EXTRA_IS_FREE = "isFree";
    private static final String EXTRA_FLAG_4 = "flag4";
    private static final String EXTRA_SECTION_ID = "sectionId";
    private static final String EXTRA_PAY_FLAG = "payFlag";

    /** The request code of the comic's directory opened from the reader. */
    private static final int REQUEST_DIRECTORY = 1001;

    /** The reading state: the comic, its sections and pictures, and where the reader is. */
    public ComicObservable rs;
    /** The reading mode the reader menu switches (0 scroll, 1 and 2 the page modes). */
    public int readMode;
    /** The comic plug-in: the app's actions and shelf, the reader settings. */
    protected ComicPlugin app;

    protected String comicName;
    protected int sectionIndex;
    protected String discountId;
    protected int openType;
    protected boolean isFree;
    /**
     * The four flags ComicHelper passes (false, false, false and true when opened with options);
     * what each one switches is not shown by the callers, so they are kept as given.
     */
    protected boolean flag1;
    protected boolean flag2;
    protected boolean flag3;
    protected boolean flag4;
    /** The section and pay flag a switch of reader screen reopens at (switchReadingOrign). */
    protected String sectionId;
    protected int payFlag;

    /** The bars over the pictures: the top bar, the bottom bar and the bottom bar's content. */
    public View mTopBar;
    public View mBottomBar;
    protected View mBottomLayout;
    /** The strip behind the status bar, shown while the reader menu is open. */
    protected View stateBarTop;
    /** The heights the bars slide by when they show or hide. */
    protected int mTopBarOffset;
    protected int mBottomBarOffset;
    protected ValueAnimation<Integer> mTopBarAnim;
    protected ValueAnimation<Integer> mBottomBarAnim;
    /** The last frames of the bar animations, so each frame moves a bar by the change. */
    protected int topAnimLastValue;
    protected int bottomAnimLastValue;
    protected boolean isInAnimating;
    /** True while the bars hide (or are hidden); the bar animations move them out then. */
    protected boolean needDestroy = true;
    /** Set by showMenu: the reader menu opens once the bars have hidden. */
    protected boolean mNeedShowMenuOnHideTools;
    protected ReaderMenuDialog mBottomMenu;
    /** Whether the screen lays the reader out under a navigation bar it handles itself. */
    public boolean mIsHasAndHandleNavigationBar;
    /** Starts and ends the bar animations (set on the top bar's animation). */
    protected Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isInAnimating = true;
            topAnimLastValue = 0;
            bottomAnimLastValue = 0;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isInAnimating = false;
            layoutToolBar();
            if (needDestroy) {
                destroyBarRelated();
                if (mNeedShowMenuOnHideTools && mBottomMenu != null) {
                    mNeedShowMenuOnHideTools = false;
                    mBottomMenu.showMenu();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /** The pages of the page modes (the vertical screen); null where the layout has none. */
    protected ViewPager viewReaderPager;
    /** The scrolled pictures and what shows them. */
    protected DalsaTorScrollReaderListView scrollReaderPager;
    protected DalsaTorScrollReaderHelper mDalsaTorScrollReaderHelper;
    /** The picture being read in the scrolled list: the reading state follows it. */
    protected DalsaTorScrollReaderListView.OnComicPageChangeListener scrollReaderPageChangedListener =
            (position, picInfo) -> onPicShown(picInfo);
    /** A tap on the scrolled pictures shows or hides the bars. */
    protected DalsaTorScrollReaderListView.OnComicTouchListener scrollReaderTouchListener = event -> toggleBar();
    protected int screenWidth;
    /** Set when the comic is opened again in this screen: the pictures are shown afresh. */
    protected boolean reopenReader;

    private View loadingLayout;
    private TextView loadingMsg;
    private View loadingReload;
    private View eyeProtectionView;
    private BrightnessHelper brightnessHelper;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The sections whose pictures are being loaded, so a section is asked for once. */
    private final List<String> loadingSections = new ArrayList<>();

    /**
     * Opens the reader on a comic: its id, the section to start at (its id, as the directory and
     * the action urls pass it through ComicHelper; empty for where the user stopped), the section
     * index and picture to start at (a null picture id starts at the section's first), the page
     * offset, the discount, the open type and whether the comic is read free. The screen is the
     * one the user last read in (the landscape one when that was chosen in the reader menu, else
     * the vertical one).
     */
    public static void openReadingActivity(Context context, String comicId, String sectionId, int sectionIndex,
                                           String discountId, int pageOffset, boolean flag1, boolean flag2,
                                           String picId, boolean flag3, int openType, boolean isFree, boolean flag4) {
        Intent intent = new Intent();
        boolean land = "2".equals(QDConfig.getInstance().GetSetting(SETTING_READING_ORIENTATION, "1"));
        intent.setClassName(context, land ? READER_ACTIVITY_LAND : READER_ACTIVITY);
        intent.putExtra(EXTRA_COMIC_ID, comicId);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        intent.putExtra(EXTRA_SECTION_INDEX, sectionIndex);
        intent.putExtra(EXTRA_DISCOUNT_ID, discountId);
        intent.putExtra(EXTRA_PAGE_OFFSET, pageOffset);
        intent.putExtra(EXTRA_FLAG_1, flag1);
        intent.putExtra(EXTRA_FLAG_2, flag2);
        intent.putExtra(EXTRA_PIC_ID, picId);
        intent.putExtra(EXTRA_FLAG_3, flag3);
        intent.putExtra(EXTRA_OPEN_TYPE, openType);
        intent.putExtra(EXTRA_IS_FREE, isFree);
        intent.putExtra(EXTRA_FLAG_4, flag4);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = ComicConfigManager.getInstance().getConfig();
        brightnessHelper = new BrightnessHelper(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        rs = new ComicObservable();
        rs.readingOrientation = READER_ACTIVITY_LAND.equals(getClass().getName()) ? 2 : 1;
        Intent intent = getIntent();
        if (intent != null) {
            rs.comicId = intent.getStringExtra(EXTRA_COMIC_ID);
            rs.pageOffset = intent.getIntExtra(EXTRA_PAGE_OFFSET, 0);
            rs.currentPicId = intent.getStringExtra(EXTRA_PIC_ID);
            comicName = intent.getStringExtra(EXTRA_COMIC_NAME);
            sectionIndex = intent.getIntExtra(EXTRA_SECTION_INDEX, 0);
            discountId = intent.getStringExtra(EXTRA_DISCOUNT_ID);
            openType = intent.getIntExtra(EXTRA_OPEN_TYPE, 0);
            isFree = intent.getBooleanExtra(EXTRA_IS_FREE, false);
            flag1 = intent.getBooleanExtra(EXTRA_FLAG_1, false);
            flag2 = intent.getBooleanExtra(EXTRA_FLAG_2, false);
            flag3 = intent.getBooleanExtra(EXTRA_FLAG_3, false);
            flag4 = intent.getBooleanExtra(EXTRA_FLAG_4, false);
            sectionId = intent.getStringExtra(EXTRA_SECTION_ID);
            payFlag = intent.getIntExtra(EXTRA_PAY_FLAG, 0);
        }
    }

    /**
     * Only the reader in front hears the reader menu's events (a reader left in the back stack
     * would switch eye protection a second time).
     */
    @Override
    protected void onResume() {
        super.onResume();
        BusHolder.getBus().register(this);
    }

    /** The reader is left: where the user is in the comic is kept for the next opening. */
    @Override
    protected void onPause() {
        BusHolder.getBus().unregister(this);
        super.onPause();
        saveReadProgress();
    }

    private void saveReadProgress() {
        if (app == null || rs == null || rs.comic == null || rs.currentSection == null) {
            return;
        }
        final ComicReadProgress progress = new ComicReadProgress();
        progress.uin = app.getUin();
        progress.comicId = rs.comicId;
        progress.comicName = rs.comic.getComicName();
        progress.sectionId = rs.currentSection.sectionId;
        progress.sectionName = rs.currentSection.name;
        progress.mSectionIndex = rs.currentSection.sectionIndex;
        progress.picId = rs.currentPicId;
        progress.picSeq = rs.currentIndex;
        progress.offsetY = rs.pageOffset;
        progress.readTs = System.currentTimeMillis();
        final DalsaTorManager store = DalsaTorManager.getInstance(this);
        ThreadPools.getIoPool().submit(() -> store.saveReadProgress(progress));
    }

    @Override
    protected void onDestroy() {
        if (mBottomMenu != null) {
            mBottomMenu.dismissMenuDialog();
        }
        super.onDestroy();
    }

    /**
     * Finds the bars, the picture views and the loading view of the screen's layout, lays the bars
     * out hidden, and starts loading the comic.
     */
    protected void initView() {
        mTopBar = findViewById(ViewIds.top_bar);
        mBottomBar = findViewById(ViewIds.bottom_bar);
        mBottomLayout = findViewById(ViewIds.bottomLayout);
        stateBarTop = findViewById(ViewIds.status_bar_top);
        View pager = findViewById(ViewIds.view_reader_pager);
        viewReaderPager = pager instanceof ViewPager ? (ViewPager) pager : null;
        loadingLayout = findViewById(ViewIds.loading_layout);
        View msg = findViewById(ViewIds.loading_msg);
        loadingMsg = msg instanceof TextView ? (TextView) msg : null;
        loadingReload = findViewById(ViewIds.loading_reload);
        if (loadingReload != null) {
            loadingReload.setOnClickListener(v -> loadComic());
        }
        if (this instanceof View.OnClickListener) {
            int[] clickable = {ViewIds.section_layout, ViewIds.setting_layout, ViewIds.imgDownload, ViewIds.imgPingLun,
                    ViewIds.switch_light_layout};
            for (int id : clickable) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener((View.OnClickListener) this);
                }
            }
        }
        mTopBarOffset = measureHeight(mTopBar);
        mBottomBarOffset = measureHeight(mBottomBar);
        if (mTopBar != null && mBottomBar != null) {
            fixTopBarInitMargin();
            fixBottomBarByNavigationMargin();
            needDestroy = true;
            layoutToolBar();
            destroyBarRelated();
        }
        showEyeProtection(app != null && app.getSettingManager().getReadSetting().isEyeProtect());
        loadComic();
    }

    private static int measureHeight(View view) {
        if (view == null) {
            return 0;
        }
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Loads the comic (the stored one, else the server's), its section list and the pictures of
     * the section to read, off the main thread; then the screen starts reading.
     */
    protected void loadComic() {
        showLoading();
        final String comicId = rs.comicId;
        if (TextUtils.isEmpty(comicId)) {
            showLoadingFail("漫画不存在", -1, false);
            return;
        }
        ThreadPools.getIoPool().submit(() -> {
            String error = null;
            try {
                Comic comic = DalsaTorManager.getInstance(this).getComic(comicId);
                if (comic == null) {
                    comic = fetchComic(comicId);
                }
                List<ComicSection> sections = fetchSections(comicId);
                if (comic == null || sections.isEmpty()) {
                    error = "加载漫画失败";
                } else {
                    ComicSection section = pickSection(sections);
                    List<ComicSectionPicInfo> pics = makePictures(section);
                    final Comic loaded = comic;
                    mainHandler.post(() -> onComicLoaded(loaded, sections, section, pics));
                }
            } catch (Exception e) {
                error = "加载漫画失败";
            }
            if (error != null) {
                final String message = error;
                mainHandler.post(() -> showLoadingFail(message, -1, true));
            }
        });
    }

    private Comic fetchComic(String comicId) {
        QDHttpResp resp = new QDHttpClient.Builder().build().getSync(Urls.getComicInfoUrl(comicId));
        if (resp == null || !resp.isSuccess() || resp.getData() == null) {
            return null;
        }
        ServerResponse<Comic> response = new Gson().fromJson(resp.getData(), new TypeToken<ServerResponse<Comic>>() {
        }.getType());
        if (response == null || response.code != ServerResponse.RESULT_OK || response.data == null) {
            return null;
        }
        if (TextUtils.isEmpty(response.data.getCmId())) {
            response.data.setCmId(comicId);
        }
        return response.data;
    }

    /** The comic's sections in reading order, from the full section list. */
    private List<ComicSection> fetchSections(String comicId) {
        List<ComicSection> sections = new ArrayList<>();
        QDHttpResp resp = new QDHttpClient.Builder().build().getSync(Urls.getFullComicSectionListUrl(comicId));
        JSONObject json = resp == null || !resp.isSuccess() ? null : resp.toJsonObject();
        JSONArray data = json == null || json.optInt("Result", -1) != 0 ? null : json.optJSONArray("Data");
        if (data == null) {
            return sections;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ComicSectionInfo info = new ComicSectionInfo(item);
            ComicSection section = new ComicSection();
            section.comicId = comicId;
            section.sectionId = info.getSectionId();
            section.name = info.getSectionName();
            section.pageCount = info.getPageCount();
            section.payType = info.getPayType();
            section.updateTime = info.getUpdateTime();
            section.sectionIndex = sections.size();
            sections.add(section);
        }
        return sections;
    }

    /**
     * The section to read: the one the screen was opened at (by id, else by index), else where
     * the user stopped reading, else the first.
     */
    private ComicSection pickSection(List<ComicSection> sections) {
        String wanted = sectionId;
        if (TextUtils.isEmpty(wanted) && sectionIndex <= 0 && app != null) {
            ComicReadProgress progress = DalsaTorManager.getInstance(this).getReadProgress(app.getUin(), rs.comicId);
            if (progress != null) {
                wanted = progress.sectionId;
                if (TextUtils.isEmpty(rs.currentPicId)) {
                    rs.currentPicId = progress.picId;
                }
            }
        }
        if (!TextUtils.isEmpty(wanted)) {
            for (ComicSection section : sections) {
                if (wanted.equals(section.sectionId)) {
                    return section;
                }
            }
        }
        if (sectionIndex > 0 && sectionIndex < sections.size()) {
            return sections.get(sectionIndex);
        }
        return sections.get(0);
    }

    /**
     * The pictures of a section, one per page: the section list gives only the page count, and
     * each page's content is asked for by its index in the section.
     */
    protected static List<ComicSectionPicInfo> makePictures(ComicSection section) {
        List<ComicSectionPicInfo> pics = new ArrayList<>();
        for (int i = 0; i < section.pageCount; i++) {
            pics.add(new ComicSectionPicInfo(section.comicId, section.sectionId, String.valueOf(i), i));
        }
        return pics;
    }

    private void onComicLoaded(Comic comic, List<ComicSection> sections, ComicSection section, List<ComicSectionPicInfo> pics) {
        if (isFinishing()) {
            return;
        }
        rs.comic = comic;
        rs.sectionList = sections;
        rs.currentSection = section;
        rs.pictures = pics;
        rs.pageList = new ArrayList<>(pics);
        int index = 0;
        for (ComicSectionPicInfo pic : pics) {
            if (pic.picId.equals(rs.currentPicId)) {
                index = pic.index;
            }
        }
        rs.setCurrentIndex(index);
        rs.currentPicId = pics.isEmpty() ? null : pics.get(index).picId;
        if (TextUtils.isEmpty(comicName)) {
            comicName = comic.getComicName();
        }
        startToRead();
        checkNextOrPreSectionBtnState();
    }

    /**
     * The reading state follows the picture being read; reaching the last loaded picture loads
     * the next section's pictures after it.
     */
    protected void onPicShown(ComicSectionPicInfo picInfo) {
        if (rs == null || rs.sectionList == null || picInfo == null) {
            return;
        }
        if (rs.currentSection == null || !picInfo.sectionId.equals(rs.currentSection.sectionId)) {
            ComicSection section = findSection(picInfo.sectionId);
            if (section != null) {
                rs.currentSection = section;
                rs.pictures = picturesOf(section.sectionId);
                checkNextOrPreSectionBtnState();
            }
        }
        rs.setCurrentIndex(picInfo.index);
        rs.currentPicId = picInfo.picId;
        if (rs.pageList != null && !rs.pageList.isEmpty() && rs.pageList.get(rs.pageList.size() - 1).equals(picInfo)) {
            ComicSection next = nextSection(findSection(picInfo.sectionId));
            if (next != null) {
                appendSection(next);
            }
        }
    }

    protected ComicSection findSection(String id) {
        if (rs.sectionList != null && id != null) {
            for (ComicSection section : rs.sectionList) {
                if (id.equals(section.sectionId)) {
                    return section;
                }
            }
        }
        return null;
    }

    /** The section after the given one, or null at the last. */
    protected ComicSection nextSection(ComicSection section) {
        if (section == null || rs.sectionList == null) {
            return null;
        }
        int i = rs.sectionList.indexOf(section);
        return i >= 0 && i + 1 < rs.sectionList.size() ? rs.sectionList.get(i + 1) : null;
    }

    private List<ComicSectionPicInfo> picturesOf(String id) {
        List<ComicSectionPicInfo> pics = new ArrayList<>();
        for (ComicSectionPicInfo pic : rs.pageList) {
            if (id.equals(pic.sectionId)) {
                pics.add(pic);
            }
        }
        return pics;
    }

    /** Adds the pictures of a section after the loaded ones, once. */
    private void appendSection(ComicSection section) {
        if (loadingSections.contains(section.sectionId)) {
            return;
        }
        loadingSections.add(section.sectionId);
        rs.pageList.addAll(makePictures(section));
        if (mDalsaTorScrollReaderHelper != null) {
            mDalsaTorScrollReaderHelper.refresh();
        }
    }

    private void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (loadingMsg != null) {
            loadingMsg.setText("");
        }
        if (loadingReload != null) {
            loadingReload.setVisibility(View.GONE);
        }
    }

    protected void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /** Shows why the comic could not be shown, with the reload button when retry is true. */
    protected void showLoadingFail(String message, int code, boolean retry) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (loadingMsg != null) {
            loadingMsg.setText(code == -1 ? message : message + "(" + code + ")");
        }
        if (loadingReload != null) {
            loadingReload.setVisibility(retry ? View.VISIBLE : View.GONE);
        }
    }

    /** Puts the comic on the user's browse history, or moves it to the top there. */
    protected void addComicToHistory() {
        if (rs == null || rs.comic == null || TextUtils.isEmpty(rs.comicId) || !TextUtils.isDigitsOnly(rs.comicId)) {
            return;
        }
        long id = Long.parseLong(rs.comicId);
        if (BrowserHistoryDao.exists(id)) {
            BrowserHistoryDao.updateLastReadTime(id);
        } else {
            BookItem item = new BookItem();
            item.QDBookId = id;
            item.BookName = rs.comic.getComicName();
            item.Author = rs.comic.getAuthor();
            item.Cover = rs.comic.getCoverUrl();
            BrowserHistoryDao.add(item, "comic");
        }
    }

    /** Opens the comic's directory. */
    protected void showContent() {
        ComicRepository repository = getComicRepository();
        if (repository == null || repository.getActions() == null || rs == null) {
            return;
        }
        int buyType = rs.comic == null ? 0 : rs.comic.getBuyType();
        boolean free = rs.comic != null && rs.comic.isDiscountFree();
        int index = rs.currentSection == null ? 0 : rs.currentSection.sectionIndex;
        repository.getActions().openComicDirectory(this, rs.comicId, comicName, buyType, free, index,
                rs.readingOrientation == 2, REQUEST_DIRECTORY);
    }

    /** What the download screen opens for: the comic at the section being read. */
    protected ComicOrderParams generComicInfo() {
        String current = rs == null || rs.currentSection == null ? null : rs.currentSection.sectionId;
        int buyType = rs == null || rs.comic == null ? 0 : rs.comic.getBuyType();
        return new ComicOrderParams(rs == null ? null : rs.comicId, current, null, 0, buyType);
    }

    /**
     * Switches between the brightness of the system and the reader's own one (the book reader's
     * setting): the reader's one is applied, the system's one released.
     */
    protected void switchBrightnessMode() {
        QDReaderUserSetting setting = QDReaderUserSetting.getInstance();
        boolean followSystem = setting.getSystemBrightness() == 1;
        setting.setSystemBrightness(followSystem ? 0 : 1);
        if (followSystem) {
            brightnessHelper.saveAndSetBrightness(this, setting.getBrightness());
        } else {
            brightnessHelper.resetBrightness(this);
        }
    }

    /** Lays the app's eye-protection tint over the reader, or takes it away. */
    protected void showEyeProtection(boolean on) {
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (eyeProtectionView == null) {
            if (!on) {
                return;
            }
            eyeProtectionView = new View(this);
            eyeProtectionView.setClickable(false);
            content.addView(eyeProtectionView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        eyeProtectionView.setBackgroundColor(QDThemeManager.getEyeProtectionColor());
        eyeProtectionView.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /** Keeps the reading orientation for the next comic opened (openReadingActivity). */
    public void saveReadingOrignConfig() {
        QDConfig.getInstance().SetSetting(SETTING_READING_ORIENTATION, String.valueOf(rs.readingOrientation));
    }

    /**
     * The reader menu's events (SizedCache, by menu type). The base handles none of its own; the
     * screens extend it with theirs (eye protection).
     */
    public void handleMenuEvent(SizedCache event) {
    }

    /** The screen shows the loaded comic: its pictures at the reading state's place. */
    protected abstract void startToRead();

    /** The pictures of a section opened at its start are there: the screen shows them. */
    protected abstract void preloadPicsSuccess();

    /** The comic's recommendation page after the last section, with the number of comics on it. */
    protected abstract void handleRecommendPage(int count);

    /** The section changed: the screen updates its previous/next section buttons. */
    protected abstract void checkNextOrPreSectionBtnState();

    public abstract void handleRecommendPageFavStatus();

    /** Lays the bottom bar out below the screen's edge (hidden), clear of a navigation bar. */
    protected abstract void fixBottomBarByNavigationMargin();

    /** Lays the top bar out hidden before its first show. */
    protected abstract void fixTopBarInitMargin();

    /** The bars have hidden: what only shows with them goes. */
    protected abstract void destroyBarRelated();

    /** Lays the bars out where they stand (hidden or shown) once an animation ends. */
    protected abstract void layoutToolBar();

    /** Opens the reader menu (once the bars have hidden). */
    public abstract void showMenu();

    /**
     * Reopens the comic in another reader screen (the landscape or the vertical one) at the same
     * section, page offset and picture, and closes this one.
     */
    public void switchReadingOrign(Class<? extends DalsaTorReadingBaseActivity> readerClass, String comicId,
                                   String sectionId, int pageOffset, String picId, int payFlag) {
        rs.readingOrientation = READER_ACTIVITY_LAND.equals(readerClass.getName()) ? 2 : 1;
        Intent intent = new Intent(this, readerClass);
        intent.putExtra(EXTRA_COMIC_ID, comicId);
        intent.putExtra(EXTRA_COMIC_NAME, comicName);
        intent.putExtra(EXTRA_SECTION_INDEX, sectionIndex);
        intent.putExtra(EXTRA_DISCOUNT_ID, discountId);
        intent.putExtra(EXTRA_OPEN_TYPE, openType);
        intent.putExtra(EXTRA_IS_FREE, isFree);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        intent.putExtra(EXTRA_PAGE_OFFSET, pageOffset);
        intent.putExtra(EXTRA_PIC_ID, picId);
        intent.putExtra(EXTRA_PAY_FLAG, payFlag);
        startActivity(intent);
        finish();
    }

    /** Shows the top and bottom bars when they are hidden, hides them when they show. */
    public void toggleBar() {
        if (mTopBar == null || mBottomBar == null || isInAnimating) {
            return;
        }
        needDestroy = barIsShowed();
        if (needDestroy) {
            hideBar();
        } else {
            showBar();
        }
    }

    public abstract boolean barIsShowed();

    public abstract void showBar();

    public abstract void hideBar();

    /** Shows or hides the system status bar over the reader. */
    public abstract void showSystemBar(View decorView);

    public abstract void hideSystemBar(View decorView);

    /**
     * A tapped barrage ({view, barrage info}, from BarrageController): the app's barrage menu opens
     * at the barrage's place on screen.
     */
    public void onBarrageClicked(Object[] objects) {
        if (objects == null || objects.length < 2 || !(objects[0] instanceof DalsaTorBarrageView)
                || !(objects[1] instanceof ComicBarrageInfo)) {
            return;
        }
        ComicRepository repository = getComicRepository();
        if (repository == null || repository.getActions() == null) {
            return;
        }
        DalsaTorBarrageView barrageView = (DalsaTorBarrageView) objects[0];
        Rect rect = new Rect();
        barrageView.getGlobalVisibleRect(rect);
        repository.getActions().showBarrageMenu(this, barrageView, (ComicBarrageInfo) objects[1], rect, null);
    }

    /** Whether the comic stands on the user's bookshelf (the app's shelf). */
    protected boolean isInBookShelf(String comicId) {
        ComicRepository repository = getComicRepository();
        return repository != null && repository.getShelf() != null && repository.getShelf().isBookInShelf(comicId, this);
    }

    private static ComicRepository getComicRepository() {
        ComicPlugin plugin = ComicConfigManager.getInstance().getConfig();
        return plugin == null ? null : plugin.getComicRepository();
    }
}
