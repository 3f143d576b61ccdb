/*
 * Builder that owns one AlertDialog and the views placed in it. Each constructor first runs
 * initView with the context, then passes v into a new AlertDialog, optionally with a theme. The
 * setters return DialogBuilder, so calls can be chained. Every method apart from the two
 * constructors is native, and the static block makes sixty-three vmppro.init calls, matching the
 * sixty-three native methods declared. BaseDialog creates one of these per dialog and calls
 * create() on it right away.
 */
package com.ixlefen.ywlogin.ui.dialog;

import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

import shellsuperv.vmppro;

public class DialogBuilder {
    static {
        vmppro.init(2926);
        vmppro.init(2925);
        vmppro.init(2924);
        vmppro.init(2923);
        vmppro.init(2922);
        vmppro.init(2921);
        vmppro.init(2920);
        vmppro.init(2919);
        vmppro.init(2918);
        vmppro.init(2917);
        vmppro.init(2916);
        vmppro.init(2915);
        vmppro.init(2914);
        vmppro.init(2913);
        vmppro.init(2912);
        vmppro.init(2911);
        vmppro.init(2910);
        vmppro.init(2909);
        vmppro.init(2908);
        vmppro.init(2907);
        vmppro.init(2906);
        vmppro.init(2905);
        vmppro.init(2904);
        vmppro.init(2903);
        vmppro.init(2902);
        vmppro.init(2901);
        vmppro.init(2900);
        vmppro.init(2899);
        vmppro.init(2898);
        vmppro.init(2897);
        vmppro.init(2896);
        vmppro.init(2895);
        vmppro.init(2894);
        vmppro.init(2893);
        vmppro.init(2892);
        vmppro.init(2891);
        vmppro.init(2890);
        vmppro.init(2889);
        vmppro.init(2888);
        vmppro.init(2887);
        vmppro.init(2886);
        vmppro.init(2885);
        vmppro.init(2884);
        vmppro.init(2883);
        vmppro.init(2882);
        vmppro.init(2881);
        vmppro.init(2880);
        vmppro.init(2879);
        vmppro.init(2878);
        vmppro.init(2877);
        vmppro.init(2876);
        vmppro.init(2875);
        vmppro.init(2874);
        vmppro.init(2873);
        vmppro.init(2872);
        vmppro.init(2871);
        vmppro.init(2870);
        vmppro.init(2869);
        vmppro.init(2868);
        vmppro.init(2867);
        vmppro.init(2866);
        vmppro.init(2865);
        vmppro.init(2864);
    }

    /**
     * Background style codes: RADIUS is defined as RECTANGLE + 1, so the two values are 0 and 1,
     * and a new builder starts with style 0.
     */
    public static final int BACKGROUND_STYLE_RECTANGLE = 0;
    public static final int BACKGROUND_STYLE_RECTANGLE_RADIUS = BACKGROUND_STYLE_RECTANGLE + 1;
    protected Context context;
    protected View v;
    /**
     * Assigned in both constructors, so it is non-null once construction completes, unless the
     * AlertDialog constructor throws.
     */
    protected AlertDialog dialog;
    private int mBackGroundStyle = BACKGROUND_STYLE_RECTANGLE;
    private View nightView;
    private View bgView;
    private View bottomButtonView;

    /**
     * initView must run before the dialog is built, because v is read right after it. The Matrix
     * AppMethodBeat i and o calls share one id and bracket the body for method tracing; if
     * initView or the AlertDialog constructor throws, the o call is skipped.
     */
    public DialogBuilder(Context context) {
        AppMethodBeat.i(50194);
        this.initView(context);
        dialog = new AlertDialog(context, v);
        AppMethodBeat.o(50194);
    }

    /**
     * Same order as the one-argument constructor. The theme goes to the platform AlertDialog
     * constructor that takes a theme resource.
     */
    public DialogBuilder(Context context, int theme) {
        AppMethodBeat.i(50201);
        this.initView(context);
        dialog = new AlertDialog(context, theme, v);
        AppMethodBeat.o(50201);
    }

    static native boolean _access$000(DialogBuilder builder);

    private native void initView(Context context);

    public native DialogBuilder setTitle(CharSequence title);

    public native DialogBuilder setTitle(int titleId, int color, int size);

