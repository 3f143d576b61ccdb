/*
 * Swaps stock text, image, radio-button, button and edit-text tags for the app's own font-aware or
 * scale-aware subclasses while a layout is inflated. createView first reads one boolean attribute
 * from the tag's XML. Only when that attribute is absent or false does it match the tag name
 * against a fixed list. Any other tag, or a flagged one, goes to the AppCompat implementation.
 */
package androidx.appcompat.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;

@SuppressLint("RestrictedApi")
public class QDAppCompatDelegate extends AppCompatDelegateImpl {

    /**
     * Single-attribute array for obtainStyledAttributes, so index 0 of the returned TypedArray is
     * this attribute.
     */
    private int[] mQdAttrs = {R.attr.ob};

    @SuppressLint("WrongConstant")
    public QDAppCompatDelegate(Context context, Window window, AppCompatCallback callback) {
        super(context, window, callback);
        // This is a static AppCompatDelegate switch, so creating any one delegate turns it on for
        // the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public View createView(View view, String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, mQdAttrs);
        // A tag without the attribute reads as false, so replacement is the default and the XML
        // must opt out.
        boolean noFont = a.getBoolean(0, false);
        a.recycle();
        if (!noFont) {
            // Names are compared exactly: both the short framework tag and the fully qualified
            // AppCompat class are listed, and a name such as "android.widget.TextView" falls
            // through to super.
            if (name.equals("TextView") || name.equals("androidx.appcompat.widget.AppCompatTextView")) {
                return new QDFontTextView(context, attrs);
            } else if (name.equals("ImageView") || name.equals("androidx.appcompat.widget.AppCompatImageView")) {
                return new QDAppCompatImageView(context, attrs);
            } else if (name.equals("RadioButton")) {
                return new QDFontRadioButton(context, attrs);
            } else if (name.equals("androidx.appcompat.widget.AppCompatButton")) {
                // Both the AppCompatButton name and the plain "Button" tag produce the same
                // subclass.
                return new QDFontAppCompatButton(context, attrs);
            } else if (name.equals("Button")) {
                return new QDFontAppCompatButton(context, attrs);
            } else if (name.equals("EditText") || name.equals("androidx.appcompat.widget.AppCompatEditText")) {
                return new QDFontEditText(context, attrs);
            }
        }

        // Reached for unlisted tags and for any tag whose XML sets the opt-out attribute.
        return super.createView(view, name, context, attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
