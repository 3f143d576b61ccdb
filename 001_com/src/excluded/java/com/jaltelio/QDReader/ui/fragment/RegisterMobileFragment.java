package com.jaltelio.QDReader.ui.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.widget.QDNoScrollViewPager;
import com.jaltelio.QDReader.ui.view.RegisterMobileInputView;
import com.jaltelio.QDReader.view.RegisterMobileValidateView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Two-page pager: page 0 is the input view and page 1 is the validate view.
 */
public class RegisterMobileFragment extends BasePagerFragment {
    private ArrayList<View> mViewArray = new ArrayList();
    QDNoScrollViewPager mViewPager;
    private RegisterMobileInputView mInputView;
    private RegisterMobileValidateView mValidateView;
    private com.jaltelio.QDReader.framework.widget.viewpager.a_2 adapter;

    public RegisterMobileFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public int getLayoutId() {
        return R.layout.register_mobile_activity;
    }

    public void onViewInject(View view) {
        this.mViewPager = (QDNoScrollViewPager)view.findViewById(R.id.mViewPager);
        // The adapter has to exist before goToView moves the pager.
        this.configViewPager();
        this.goToView(0);
    }


    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if(isVisibleToUser) {
            configActivityData(this, new HashMap());
        }

        super.onVisibilityChangedToUser(isVisibleToUser);
    }

    private void configViewPager() {
        this.mInputView = new RegisterMobileInputView(this.getContext());
        this.mInputView.a();
        this.mViewArray.add(this.mInputView);
        this.mValidateView = new RegisterMobileValidateView(this.getContext());
        this.mViewArray.add(this.mValidateView);
        this.adapter = new com.jaltelio.QDReader.framework.widget.viewpager.a_2<>(this.mViewArray);
        this.mViewPager.setAdapter(this.adapter);
        // setOnPageChangeListener replaces any listener set the same way, so only this one is
        // kept.
        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                View currentView = (View)RegisterMobileFragment.this.mViewArray.get(position);
                // The casts depend on list order: index 1 must be the RegisterMobileValidateView
                // and every other index the input view.
                if(position == 1) {
                    ((RegisterMobileValidateView)currentView).a();
                } else {
                    ((RegisterMobileInputView)currentView).a();
                }

            }
        });
    }

    public void goToView(int page) {
        // Only 0 and 1 are valid pages. The move is animated.
        this.mViewPager.setCurrentItem(page, true);
    }

    public void setValidateMessage(String message) {
        // Messages sent before configViewPager has run are dropped.
        if(this.mValidateView != null) {
            this.mValidateView.setValidateInfosTextView(message);
        }

    }

    public void bindMobileView() {
        // This does nothing until the view has been injected.
        if(this.mInputView != null) {
            this.mInputView.a();
        }

    }
}