    public native DialogBuilder setIcon(Drawable icon);

    public native DialogBuilder setIcon(int iconId);

    public native DialogBuilder setView(View other);

    public native DialogBuilder setView(View other, int padding_left, int padding_top, int padding_right, int padding_bottom);

    public native DialogBuilder setView(View other, int padding_left, int padding_top, int padding_right);

    public native DialogBuilder setView(View other, int paddingLeft, int paddingTop);

    public native DialogBuilder setViewNoPadding(View other);

    public native DialogBuilder setView2(View other, int padding_left, int padding_top);

    public native DialogBuilder setTitle(int titleId);

    public native DialogBuilder setHintText(CharSequence text);

    public native DialogBuilder setHintText2(CharSequence text);

    public native DialogBuilder setText(CharSequence text);

    public native DialogBuilder setHintText(int id);

    public native DialogBuilder setMessage(CharSequence message);

    public native DialogBuilder setSubMessage(CharSequence subMessage);

    public native DialogBuilder setMessage(int messageId);

    public native DialogBuilder setSubMessage(int subMessageId);

    public native DialogBuilder setTitle(CharSequence title, int color, int size);

    public native EditText getEditText();

    public native EditText getEditText2();

    public native String getEditTextString();

    public native String getEditText2String();

    public native void setTransparent(boolean isTransparent);


    public native View getCommonView();

    /**
     * 设置确定按钮的背景
     */
    public native DialogBuilder setPositiveButtonBG(int bgRes, int textColor);

    /**
     * 设置确定按钮的背景
     */
    public native DialogBuilder setPositiveButtonBG(Drawable bg, int textColor);

    /**
     * This is the only setPositiveButton overload with a closeDialog flag; the CharSequence and
     * int two-argument forms take no such flag.
     */
    public native DialogBuilder setPositiveButton(CharSequence text, final OnClickListener listener, boolean closeDialog);

    public native DialogBuilder setPositiveButton(CharSequence text, final OnClickListener listener);

    public native DialogBuilder setPositiveButton(int textId, final OnClickListener listener);

    public native DialogBuilder setNegativeButton(CharSequence text, final OnClickListener listener);

    public native DialogBuilder setNegativeButton(int textId, final OnClickListener listener);


    public native DialogBuilder setNeutralButton(CharSequence text, final OnClickListener listener);

    public native DialogBuilder setNeutralButton(int textId, final OnClickListener listener);

    /**
     * The three- and four-argument forms differ only by closeDialog. Both are private, so only
     * code inside DialogBuilder can call them.
     */
    private native void initClickListener(View view, final OnClickListener listener, final int type);

    private native void initClickListener(View view, final OnClickListener listener, final int type, boolean closeDialog);

    public native DialogBuilder setOnCancelListener(OnCancelListener listener);

    public native DialogBuilder setOnKeyListener(OnKeyListener listener);

    public native DialogBuilder setCancelable(boolean cancelable);

    /**
     * BaseDialog's constructor calls this immediately after building the builder, before any other
     * method of the builder is called from there.
     */
    public native DialogBuilder create();

    public native DialogBuilder show();

    public native void setOnDismissListener(OnDismissListener listener);

    public native void forceDialogShown(boolean forced);

    public native void hideTitle();

    public native boolean isShowing();

    public native void setBackGroundStyle(int style);

    public native void setCanceledOnTouchOutside(boolean cancel);

    public native void dismiss();

    public native DialogBuilder showAtCenter();

    public native DialogBuilder showAtCenter(int animationStyle);

    /**
     * DialogBuilder$1, built from a DialogBuilder and an EditText, shows the soft keyboard for
     * that EditText when it runs.
     */
    public native DialogBuilder showInputKeyboard();

    public native DialogBuilder showAtCenter(boolean isNoResponse);

    public native void setGravity(int gravity);

    public native void setWindowAnimations(int animationStyle);

    public native void setWidth(int width);

    public native AlertDialog getDialog();

    public native TextView getTitleTextView();

    public native void setTitleMarginLeft(int px);

    public native TextView getMessageTextView();

    public native void setEditTextMaxEms(int maxLength);

    /**
     * Both flags start false. transparent is public, so code in other classes can change it
     * without calling setTransparent.
     */
    private boolean forcedShown = false;
    public boolean transparent = false;
}
