package com.jaltelio.QDReader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.ixlefen.midpage.util.DensityUtils;
import com.jaltelio.QDReader.repository.entity.dressup.BootPaper;
import com.jaltelio.QDReader.repository.entity.dressup.SplashConfigPageBean;
import com.jaltelio.QDReader.repository.entity.role.RoleImageGallery;
import com.jaltelio.QDReader.ui.activity.chapter.MemePreviewActivity;
import com.jaltelio.QDReader.ui.activity.splash_config.QDSplashConfigPreviewActivity;
import com.jaltelio.QDReader.ui.activity.splash_config.SplashConfigPaperViewModel;
import com.jaltelio.QDReader.ui.v3.ComicChapterPreView;
import com.jaltelio.QDReader.ui.view.ContentPreView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** The picture preview screens, each opened with the extras its caller hands over (the pictures and the one tapped). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class PreviewScreensTest {

    private static final ArrayList<String> PICTURES = new ArrayList<>(Arrays.asList("file:///a.png", "file:///b.png", "file:///c.png"));

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The intent a start(...) method gave to the caller screen. */
    private static Intent started(Activity caller, Class<? extends Activity> screen) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void contentPreviewPagesThePicturesFromTheTappedOne() {
        // No caller in the build: the extras are the two the screen reads ("data" and "image_position").
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentPreView.class)
                .putStringArrayListExtra("data", PICTURES).putExtra("image_position", 2);
        ViewPager pager = open(ContentPreView.class, intent).findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void contentPreviewMarksTheTappedPictureInThePageDots() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentPreView.class)
                .putStringArrayListExtra("data", PICTURES).putExtra("image_position", 2);
        Object dots = ReflectionHelpers.getField(open(ContentPreView.class, intent), "pageIndicator");
        assertEquals("the dots mark another picture than the one shown", 2, (int) ReflectionHelpers.getField(dots, "position"));
    }

    @Test
    public void comicChapterPreviewPagesAndListsThePictures() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicChapterPreView.class)
                .putStringArrayListExtra("data", PICTURES).putExtra("image_position", 1);
        ComicChapterPreView activity = open(ComicChapterPreView.class, intent);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(3, ((ListView) activity.findViewById(R.id.contentpreview_listview)).getAdapter().getCount());
    }

    @Test
    public void memePreviewShowsAPackageMemeAt150dp() {
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        // As the post detail screen opens a tapped package meme.
        MemePreviewActivity.start(caller, 0L, 5L, 6L, "file:///meme.gif");
        Activity activity = open(MemePreviewActivity.class, started(caller, MemePreviewActivity.class));
        assertEquals(DensityUtils.dpToPx(150), activity.findViewById(R.id.image).getLayoutParams().width);
    }

    @Test
    public void splashConfigPreviewCountsFromTheTappedPaper() {
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).create().get();
        ArrayList<BootPaper> papers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            papers.add(new BootPaper("", "", "file:///p" + i + ".png", "file:///p" + i + ".png", 0, 1, 0, "p" + i, i));
        }
        // As the splash settings list opens the tapped paper.
        QDSplashConfigPreviewActivity.Companion.start(caller, 3, 0, new SplashConfigPageBean(papers), 1);
        Activity activity = open(QDSplashConfigPreviewActivity.class, started(caller, QDSplashConfigPreviewActivity.class));
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void splashConfigPreviewReturnsAnEditMadeBeforeRotation() {
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).create().get();
        ArrayList<BootPaper> papers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            papers.add(new BootPaper("", "", "file:///p" + i + ".png", "file:///p" + i + ".png", 0, 1, 0, "p" + i, i));
        }
        // Two papers in use of at most three, as the splash settings list opens the first one.
        QDSplashConfigPreviewActivity.Companion.start(caller, 2, 3, new SplashConfigPageBean(papers), 0);
        ActivityController<QDSplashConfigPreviewActivity> controller = Robolectric
                .buildActivity(QDSplashConfigPreviewActivity.class, started(caller, QDSplashConfigPreviewActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        // As the use button does once the server accepts: the paper goes in use and the count grows.
        SplashConfigPaperViewModel model = controller.get().getViewModel();
        BootPaper paper = model.getBootPaperList().get(0);
        paper.setUsed(1);
        model.addBootPaper(paper);

        controller.recreate();
        ShadowLooper.idleMainLooper();
        controller.get().finish();
        Intent result = shadowOf(controller.get()).getResultIntent();
        assertEquals(3, result.getIntExtra("CURRENT_SIZE", 0));
        assertEquals(1, ((SplashConfigPageBean) result.getSerializableExtra("PAGES")).getBootPapers().get(0).isUsed());
    }

    @Test
    public void roleGalleryShowsTheTappedPictureAndItsPoster() {
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        ArrayList<RoleImageGallery> images = new ArrayList<>();
        for (String picture : PICTURES) {
            RoleImageGallery image = new RoleImageGallery(picture, picture);
            image.setUserName("读者" + images.size());
            images.add(image);
        }
        // As the role's picture list opens a tapped picture.
        QDRoleImageGalleryActivity.start(caller, 1L, 2L, 0L, 0L, 1, images, 0, false, false);
        Activity activity = open(QDRoleImageGalleryActivity.class, started(caller, QDRoleImageGalleryActivity.class));
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("读者1", ((TextView) activity.findViewById(R.id.tvUserName)).getText().toString());
    }
}
