/*
 * Runnable that routes SplashActivity using a type, URL and SplashItem fixed at construction. Type
 * 3 opens SplashADActivity. Every other type first evicts any cached bitmap stored under the
 * _access$300 string. It then opens the image (0), video (2) or H5 (1) splash, and falls back to
 * _access$500 for -1, any other type, an empty URL or a null item. Any exception is logged,
 * uploaded as splash_start_failed and also ends in the fallback.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.SplashItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

class SplashStartRunnable implements Runnable {
        final SplashActivity splashActivity;

        final int type;

        final String url;

        final SplashItem splashItem;

        SplashStartRunnable(SplashActivity activity, int type, String url, SplashItem splashItem) {
            this.splashActivity = activity;
            this.type = type;
            this.url = url;
            this.splashItem = splashItem;
        }

        @Override
        public void run() {
            AppMethodBeat.i(19882);
            try {
                // Type 3 uses neither url nor splashItem; it passes the _access$300 string and the
                // _access$400 flag instead.
                if (type == 3) {
                    Intent intent = new Intent(splashActivity, SplashADActivity.class);
                    intent.putExtra("SPLASH_IMAGE_URL", SplashActivity._access$300(splashActivity));
                    intent.putExtra("IS_SPLASH_LOGO_DARK", SplashActivity._access$400(splashActivity));
                    splashActivity.startActivity(intent);
                    splashActivity.finish();
                } else {
                    // The entry is evicted before routing, so the cache no longer holds that
                    // bitmap once the next screen opens.
                    if (!TextUtils.isEmpty(SplashActivity._access$300(splashActivity))) {
                        if (ImageCache.get(SplashActivity._access$300(splashActivity)) != null) {
                            ImageCache.remove(SplashActivity._access$300(splashActivity));
                        }
                    }

                    if (type == -1 || TextUtils.isEmpty(url) || splashItem == null) {
                        SplashActivity._access$500(splashActivity);
                    } else {
                        switch (type) {
                            case 0:
                                splashActivity.overridePendingTransition(0, 0);
                                SplashImageActivity.start(splashActivity, url, splashItem.actionUrl, splashItem.splashId);
                                splashActivity.finish();
                                break;
                            case 2:
                                String model = DeviceProfile.getInstance().getPhoneModel();
                                String osVersion = DeviceProfile.getInstance().getOsVersion();
                                // The model is lowercased, so any case of oppo matches, and the OS
                                // version must equal 7.1.1 exactly. A model of OPPO R11 on 7.1.1
                                // takes the fallback, while 7.1.2 or another maker plays the
                                // video.
                                if (!TextUtils.isEmpty(model) && model.toLowerCase().contains("oppo") && TextUtils.equals("7.1.1", osVersion)) {
                                    SplashActivity._access$500(splashActivity);
                                } else {
                                    splashActivity.overridePendingTransition(0, 0);
                                    SplashVideoActivity.start(splashActivity, url, splashItem.actionUrl, splashItem.splashId);
                                    splashActivity.finish();
                                }
                                break;
                            // Unlike cases 0 and 2, this case does not finish SplashActivity here,
                            // and it sets the transition after the start call.
                            case 1:
                                SplashH5Activity.start(splashActivity, url, splashItem.splashId);
                                splashActivity.overridePendingTransition(0, 0);
                                break;
                            default:
                                SplashActivity._access$500(splashActivity);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
                MonitorUtil.upload("splash_start_failed", e);
                SplashActivity._access$500(splashActivity);
            }
            AppMethodBeat.o(19882);
        }
    }
