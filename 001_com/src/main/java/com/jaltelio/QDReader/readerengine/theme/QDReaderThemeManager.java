/*
 * Resolves the reader's page theme, renders a page-sized background bitmap and publishes the
 * theme's colours, background and optional pag layer bytes for the reader layout.
 * prepareThemeBackground either paints a plain colour background from user settings or picks a
 * theme name, loads its theme.json and applies it through ReadThemeApplier on the IO pool, then
 * notifies the listener on the main thread. The theme name comes from night mode or from the
 * per-book preference, which falls back to the global one, and theme.json is read from the user's
 * downloaded theme folder or from bundled assets. Colour values are written to preferences and
 * mirrored in an in-memory map that the colour getters read. The background goes to a memory cache
 * and a file cache under one key, and release cancels pending work and drops the in-memory caches.
 */
package com.jaltelio.QDReader.readerengine.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.util.ColorHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.image.BitmapLoader;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.cache.ACache;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.FileUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.readerengine.entity.ReadTheme;
import com.jaltelio.QDReader.readerengine.entity.ReadThemePreview;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.res.DrawableIds;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class QDReaderThemeManager {
    private static QDReaderThemeManager instance = null;
    private CompositeDisposable disposables;
    /**
     * In-memory mirror of the theme colour preferences, keyed by preference name. getThemeValue
     * fills it on first read, saveThemeValue updates it on every write, and clearCache empties it
     * so the next read goes back to preferences.
     */
    private ConcurrentHashMap<String, String> themeValues;
    /**
     * Disk-backed cache holding the current theme's pag layer bytes under theme_pag_layer. Only
     * applyThemeInternal puts into it, and each apply or plain-colour build removes the old entry
     * first.
     */
    private ACache pagCache ;

    private QDReaderThemeManager() {

        themeValues = new ConcurrentHashMap<>();
        disposables = new CompositeDisposable();
        pagCache = ACache.get(ApplicationContext.getInstance());
    }

    /**
     * Double-checked lazy creation: the outer null check skips the lock once the instance exists,
     * and the inner check stops two threads that both saw null from building two managers.
     */
    public static QDReaderThemeManager getInstance() {
        if (instance == null) {
            synchronized (QDReaderThemeManager.class) {
                if (instance == null) {
                    instance = new QDReaderThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 准备主题背景
     */
    public void prepareThemeBackground(final long bookId, final int width, final int height, final ThemeListener listener) {
        // Chooses between a plain colour background and a named theme. Example: backImage -999
        // with themeMode 0 takes the plain-colour path, while backImage -999 with themeMode 1
        // falls through and loads the night theme.
        int backImage = QDReaderUserSetting.getInstance().getBackImage();
        int themeMode = QDReaderUserSetting.getInstance().getThemeMode();

        if (backImage == -999 && themeMode != 1) {
            //纯色背景处理
            createBackgroundAsync(width, height, listener);
            return;
        }

        // Two-level fallback: a book with no stored choice uses the global reader_theme, and with
        // no global choice either it gets kraft.
        String theme = PreferenceUtils.getString(ApplicationContext.getInstance(), "reader_theme", "kraft");
        String bookTheme = PreferenceUtils.getString(ApplicationContext.getInstance(), ReaderThemeKt.themeCacheKey(bookId), theme);

        if (themeMode == 1) {
            //夜间模式使用night主题
            bookTheme = "night";
        }

        final String themeName = bookTheme;
        // Loading and applying run on the IO pool. The listener runs on the main thread and is
        // called on success and on failure alike, so callers redraw either way. The subscription
        // is held in disposables so release can cancel it.
        disposables.add(Observable.create((ObservableOnSubscribe<ReadTheme>) emitter -> loadTheme(themeName, emitter))
            .map(new ReadThemeApplier(this, width, height, themeName))
            .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
            .observeOn(AndroidSchedulers.mainThread()).subscribe(readTheme -> {
                if (listener != null) {
                    listener.onThemeChanged();
                }
            }, throwable -> {
                if (listener != null) {
                    listener.onThemeChanged();
                }
            }));
    }

    /**
     * 更新主题设置
     */
    public void updateThemeSetting() {
        // The activity flag is one-shot: when it is set, it is cleared and dynamic_theme_id is
        // written, so later calls skip this branch.
        String readerTheme = PreferenceUtils.getString(ApplicationContext.getInstance(), "reader_theme", "");
        boolean activityStatus = PreferenceUtils.getBoolean(ApplicationContext.getInstance(), "activity_theme_status", false);

        if (activityStatus) {
            PreferenceUtils.setBoolean(ApplicationContext.getInstance(), "activity_theme_status", false);
            PreferenceUtils.setString(ApplicationContext.getInstance(), "dynamic_theme_id", "515_activity");
        }

        // A global theme name is derived from the background setting only while none is stored,
        // and writing it here makes later calls leave it alone. Example: backImage 7 has no case
        // of its own and maps to kraft, as 1 does.
        if (StringUtils2.isBlank(readerTheme)) {
            int backImage = QDReaderUserSetting.getInstance().getBackImage();
            switch (backImage) {
                case 1:
                default:
                    //纸张背景
                    readerTheme = "kraft";
                    break;
                case 6:
                    readerTheme = "plum";
                    break;
                case 3:
                    readerTheme = "white";
                    break;
                case 4:
                    //古木背景
                    readerTheme = "wood";
                    break;
                case 8:
                    //翡翠背景
                    readerTheme = "jade";
                    break;
                case 9:
                    readerTheme = "linen";
                    break;
            }
            PreferenceUtils.setString(ApplicationContext.getInstance(), "reader_theme", readerTheme);
        }
    }

    /**
     * 重置主题管理
     */
    public void release() {
        if (disposables != null) {
            // clear disposes pending theme loads but keeps the container usable, so later
            // prepareThemeBackground calls can still add to it.
            disposables.clear();
        }
        clearCache();
    }

    /**
     * Plain-colour path: builds the background from the user setting colours on the IO pool, then
     * notifies the listener on the main thread on success or failure, like the theme path.
     */
    private void createBackgroundAsync(final int width, final int height, final ThemeListener listener) {
        disposables.add(Observable.create((ObservableOnSubscribe<ReadTheme>) emitter -> createDefaultTheme(width, height, emitter))
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(readTheme -> {
                    if (listener != null) {
                        listener.onThemeChanged();
                    }
                }, throwable -> {
                    if (listener != null) {
                        listener.onThemeChanged();
                    }
                }));
    }

    //清空当前缓存
    private void clearCache() {
        // Drops the in-memory background, the pag layer and the colour mirror. The file copy
        // written by BitmapLoader.saveBitmapCache is not removed here, so getBackgroundBitmap can
        // still fall back to it.
        ImageCache.removeBitmap("cache_reader_background");
        if (pagCache != null) {
            pagCache.remove("theme_pag_layer");
        }
        if (themeValues != null) {
            themeValues.clear();
        }
    }

    private Bitmap getCachedBackground() {
        return loadCachedBitmap("cache_reader_background");
    }

    private Bitmap loadCachedBitmap(String key) {
        return ImageCache.getBitmap(key);
    }

    /**
     * Reads the map first. On a miss, the preference value (or the given default) is stored in the
     * map, so later reads skip preferences until clearCache empties it.
     */
    private String getThemeValue(String key, String defaultValue) {
        if (themeValues.containsKey(key)) {
            return themeValues.get(key);
        }
        String value = PreferenceUtils.getString(ApplicationContext.getInstance(), key, defaultValue);
        themeValues.put(key, value);
        return value;
    }

    /**
     * Writes the preference and the map together, so getThemeValue returns the new value without a
     * reload.
     */
    private void saveThemeValue(String key, String value) {
        PreferenceUtils.setString(ApplicationContext.getInstance(), key, value);
        themeValues.put(key, value);
    }

    public int getFontColor() {
        // A malformed stored value falls back to the same default as the unset case. Example: a
        // stored "#12" has an invalid length, parseColor throws IllegalArgumentException, and
        // #302303 is returned.
        String color = getThemeValue("font_color", "#302303");
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException error) {
            error.printStackTrace();
            return Color.parseColor("#302303");
        }
    }

    public int getBackgroundColor() {
        // Same read, parse and fallback pattern as getFontColor, with #C9B282 as both default and
        // fallback.
        String color = getThemeValue("background_color", "#C9B282");
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException error) {
            error.printStackTrace();
            return Color.parseColor("#C9B282");
        }
    }

    public int getBackgroundLightColor() {

        // Same pattern, with #ffe4e1 as the default and fallback.
        String color = getThemeValue("background_light_color", "#ffe4e1");
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException error) {
            error.printStackTrace();
            return Color.parseColor("#ffe4e1");
        }
    }

    public int getHighLightColor() {
        // Same pattern, with #986600, which getTintColor also uses as its default.
        String color = getThemeValue("high_light_color", "#986600");
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException error) {
            error.printStackTrace();
            return Color.parseColor("#986600");
        }
    }

    public int getTintColor() {
        String color = getThemeValue("tint_color", "#986600");
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException error) {
            error.printStackTrace();
            return Color.parseColor("#986600");
        }
    }

    /**
     * Returns whatever the cache holds for theme_pag_layer. applyThemeInternal stores bytes only
     * for downloaded themes and removes the entry for every other theme and for plain colour.
     */
    public byte[] getPagLayer() {
        if (pagCache != null) {
            return pagCache.getAsBinary("theme_pag_layer");
        }
        return null;
    }

    /**
     * Lookup order is the memory cache, then the file cache under the same key, then the bundled
     * kraft drawable. This lets a background be returned even before any theme has been applied.
     */
    public Bitmap getBackgroundBitmap() {
        Bitmap background = getCachedBackground();
        if (background != null) {
            return background;
        }
        background = BitmapLoader.readBitmapCache("cache_reader_background");
        if (background == null) {
            Resources resources = ApplicationContext.getInstance().getResources();
            BitmapDrawable drawable = (BitmapDrawable) resources.getDrawable(DrawableIds.read_bg_kraft);
            if (drawable != null) {
                background = drawable.getBitmap();
            }
        }
        return background;
    }

    /**
     * Nothing is read until subscription. The asset index and preview bitmaps are then loaded on
     * the IO pool, and the caller chooses the observing thread.
     */
    public Observable<List<ReadThemePreview>> loadThemePreviews(final long bookId) {
        return Observable.create((ObservableOnSubscribe<List<String>>) this::loadThemeIndex)
                .flatMap(list -> buildThemePreviews(bookId, list))
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()));
    }

    private void loadThemeIndex(ObservableEmitter<List<String>> emitter) throws Exception{
        // index.json is parsed as a JSON array of bundled theme folder names under theme/.
        String indexJson = FileUtils2.readAssetText("theme/index.json",ApplicationContext.getInstance());
        Gson gson = new Gson();
        List<String> themes = gson.fromJson(indexJson,new TypeToken<List<String>>(){}.getType());
        emitter.onNext(themes);
        emitter.onComplete();
    }

    private ObservableSource<List<ReadThemePreview>> buildThemePreviews(long bookId,List<String> themes) throws Exception{
        List<ReadThemePreview> previews = new ArrayList<>();

        if (themes != null) {

            String defaultTheme = PreferenceUtils.getString(ApplicationContext.getInstance(), "reader_theme", "kraft");
            String bookTheme = PreferenceUtils.getString(ApplicationContext.getInstance(), ReaderThemeKt.themeCacheKey(bookId), defaultTheme);
            String customTheme = PreferenceUtils.getString(ApplicationContext.getInstance(), "general_reader_theme", "kraft");

            // The book's current theme is looked up in the user's download folder. When present,
            // it is listed first, with its preview decoded from that folder, ahead of the bundled
            // themes from the index.
            File theme = new File(StoragePaths2.getThemePath(QDUserManager.getInstance().getUserId()) + bookTheme);

            if (theme.exists()) {
                //已下载主题，预览图从不同的目录加载
                String themeJson = FileUtils2.readFileText(StoragePaths2.getThemePath(QDUserManager.getInstance().getUserId()) + bookTheme + "/theme.json");
                Gson gson = new Gson();
                ReadTheme readTheme = gson.fromJson(themeJson,new TypeToken<ReadTheme>(){}.getType());
                if (readTheme != null) {
                    Bitmap bookThemeBitmap = BitmapLoader.decodeFile(StoragePaths2.getThemePath(QDUserManager.getInstance().getUserId()) + bookTheme + "/" + readTheme.getPreviewImage());
                    previews.add(new ReadThemePreview(bookId,bookTheme,bookThemeBitmap));
                }
            }
            // Each bundled theme adds one preview named after its folder, and a theme whose JSON
            // parses to null is skipped.
            for (String themeeName : themes) {
                String themeJson = FileUtils2.readAssetText("theme/" + themeeName + "/theme.json",ApplicationContext.getInstance());
                Gson gson = new Gson();
                ReadTheme readTheme = gson.fromJson(themeJson,new TypeToken<ReadTheme>(){}.getType());
                if (readTheme != null) {
                    Bitmap previewBitmap = FileUtils2.loadAssetBitmap(ApplicationContext.getInstance(),"theme/" + themeeName + "/" + readTheme.getPreviewImage());
                    previews.add(new ReadThemePreview(bookId,themeeName,previewBitmap));
                }
            }
        }
        // The list is wrapped in a single-item observable, so flatMap emits the whole list once.
        return Observable.just(previews);
    }


    private void loadTheme(String themeName,ObservableEmitter<ReadTheme> emitter) throws Exception{
        ReadTheme readTheme = null;

        // A downloaded folder with the same name takes precedence over the bundled asset. The
        // download flag records which source was used, so applyThemeInternal reads images and the
        // pag layer from the same place.
        if (new File(StoragePaths2.getThemePath(QDUserManager.getInstance().getUserId()) + themeName).exists()) {
            String themeJson = FileUtils2.readFileText(StoragePaths2.getThemePath(QDUserManager.getInstance().getUserId()) + themeName + "/theme.json");
            Gson gson = new Gson();
            readTheme = gson.fromJson(themeJson,new TypeToken<ReadTheme>(){}.getType());
            readTheme.setDownload(true);
        } else {
            String themeJson = FileUtils2.readAssetText("theme/" + themeName + "/theme.json",ApplicationContext.getInstance());

            Gson gson = new Gson();
            readTheme = gson.fromJson(themeJson,new TypeToken<ReadTheme>(){}.getType());
            readTheme.setDownload(false);
        }
        emitter.onNext(readTheme);
        emitter.onComplete();
    }

    private ReadTheme applyThemeInternal(final int width, final int height, final String themeName, ReadTheme readTheme) throws Exception {

        // Default used when the theme's background string does not parse; it is what reaches
        // ReaderLayoutConfig.onPageChanged in that case.
        int tempBackgroundColor = Color.parseColor("#C9B282");
        String color = null;

        // Colour values are persisted before any bitmap work, so they are already updated even if
        // a later background step throws.
        if (readTheme != null && readTheme.getColors() != null) {
            ReadTheme.ThemeColors colors = readTheme.getColors();
            color = colors.getBackground();
            //字体颜色
            saveThemeValue("font_color", colors.getFont());
            //背景颜色
            saveThemeValue("background_color", colors.getBackground());
            //背景轻颜色
            saveThemeValue("background_light_color", colors.getBackgroundLight());
            //高亮颜色
            saveThemeValue("high_light_color", colors.getHighLight());
            //着色颜色
            saveThemeValue("tint_color", colors.getTint());
            try {
                tempBackgroundColor = Color.parseColor(colors.getBackground());
            } catch (IllegalArgumentException error) {
                error.printStackTrace();
                tempBackgroundColor = Color.parseColor("#C9B282");
            }
            ReaderLayoutConfig.getInstance().onPageChanged(tempBackgroundColor);
        }

        Bitmap backgroundBitmap = null;

        if (readTheme != null && readTheme.getBg() != null) {

            int type = readTheme.getBg().getType();
            String image = readTheme.getBg().getImage();

            // Type 0 fills a width by height RGB_565 bitmap with the background colour, type 1
            // stretches the image as a nine-patch to the page size, and type 2 scales the image to
            // the page size. Any other type leaves backgroundBitmap null.
            switch (type) {
                case 0:
                    backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(backgroundBitmap);
                    int bgColor = Color.parseColor("#C9B282");
                    try {
                        bgColor = Color.parseColor(color);
                    } catch (IllegalArgumentException error) {
                        error.printStackTrace();
                    }
                    canvas.drawColor(bgColor);
                    break;
                case 1:
                    Bitmap ninePatchBitmap = null;
                    // Images come from the user's theme folder for downloaded themes and from
                    // assets otherwise, matching where loadTheme found theme.json.
                    if (readTheme.isDownload()) {
                        ninePatchBitmap = BitmapLoader.decodeFile(StoragePaths2.getThemePath(QDUserManager.getInstance().getUserId()) + themeName + "/" + image);
                    } else {
                        ninePatchBitmap = FileUtils2.loadAssetBitmap(ApplicationContext.getInstance(),"theme/" + themeName + "/" + image);
                    }
                    // A missing or recycled source image leaves backgroundBitmap null, so the
                    // previous background stays in use.
                    if (ninePatchBitmap != null && !ninePatchBitmap.isRecycled()) {
                        backgroundBitmap = BitmapLoader.createNinePatchBitmap(width, height, ninePatchBitmap);
                    }
                    break;
                case 2:
                    Bitmap tempBitmap = null;
                    if (readTheme.isDownload()) {
                        tempBitmap = BitmapLoader.decodeFile(StoragePaths2.getThemePath(QDUserManager.getInstance().getUserId()) + themeName + "/" + image);
                    } else {
                        tempBitmap = FileUtils2.loadAssetBitmap(ApplicationContext.getInstance(),"theme/" + themeName + "/" + image);
                    }
                    if (tempBitmap != null && !tempBitmap.isRecycled()) {
                        backgroundBitmap = BitmapLoader.scaleBitmap(tempBitmap, width, height);
                    }
                    break;
                default:
                    break;
            }
        }

        // The old pag layer is removed first, so a bundled theme never keeps the layer of an
        // earlier downloaded one. Only downloaded themes get a new entry.
        if (pagCache != null) {
            pagCache.remove("theme_pag_layer");
        }

        if (readTheme != null && readTheme.isDownload()) {
            byte[] pagBytes = null;
            String pagPath = readTheme.getPagLayer();
            pagBytes = FileUtils2.readFileBytes(new File(StoragePaths2.getThemePath(QDUserManager.getInstance().getUserId()) + themeName + "/" + pagPath));
            if (pagCache != null && pagBytes != null) {
                pagCache.put("theme_pag_layer",pagBytes);
            }

        }
        // Runs after the five colour values are saved and the pag entry updated.
        ReaderLayoutConfig.getInstance().updateThemeColors();
        // The layout background and both caches are replaced only when a bitmap was produced.
        // Otherwise they keep the previous background.
        if (backgroundBitmap != null) {
            ReaderLayoutConfig.getInstance().setBackground(backgroundBitmap);
            //添加到内存缓存中
            ImageCache.putBitmap("cache_reader_background", backgroundBitmap);
            //添加到文件中缓存
            BitmapLoader.saveBitmapCache("cache_reader_background", backgroundBitmap);
        }
        return readTheme;
    }

    /**
     * Called per item by ReadThemeApplier and returns the ReadTheme it received. Any exception
     * from the internal steps, checked or not, escapes unchanged through rethrow, so the Rx chain
     * delivers it to the error handler.
     */
    public ReadTheme applyTheme(int width, int height, String themeName, ReadTheme readTheme) {
        try {
            applyThemeInternal(width, height, themeName, readTheme);
            return readTheme;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is. Because T
        // is inferred as RuntimeException at the call site, callers need not declare checked
        // exceptions.
        throw (T) error;
    }

    private void createDefaultTheme(int width, int height, ObservableEmitter<ReadTheme> emitter) throws Exception{

        // Font and background come from user settings as ints and are stored as hex strings, so
        // the colour getters parse them like theme values. Light, highlight and tint use fixed
        // values.
        int fontColor = QDReaderUserSetting.getInstance().getFontColor();
        int backColor = QDReaderUserSetting.getInstance().getBackColor();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        if (bitmap != null) {
            ReaderLayoutConfig.getInstance().setBackground(bitmap);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backColor);
        saveThemeValue("font_color", ColorHelper.toHexString(fontColor));
        saveThemeValue("background_color", ColorHelper.toHexString(backColor));
        saveThemeValue("background_light_color", "#262626");
        saveThemeValue("high_light_color", "#ed424b");
        saveThemeValue("tint_color", "#7f7f7f");

        ReaderLayoutConfig.getInstance().onPageChanged(backColor);
        if (bitmap != null) {
            //添加到内存缓存中
            ImageCache.putBitmap("cache_reader_background", bitmap);
            //添加到文件中缓存
            BitmapLoader.saveBitmapCache("cache_reader_background", bitmap);
        }
        if (pagCache != null) {
            pagCache.remove("theme_pag_layer");
        }

        ReaderLayoutConfig.getInstance().updateThemeColors();

        // The empty ReadTheme only signals completion, since createBackgroundAsync's subscriber
        // ignores its contents.
        emitter.onNext(new ReadTheme());
        emitter.onComplete();
    }
}
