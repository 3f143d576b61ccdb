package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.component.pag.PAGWrapperView;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;

/**
 * A tip dialog whose top image (with setTopImageStyle) is a PAG animation: imageUrl names the PAG
 * file (an asset path such as "pag/flower_success.pag", or one saved under the image path), played
 * once, and iconRes is the still image shown where the animation cannot play.
 */
public class PagTipDialogBuilder extends QDUICommonTipDialog.Builder {

    public PagTipDialogBuilder(Context context) {
        super(context);
    }

    public PagTipDialogBuilder(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }

    @Override
    protected void onLayoutTopImage(ImageView mImgView, View topImageDivider, FrameLayout container, RelativeLayout mLayoutView, TextView title) {
        topImageDivider.setVisibility(View.VISIBLE);
        if (iconRes > 0) {
            mImgView.setVisibility(View.VISIBLE);
            mImgView.setImageResource(iconRes);
        }
        if (TextUtils.isEmpty(imageUrl) || !(mImgView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) mImgView.getParent();
        PAGWrapperView pagView = new PAGWrapperView(context);
        if (iconRes > 0) {
            pagView.setPlaceholderResource(iconRes);
        }
        pagView.setRepeatCount(1);
        pagView.setPagFilePath(imageUrl);
        // The animation takes the still image's place, with its size and position.
        parent.addView(pagView, parent.indexOfChild(mImgView), mImgView.getLayoutParams());
        mImgView.setVisibility(View.INVISIBLE);
        pagView.play();
    }
}
