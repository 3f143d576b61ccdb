/*
 * Resolves colors and drawables for the current skin, choosing between built-in app resources, a
 * skin package loaded from an archive file, and fixed color tables. A lazily created singleton
 * runs init, which builds a SkinTheme from the previous skin id and, unless that theme reports
 * none, opens the archive it names as a separate Resources object. Color lookups pick a source by
 * skin type: the default skin (-1) tries the skin package first, the dark skin (-2) uses the
 * overlay table, and any other skin uses the day or night table depending on whether the theme is
 * highlighted. Drawable lookups split the same way, with the dark skin swapping in resources whose
 * names end in _night. The color tables, the resource-id cache and the cached window background
 * are shared instance state that init and clearCache partly reset.
 */
package app.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.ColorHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.transform.internal.BlurHelper;

import app.ui.drawable.CenterCropDrawable;
import app.ui.drawable.RectBitmapDrawable;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Single shared instance reached through getInstance and the static color helpers; each method
 * brackets its body with paired AppMethodBeat.i/o calls carrying the same id.
 */
public class SkinManager2 {

    static {
        // Runs when the class loads, and dpToPx reads ApplicationContext's display metrics, so
        // ApplicationContext must already hold an instance before this class is first touched.
        AppMethodBeat.i(98663);
        dpToPx(108f);
        AppMethodBeat.o(98663);
    }

    /**
     * Application-level context taken from ApplicationContext, used for every built-in color and
     * drawable lookup.
     */
    private Context context;

    /**
     * Resources built over the skin archive; null until loadSkinResources succeeds, and
     * resolveResourceId returns 0 while it is null.
     */
    private Resources skinResources;

    /**
     * Built-in app resources, used as the fallback source and to read the entry name and type of
     * built-in ids.
     */
    private Resources resources;

    /**
     * Starts as the app's own package; loadSkinResources replaces it with the archive's package
     * and init resets it.
     */
    private String packageName;

    /**
     * Set by init; while null, isDefaultSkin and isDarkSkin both return false.
     */
    private SkinTheme skinConfig;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully initialized manager.
     */
    @SuppressLint("StaticFieldLeak")
    private volatile static SkinManager2 instance;

    /**
     * Keyed by built-in color resource id, valued by ARGB int; SparseIntArray.get returns 0 for a
     * missing key, so lookups treat 0 as no entry.
     */
    private SparseIntArray dayColors = new SparseIntArray();

    private SparseIntArray nightColors = new SparseIntArray();

    /**
     * Replacement colors used only while the dark skin is active.
     */
    private SparseIntArray overlayColors = new SparseIntArray();

    /**
     * Maps built-in resource ids to skin-package ids; only positive matches are stored, so ids
     * with no skin counterpart are looked up again on every call.
     */
    private SparseIntArray resIdCache = new SparseIntArray();

    /**
     * init runs before the instance field is assigned, so another thread never sees a manager that
     * has no skin config yet.
     */
    public static SkinManager2 getInstance() {
        AppMethodBeat.i(98563);
        if (instance == null) {
            synchronized (SkinManager2.class) {
                if (instance == null) {
                    SkinManager2 manager = new SkinManager2();
                    manager.init();
                    instance = manager;
                }
            }
        }
        SkinManager2 skinManager2 = instance;
        AppMethodBeat.o(98563);
        return skinManager2;
    }


    /**
     * Fills the fixed color tables but not the primary/secondary-based entries; those only appear
     * after a caller runs initSkinColors.
     */
    private SkinManager2() {
        AppMethodBeat.i(98568);
        this.context = ApplicationContext.getInstance();
        this.packageName = ApplicationContext.getInstance().getPackageName();
        this.resources = context.getResources();
        // Must follow the context assignment because resolveColor reads context.
        initOverlayColors();
        AppMethodBeat.o(98568);
    }

