/*
 * Implements MidPageImageProvider for the midpage module: setting flags from QDReaderUserSetting,
 * image loading and a blocking bitmap fetch through Glide, reader page size from
 * ReaderLayoutConfig, text conversion and login state. Both image paths request the url rewritten
 * by CosImageUrlHelper.toOriginalSize. The class keeps no fields, so each call reads the current
 * settings.
 */
package com.jaltelio.QDReader.bridge;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.qd.ui.component.util.CosImageUrlHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.converter.ChineseConverter;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.midpage.action.MidPageClickAction;
import com.ixlefen.midpage.image.MidPageImageProvider;
import com.ixlefen.midpage.view.TripleIntHolder;

import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.NotNull;

public class MidpageHostImpl implements MidPageImageProvider {

    @Override
    public boolean isEnabled() {
        AppMethodBeat.i(8745);
        // True only when the theme mode setting equals 1.
        boolean isEnable = QDReaderUserSetting.getInstance().getThemeMode() == 1;
        AppMethodBeat.o(8745);
        return isEnable;
    }

    @Override
    public boolean isNightMode() {
        AppMethodBeat.i(8764);
        // True only when the Big5 value is the string "1" and the default font is in use; a null
        // Big5 value gives false because the literal is the receiver of equals.
        boolean isDarkMode = "1".equals(QDReaderUserSetting.getInstance().getBig5Value())
                && QDReaderUserSetting.getInstance().isDefaultFont();
        AppMethodBeat.o(8764);
        return isDarkMode;
    }

    @Override
    public void loadImage(@NotNull ImageView imageView, @NotNull String url) {
        AppMethodBeat.i(8720);
        // The load runs asynchronously and is tied to the application context, so it is not
        // cancelled with an activity; dontAnimate skips Glide's fade-in when the image arrives.
        com.bumptech.glide.Glide.with(ApplicationContext.getInstance())
                .load(CosImageUrlHelper.toOriginalSize(url))
                .apply(new RequestOptions().dontAnimate())
                .into(imageView);
        AppMethodBeat.o(8720);
    }

    @Override
    public TripleIntHolder getWidgetView() {
        AppMethodBeat.i(8755);
        // First value is page width, second page height, third the header top offset cast to int,
        // so an offset of 37.8 becomes 37.
        TripleIntHolder tripleIntHolder = new TripleIntHolder();
        tripleIntHolder.setFirstValue(ReaderLayoutConfig.getInstance().getPageWidth());
        tripleIntHolder.setSecondValue(ReaderLayoutConfig.getInstance().getPageHeight());
        tripleIntHolder.setThirdValue((int)ReaderLayoutConfig.getInstance().getHeaderOffsetTop());
        AppMethodBeat.o(8755);
        return tripleIntHolder;
    }

    @Override
    public String getLocalPath(String text) {
        AppMethodBeat.i(8770);
        // A new ChineseConverter is created on every call and its converted text returned.
        String convertedText = new ChineseConverter(ApplicationContext.getInstance()).convert(text);
        AppMethodBeat.o(8770);
        return convertedText;
    }

    @Override
    public Bitmap getBitmap(@NotNull String url) {
        AppMethodBeat.i(8733);
        try {
            // submit().get() blocks the calling thread until Glide finishes, and Glide rejects
            // this call on the main thread, so it must run on a background thread.
            Bitmap bitmap = com.bumptech.glide.Glide.with(ApplicationContext.getInstance())
                    .asBitmap()
                    .load(CosImageUrlHelper.toOriginalSize(url))
                    .submit().get();
            AppMethodBeat.o(8733);
            return bitmap;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(8733);
        return null;

    }

    @Override
    public MidPageClickAction getBookInfo() {
        return null;
    }

    @Override
    public boolean isLogin() {
        AppMethodBeat.i(8738);
        boolean isLogin = QDUserManager.getInstance().isLoggedIn();
        AppMethodBeat.o(8738);
        return isLogin;
    }
}
