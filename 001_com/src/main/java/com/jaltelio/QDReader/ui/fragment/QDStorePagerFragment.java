/*
 * Runs the store screen: a top tab bar bound to a view pager of child store pages, with a search
 * button and a background that can be faded. The inner adapter pairs each page with a type
 * constant, and that type drives the initial page, the search content type, per-page reload and
 * tab titles. The tab list comes from cloud config: in teenager mode the teenager store page is
 * added, otherwise the male, female, comic and audio pages plus optional feed, ad-driven event and
 * chat browser pages. Child page fields are created in onCreate and may be swapped for restored
 * instances by the adapter, so onCreate must run before onViewInject builds the adapter. Browser
 * calls are passed to the visible page when it is a QDBrowser, and the teenager-mode switches
 * rebuild the page list in place.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.internal.util.Predicate;
import com.qd.ui.component.helper.StatusBarHelper2;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.ad.AdInfo;
import com.jaltelio.QDReader.component.ad.AdManager;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.core.util.UrlUtil;
import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.other.UpdateDialogController;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDSearchActivity;
import com.jaltelio.QDReader.ui.adapter.BaseFragmentPagerAdapter;
import com.jaltelio.QDReader.ui.view.browser.QDBrowser;
import com.jaltelio.QDReader.ui.widget.QDPagerTitleViewWrapper;
import com.tencent.smtt.sdk.WebView;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * As a QDBrowser, the store can be driven like one browser: each interface method acts on the
 * visible child page only if that page is itself a QDBrowser.
 */
public class QDStorePagerFragment extends BasePagerFragment implements QDBrowser
{
    /**
     * Page type ids stored next to each page in the adapter. setCurrentItem relies on 1000 to 1005
     * being consecutive, and restoreFragments reads 2000 and 1004 back from browser fragment tags.
     */
    private static final int TYPE_FEED_CARD = 999;
    private static final int TYPE_MALE_BOOK_STORE = 1000;
    private static final int TYPE_FEMALE_BOOK_STORE = 1001;
    private static final int TYPE_COMIC_BOOK_STORE = 1002;
    private static final int TYPE_AUDIO_BOOK_STORE = 1003;
    private static final int TYPE_FICTION_BOOK_STORE = 1004;
    private static final int TYPE_TEENAGER_BOOK_STORE = 1005;
    private static final int TYPE_EVENT_INFO = 2000;

    /**
     * View fields are bound in onViewInject and stay null before it, which is why the public
     * methods check mViewPager, mAdapter or mTabLayout first.
     */
    private QDUIViewPagerIndicator mTabLayout;
    private QDViewPager mViewPager;
    private RelativeLayout indicatorLayout;
    private ImageView imgSearch;

    /**
     * The base pages are built in onCreate. The feed, chat and event pages are only created when
     * their tab is added, so they can stay null.
     */
    private QDBookStorePagerFragment mMaleBookStorePagerFragment;
    private QDBookStorePagerFragment mFeMaleBookStorePagerFragment;
    private DalsaTorStorePagerFragment mComicStorePagerFragment;
    private QDAudioStorePagerFragment mAudioStorePagerFragment;
    private QDFeedFragment mFeedFragment;
    private QDBrowserFragment mConversationFictionFragment;
    private QDBrowserFragment mEventFragment;
    private QDTeenagerBookStorePagerFragment mTeenagerBookStorePagerFragment;

    private StorePagerAdapter mAdapter;

    public QDStorePagerFragment()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Builds the base child pages before any view exists. The StorePagerAdapter constructor reads
     * these fields, so it must not run earlier. Site id 0 and 1 tell the two book store instances
     * apart.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        mMaleBookStorePagerFragment = new QDBookStorePagerFragment();
        mMaleBookStorePagerFragment.setSiteId(0);

        mFeMaleBookStorePagerFragment = new QDBookStorePagerFragment();
        mFeMaleBookStorePagerFragment.setSiteId(1);

        mComicStorePagerFragment = new DalsaTorStorePagerFragment();
        mAudioStorePagerFragment = new QDAudioStorePagerFragment();

