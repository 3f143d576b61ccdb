/*
 * An activity whose only work is to apply the QDNoTransparentTheme style to itself once the base
 * class's onCreate has run, taking the style from an overridable hook.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

public class IntroActivity extends BaseActivity
{
    public IntroActivity()
    {
        // Referencing AntiLazyLoad keeps the class out of pre-verification
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            // The class reference is printed only when the verification flag is set.
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Subclasses can override this to change the style that onCreate applies.
     */
    protected int getThemeRes()
    {
        return R.style.QDNoTransparentTheme;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(getThemeRes());
    }
}