    /**
     * False when skinConfig is null, i.e. before init.
     */
    public boolean isDefaultSkin() {
        AppMethodBeat.i(98571);
        boolean isDefaultSkin = skinConfig != null && skinConfig.getType() == -1;
        AppMethodBeat.o(98571);
        return isDefaultSkin;
    }

    public boolean isDarkSkin() {
        AppMethodBeat.i(98575);
        boolean isDarkSkin = skinConfig != null && skinConfig.getType() == -2;
        AppMethodBeat.o(98575);
        return isDarkSkin;
    }

    /**
     * 初始化暗色皮肤覆盖色以及白天、夜间配色
     */
    private void initOverlayColors() {
        // Each put maps a built-in color id to the value used in place of it; a later put on the
        // same key overwrites the earlier one.
        AppMethodBeat.i(98581);
        overlayColors.put(
                ColorRes2.surface_gray_900_alpha_80,
                resolveColor(ColorRes2.white_alpha_80)
        );
        overlayColors.put(
                ColorRes2.surface_gray_900,
                resolveColor(ColorRes2.white_alpha_90)
        );
        overlayColors.put(
                ColorRes2.surface_gray_700,
                resolveColor(ColorRes2.white_alpha_70)
        );
        overlayColors.put(
                ColorRes2.surface_gray_500,
                resolveColor(ColorRes2.white_alpha_48)
        );
        overlayColors.put(
                ColorRes2.surface_gray_400,
                resolveColor(ColorRes2.white_alpha_36)
        );
        overlayColors.put(
                ColorRes2.surface_gray_300,
                resolveColor(ColorRes2.white_alpha_32)
        );
        overlayColors.put(
                ColorRes2.surface_gray_200,
                resolveColor(ColorRes2.white_alpha_24)
        );
        overlayColors.put(
                ColorRes2.surface_gray_100,
                resolveColor(ColorRes2.white_alpha_12)
        );
        overlayColors.put(
                ColorRes2.surface_gray_50,
                resolveColor(ColorRes2.white_alpha_8)
        );
        overlayColors.put(
                ColorRes2.surface_bw_white,
                resolveColor(ColorRes2.white_alpha_8)
        );
        overlayColors.put(
                ColorRes2.honor_gold_500,
                resolveColor(ColorRes2.honor_gold_300)
        );

        //背景/白
        overlayColors.put(
                ColorRes2.background_bw_white,
                resolveColor(ColorRes2.gray_900)
        );
        //背景/白 蒙层
        overlayColors.put(
                ColorRes2.background_bw_white_a80,
                resolveColor(ColorRes2.gray_900_a80)
        );
        //背景 浅灰
        overlayColors.put(
                ColorRes2.background_gray_50,
                parseHexColor("#111111")
        );

        //sheet背景
        overlayColors.put(
                ColorRes2.sheetBackground_bw_white,
                parseHexColor("#1F1F1F")
        );
        overlayColors.put(
                ColorRes2.sheetBackground_gray_50,
                resolveColor(ColorRes2.bw_black)
        );
        //导航栏背景/白
        overlayColors.put(
                ColorRes2.navBarBackground_bw_white,
                parseHexColor("#1F1F1F")
        );

        //线框边
        overlayColors.put(
                ColorRes2.outline_black_alpha_8,
                resolveColor(ColorRes2.white_alpha_12)
        );
        overlayColors.put(
                ColorRes2.outline_black_alpha_4,
                resolveColor(ColorRes2.bw_black)
        );
        //分割
        overlayColors.put(
                ColorRes2.segmentation_black_alpha_4,
                parseHexColor("#B3000000")
        );
        //阴影
        overlayColors.put(
                ColorRes2.shadow_black_alpha_16,
                resolveColor(ColorRes2.white_alpha_0)
        );
        overlayColors.put(
                ColorRes2.shadow_black_alpha_8,
                resolveColor(ColorRes2.white_alpha_0)
        );
        //强调
        overlayColors.put(
                ColorRes2.emphasis_orange_red_500,
                resolveColor(ColorRes2.orange_red_400)
        );
        //导航
        overlayColors.put(
                ColorRes2.main_nav_bg_color,
                parseHexColor("#1F1F1F")
        );

        //白天模式
        dayColors.put(
                ColorRes2.surface_gray_900_alpha_80,
                resolveColor(ColorRes2.white_alpha_80)
        );
        dayColors.put(
                ColorRes2.surface_gray_900,
                resolveColor(ColorRes2.bw_white)
        );
        dayColors.put(
                ColorRes2.surface_gray_700,
                resolveColor(ColorRes2.white_alpha_80)
        );
        dayColors.put(
                ColorRes2.surface_gray_500,
                resolveColor(ColorRes2.white_alpha_70)
        );
        dayColors.put(
                ColorRes2.surface_gray_400,
                resolveColor(ColorRes2.white_alpha_60)
        );
        dayColors.put(
                ColorRes2.surface_gray_300,
                resolveColor(ColorRes2.white_alpha_48)
        );
        dayColors.put(
                ColorRes2.surface_gray_200,
                resolveColor(ColorRes2.white_alpha_32)
        );
        dayColors.put(
                ColorRes2.surface_gray_100,
                resolveColor(ColorRes2.white_alpha_24)
        );
        dayColors.put(
                ColorRes2.surface_gray_50,
                resolveColor(ColorRes2.white_alpha_16)
        );
        dayColors.put(
                ColorRes2.surface_bw_white,
                resolveColor(ColorRes2.white_alpha_8)
        );
        dayColors.put(
                ColorRes2.honor_gold_500,
                resolveColor(ColorRes2.honor_gold_300)
        );
        dayColors.put(
                ColorRes2.navBarBackground_bw_white,
                resolveColor(ColorRes2.white_alpha_0)
        );

        dayColors.put(
                ColorRes2.outline_black_alpha_8,
                resolveColor(ColorRes2.white_alpha_12)
        );
        dayColors.put(
                ColorRes2.outline_black_alpha_4,
                resolveColor(ColorRes2.black_alpha_12)
        );
        dayColors.put(
                ColorRes2.segmentation_black_alpha_4,
                resolveColor(ColorRes2.black_alpha_12)
        );
        dayColors.put(
                ColorRes2.shadow_black_alpha_16,
                resolveColor(ColorRes2.white_alpha_0)
        );
        dayColors.put(
                ColorRes2.shadow_black_alpha_8,
                resolveColor(ColorRes2.white_alpha_0)
        );
        dayColors.put(
                ColorRes2.emphasis_orange_red_500,
                resolveColor(ColorRes2.orange_red_400)
        );
        dayColors.put(
                ColorRes2.main_nav_bg_color,
                resolveColor(ColorRes2.gray_900)
        );

        //夜间模式
        nightColors.put(
                ColorRes2.surface_gray_900_alpha_80,
                resolveColor(ColorRes2.black_alpha_90)
        );
        nightColors.put(
                ColorRes2.surface_gray_900,
                resolveColor(ColorRes2.black_alpha_90)
        );
        nightColors.put(
                ColorRes2.surface_gray_700,
                resolveColor(ColorRes2.black_alpha_70)
        );
        nightColors.put(
                ColorRes2.surface_gray_500,
                resolveColor(ColorRes2.black_alpha_48)
        );
        nightColors.put(
                ColorRes2.surface_gray_400,
                resolveColor(ColorRes2.black_alpha_36)
        );
        nightColors.put(
                ColorRes2.surface_gray_300,
                resolveColor(ColorRes2.black_alpha_32)
        );
        nightColors.put(
                ColorRes2.surface_gray_200,
                resolveColor(ColorRes2.black_alpha_24)
        );
        nightColors.put(
                ColorRes2.surface_gray_100,
                resolveColor(ColorRes2.black_alpha_16)
        );
        nightColors.put(
                ColorRes2.surface_gray_50,
                resolveColor(ColorRes2.black_alpha_12)
        );
        nightColors.put(
                ColorRes2.surface_bw_white,
                resolveColor(ColorRes2.black_alpha_8)
        );
        nightColors.put(
                ColorRes2.navBarBackground_bw_white,
                resolveColor(ColorRes2.white_alpha_0)
        );

        nightColors.put(
                ColorRes2.outline_black_alpha_8,
                resolveColor(ColorRes2.black_alpha_8)
        );
        nightColors.put(
                ColorRes2.outline_black_alpha_4,
                resolveColor(ColorRes2.black_alpha_4)
        );
        nightColors.put(
                ColorRes2.segmentation_black_alpha_4,
                resolveColor(ColorRes2.black_alpha_4)
        );
        nightColors.put(
                ColorRes2.shadow_black_alpha_16,
                resolveColor(ColorRes2.white_alpha_0)
        );
        nightColors.put(
                ColorRes2.shadow_black_alpha_8,
                resolveColor(ColorRes2.white_alpha_0)
        );
        nightColors.put(
                ColorRes2.emphasis_orange_red_500,
                resolveColor(ColorRes2.orange_red_500)
        );
        nightColors.put(
                ColorRes2.main_nav_bg_color,
                resolveColor(ColorRes2.red_500)
        );
        AppMethodBeat.o(98581);
    }

