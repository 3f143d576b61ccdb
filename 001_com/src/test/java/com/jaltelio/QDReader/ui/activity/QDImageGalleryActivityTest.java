package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.comic.ui.view.photoview.PhotoView;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The image gallery as the app opens it (manifest QDApplication, StartTest's shell config): a page shows its picture
 * in the comic PhotoView, fitted to the page, and a tap on the picture closes the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.jaltelio.QDReader.StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class QDImageGalleryActivityTest {
    private static PhotoView find(View v) {
        if (v instanceof PhotoView) return (PhotoView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { PhotoView p = find(g.getChildAt(i)); if (p != null) return p; }
        }
        return null;
    }

    @Test
    public void tapOnPhotoClosesGallery() {
        ArrayList<ImageGalleryItem> images = new ArrayList<>();
        images.add(new ImageGalleryItem("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/a_s.png"));
        Intent intent = new Intent().putExtra("images", images).putExtra("index", 0);
        QDImageGalleryActivity a = Robolectric.buildActivity(QDImageGalleryActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        PhotoView pv = find(a.mViewPager);
        assertNotNull("a page with a PhotoView", pv);
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 640);
        pv.setImageDrawable(new BitmapDrawable(a.getResources(), Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888)));
        pv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        pv.layout(0, 0, 320, 640);
        RectF r = new RectF(0, 0, 80, 40);
        pv.getImageMatrix().mapRect(r);
        // 80x40 fitted into 320x640: 320x160, centred at y 240
        assertEquals(240f, r.top, 0.5f);
        assertEquals(320f, r.width(), 0.5f);
        assertFalse(a.isFinishing());
        long t = SystemClock.uptimeMillis();
        pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue("gallery closes on a photo tap", a.isFinishing());
    }
}
