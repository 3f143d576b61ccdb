/*
 * Font picker dialog for the reader. Building its view inflates the layout, binds the header
 * widgets and starts loading font options on the IO pool; the options come back on the main
 * thread, where they fill the list and hide the progress bar. Tapping a row marks only that option
 * as selected and posts it on the event bus. Each show and each refreshTheme call repaints the
 * panel, header, system bars and row tints from the reader theme and pads the layout around a
 * notch. The fontItems list is shared by the loader, the click handler and the adapter.
 */
package com.jaltelio.QDReader.readerengine.view.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.alpha.QDUIAlphaImageView;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.IntParam;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.res.ColorRes2;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.readerengine.utils.FontOptionProvider;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class TypefaceMenu extends ReaderMenuDialog {

    /**
     * Used only for the row dividers, at 15% alpha; applyTheme replaces the initial value with the
     * theme's font color.
     */
    @ColorInt
    private int backgroundColor;
    private TypefaceAdapter fontAdapter;
    private QDUIAlphaImageView backButton;
    /**
     * Null until the background load finishes; the adapter and the click handler both check it.
     */
    private ArrayList<FontOptionProvider.FontOption> fontItems;
    private FontOptionProvider fontManager;
    private LinearLayout layout;
    private ProgressBar progressBar;
    private ListView fontListView;
    /**
     * Tint for the back arrow, the title and each row's icons; applyTheme takes it from the
     * theme's tint color.
     */
    @ColorInt
    private int textColor;
    private TextView titleView;

    public TypefaceMenu(Activity activity) {
        super(activity);
        AppMethodBeat.i(80211);
        backgroundColor = Color.parseColor("#e6ebf2");
        textColor = Color.parseColor("#ffffff");
        AppMethodBeat.o(80211);
    }

    /**
     * Taps repeated too quickly, or made before the list has loaded, are ignored, though the click
     * is still tracked. Otherwise every option is walked and only the one at the tapped index is
     * flagged, so exactly one is selected. For example, tapping row 2 of 4 leaves options 0, 1 and
     * 3 unselected. If no option has that index, all are cleared and null is posted.
     */
    private void onFontItemClick(AdapterView<?> parent, View v, int position, long id) {
        AppMethodBeat.i(80267);
        if (TouchZoneUtils.isFastClick() || this.fontItems == null) {
            AppClickTracker.trackItemClick(parent, v, position);
            AppMethodBeat.o(80267);
            return;
        }
        FontOptionProvider.FontOption selectedItem = null;
        for (int i = 0; i < this.fontItems.size(); i++) {
            FontOptionProvider.FontOption item = this.fontItems.get(i);
            if (position == i) {
                item.selected = true;
                selectedItem = item;
            } else {
                item.selected = false;
            }
        }
        // Redraws the rows so the check mark moves before the event goes out.
        this.fontAdapter.notifyDataSetChanged();
        // Event code 233 carries the chosen option as its only argument.
        sendEvent(new IntParam(233), new Object[]{selectedItem});
        AppClickTracker.trackItemClick(parent, v, position);
        AppMethodBeat.o(80267);
    }

    /**
     * A new provider and adapter are made on every call. The adapter is attached before the load
     * starts, so the list shows placeholder rows until the data arrives.
     */
    @SuppressLint("CheckResult")
    private void loadFontList() {
        AppMethodBeat.i(80249);
        this.fontManager = new FontOptionProvider();
        this.fontAdapter = new TypefaceAdapter();
        this.fontListView.setAdapter(this.fontAdapter);
        // just emits a single string that is handed to queryFonts. subscribeOn moves that query
        // onto the reader IO pool, and observeOn delivers the result back on the main thread.
        Observable.just("getFont")
                .map(param -> queryFonts(param))
                .subscribeOn(Schedulers.from(ReaderThreadPool.getIoPool()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ArrayList>) m -> showFontList(m));
        this.fontListView.setOnItemClickListener((adapterView, view, position, id) -> onFontItemClick(adapterView, view, position, id));
        AppMethodBeat.o(80249);
    }

    /**
     * Returns early if the view has not been built yet. Colors are read from the theme manager on
     * every call, so refreshTheme picks up a changed theme.
     */
    private void applyTheme() {
        Rect rect;
        AppMethodBeat.i(80238);
        if (this.mView == null) {
            AppMethodBeat.o(80238);
            return;
        }
        this.backgroundColor = QDReaderThemeManager.getInstance().getFontColor();
        int bgColor = QDReaderThemeManager.getInstance().getBackgroundLightColor();
        this.textColor = QDReaderThemeManager.getInstance().getTintColor();
        this.layout.setBackgroundColor(bgColor);
        DrawableTintHelper.applyTintedDrawable(this.activity, this.backButton, ContextCompat.getDrawable(this.activity, DrawableIds.vector_read_fanhui), this.textColor);
        this.titleView.setTextColor(this.textColor);
        // Dark status-bar icons are turned on for light backgrounds and off for dark ones.
        StatusBarUtil.setStatusBarDarkMode(this.activity, !ColorUtil.isDarkColor(bgColor));
        // Window bar colors are only set from API 21 on. A bar takes the panel color only when its
        // full-screen or hide-navigation setting is 1; otherwise it is set to black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (QDReaderUserSetting.getInstance().getFullScreen() == 1) {
                this.activity.getWindow().setStatusBarColor(bgColor);
            } else {
                this.activity.getWindow().setStatusBarColor(ContextCompat.getColor(this.activity, ColorRes2.bw_black));
            }
            if (QDReaderUserSetting.getInstance().getHideNav() == 1) {
                this.activity.getWindow().setNavigationBarColor(bgColor);
            } else {
                this.activity.getWindow().setNavigationBarColor(ContextCompat.getColor(this.activity, ColorRes2.bw_black));
            }
        }
        int orientation = QDReaderUserSetting.getInstance().getScreenOrientation();
        // Reset first, so padding from an earlier call is removed when the notch conditions no
        // longer hold.
        this.layout.setPadding(0, 0, 0, 0);
        // The layout is shifted right by the notch's left inset only when the device has a notch,
        // the orientation setting is 2 and insets are available. The dialog extends into the
        // cutout only in full-screen mode.
        if (NotchHelper.hasNotch(this.activity) && orientation == 2 && (rect = NotchHelper.getNotchInsets(this.activity)) != null) {
            if (QDReaderUserSetting.getInstance().getFullScreen() == 1) {
                NotchHelper.extendIntoNotch(this.mBuilder.getDialog());
            }
            this.layout.setPadding(rect.left, 0, 0, 0);
        }
        AppMethodBeat.o(80238);
    }

    /**
     * Must run after mView is inflated; loadFontList relies on fontListView being bound here.
     */
    private void initViews() {
        AppMethodBeat.i(80217);
        this.layout = (LinearLayout) this.mView.findViewById(ViewIds.layoutTypeface);
        this.backButton = (QDUIAlphaImageView) this.mView.findViewById(ViewIds.iv_back);
        this.progressBar = (ProgressBar) this.mView.findViewById(ViewIds.progressBarTypeFace);
        this.titleView = (TextView) this.mView.findViewById(ViewIds.tvTypefaceTitle);
        this.fontListView = (ListView) this.mView.findViewById(ViewIds.listViewTypeFaceSet);
        this.backButton.setOnClickListener(view -> onBackClick(view));
        AppMethodBeat.o(80217);
    }

    /**
     * Dismissing fires the base class's dismiss listener, which reapplies the full-screen settings
     * to the activity.
     */
    private void onBackClick(View v) {
        AppMethodBeat.i(80276);
        dismiss();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(80276);
    }

    /**
     * Runs on the IO pool. It only returns the result; showFontList stores it in fontItems, which
     * the adapter reads.
     */
    private ArrayList queryFonts(String param) throws Exception {
        AppMethodBeat.i(80274);
        ArrayList arrayList = this.fontManager.getFontOptions();
        AppMethodBeat.o(80274);
        return arrayList;
    }

    /**
     * Stores the list in fontItems on the main thread; the adapter reads that field.
     */
    private void showFontList(ArrayList list) throws Exception {
        AppMethodBeat.i(80270);
        this.fontItems = list;
        this.fontListView.setVisibility(View.VISIBLE);
        this.fontAdapter.notifyDataSetChanged();
        this.progressBar.setVisibility(View.GONE);
        AppMethodBeat.o(80270);
    }


    public void refreshTheme() {
        AppMethodBeat.i(80212);
        applyTheme();
        AppMethodBeat.o(80212);
    }

    /**
     * Inflates a fresh layout and starts a new font load on each call, replacing the earlier views
     * and adapter.
     */
    @Override
    protected View getView() {
        AppMethodBeat.i(80215);
        mView = LayoutInflater.from(mContext).inflate(LayoutRes2.dialog_reader_font, null);
        initViews();
        loadFontList();
        View view = mView;
        AppMethodBeat.o(80215);
        return view;
    }

    /**
     * The theme is applied after super.show(), so the base class's full-screen step runs first and
     * the bar colors set in applyTheme come after it.
     */
    @Override
    public void show() {
        AppMethodBeat.i(80214);
        super.show();
        applyTheme();
        AppMethodBeat.o(80214);
    }

    private class TypefaceAdapter extends BaseAdapter {

        /**
         * Reports 4 rows while fontItems is null, so a fixed number of rows is shown before the
         * load completes.
         */
        @Override
        public int getCount() {
            AppMethodBeat.i(80738);
            int count;
            if (TypefaceMenu.this.fontItems != null) {
                count = TypefaceMenu.this.fontItems.size();
            } else {
                count = 4;
            }
            AppMethodBeat.o(80738);
            return count;
        }

        /**
         * Returns null rather than throwing when the list is not loaded or the index is past its
         * end.
         */
        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(80741);
            Object item;
            if (TypefaceMenu.this.fontItems == null || position >= TypefaceMenu.this.fontItems.size()) {
                item = null;
            } else {
                item = TypefaceMenu.this.fontItems.get(position);
            }
            AppMethodBeat.o(80741);
            return item;
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Matches the display name against the localized names of four fonts. Any other name,
         * including null, gets the system-default icon.
         */
        private Drawable getFontIcon(String fontName) {
            AppMethodBeat.i(80769);
            if (TypefaceMenu.this.getStringById(StringResources.xitong_moren).equals(fontName)) {
                Drawable drawable = ContextCompat.getDrawable(TypefaceMenu.this.activity, DrawableIds.v7_xitongziti_huise);
                AppMethodBeat.o(80769);
                return drawable;
            } else if (TypefaceMenu.this.getStringById(StringResources.hanyi_kaiti).equals(fontName)) {
                Drawable drawable = ContextCompat.getDrawable(TypefaceMenu.this.activity, DrawableIds.v7_hanyikaiti_huise);
                AppMethodBeat.o(80769);
                return drawable;
            } else if (TypefaceMenu.this.getStringById(StringResources.hanyi_qihei).equals(fontName)) {
                Drawable drawable = ContextCompat.getDrawable(TypefaceMenu.this.activity, DrawableIds.v7_hanyiqihei_huise);
                AppMethodBeat.o(80769);
                return drawable;
            } else if (TypefaceMenu.this.getStringById(StringResources.hanyi_songti).equals(fontName)) {
                Drawable drawable = ContextCompat.getDrawable(TypefaceMenu.this.activity, DrawableIds.v7_hanyishusong_huise);
                AppMethodBeat.o(80769);
                return drawable;
            } else {
                Drawable drawable2 = ContextCompat.getDrawable(TypefaceMenu.this.activity, DrawableIds.v7_xitongziti_huise);
                AppMethodBeat.o(80769);
                return drawable2;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TypefaceViewHolder holder;
            AppMethodBeat.i(80755);
            // Rows are recycled: a new row is inflated, and its holder stored as the tag, only
            // when there is no view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(TypefaceMenu.this.mContext).inflate(LayoutRes2.readmenu_typeface_item, parent, false);
                holder = new TypefaceViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TypefaceViewHolder) convertView.getTag();
            }
            // While fontItems is null the lookup throws. The exception is logged and the row is
            // returned unbound, which gives the placeholder rows counted by getCount.
            try {
                FontOptionProvider.FontOption item = TypefaceMenu.this.fontItems.get(position);
                DrawableTintHelper.applyTintedDrawable(TypefaceMenu.this.activity, holder.typefaceImage, getFontIcon(item.displayName), TypefaceMenu.this.textColor);
                DrawableTintHelper.applyTintedDrawable(TypefaceMenu.this.activity, holder.selectedImage, ContextCompat.getDrawable(TypefaceMenu.this.activity, DrawableIds.vector_gouxuan), TypefaceMenu.this.textColor);
                holder.selectedImage.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
                // The divider is hidden on the last row; with 4 options, rows 0 to 2 show it and
                // row 3 does not.
                holder.divider.setVisibility(position < TypefaceMenu.this.fontItems.size() - 1 ? View.VISIBLE : View.INVISIBLE);
                holder.divider.setBackgroundColor(ColorHelper.withAlphaFraction(TypefaceMenu.this.backgroundColor, 0.15f));
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(80755);
            return convertView;
        }

        /**
         * Caches the three child views so a recycled row needs no further lookups.
         */
        class TypefaceViewHolder {
            private View divider;
            private ImageView selectedImage;
            private ImageView typefaceImage;

            public TypefaceViewHolder(View itemView) {
                AppMethodBeat.i(90656);
                this.typefaceImage = (ImageView) itemView.findViewById(ViewIds.imgTypeFace);
                this.selectedImage = (ImageView) itemView.findViewById(ViewIds.imgTypeFaceSelected);
                this.divider = itemView.findViewById(ViewIds.viewLine);
                AppMethodBeat.o(90656);
            }
        }
    }
}
