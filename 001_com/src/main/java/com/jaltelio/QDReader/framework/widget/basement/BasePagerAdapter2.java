/*
 * Pager adapter base whose defaults report zero pages and no fragment; subclasses override these
 * and may set the protected view that getView returns.
 */
package com.jaltelio.QDReader.framework.widget.basement;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class BasePagerAdapter2 extends FragmentPagerAdapter {
    protected View view;

    protected BasePagerAdapter2() {
        super(null);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Fragment getItem(int i) {
        return null;
    }

    public View getView() {
        return this.view;
    }
}
