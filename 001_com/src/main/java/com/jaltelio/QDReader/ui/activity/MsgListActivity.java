package com.jaltelio.QDReader.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.msg.MsgServiceComponents;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.database.dao.MessageSenderDao;
import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.ui.view.SocialMessageFragment;
import com.jaltelio.QDReader.ui.view.SystemMessageFragment;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The message list: the system messages (their senders) at tab 0 and the social interaction
 * messages at tab 1. The screen binds MsgService for as long as it lives and hands the service to
 * the tab fragments that registered as observers; a fragment registered after the connection gets
 * the service at once. TAB_INDEX picks the tab shown first.
 */
public class MsgListActivity extends BaseActivity {
    public static final String TAB_INDEX = "TAB_INDEX";

    /** The system message tab: told when MsgService is connected and when it goes away. */
    public interface SystemMessageObserver {
        void onServiceConnected(MsgService service);

        void onServiceDisconnected();
    }

    /** The social message tab: told when MsgService is connected and when it goes away. */
    public interface SocialMessageObserver {
        void onServiceConnected(MsgService service);

        void onServiceDisconnected();
    }

    private QDViewPager mViewPager;
    private QDUIViewPagerIndicator mTabLayout;
    private MsgPagerAdapter mAdapter;

    private SystemMessageFragment mSystemFragment;
    private SocialMessageFragment mSocialFragment;

    private SystemMessageObserver mSystemObserver;
    private SocialMessageObserver mSocialObserver;
    private MsgService mService;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = (MsgService) ((MsgServiceComponents.LocalBinder) binder).getService();
            if (mSystemObserver != null) {
                mSystemObserver.onServiceConnected(mService);
            }
            if (mSocialObserver != null) {
                mSocialObserver.onServiceConnected(mService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            if (mSystemObserver != null) {
                mSystemObserver.onServiceDisconnected();
            }
            if (mSocialObserver != null) {
                mSocialObserver.onServiceDisconnected();
            }
        }
    };

    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, MsgListActivity.class);
        intent.putExtra(TAB_INDEX, tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        int tabIndex = getIntent() != null ? getIntent().getIntExtra(TAB_INDEX, 0) : 0;

        AppCompatImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(view -> {
            finish();
            AppClickTracker.trackView(view);
        });
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        mAdapter = new MsgPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setAdapter(new PagerIndicatorAdapter() {
            @Override
            public Object getTitle(int position) {
                return mAdapter.getPageTitle(position);
            }
        });
        mViewPager.setCurrentItem(tabIndex);

        bindService(new Intent(this, MsgService.class), mConnection, Context.BIND_AUTO_CREATE);
        configActivityData(this, new HashMap<>());
    }

    @Override
    protected void onDestroy() {
        try {
            unbindService(mConnection);
        } catch (Exception e) {
            Logger.exception(e);
        }
        mService = null;
        super.onDestroy();
    }

    public void registerSystemMsgObserver(SystemMessageObserver observer) {
        mSystemObserver = observer;
        if (mService != null && observer != null) {
            observer.onServiceConnected(mService);
        }
    }

    public void unRegisterSystemMsgObserver() {
        mSystemObserver = null;
    }

    public void registerSocialMsgObserver(SocialMessageObserver observer) {
        mSocialObserver = observer;
        if (mService != null && observer != null) {
            observer.onServiceConnected(mService);
        }
    }

    public void unRegisterSocialMsgObserver() {
        mSocialObserver = null;
    }

    /**
     * Deletes the conversation of {@code senderId} of the current user on the IO pool, then reloads
     * the system tab.
     */
    public void delMessage(final long senderId) {
        final long userId = QDUserManager.getInstance().getUserId();
        ThreadPools.getIoPool().submit(() -> {
            MessageSenderDao.deleteConversation(senderId, userId);
            runOnUiThread(() -> {
                if (mSystemFragment != null && !isFinishing()) {
                    mSystemFragment.loadSystemMessage();
                }
            });
        });
    }

    private class MsgPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();

        /**
         * After the activity is recreated the FragmentManager already holds the restored tabs;
         * they are reused so the fields point at the fragments shown.
         */
        MsgPagerAdapter(FragmentManager fm) {
            super(fm);
            for (Fragment fragment : fm.getFragments()) {
                if (fragment instanceof SystemMessageFragment) {
                    mSystemFragment = (SystemMessageFragment) fragment;
                } else if (fragment instanceof SocialMessageFragment) {
                    mSocialFragment = (SocialMessageFragment) fragment;
                }
            }
            if (mSystemFragment == null) {
                mSystemFragment = new SystemMessageFragment();
            }
            if (mSocialFragment == null) {
                mSocialFragment = new SocialMessageFragment();
            }
            fragments.add(mSystemFragment);
            fragments.add(mSocialFragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.msg_list_tab_system);
            } else if (position == 1) {
                return getString(R.string.msg_list_tab_social);
            }
            return super.getPageTitle(position);
        }
    }
}
