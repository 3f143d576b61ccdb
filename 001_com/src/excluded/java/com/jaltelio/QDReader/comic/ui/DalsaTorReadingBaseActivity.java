package com.jaltelio.QDReader.comic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.color.repository.ComicRepository;
import com.jaltelio.QDReader.comic.app.ComicObservable;
import com.jaltelio.QDReader.comic.app.ComicPlugin;
import com.jaltelio.QDReader.comic.barrage.DalsaTorBarrageView;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.entity.ComicBarrageInfo;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

/**
 * The base of the comic reader screens (DalsaTorReadingLandActivity). openReadingActivity starts
 * the reader with what to open as intent extras; onCreate reads them back into the fields and the
 * reading state {@link #rs}.
 */
public abstract class DalsaTorReadingBaseActivity extends BaseActivity {

    /** The reader screen the manifest registers; named, so the base does not need its class. */
    private static final String READER_ACTIVITY = "com.jaltelio.QDReader.comic.ui.DalsaTorReadingLandActivity";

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

    /** The reading state: the comic, its sections and pictures, and where the reader is. */
    public ComicObservable rs;
    /** The reading mode the reader menu switches (0 scroll, 1 and 2 the page modes). */
    public int readMode;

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

    /**
     * Opens the reader on a comic: its id and name, the section index and picture to start at (a
     * null picture id starts at the section's first), the page offset, the discount, the open type
     * and whether the comic is read free.
     */
    public static void openReadingActivity(Context context, String comicId, String comicName, int sectionIndex,
                                           String discountId, int pageOffset, boolean flag1, boolean flag2,
                                           String picId, boolean flag3, int openType, boolean isFree, boolean flag4) {
        Intent intent = new Intent();
        intent.setClassName(context, READER_ACTIVITY);
        intent.putExtra(EXTRA_COMIC_ID, comicId);
        intent.putExtra(EXTRA_COMIC_NAME, comicName);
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
        rs = new ComicObservable();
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
     * Reopens the comic in another reader screen (the landscape or the vertical one) at the same
     * section, page offset and picture, and closes this one.
     */
    public void switchReadingOrign(Class<? extends DalsaTorReadingBaseActivity> readerClass, String comicId,
                                   String sectionId, int pageOffset, String picId, int payFlag) {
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
        if (barIsShowed()) {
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
