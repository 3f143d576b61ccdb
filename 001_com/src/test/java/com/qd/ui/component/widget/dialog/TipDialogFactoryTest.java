package com.qd.ui.component.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.qd.ui.component.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The picture tip dialog: the picture keeps its aspect ratio at 242dp wide, capped at the screen height less 400dp; no size keeps the layout's height. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h800dp-xhdpi")
public class TipDialogFactoryTest {

    private static int imageHeight(Activity activity, int width, int height) {
        QDUICommonTipDialog dialog = TipDialogFactory.createTipDialog(activity, "福利", "新人礼包", "",
                null, width, height, "知道了", null);
        dialog.show(false);
        return dialog.findViewById(R.id.ivImage).getLayoutParams().height;
    }

    @Test
    public void pictureHeightFollowsItsRatioUpToTheCap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(484 * 400 / 600, imageHeight(activity, 600, 400));
        assertEquals(1600 - 800, imageHeight(activity, 300, 900));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, imageHeight(activity, 0, 400));
    }
}
