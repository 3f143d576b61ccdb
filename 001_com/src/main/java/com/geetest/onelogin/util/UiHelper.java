/*
 * UI helpers built mostly on platform APIs and reflection. playVideoBackground shows a video in a
 * VideoView, with its first frame as a placeholder background that is removed once rendering
 * starts, and loops playback. checkCustomAnimation compares an activity's theme and
 * close-animation ids against names resolved by ThemeResolver. isTranslucentOrFloating asks the
 * platform's hidden window-style check whether the context's theme is translucent or floating.
 * Each catches its exceptions and falls back to doing nothing or returning false.
 */
package com.geetest.onelogin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.VideoView;

import com.geetest.onelogin.view.ThemeResolver;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 对ui操作层面进行封装
 */
public class UiHelper {
    /**
     * 播放视频背景
     */
    public static void playVideoBackground(final VideoView videoView, final Context context, final String videoPath) {
        AppMethodBeat.i(81164);
        Bitmap bitmap = null;
        try {
            Uri uri = Uri.parse(videoPath);
            videoView.setVideoURI(uri);
            videoView.setVisibility(View.VISIBLE);
            // The retriever grabs a still frame to show as the background until the video draws,
            // which hides the blank view during preparation.
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                // Remote paths use the string-plus-headers overload with empty headers; anything
                // else is opened as a content or file URI through the context.
                if (videoPath.startsWith("http://") || videoPath.startsWith("https://")) {
                    media.setDataSource(videoPath, new HashMap<String, String>());
                } else {
                    media.setDataSource(context, uri);
                }
                // If frame extraction fails the bitmap stays null, and the drawable built below
                // then draws nothing.
                bitmap = media.getFrameAtTime();
            } catch (Exception e) {
                Logger2.error("setDataSource for video background failed, videoPath:" + videoPath + ", exception:" + e.toString());
                e.printStackTrace();
            } finally {
                try {
                    // Released in finally so the retriever's native resources are freed whether or
                    // not extraction succeeded.
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                videoView.setBackground(drawable);
            } else {
                videoView.setBackgroundDrawable(drawable);
            }
            videoView.start();
            // Restarting on completion makes the video loop; each completion also replaces the
            // info listener with one that ignores events.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    AppMethodBeat.i(81016);
                    videoView.start();
                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            return false;
                        }

                    });
                    AppMethodBeat.o(81016);
                }

            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    AppMethodBeat.i(81079);
                    // Installed once the player is prepared, so the rendering-start event can
                    // reach the view.
                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                            AppMethodBeat.i(81050);
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                // 视频开始渲染后去掉首帧背景
                                videoView.setBackgroundColor(0);
                            }
                            AppMethodBeat.o(81050);
                            return true;
                        }

                    });
                    AppMethodBeat.o(81079);
                }

            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Returning true marks the error handled, so VideoView shows no error dialog
                    // and does not call the completion listener.
                    return true;
                }
            });
        } catch (Exception ex) {
            Logger2.error("play video background failed, videoPath:" + videoPath + ", exception:" + ex.toString());
            ex.printStackTrace();
        } finally {
            if (bitmap != null) {
                try {
                    bitmap.isRecycled();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(81164);
    }

    public static boolean checkCustomAnimation(Activity activity, String customThemeName, int closeEnterAnimation, int closeExitAnimation) {
        AppMethodBeat.i(81177);
        Logger2.debug("checkCustomAnimation activityCloseEnterAnimation=" + closeEnterAnimation + ", activityCloseExitAnimation=" + closeExitAnimation);
        try {
            // Reads the private theme id that ContextThemeWrapper keeps, because the public API
            // gives no direct way to get it.
            Field field = Class.forName("android.view.ContextThemeWrapper").getDeclaredField("mThemeResource");
            field.setAccessible(true);
            int themeResource = (Integer) field.get(activity);
            Logger2.debug("checkCustomAnimation mThemeResource=" + themeResource);
            // 获取默认主题id
            int defaultThemeId = ThemeResolver.getStyleId(customThemeName, activity);
            Logger2.debug("checkCustomAnimation defaultThemeId=" + defaultThemeId);
            // The animation check only runs when the activity's theme differs from the named
            // style; a matching theme returns false.
            if (themeResource != defaultThemeId) {
                String closeEnterName = activity.getResources().getResourceName(closeEnterAnimation);
                String closeExitName = activity.getResources().getResourceName(closeExitAnimation);
                Logger2.debug("checkCustomAnimation closeEnterName=" + closeEnterName + ", closeExitName=" + closeExitName);
                // getResourceName returns "package:type/entry", so this keeps only the entry, e.g.
                // "pkg:anim/slide" becomes "slide".
                String closeEnterResName = closeEnterName.substring(closeEnterName.lastIndexOf("/") + 1);
                String closeExitResName = closeExitName.substring(closeExitName.lastIndexOf("/") + 1);
                Logger2.debug("checkCustomAnimation closeEnterResName=" + closeEnterResName + ", closeExitResName=" + closeExitResName);
                int nActivityCloseEnterAnimation = ThemeResolver.getAnimId(closeEnterResName, activity);
                int nActivityCloseExitAnimation = ThemeResolver.getAnimId(closeExitResName, activity);
                Logger2.debug("checkCustomAnimation nActivityCloseEnterAnimation=" + nActivityCloseEnterAnimation + ", nActivityCloseExitAnimation=" + nActivityCloseExitAnimation);
                // True only when both given ids equal the ids that ThemeResolver finds for the
                // same entry names; an unknown id throws and ends in false.
                if (closeEnterAnimation == nActivityCloseEnterAnimation && closeExitAnimation == nActivityCloseExitAnimation) {
                    AppMethodBeat.o(81177);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(81177);
        return false;
    }

    /**
     * 判断当前activity是否为透明或者浮动主题
     */
    public static boolean isTranslucentOrFloating(Context context) {
        AppMethodBeat.i(81186);
        boolean isTranslucentOrFloating = false;
        try {
            // The hidden R$styleable.Window array lists the window attributes that the hidden
            // ActivityInfo check expects to read.
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowStyleField = styleableClass.getField("Window");
            int[] windowStyle = (int[]) windowStyleField.get(null);
            final TypedArray ta = context.obtainStyledAttributes(windowStyle);
            try {
                Method isTranslucentOrFloatingMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                isTranslucentOrFloatingMethod.setAccessible(true);
                // The static hidden method is invoked with a null receiver; any reflective failure
                // leaves the result false.
                isTranslucentOrFloating = (Boolean) isTranslucentOrFloatingMethod.invoke(null, ta);
                isTranslucentOrFloatingMethod.setAccessible(false);
            } finally {
                // The TypedArray is recycled in finally, so it is returned even if the lookup or
                // the invoke throws.
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(81186);
        return isTranslucentOrFloating;
    }

}