        mTeenagerBookStorePagerFragment = new QDTeenagerBookStorePagerFragment();
    }

    /**
     * Only the feed and audio pages get activity results forwarded from this parent; other child
     * pages do not receive them here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFeedFragment != null)
        {
            mFeedFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mAudioStorePagerFragment != null)
        {
            mAudioStorePagerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_store;
    }

    /**
     * Builds the pager and tab bar. The optional tabs go in a fixed order: teenager at 0, feed at
     * 0, event at a server-given index shifted past the feed, then chat right after the audio
     * page. Reordering these calls would change where each tab lands.
     */
    @Override
    public void onViewInject(View view)
    {
        mTabLayout = (QDUIViewPagerIndicator) view.findViewById(R.id.tabLayout);
        mViewPager = (QDViewPager) view.findViewById(R.id.viewPager);
        indicatorLayout = (RelativeLayout) view.findViewById(R.id.indicatorLayout);
        imgSearch = (ImageView) view.findViewById(R.id.search);

        // The adapter constructor first rebinds fields to any fragments the child manager
        // restored, then adds the base pages for the current mode.
        mAdapter = new StorePagerAdapter(getChildFragmentManager());

        addTeenagerTab(mAdapter);
        addFeedTab(mAdapter);
        addAdTab(mAdapter);
        addChoiceChatTab(mAdapter);

        mViewPager.setAdapter(mAdapter);

        // Up to four tabs are centered with 50dp on both sides. With more tabs they start from the
        // left with 16dp at the start and still 50dp at the end. Example: the four base pages are
        // centered, and adding the feed tab makes five, so the bar becomes left aligned.
        if (mAdapter.getCount() <= 4)
        {
            mTabLayout.setPadding(DensityUtil.dp2px(50.0F), 0,
                    DensityUtil.dp2px(50.0F), 0);
            mTabLayout.setGravityCenter(true);
        }
        else
        {
            mTabLayout.setPadding(DensityUtil.dp2px(16.0F), 0,
                    DensityUtil.dp2px(50.0F), 0);
            mTabLayout.setGravityCenter(false);
        }

        mTabLayout.bindViewPager(mViewPager);

        // The indicator asks this adapter for titles, and it reads them from the pager adapter's
        // getPageTitle, so both always show the same text.
        mTabLayout.setAdapter(new PagerIndicatorAdapter()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public Object getTitle(int index)
            {
                return titleAt(index);
            }

            public String titleAt(int index)
            {
                // A null page title is passed on as null rather than turned into the string
                // "null".
                CharSequence charSequence = mAdapter.getPageTitle(index);
                if (charSequence != null)
                {
                    return charSequence.toString();
                } else
                {
                    return null;
                }
            }
        });

        mTabLayout.setTag(R.id.tag_parent, false);

        indicatorLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.ff));
        // Top padding equal to the status bar height keeps the tab row below the status bar while
        // the drawable background fills the area behind it.
        indicatorLayout.setPadding(0, StatusBarHelper2.getStatusBarHeight((Context) activity), 0, 0);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
        mViewPager.setLayoutParams(params);

        // Keeps up to five pages on each side of the current one alive, so switching between store
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(5);
        imgSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onSearchClick(v);
            }
        });
        // The saved site setting picks the first page: "1" opens the female store, and anything
        // else, including the default "0", opens the male store. A missing type gives a negative
        // position, which Math.max turns into page 0, for example in teenager mode where neither
        // store tab exists.
        if ("1".equals(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")))
        {
            mViewPager.setCurrentItem(Math.max(0, mAdapter.getPositionByType(TYPE_FEMALE_BOOK_STORE)));
        } else
        {
            mViewPager.setCurrentItem(Math.max(0, mAdapter.getPositionByType(TYPE_MALE_BOOK_STORE)));
        }
        // In teenager mode the indicator line is hidden, and the navigator is refreshed so the
        // tabs redraw without it.
        if (activity.isTeenagerModeOn())
        {
            mTabLayout.setHideIndicator(true);
            mTabLayout.getNavigator().notifyDataSetChanged();
        }

        activity.configLayoutData(new int[]{R.id.search}, new Object());
    }

    /**
     * Opens search for the visible page. SearchContentType is 1 for either book store, 2 for comic
     * and 3 for audio. The feed, event, chat and teenager pages start search without the extra.
     * Any exception is logged, so a tap cannot crash the screen.
     */
    final void onSearchClick(View view)
    {
        try
        {
            int currentIndex = mViewPager.getCurrentItem();
            int type = mAdapter.getTypeByPosition(currentIndex);

            Intent intent = new Intent();
            intent.setClass(activity, QDSearchActivity.class);
            if (type == TYPE_MALE_BOOK_STORE || type == TYPE_FEMALE_BOOK_STORE)
            {
                intent.putExtra("SearchContentType", 1);
            } else if (type == TYPE_COMIC_BOOK_STORE)
            {
                intent.putExtra("SearchContentType", 2);
            } else if (type == TYPE_AUDIO_BOOK_STORE)
            {
                intent.putExtra("SearchContentType", 3);
            }
            activity.startActivity(intent);
        } catch (Exception ex)
        {
            Logger.exception(ex);
        }
    }

    /**
     * Before the view exists the hint only updates this fragment. After that it is also passed to
     * the current child page, and this fragment's own hint is forced to false when a
     * MainGroupActivity host reports it is not the current fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        if (mViewPager == null)
        {
            super.setUserVisibleHint(isVisibleToUser);
        } else
        {
            int currentItem = mViewPager.getCurrentItem();

            BasePagerFragment fragment = mAdapter.getPagerFragment(currentItem);
            // Only a resumed child gets the hint, so a page that is not yet attached is not told
            // it is visible.
            if (fragment.isResumed())
            {
                fragment.setUserVisibleHint(isVisibleToUser);
            }

            FragmentActivity activity = getActivity();

            if (activity != null && activity instanceof MainGroupActivity)
            {
                MainGroupActivity mainActivity = (MainGroupActivity) activity;

                if (mainActivity.isCurrentFragment(this))
                {
                    super.setUserVisibleHint(isVisibleToUser);
                } else
                {
                    super.setUserVisibleHint(false);
                }
            } else
            {
                super.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * item is an offset from TYPE_MALE_BOOK_STORE: 0 male, 1 female, 2 comic, 3 audio, 4 chat, 5
     * teenager. Example: item 2 looks up type 1002 and selects wherever the comic page sits. If
     * that type has no tab, item is used as a plain pager index instead.
     */
    public void setCurrentItem(int item)
    {
        if (mViewPager != null)
        {
            if (mAdapter != null)
            {
                int poisition = mAdapter.getPositionByType(TYPE_MALE_BOOK_STORE + item);
                if (poisition >= 0)
                {
                    mViewPager.setCurrentItem(poisition);
                    return;
                }
            }
            mViewPager.setCurrentItem(item);
        }
    }

    /**
     * Fades the whole top bar, tabs included. changeTopBarStyle changes only the background.
     */
    public void setIndicatorAlpha(float alpha)
    {
        if (indicatorLayout != null)
        {
            indicatorLayout.setAlpha(alpha);
        }
    }

    /**
     * Called by BookStoreRebornFragment as it scrolls: the top bar's background fades in with
     * alpha (0 transparent to 255 opaque). The child fades its own atmosphere image or gradient
     * (hasAtmosphere) out at the same time.
     */
    public void changeTopBarStyle(int alpha, boolean hasAtmosphere)
    {
        // mutate() gives this view its own drawable state, so changing the alpha does not change
        // other drawables loaded from the same resource.
        if (indicatorLayout != null && indicatorLayout.getBackground() != null)
        {
            indicatorLayout.getBackground().mutate().setAlpha(alpha);
        }
    }

    public void setChildCurrentItem()
    {
        if (mViewPager != null)
        {
            int item = mViewPager.getCurrentItem();
            mViewPager.setCurrentItem(item);
        }
    }

    /**
     * In teenager mode the teenager store goes in at position 0. addFeedTab and addAdTab do
     * nothing in that mode.
     */
    private void addTeenagerTab(StorePagerAdapter storePagerAdapter)
    {
        if (CloudConfig.getInstance().isTeenagerModeOpen())
        {
            storePagerAdapter.insertFragment(mTeenagerBookStorePagerFragment, 0, TYPE_TEENAGER_BOOK_STORE);
        }
    }

    /**
     * The feed tab is added only outside teenager mode and when cloud config turns it on. An
     * existing feed fragment, restored or from an earlier call, is reused.
     */
    private void addFeedTab(StorePagerAdapter storePagerAdapter)
    {
        if (!CloudConfig.getInstance().isTeenagerModeOpen() && CloudConfig.getInstance().isChoiceRecFeedShown())
        {
            if (mFeedFragment == null)
            {
                mFeedFragment = new QDFeedFragment();
            }

            // The title must be set before insertion, because getTypeTitle reads feedTitle. A
            // blank cloud text falls back to a string resource.
            storePagerAdapter.feedTitle = CloudConfig.getInstance().getChoiceRecFeedText();
            if (StringUtil2.isBlank(storePagerAdapter.feedTitle))
            {
                storePagerAdapter.feedTitle = activity.getString(R.string.boj);
            }

            // Inserted at 0, so the feed becomes the leftmost tab and every existing tab moves one
            // place right.
            storePagerAdapter.insertFragment(mFeedFragment, 0, TYPE_FEED_CARD);
        }
    }

    /**
     * Adds a browser tab described by the bookstore navigation ad. It needs both a non-empty title
     * and URL from the ad's extra JSON, and it is skipped in teenager mode.
     */
    private void addAdTab(StorePagerAdapter storePagerAdapter)
    {
        if (!CloudConfig.getInstance().isTeenagerModeOpen())
        {
            // loadAd is asked for the slot, and getAdInfo then reads whatever info the manager
            // holds for it at that moment.
            AdManager.getInstance().loadAd(getContext(), "android_bookstoreNav", true);
            AdInfo adInfo = AdManager.getInstance().getAdInfo("android_bookstoreNav");
            if (adInfo != null && adInfo.getExtraJson() != null)
            {
                String title = "";
                String url = "";
                int isQualified = 0;
                // Keys are matched case-insensitively: "text" gives the title, "actionurl" the URL
                // and "position" the tab index, which defaults to 0. If a key appears more than
                // once, the last match wins.
                Iterator<String> iterator = adInfo.getExtraJson().keys();
                while (iterator.hasNext())
                {
                    String key = iterator.next();
                    if ("text".equals(key.toLowerCase()))
                    {
                        title = adInfo.getExtraJson().optString(key);
                    } else if ("actionurl".equals(key.toLowerCase()))
                    {
                        url = adInfo.getExtraJson().optString(key);
                    } else if ("position".equals(key.toLowerCase()))
                    {
                        isQualified = adInfo.getExtraJson().optInt(key, 0);
                    }
                }

                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url))
                {
                    if (mEventFragment == null)
                    {
                        mEventFragment = new QDBrowserFragment();
                    }

                    //预防已保存销毁恢复，不能重复设置参数
                    if (!mEventFragment.isStateSaved())
                    {
                        if (!url.toLowerCase().startsWith("http"))
                        {
                            try
                            {
                                Uri uri = Uri.parse(url);
                                url = uri.buildUpon().scheme("https").build().toString();
                            } catch (Exception ex)
                            {
                                Logger.exception(ex);
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("Url", url);
                        bundle.putBoolean("isShowTop", false);
                        // The top margin for the browser page is 44dp plus the status bar height
                        // on KitKat and later, and 44dp alone on older versions.
                        bundle.putInt("intrinsicMarginTop",
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                                        DensityUtil.dp2px(44.0F) + StatusBarHelper2.getStatusBarHeight(getContext()) : DensityUtil.dp2px(44.0F));
                        mEventFragment.setArguments(bundle);
                    }

                    storePagerAdapter.eventTitle = title;

                    // The feed tab was already inserted at 0, so the server index moves one place
                    // right to keep the event tab beside the same neighbour. Example: position 2
                    // with the feed shown is inserted at 3.
                    if (CloudConfig.getInstance().isChoiceRecFeedShown())
                    {
                        isQualified += 1;
                    }

                    // Only indexes from 0 to the current count are accepted, and count itself
                    // appends at the end. An out-of-range index leaves the event tab out entirely.
                    if (isQualified >= 0 && isQualified <= storePagerAdapter.getCount())
                    {
                        storePagerAdapter.insertFragment(mEventFragment, isQualified, TYPE_EVENT_INFO);
                    }
                }
            }
        }
    }

    /**
     * Adds a browser tab for the chat page from cloud config, placed right after the audio page.
     * Any failure, including config access, is logged and the tab is left out.
     */
    private void addChoiceChatTab(StorePagerAdapter storePagerAdapter)
    {
        try
        {
            if (!CloudConfig.getInstance().isTeenagerModeOpen())
            {
                String title = CloudConfig.getInstance().getChoiceChatText();
                String tar = CloudConfig.getInstance().getChoiceChatActionUrl();

                // The action URL is converted to https before the emptiness check, so the tab
                // needs both a non-empty converted URL and a non-blank title.
                String url = UrlUtil.toHttpsUrl(tar);

                if (!TextUtils.isEmpty(url) && !StringUtil2.isBlank(title))
                {
                    if (mConversationFictionFragment == null)
                    {
                        mConversationFictionFragment = new QDBrowserFragment();
                    }

                    //预防已保存销毁恢复，不能重复设置参数
                    if (!mConversationFictionFragment.isStateSaved())
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("Url", url);
                        bundle.putBoolean("isShowTop", false);
                        bundle.putInt("intrinsicMarginTop",
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                                        DensityUtil.dp2px(44.0F) + StatusBarHelper2.getStatusBarHeight(getContext()) : DensityUtil.dp2px(44.0F));
                        mConversationFictionFragment.setArguments(bundle);
                    }

                    storePagerAdapter.choiceChatTitle = title;

                    // Inserting at the audio page's position plus one puts the chat tab right
                    // after it. A negative position means the audio page was not found, and then
                    // no tab is added.
                    int position = storePagerAdapter.getItemPosition(mAudioStorePagerFragment);
                    if (position >= 0 && position <= storePagerAdapter.getCount())
                    {
                        storePagerAdapter.insertFragment(mConversationFictionFragment, position + 1, TYPE_FICTION_BOOK_STORE);
                    }
                }
            }
        } catch (Exception ex)
        {
            Logger.exception(ex);
        }
    }

    /**
     * Refreshes only the visible page, choosing that page's own refresh method by its type. The
     * feed is also scrolled back to the top first. A type with no case here does nothing.
     */
    public void reload()
    {
        if (mViewPager != null)
        {
            int currentIndex = mViewPager.getCurrentItem();
            int type = mAdapter.getTypeByPosition(currentIndex);

            if (type == TYPE_FEED_CARD)
            {
                if (mFeedFragment != null)
                {
                    mFeedFragment.scrollToPosition(0);
                    mFeedFragment.loadServerData(true, false);
                }
            } else if (type == TYPE_MALE_BOOK_STORE)
            {
                if (mMaleBookStorePagerFragment != null)
                {
                    mMaleBookStorePagerFragment.fetchData(true, true, false);
                }
            } else if (type == TYPE_FEMALE_BOOK_STORE)
            {
                if (mFeMaleBookStorePagerFragment != null)
                {
                    mFeMaleBookStorePagerFragment.fetchData(true, true, false);
                }
            } else if (type == TYPE_COMIC_BOOK_STORE)
            {
                if (mComicStorePagerFragment != null)
                {
                    mComicStorePagerFragment.loadData(true);
                }
            } else if (type == TYPE_AUDIO_BOOK_STORE)
            {
                if (mAudioStorePagerFragment != null)
                {
                    mAudioStorePagerFragment.loadData(true);
                }
            } else if (type == TYPE_FICTION_BOOK_STORE)
            {
                if (mConversationFictionFragment != null)
                {
                    mConversationFictionFragment.reload();
                }
            } else if (type == TYPE_EVENT_INFO)
            {
                if (mEventFragment != null)
                {
                    mEventFragment.reload();
                }
            } else if (type == TYPE_TEENAGER_BOOK_STORE)
            {
                if (mTeenagerBookStorePagerFragment != null)
                {
                    mTeenagerBookStorePagerFragment.loadData(true, true);
                }
            }
        }
    }

    /**
     * Only the feed page reacts to a completed login here.
     */
    public void reLogin()
    {
        if (mFeedFragment != null)
        {
            mFeedFragment.onLoginComplete();
        }
    }

    /**
     * Returns null until onViewInject has built the adapter and pager, so every browser method
     * below treats that case as "not a browser page".
     */
    private Fragment getCurrentFragment()
    {
        return mAdapter != null && mViewPager != null ? mAdapter.getPagerFragment(mViewPager.getCurrentItem()) : null;
    }

    /**
     * Returns false without running anything when the visible page is not a QDBrowser.
     */
    @Override
    public boolean performCommand(@Nullable String url, @NonNull String name, @Nullable JSONObject arg, @Nullable Callback<String> result)
    {
        return getCurrentFragment() instanceof QDBrowser && ((QDBrowser) getCurrentFragment()).performCommand(url, name, arg, result);
    }

    @Override
    public void setAutoUpdateImpl(UpdateDialogController impl)
    {
        if (getCurrentFragment() instanceof QDBrowser)
        {
            ((QDBrowser) getCurrentFragment()).setAutoUpdateImpl(impl);
        }
    }

    @Override
    public boolean goBack()
    {
        return getCurrentFragment() instanceof QDBrowser && ((QDBrowser) getCurrentFragment()).goBack();
    }

    @Nullable
    @Override
    public WebView getWebView()
    {
        // Gives null unless the visible page is a QDBrowser, in which case that page's WebView is
        // returned.
        return getCurrentFragment() instanceof QDBrowser ? ((QDBrowser) getCurrentFragment()).getWebView() : null;
    }

    @Override
    public void onNetworkStateChangeToConnected()
    {
        if (getCurrentFragment() instanceof QDBrowser)
        {
            ((QDBrowser) getCurrentFragment()).onNetworkStateChangeToConnected();
        }
    }

    /**
     * Refetches both book store pages, for example after a recommendation setting changes. It does
     * nothing in teenager mode or before the tab bar exists.
     */
    public void switchRecommendState()
    {
        if (mAdapter != null && mTabLayout != null && !CloudConfig.getInstance().isTeenagerModeOpen())
        {
            try
            {
                if (mMaleBookStorePagerFragment != null)
                {
                    mMaleBookStorePagerFragment.fetchData(true, true, false);
                }
                if (mMaleBookStorePagerFragment != null)
                {
                    mFeMaleBookStorePagerFragment.fetchData(true, true, false);
                }
            } catch (Exception ex)
            {
                Logger.exception(ex);
            }
        }
    }

    /**
     * Removes every normal page, then adds the teenager page. The adapter is notified first and
     * the tab navigator second, so the tabs are rebuilt from the updated list. Failures are
     * logged.
     */
    @Override
    public void openTeenagerMode()
    {
        if (mAdapter != null && mTabLayout != null)
        {
            try
            {
                // clearFragments must run before the teenager page is added, because it also hides
                // the indicator and rewrites tab text.
                clearFragments();

                mAdapter.addFragment(mTeenagerBookStorePagerFragment, TYPE_TEENAGER_BOOK_STORE);
                mAdapter.notifyDataSetChanged();

                mTabLayout.getNavigator().notifyDataSetChanged();
            } catch (Exception ex)
            {
                Logger.exception(ex);
            }
        }
    }

    /**
     * Removes all non-teenager pages from the adapter, leaving the fields set so closeTeenagerMode
     * can add the same instances back. The null checks cover only the lazily created pages.
     */
    private void clearFragments()
    {
        if (mFeedFragment != null)
        {
            mAdapter.removeFragment(mFeedFragment);
        }

        mAdapter.removeFragment(mMaleBookStorePagerFragment);
        mAdapter.removeFragment(mFeMaleBookStorePagerFragment);

        // The comic page is told about teenager mode before it is removed, since it is not
        // recreated when the mode is turned off again.
        mComicStorePagerFragment.openTeenagerMode();
        mAdapter.removeFragment(mComicStorePagerFragment);

        mAdapter.removeFragment(mAudioStorePagerFragment);

        if (mConversationFictionFragment != null)
        {
            mAdapter.removeFragment(mConversationFictionFragment);
        }

        if (mEventFragment != null)
        {
            mAdapter.removeFragment(mEventFragment);
        }

        // The adapter is notified before the navigator, so the navigator rebuilds its title views
        // from the reduced page list.
        mAdapter.notifyDataSetChanged();

        mTabLayout.setHideIndicator(true);
        mTabLayout.getNavigator().notifyDataSetChanged();

        //修改tab布局
        QDPagerTitleViewWrapper wrapper = (QDPagerTitleViewWrapper) mTabLayout.getTitleView(0);
        // The casts assume the first title view wraps a ColorTransitionPagerTitleView. If it does
        // not, the exception is caught and logged by openTeenagerMode.
        if (wrapper != null)
        {
            ColorTransitionPagerTitleView colorTitleView = (ColorTransitionPagerTitleView) wrapper.getPagerTitleView();
            if (colorTitleView != null)
            {
                colorTitleView.setText(R.string.apn);
            }
        }
    }

    /**
     * Reverses openTeenagerMode: it removes the teenager page and shows the indicator again, then
     * adds pages back in the same order used on first build.
     */
    @Override
    public void closeTeenagerMode()
    {
        if (mAdapter != null && mTabLayout != null)
        {
            try
            {
                mAdapter.removeFragment(mTeenagerBookStorePagerFragment);
                mAdapter.notifyDataSetChanged();

                mTabLayout.setHideIndicator(false);
                mTabLayout.getNavigator().notifyDataSetChanged();

                // The same four base pages in the same order as the adapter constructor, so
                // positions match a fresh build.
                mAdapter.addFragment(mMaleBookStorePagerFragment, TYPE_MALE_BOOK_STORE);
                mAdapter.addFragment(mFeMaleBookStorePagerFragment, TYPE_FEMALE_BOOK_STORE);
                mAdapter.addFragment(mComicStorePagerFragment, TYPE_COMIC_BOOK_STORE);
                mAdapter.addFragment(mAudioStorePagerFragment, TYPE_AUDIO_BOOK_STORE);

                // Optional tabs are re-added in the same order as onViewInject, because the event
                // index shift and the chat placement depend on the feed and audio pages already
                // being in place.
                addFeedTab(mAdapter);
                addAdTab(mAdapter);
                addChoiceChatTab(mAdapter);
                mAdapter.notifyDataSetChanged();

                mTabLayout.getNavigator().notifyDataSetChanged();
            } catch (Exception ex)
            {
                Logger.exception(ex);
            }
        }
    }

    /**
     * Keeps the page list, each page paired with a type id, through BaseFragmentPagerAdapter. The
     * three title fields hold text for the tabs whose titles come from config or an ad, and the
     * add*Tab methods fill them before inserting the page.
     */
    class StorePagerAdapter extends BaseFragmentPagerAdapter
    {
        private String feedTitle;
        private String eventTitle;
        private String choiceChatTitle;

        /**
         * restoreFragments runs first so the fields point at fragments the manager already holds
         * before addFragment puts them in the list. Otherwise the fresh instances from onCreate
         * would be added next to the restored ones.
         */
        StorePagerAdapter(FragmentManager fm)
        {
            super(fm);

            // On a first launch the manager holds no fragments, so the onCreate instances stay in
            // place.
            restoreFragments(fm);

            if (CloudConfig.getInstance().isTeenagerModeOpen())
            {
                addFragment(mTeenagerBookStorePagerFragment, TYPE_TEENAGER_BOOK_STORE);
            } else
            {
                addFragment(mMaleBookStorePagerFragment, TYPE_MALE_BOOK_STORE);
                addFragment(mFeMaleBookStorePagerFragment, TYPE_FEMALE_BOOK_STORE);
                addFragment(mComicStorePagerFragment, TYPE_COMIC_BOOK_STORE);
                addFragment(mAudioStorePagerFragment, TYPE_AUDIO_BOOK_STORE);
            }
            if (Boolean.FALSE)
            {
                System.out.println(Predicate.class);
            }
        }

        /**
         * Scans the fragments held by the manager and rebinds each field by class. A tag problem
         * throws and is caught below, which stops the scan, so fragments later in the list keep
         * their onCreate instances.
         */
        private void restoreFragments(FragmentManager fm)
        {
            try
            {
                List<Fragment> fragment = fm.getFragments();
                if (fragment != null && fragment.size() > 0)
                {
                    int count = fragment.size();
                    int bookStoreFragmentCount = 0;

                    Fragment tempFragment;
                    for (int index = 0; index < count; index++)
                    {
                        tempFragment = fragment.get(index);
                        if (tempFragment instanceof QDFeedFragment)
                        {
                            mFeedFragment = (QDFeedFragment) tempFragment;
                        } else if (tempFragment instanceof DalsaTorStorePagerFragment)
                        {
                            mComicStorePagerFragment = (DalsaTorStorePagerFragment) tempFragment;
                        } else if (tempFragment instanceof QDAudioStorePagerFragment)
                        {
                            mAudioStorePagerFragment = (QDAudioStorePagerFragment) tempFragment;
                        } else if (tempFragment instanceof QDBookStorePagerFragment)
                        {
                            // The two book store pages are told apart only by the order they
                            // appear in: the first becomes male with site 0, the second female
                            // with site 1. Any further ones are counted but ignored.
                            if (bookStoreFragmentCount == 0)
                            {
                                mMaleBookStorePagerFragment = (QDBookStorePagerFragment) tempFragment;
                                mMaleBookStorePagerFragment.setSiteId(0);
                            } else if (bookStoreFragmentCount == 1)
                            {
                                mFeMaleBookStorePagerFragment = (QDBookStorePagerFragment) tempFragment;
                                mFeMaleBookStorePagerFragment.setSiteId(1);
                            }
                            bookStoreFragmentCount += 1;
                        } else if (tempFragment instanceof QDBrowserFragment)
                        {
                            // Browser pages share one class, so the number after the last ':' in
                            // the tag is read as the page type: 2000 selects the event page, 1004
                            // the chat page, and any other number is ignored. A fragment without a
                            // tag is skipped.
                            String tag = tempFragment.getTag();
                            if (tag != null)
                            {
                                // A tag with no ':' or with a non-numeric suffix throws, which
                                // ends the whole scan through the catch below.
                                int lastIndex = tag.lastIndexOf(":");
                                if (lastIndex < 0 || tag.length() < lastIndex + 1)
                                {
                                    throw new Exception("fragment tag content changed");
                                }
                                lastIndex++;
                                String typeStr = tag.substring(lastIndex);
                                if (!StringUtil2.isNumeric(typeStr))
                                {
                                    throw new Exception("fragment tag content changed");
                                }
                                int type = Integer.parseInt(typeStr);
                                switch (type)
                                {
                                    case TYPE_EVENT_INFO:
                                        mEventFragment = (QDBrowserFragment) tempFragment;
                                        break;
                                    case TYPE_FICTION_BOOK_STORE:
                                        mConversationFictionFragment = (QDBrowserFragment) tempFragment;
                                        break;
                                }
                            }
                        } else if (tempFragment instanceof QDTeenagerBookStorePagerFragment)
                        {
                            mTeenagerBookStorePagerFragment = (QDTeenagerBookStorePagerFragment) tempFragment;
                        }
                    }
                }
            } catch (Exception ex)
            {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            }
        }

        /**
         * Fixed pages take their titles from string resources. The feed, chat and event pages
         * return the text stored by their add*Tab method, which is null if it was never set. An
         * unknown type gives an empty string.
         */
        @Override
        public String getTypeTitle(int type)
        {
            String title = "";

            switch (type)
            {
                case TYPE_MALE_BOOK_STORE:
                    title = QDStorePagerFragment.this.activity.getString(R.string.asa);
                    break;
                case TYPE_FEMALE_BOOK_STORE:
                    title = QDStorePagerFragment.this.activity.getString(R.string.av_);
                    break;
                case TYPE_COMIC_BOOK_STORE:
                    title = QDStorePagerFragment.this.activity.getString(R.string.vg);
                    break;
                case TYPE_AUDIO_BOOK_STORE:
                    title = QDStorePagerFragment.this.activity.getString(R.string.c0u);
                    break;
                case TYPE_FEED_CARD:
                    title = feedTitle;
                    break;
                case TYPE_FICTION_BOOK_STORE:
                    title = choiceChatTitle;
                    break;
                case TYPE_EVENT_INFO:
                    title = eventTitle;
                    break;
                case TYPE_TEENAGER_BOOK_STORE:
                    title = QDStorePagerFragment.this.activity.getString(R.string.apn);
                    break;
            }

            return title;
        }
    }
}
