package com.jaltelio.QDReader.component.mzt;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.trello.rxlifecycle3.RxLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.storage.MmkvStore;
import io.reactivex.Observable;
import kotlin.Unit;

/** A fetch whose screen closes before the answer comes does not block the next fetch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MZTManagerTest {

    @Test
    public void fetchEndedByItsScreenLetsTheNextOneRun() {
        ApplicationContext.setApplicationContext(RuntimeEnvironment.getApplication());
        MmkvStore.getRootDir(RuntimeEnvironment.getApplication());
        MZTManager manager = MZTManager.getInstance();
        manager.fetchItems(1L, 1, RxLifecycle.bind(Observable.just("destroyed")), () -> Unit.INSTANCE);
        assertFalse("still loading, so every later fetch is dropped", manager.getLoading());
    }
}
