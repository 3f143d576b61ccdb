package com.jaltelio.QDReader.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shelf's book dialog, opened as the shelf opens it on a long press, on the manifest's QDApplication: a local
 * book (an imported txt) gets the local rows only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        // As StartTest: the classes whose natives the protection shell binds, made no-ops here.
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api.SyncApi", "com.jaltelio.QDReader.component.api.ShelfApi",
        "com.jaltelio.QDReader.component.api.UserApi", "com.jaltelio.QDReader.component.api.CheckInManager",
        "com.jaltelio.QDReader.component.api.NewUserApi", "com.jaltelio.QDReader.component.api.NewUserTrainingApi",
        "com.jaltelio.QDReader.component.api.DailyReadingManager", "com.jaltelio.QDReader.component.api.SessionCache",
        "com.jaltelio.QDReader.DeviceIdHelper", "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class BookShelfEditDialogTest {

    @Test
    public void localBookShowsTheLocalRowsAndNoneOfTheOnlineOnes() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BookItem book = new BookItem();
        book._Id = 7;
        book.BookName = "notes";
        book.Type = "txt";
        BookShelfEditDialog dialog = new BookShelfEditDialog(activity, new BookShelfItem(book), "QDBookShelfPagerFragment");
        dialog.showEditPanel();
        assertTrue(dialog.isShowing());

        Dialog shown = dialog.getBuilder().getDialog();
        for (int id : new int[]{R.id.localDeleteLayout, R.id.localMoveLayout, R.id.localRenameLayout, R.id.tbLocalShowTop}) {
            assertTrue(activity.getResources().getResourceEntryName(id), shown.findViewById(id).isShown());
        }
        for (int id : new int[]{R.id.dashang_layout, R.id.hongbao_layout, R.id.yuepiao_layout, R.id.download_layout,
                R.id.share_layout, R.id.layoutFans, R.id.chatLayout, R.id.deleteLayout, R.id.moveLayout, R.id.tbDingYue}) {
            assertFalse(activity.getResources().getResourceEntryName(id), shown.findViewById(id).isShown());
        }
    }
}
