package app.skin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.storage.MmkvStore;

/**
 * Loading the chosen skin: a skin whose package is not on the device, then the default skin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinManagerTest {

    private static void waitFor(AtomicInteger finished, int count) throws InterruptedException {
        for (int i = 0; i < 100 && finished.get() < count; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void aMissingSkinPackageFinishesTheLoadAndTheDefaultSkinLoadsAfterIt() throws Exception {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        MmkvStore.getRootDir(RuntimeEnvironment.getApplication());
        AtomicInteger finished = new AtomicInteger();

        // the green skin was chosen, but its package was never downloaded
        SkinManager3.savePrevSkinId(333);
        SkinManager.getInstance().loadSkin(finished::incrementAndGet);
        waitFor(finished, 1);
        assertTrue("the load of a missing skin never finished", finished.get() == 1);
        assertFalse(SkinManager.getInstance().isLoaded());

        SkinManager3.savePrevSkinId(-1);
        SkinManager.getInstance().loadSkin(finished::incrementAndGet);
        waitFor(finished, 2);
        assertTrue(finished.get() == 2);
        assertTrue("the default skin still counts as failed", SkinManager.getInstance().isLoaded());
    }
}
