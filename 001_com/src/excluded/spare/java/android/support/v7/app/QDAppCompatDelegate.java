/*
 * Supplies an AppCompat delegate that sets the default night mode when it is built and, during
 * layout inflation, swaps standard widget tags for font-aware subclasses and dims certain image,
 * animation and bubble views. The constructor runs once per delegate, and callActivityOnCreateView
 * then runs for each inflated tag. Each tag name is first checked against a single opt-out
 * attribute, then against a fixed list of names; anything unmatched is handed back to the
 * superclass. The dimming rule and the night-mode choice both depend on two checks together:
 * NightModeUtil.isNightModeEnabled and QDThemeManager.getNightMode() returning 1.
 */
package android.support.v7.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.QDAppCompatImageView;
import androidx.appcompat.app.QDFontAppCompatButton;
import androidx.appcompat.app.QDFontEditText;
import androidx.appcompat.app.QDFontRadioButton;
import androidx.appcompat.app.QDFontTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.textview.QDUIBubbleTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView;
import com.jaltelio.QDReader.util.NightModeUtil;

public class QDAppCompatDelegate extends AppCompatDelegateImplV14 {

    /**
     * The only entry of this array is read as index 0 of the TypedArray in
     * callActivityOnCreateView. The method's parameter is also named attrs, so the code there must
     * write this.attrs to reach this field.
     */
    private int[] attrs = { R.attr.s };

    @SuppressLint("WrongConstant")
    public QDAppCompatDelegate(Context context, Window window, AppCompatCallback callback) {
        super(context, window, callback);
        setCompatVectorFromResourcesEnabled(true);
        boolean isNight = NightModeUtil.isNightModeEnabled(context);
        if (isNight) {
            // MODE_NIGHT_YES is chosen only when both checks pass. For example, if night mode is
            // enabled but getNightMode() returns 0, the mode is MODE_NIGHT_NO, the same as the
            // else branch.
            setDefaultNightMode(QDThemeManager.getNightMode() == 1 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    View callActivityOnCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // A null name must be caught here, because every name.equals call below would throw on it.
        if(name == null){
            return super.callActivityOnCreateView(parent, name, context, attrs);
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, this.attrs);
        // The attribute defaults to false, so views that don't set it go on to the name mapping
        // below.
        boolean attrss = typedArray.getBoolean(0, false);
        // The TypedArray is recycled as soon as its one value is read, before any branch returns.
        typedArray.recycle();

        if (attrss) {//拥有自定义样式的就走兼容库本身逻辑，这里不处理，直接返回super
            return super.callActivityOnCreateView(parent, name, context, attrs);
        }

        // Each widget is matched both by its plain tag and by its AppCompat class name, so a
        // layout that uses either form gets the same subclass.
        if(name.equals("TextView")){
            return new QDFontTextView(context, attrs);
        }
        if(name.equals("androidx.appcompat.widget.AppCompatTextView")){
            return new QDFontTextView(context, attrs);
        }
        else if(name.equals("ImageView")){
            return new QDAppCompatImageView(context, attrs);
        }
        else if(name.equals("androidx.appcompat.widget.AppCompatImageView")){
            return new QDAppCompatImageView(context,attrs);
        }
        else if(name.equals("RadioButton")){
            return new QDFontRadioButton(context,attrs);
        }
        else if(name.equals("androidx.appcompat.widget.AppCompatButton")){
            return new QDFontAppCompatButton(context,attrs);
        }
        else if(name.equals("Button")){
            return new QDFontAppCompatButton(context,attrs);
        }
        else if(name.equals("EditText") || name.equals("androidx.appcompat.widget.AppCompatEditText")){
            return new QDFontEditText(context, attrs);
        }
        else if (name.equals("com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView")){
            QDCircleImageView circleImageView = new QDCircleImageView(context, attrs);
            // The dimming checks use the delegate's mContext rather than the inflation context
            // passed in. They are repeated per view, so a view is only dimmed if both checks hold
            // at the moment it is inflated.
            if(QDThemeManager.getNightMode() == 1
                    && NightModeUtil.isNightModeEnabled(mContext)){
                circleImageView.setAlpha(0.5f);
            }
            return circleImageView;
        }else if (name.equals(QDUIProfilePictureView.class.getName())){
            QDUIProfilePictureView profilePictureView = new QDUIProfilePictureView(context, attrs);
            if(QDThemeManager.getNightMode() == 1
                    && NightModeUtil.isNightModeEnabled(mContext)){
                profilePictureView.setAlpha(0.5f);
            }
            return profilePictureView;
        }
        else if (name.equals("com.airbnb.lottie.LottieAnimationView")){
            LottieAnimationView lottieAnimationView = new LottieAnimationView(context, attrs);
            if(QDThemeManager.getNightMode() == 1
                    && NightModeUtil.isNightModeEnabled(mContext)){
                // This view is dimmed to 0.4, unlike the 0.5 used for the image views.
                lottieAnimationView.setAlpha(0.4f);
            }
            return lottieAnimationView;
        }
        else if (name.equals("com.qd.ui.component.widget.QDUIRoundImageView")){
            QDUIRoundImageView imageView = new QDUIRoundImageView(context, attrs);
            if(QDThemeManager.getNightMode() == 1
                    && NightModeUtil.isNightModeEnabled(mContext)){
                imageView.setAlpha(0.5f);
            }
            return imageView;
        }else if (name.equals("com.qd.ui.component.widget.textview.QDUIBubbleTextView")){
            QDUIBubbleTextView bubbleTextView = new QDUIBubbleTextView(context, attrs);
            if(QDThemeManager.getNightMode() == 1
                    && NightModeUtil.isNightModeEnabled(mContext)){
                // The bubble view is dimmed most strongly, to 0.3.
                bubbleTextView.setAlpha(0.3f);
            }
            return bubbleTextView;
        }

        // Any name that matches none of the branches above gets the superclass's normal inflation.
        return super.callActivityOnCreateView(parent, name, context, attrs);
    }

}