    /**
     * 根据皮肤主色、辅色初始化红、蓝及背景配色
     */
    public void initSkinColors() {
        // Needs skinConfig to be set, since it is dereferenced throughout; call it after init.
        // Re-running it overwrites the same keys, and sheetBackground_gray_50 in the overlay table
        // is switched here from bw_black to gray_900.
        AppMethodBeat.i(98587);
        //红
        overlayColors.put(
                ColorRes2.primary_red_500,
                resolveColor(ColorRes2.red_400)
        );
        overlayColors.put(
                ColorRes2.primary_red_300,
                resolveColor(ColorRes2.red_alpha_48)
        );
        overlayColors.put(
                ColorRes2.primary_red_50,
                resolveColor(ColorRes2.red_alpha_16)
        );
        //蓝
        overlayColors.put(
                ColorRes2.secondary_blue_500,
                resolveColor(ColorRes2.blue_400)
        );
        overlayColors.put(
                ColorRes2.secondary_blue_300,
                resolveColor(ColorRes2.blue_alpha_48)
        );
        overlayColors.put(
                ColorRes2.secondary_blue_50,
                resolveColor(ColorRes2.blue_alpha_16)
        );

        //sheet背景
        overlayColors.put(
                ColorRes2.sheetBackground_bw_white,
                parseHexColor("#1F1F1F")
        );
        overlayColors.put(
                ColorRes2.sheetBackground_gray_50,
                resolveColor(ColorRes2.gray_900)
        );

        //背景 浅灰
        overlayColors.put(
                ColorRes2.background_gray_50,
                parseHexColor("#111111")
        );

        //白天
        //红
        dayColors.put(
                ColorRes2.primary_red_500,
                skinConfig.getPrimaryColor()
        );
        dayColors.put(
                ColorRes2.primary_red_300,
                ColorHelper.withAlphaFraction(skinConfig.getPrimaryColor(), 0.48f)
        );
        dayColors.put(
                ColorRes2.primary_red_50,
                ColorHelper.withAlphaFraction(skinConfig.getPrimaryColor(), 0.16f)
        );
        //蓝
        dayColors.put(
                ColorRes2.secondary_blue_500,
                skinConfig.getPrimaryColor()
        );
        dayColors.put(
                ColorRes2.secondary_blue_300,
                ColorHelper.withAlphaFraction(skinConfig.getPrimaryColor(), 0.48f)
        );
        dayColors.put(
                ColorRes2.secondary_blue_50,
                ColorHelper.withAlphaFraction(skinConfig.getPrimaryColor(), 0.16f)
        );

        // Secondary color is used as-is for three background keys.
        dayColors.put(
                ColorRes2.background_gray_50,
                skinConfig.getSecondaryColor()
        );
        dayColors.put(
                ColorRes2.sheetBackground_bw_white,
                skinConfig.getSecondaryColor()
        );
        dayColors.put(
                ColorRes2.sheetBackground_gray_50,
                skinConfig.getSecondaryColor()
        );

        //夜间
        //红
        nightColors.put(
                ColorRes2.primary_red_500,
                skinConfig.getPrimaryColor()
        );
        nightColors.put(
                ColorRes2.primary_red_300,
                ColorHelper.withAlphaFraction(skinConfig.getPrimaryColor(), 0.48f)
        );
        nightColors.put(
                ColorRes2.primary_red_50,
                ColorHelper.withAlphaFraction(skinConfig.getPrimaryColor(), 0.16f)
        );
        //蓝
        nightColors.put(
                ColorRes2.secondary_blue_500,
                skinConfig.getPrimaryColor()
        );
        nightColors.put(
                ColorRes2.secondary_blue_300,
                ColorHelper.withAlphaFraction(skinConfig.getPrimaryColor(), 0.48f)
        );
        nightColors.put(
                ColorRes2.secondary_blue_50,
                ColorHelper.withAlphaFraction(skinConfig.getPrimaryColor(), 0.16f)
        );

        nightColors.put(
                ColorRes2.background_gray_50,
                skinConfig.getSecondaryColor()
        );
        nightColors.put(
                ColorRes2.sheetBackground_bw_white,
                skinConfig.getSecondaryColor()
        );
        nightColors.put(
                ColorRes2.sheetBackground_gray_50,
                skinConfig.getSecondaryColor()
        );
        AppMethodBeat.o(98587);
    }

