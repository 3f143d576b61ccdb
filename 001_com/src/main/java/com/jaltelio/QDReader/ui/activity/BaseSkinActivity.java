/*
 * Installs a skin-aware layout inflater factory before the view hierarchy is built, so that
 * inflated views can be re-skinned later. onCreate sets the factory (when applySkin returns true)
 * before super.onCreate, then colors the navigation and status bars from the current skin. The
 * activity registers itself with SkinManager in onResume and removes itself in onDestroy.
 * onSkinChange re-applies skin attributes through the factory, refreshes the system bars and the
 * root background, and passes the change on to attached fragments that implement the listener
 * interface.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.LayoutInflaterCompat;
import androidx.fragment.app.Fragment;

import com.qd.component.skin.attr.SkinValue;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.ViewUtils;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.swipeback.SwipeBackActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinLayoutInflater;
import app.skin.SkinManager;
import app.skin.SkinManager2;
import app.skin.SkinManager3;
import app.skin.Skinnable;

import java.util.List;

public class BaseSkinActivity extends SwipeBackActivity implements Skinnable, SkinManager3.SkinChangeListener{
    /**
     * Stays null when applySkin returns false, which is why every use below is null-checked.
     */
    private SkinLayoutInflater mSkinInflaterFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18932);
        // Set before super.onCreate so the factory is in place before any layout is inflated; a
        // LayoutInflater accepts only one factory.
        if (applySkin()) {
            mSkinInflaterFactory = new SkinLayoutInflater(this);
            LayoutInflaterCompat.setFactory2(super.getLayoutInflater(), mSkinInflaterFactory);
        }
        super.onCreate(savedInstanceState);
        setSystemBarMode();
        AppMethodBeat.o(18932);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(18950);
        super.onDestroy();
        // clearSkinItems drops the views the factory recorded, so they are not re-skinned after
        // the activity is gone.
        SkinManager.getInstance().removeListener(this);
        if (mSkinInflaterFactory != null) {
            mSkinInflaterFactory.clearSkinItems();
        }
        AppMethodBeat.o(18950);
    }

    private void setSystemBarMode() {
        AppMethodBeat.i(19006);
        // setNavigationBarColor exists only from Lollipop; QDReaderActivity is excluded and keeps
        // its navigation bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !(BaseSkinActivity.this instanceof QDReaderActivity)) {
            getWindow().setNavigationBarColor(SkinManager2.getColor(R.color.aj));
        }
        // Dark status bar icons are requested only when the skin is not dark.
        StatusBarUtil.setStatusBarDarkMode(BaseSkinActivity.this,!SkinManager2.getInstance().isDarkSkin());
        AppMethodBeat.o(19006);
    }

    /**
     * For views created in code rather than inflated; does nothing when no factory was installed.
     */
    public void dynamicAddView(View view, List<SkinValue> skinValues) {
        AppMethodBeat.i(18956);
        if (mSkinInflaterFactory != null) {
            mSkinInflaterFactory.applySkinAttrs(this,view, skinValues);
        }
        AppMethodBeat.o(18956);
    }

    public void dynamicAddView(View view, String attrName, int attrValueResId) {
        AppMethodBeat.i(18965);
        if (mSkinInflaterFactory != null) {
            mSkinInflaterFactory.applySkinAttr(this,view, attrName, attrValueResId);
        }
        AppMethodBeat.o(18965);
    }

    //在onResume添加监听，在onDestroy时移除监听。
    @Override
    protected void onResume() {
        AppMethodBeat.i(18940);
        super.onResume();
        SkinManager.getInstance().addListener(this);
        AppMethodBeat.o(18940);
    }

    @Override
    public void onSkinChange() {
        AppMethodBeat.i(19029);
        Log.d("QDSkinManager","onSkinChange : "+getClass().getSimpleName());
        if (mSkinInflaterFactory != null) {
            mSkinInflaterFactory.applySkin();
        }
        // System bars are reapplied because setSystemBarMode reads SkinManager2.isDarkSkin and the
        // skin color, and both may have just changed.
        setSystemBarMode();
        if (applyRootBackground()) {
            setRootViewBackground(getContentView());
        }
        // Only the direct fragments of the support manager are visited, and only those
        // implementing the listener are notified.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment item : fragments) {
                if (item instanceof SkinManager3.SkinChangeListener) {
                    ((SkinManager3.SkinChangeListener) item).onSkinChange();
                }
            }
        }
        AppMethodBeat.o(19029);
    }

    @Override
    public boolean applySkin() {
        return true;
    }

    /**
     * Returns the first child of android.R.id.content, which is the root of the layout given to
     * setContentView; it is null if no content has been set yet.
     */
    public View getContentView() {
        AppMethodBeat.i(18995);
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        FrameLayout content = root.findViewById(android.R.id.content);
        View rootView = content.getChildAt(0);
        AppMethodBeat.o(18995);
        return rootView;
    }

    /**
     * 是否设置rootView的背景，false则不对rootView设置背景
     */
    protected boolean applyRootBackground() {
        return true;
    }

    protected void setRootViewBackground(View rootView) {
        AppMethodBeat.i(18980);
        // Checked again here so that direct callers also respect a subclass that turns the root
        // background off.
        if (applyRootBackground()) {
            ViewUtils.setBackgroundCompat(rootView, SkinManager2.getInstance().getBackgroundDrawable());
        }
        AppMethodBeat.o(18980);
    }

    protected void setRootViewBackgroundColor(View rootView)
    {
        AppMethodBeat.i(18985);
        rootView.setBackgroundColor(SkinManager2.getColor(R.color.an));
        AppMethodBeat.o(18985);
    }

    protected boolean retainSystemUiFlag() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    public SkinLayoutInflater getInflaterFactory() {
        return mSkinInflaterFactory;
    }
}