    /**
     * Plain built-in color with no skin substitution; getColorWithContext uses it for contexts
     * that opt out of skinning.
     */
    @ColorInt
    private int resolveColor(@ColorRes int res) {
        AppMethodBeat.i(98591);
        int color = ContextCompat.getColor(context, res);
        AppMethodBeat.o(98591);
        return color;
    }

    @ColorInt
    private int parseHexColor(@NonNull String color) {
        AppMethodBeat.i(98595);
        int parseColor = Color.parseColor(color);
        AppMethodBeat.o(98595);
        return parseColor;
    }

    /**
     * Cached window background, built on demand by getBackgroundDrawable and dropped by
     * clearCache.
     */
    private Drawable background;

    @SuppressLint("TryCatchExceptionError")
    private Resources loadSkinResources() {
        AppMethodBeat.i(98604);
        try {
            String skinName = skinConfig.getName();
            PackageInfo packageInfo = ApplicationContext.getInstance().getPackageManager().getPackageArchiveInfo(skinName, PackageManager.GET_ACTIVITIES);
            if (packageInfo == null) {
                AppMethodBeat.o(98604);
                return skinResources;
            }
            // Set before the Resources are built, so if a later step throws, packageName already
            // names the archive while skinResources stays null.
            packageName = packageInfo.packageName;
            // AssetManager has no public way to add a path here, so addAssetPath is called through
            // reflection on a fresh instance.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, skinName);
            Resources superRes = context.getResources();
            //创建插件apk的resources 专门获取插件apk资源
            skinResources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        AppMethodBeat.o(98604);
        return skinResources;
    }

    /**
     * Default skin gives a solid bw_white, dark skin a solid gray_900, any other skin the first
     * drawable that buildWindowBackground produces from t_window_bg.
     */
    private void updateBackground() {
        AppMethodBeat.i(98608);
        Context context = this.context;
        if (isDefaultSkin()) {
            int color = resolveColor(ColorRes2.bw_white);
            background = new ColorDrawable(color);
        } else if (isDarkSkin()) {
            int color = resolveColor(ColorRes2.gray_900);
            background = new ColorDrawable(color);
        } else {
            // Both branches of buildWindowBackground add at least three entries, so indexes 0 to 2
            // exist.
            ArrayList<Drawable> list = buildWindowBackground(context, DrawableIds.t_window_bg);
            background = list.get(0);
            Drawable background2 = list.get(1);
            Drawable background3 = list.get(2);
        }
        AppMethodBeat.o(98608);
    }

    /**
     * 根据内置资源id找到对应的皮肤资源id
     */
    private int resolveResourceId(int resId) {
        AppMethodBeat.i(98611);
        //命中缓存
        if (resIdCache.indexOfKey(resId) >= 0) {
            int id = resIdCache.get(resId);
            AppMethodBeat.o(98611);
            return id;
        }

        //如果skin Resource不存在
        if (skinResources == null) {
            AppMethodBeat.o(98611);
            return 0;
        }

        //参数1：资源名 参数2：资源类型 参数3：插件apk 包名
        int targetId = skinResources.getIdentifier(
                resources.getResourceEntryName(resId),
                resources.getResourceTypeName(resId),
                packageName
        );
        //找到了插件对应资源id
        if (targetId > 0) {
            resIdCache.put(resId, targetId);
        }
        AppMethodBeat.o(98611);
        return targetId;
    }

    @Nullable
    private Drawable getDrawableFromSkin(int resId) {
        AppMethodBeat.i(98619);
        try {
            int targetId = resolveResourceId(resId);
            //找到了插件对应资源id
            if (targetId > 0) {
                Drawable drawable = skinResources.getDrawable(targetId);
                AppMethodBeat.o(98619);
                return drawable;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(98619);
        return null;
    }

    @ColorInt
    private int getColorFromSkin(int resId) {
        AppMethodBeat.i(98652);
        try {
            int targetId = resolveResourceId(resId);
            //找到了插件对应资源id
            if (targetId > 0) {
                int color = skinResources.getColor(targetId);
                AppMethodBeat.o(98652);
                return color;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(98652);
        return 0;
    }

    @ColorInt
    private int getOverlayColor(int res) {
        AppMethodBeat.i(98650);
        int colorIndex = overlayColors.get(res);
        if (colorIndex != 0) {
            AppMethodBeat.o(98650);
            return colorIndex;
        }
        int color = resources.getColor(res);
        AppMethodBeat.o(98650);
        return color;
    }

    /**
     * Truncates toward zero: 108dp at density 2.625 is 283.5 and becomes 283.
     */
    private static int dpToPx(float dp) {
        AppMethodBeat.i(98662);
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ApplicationContext.getInstance().getResources().getDisplayMetrics());
        AppMethodBeat.o(98662);
        return pixel;
    }

    private ArrayList<Drawable> buildWindowBackground(Context context, int backgroundResId) {
        AppMethodBeat.i(98646);
        int screenHeight = ScreenUtil.getScreenHeight();
        ArrayList<Drawable> background = new ArrayList<>();
        boolean isDrawable = getDrawable(backgroundResId) instanceof BitmapDrawable;
        Bitmap mBackground = isDrawable ? ((BitmapDrawable) getDrawable(backgroundResId)).getBitmap() : null;

        // Without a bitmap, four white ColorDrawables are returned, each after the first made from
        // the first's constant state.
        if (mBackground == null) {
            background.add(new ColorDrawable(Color.parseColor("#FFFFFF")));
            Drawable.ConstantState constantState = background.get(0).getConstantState();
            //noinspection ConstantConditions
            background.add(constantState.newDrawable());
            //noinspection ConstantConditions
            background.add(constantState.newDrawable());
            //noinspection ConstantConditions
            background.add(constantState.newDrawable());
        } else {
            final int windowHeight = screenHeight;
            final int windowWidth = mBackground.getWidth();

            final int statusBarHeight = (mBackground.getHeight() * StatusBarUtil.getStatusBarHeight(context)) / windowHeight;
            final int headerHeight = (mBackground.getHeight() * context.getResources().getDimensionPixelSize(R.dimen.length_44)) / windowHeight;
            final int headerLineHeight = (mBackground.getHeight() * context.getResources().getDimensionPixelSize(R.dimen.length_1)) / windowHeight;
            final int headerBottom = headerHeight + statusBarHeight;
            final int bgHeight = headerHeight + headerLineHeight + statusBarHeight;

            // Top strip of the image covering status bar, header and line; Bitmap.createBitmap
            // throws if bgHeight is zero or exceeds the image height.
            Bitmap lefttopHeader = Bitmap.createBitmap(mBackground, 0, 0, windowWidth, bgHeight);

            // Blurs the strip with radius argument 20 before both rectangles below are cut from
            // it.
            BlurHelper.blur(context, lefttopHeader, 20);
            // Status-bar slice; null when the scaled status-bar height rounds down to 0, and that
            // null is still added to the list.
            Drawable mWindowBgTop = statusBarHeight > 0
                    ? new RectBitmapDrawable(lefttopHeader, new Rect(0, 0, windowWidth, statusBarHeight), false)
                    : null;

            // Slice from headerBottom down by dpToPx(44) pixels.
            Drawable mWindowBgBottom = new RectBitmapDrawable(lefttopHeader, new Rect(0, headerBottom, windowWidth, headerBottom + dpToPx(44)), false);

            // List order is full image, bottom slice, top slice; updateBackground relies on index
            // 0 being the full image. The copy is immutable.
            background.add(new CenterCropDrawable(mBackground.copy(mBackground.getConfig(), false), true));
            background.add(mWindowBgBottom);

            background.add(mWindowBgTop);
        }
        AppMethodBeat.o(98646);
        return background;
    }

    /**
     * 白天/暗黑模式图标
     */
    public Drawable getDrawable(int resId) {
        AppMethodBeat.i(98630);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (resources == null || isDefaultSkin()) {
            AppMethodBeat.o(98630);
            return drawable;
        }
        if (isDarkSkin()) {
            Drawable darkDrawable;
            darkDrawable = getNightDrawable(resId);
            AppMethodBeat.o(98630);
            return darkDrawable;
        } else {
            Drawable skinDrawable = getDrawableFromSkin(resId);
            if (skinDrawable != null) {
                AppMethodBeat.o(98630);
                return skinDrawable;
            } else {
                Drawable drawable1 = resources.getDrawable(resId);
                AppMethodBeat.o(98630);
                return drawable1;
            }
        }
    }

    /**
     * 夜间模式
     */
    public Drawable getNightDrawable(int resId) {
        AppMethodBeat.i(98634);
        String defType = "drawable";
        String drawableId = context.getResources().getResourceEntryName(resId) + "_night";
        int identifier = resources.getIdentifier(drawableId, defType, packageName);
        if (identifier == 0) {
            identifier = resources.getIdentifier(drawableId, "mipmap", packageName);
        }
        Drawable drawable2 = identifier == 0 ? resources.getDrawable(resId) : resources.getDrawable(identifier);
        AppMethodBeat.o(98634);
        return drawable2;
    }

    @MainThread
    public Drawable getBackgroundDrawable() {
        AppMethodBeat.i(98658);
        if (background == null) {
            updateBackground();
        }
        Drawable drawable = background.getConstantState().newDrawable();
        AppMethodBeat.o(98658);
        return drawable;
    }

    /**
     * A negative value is replaced by SkinManager3's custom blur value; the result is black with
     * its alpha set from v through ColorHelper.withAlpha.
     */
    public ColorDrawable createColorDrawable(int v) {
        AppMethodBeat.i(98648);
        if (v < 0) {
            v = SkinManager3.INSTANCE.getCustomBgBlur();
        }
        ColorDrawable colorDrawable = new ColorDrawable(ColorHelper.withAlpha(Color.BLACK, v));
        AppMethodBeat.o(98648);
        return colorDrawable;
    }

    /**
     * Leaves the color tables untouched; only the background and the id mapping are reset.
     */
    public void clearCache() {
        AppMethodBeat.i(98644);
        background = null;
        resIdCache.clear();
        AppMethodBeat.o(98644);
    }

    /**
     * Order matters: caches and skin resources are dropped and packageName reset before the new
     * theme is read, so no stale mapping from an earlier skin survives. When the theme is none,
     * built-in resources are returned and skinResources stays null. Day and night entries from an
     * earlier theme remain until initSkinColors runs again.
     */
    public Resources init() {
        AppMethodBeat.i(98599);
        clearCache();
        skinResources = null;
        packageName = context.getPackageName();
        skinConfig = new SkinTheme(SkinManager3.INSTANCE.getPrevSkinId());
        if (skinConfig.isNone()) {
            AppMethodBeat.o(98599);
            return resources;
        }
        Resources loadSkinResources = loadSkinResources();
        AppMethodBeat.o(98599);
        return loadSkinResources;
    }

    @ColorInt
    private int resolveSkinColor(int res) {
        AppMethodBeat.i(98657);
        if (isDefaultSkin()) {
            int skinColor = getColorFromSkin(res);
            if (skinColor != 0) {
                AppMethodBeat.o(98657);
                return skinColor;
            }
        }
        if (isDarkSkin()) {
            int colorIndex = getOverlayColor(res);
            AppMethodBeat.o(98657);
            return colorIndex;
        }
        if (isDefaultSkin()) {
            int color = resources.getColor(res);
            AppMethodBeat.o(98657);
            return color;
        }

        // isHighlighted picks the day table, anything else the night table; a missing key yields 0
        // and falls through to the next step.
        int color = (skinConfig != null && skinConfig.isHighlighted() ?
                dayColors : nightColors
        ).get(res);
        if (color != 0) {
            AppMethodBeat.o(98657);
            return color;
        }
        int color2 = resources.getColor(res);
        AppMethodBeat.o(98657);
        return color2;
    }

    @ColorInt
    private int getSurfaceColor(int color) {
        AppMethodBeat.i(98655);
        if (isDefaultSkin()) {
            AppMethodBeat.o(98655);
            return color;
        }
        if (isDarkSkin()) {
            int colorIndex = overlayColors.get(ColorRes2.surface_gray_50);
            AppMethodBeat.o(98655);
            return colorIndex;
        }
        int surfaceColor = (skinConfig != null && skinConfig.isHighlighted() ?
                dayColors : nightColors
        ).get(ColorRes2.surface_gray_50);
        AppMethodBeat.o(98655);
        return surfaceColor;
    }

    @ColorInt
    public static int getColor(@ColorRes int res) {
        AppMethodBeat.i(98410);
        int resolveSkinColor = getInstance().resolveSkinColor(res);
        AppMethodBeat.o(98410);
        return resolveSkinColor;
    }

    @ColorInt
    public static int getSkinColor(@ColorInt int color) {
        AppMethodBeat.i(98560);
        int surfaceColor = getInstance().getSurfaceColor(color);
        AppMethodBeat.o(98560);
        return surfaceColor;
    }

    @ColorInt
    public static int getColorWithContext(Context context, @ColorRes int res) {
        AppMethodBeat.i(98412);
        if ((context instanceof Skinnable) && !((Skinnable) context).applySkin()) {
            int color2 = getInstance().resolveColor(res);
            AppMethodBeat.o(98412);
            return color2;
        }
        int resolveSkinColor = getInstance().resolveSkinColor(res);
        AppMethodBeat.o(98412);
        return resolveSkinColor;
    }

}
