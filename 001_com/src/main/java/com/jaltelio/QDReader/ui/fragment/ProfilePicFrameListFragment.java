/*
 * Shows one tab of profile picture frames as a three-column grid that pages data in from
 * ProfilePicFramePresenter. The tab id and a one-shot anchor frame id come from the fragment
 * arguments. Pull-to-refresh reloads page 1 and load-more requests mNextPageNo. Each result either
 * replaces the adapter data, restoring the previous selection by frame id, or appends to it. While
 * any loaded frame is inside its time-limit window, a one-minute timer refreshes the time-limited
 * items. Selection changes go to ProfilePicFrameListActivity, and the adapter and layout manager
 * created in onViewInject must exist before any load callback runs.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameItem;
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameListInfo;
import com.jaltelio.QDReader.ui.activity.ProfilePicFrameListActivity;
import com.jaltelio.QDReader.ui.adapter.profilepic.ProfilePicFrameListAdapter;
import com.jaltelio.QDReader.ui.adapter.profilepic.ProfilePicFrameSectionAdapter;
import com.jaltelio.QDReader.ui.presenter.ProfilePicFramePresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProfilePicFrameListFragment extends BasePagerFragment implements ProfilePicFrameListAdapter.ItemSelectListener {

    public static final String KEY_TAB_ID = "KEY_TAB_ID";
    public static final String KEY_TAB_NAME = "KEY_TAB_NAME";
    /**
     * An anchor of -1 means there is no frame to jump to; a value of zero or more is used once by
     * the next load and then reset to -1.
     */
    public static final String KEY_ANCHOR_FRAME_ID = "KEY_ANCHOR_FRAME_ID";
    private static final String TAG = ProfilePicFrameListFragment.class.getSimpleName();

    private QDSuperRefreshLayout mRefreshLayout;
    private GridLayoutManager mGridLayoutManager;
    private ProfilePicFrameListAdapter mAdapter;
    private ProfilePicFramePresenter mProfilePicFrameListPresenter;
    /**
     * Minute timer that refreshes time-limited items; it is disposed on a new first page and in
     * onDestroyView, so at most one runs at a time.
     */
    private Disposable mCounterDisposable;
    /**
     * Page number for the next load-more, taken from the server's page number plus one.
     */
    private int mNextPageNo;
    /**
     * Set by clearList so that the next time this tab becomes visible it reloads page 1.
     */
    private boolean mFlagClearList;

    /**
     * Pull-to-refresh handler: drops the anchor so the refresh does not jump, clears the selection
     * and tells the activity before fetching page 1 without the loading view.
     */
    private void reloadFirstPage() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putLong(KEY_ANCHOR_FRAME_ID, -1);
        }
        clearSelectedState();
        dispatchItemSelectedLoose();
        loadTabInfo(false, 1);
    }

    private void loadNextPage() {
        loadTabInfo(false, mNextPageNo);
    }

    /**
     * Tells the host activity this tab no longer has a selection; does nothing when hosted by
     * another activity or when arguments are missing.
     */
    private void dispatchItemSelectedLoose() {
        if (getActivity() instanceof ProfilePicFrameListActivity && getArguments() != null) {
            ((ProfilePicFrameListActivity) getActivity()).onItemSelectedLoose(getArguments().getInt(KEY_TAB_ID));
        }
    }

    /**
     * Loads one page for this tab; pageNo 1 replaces the list, any other page appends, and
     * showLoading only controls the loading view shown on subscribe.
     */
    private void loadTabInfo(final boolean showLoading, int pageNo) {
        final Bundle arguments = getArguments();
        if (arguments == null) {
            Logger.w(TAG, "fragment no arguments set");
            return;
        }
        // The literal key has the same value as KEY_TAB_ID.
        final int tabId = arguments.getInt("KEY_TAB_ID");
        final long anchorFrameId = arguments.getLong(KEY_ANCHOR_FRAME_ID, -1);
        // Results arrive on the main thread and the subscription ends at DESTROY_VIEW, so
        // callbacks do not touch views after the view is gone.
        mProfilePicFrameListPresenter.loadFrameList(tabId, pageNo, anchorFrameId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new DisposableObserver<ProfilePicFrameListInfo>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (showLoading) {
                            mRefreshLayout.showLoading();
                        }
                    }

                    @Override
                    public void onNext(ProfilePicFrameListInfo info) {
                        // The selected frame id is read before setData replaces the list, so the
                        // same frame can be reselected in the new data.
                        if (pageNo == 1) {
                            mRefreshLayout.setLoadMoreComplete(false);

                            long frameId = -1;
                            if (mAdapter.getCurrentSelected() != null) {
                                frameId = mAdapter.getCurrentSelected().getFrameId();
                            }
                            mAdapter.setData(info.getList());
                            if (frameId >= 0) {
                                int itemPosition = mAdapter.setCurrentSelectedByFrameId(frameId);
                                // A negative position means the frame is no longer in the list, so
                                // the selection is dropped and the activity is told; otherwise the
                                // grid scrolls only when the item is not fully visible.
                                if (itemPosition < 0) {
                                    mAdapter.clearSelectedState();
                                    dispatchItemSelectedLoose();
                                } else if (itemPosition > mGridLayoutManager.findLastCompletelyVisibleItemPosition()
                                        || itemPosition < mGridLayoutManager.findFirstCompletelyVisibleItemPosition()) {
                                    mRefreshLayout.getQDRecycleView().scrollToPosition(itemPosition);
                                }
                            }
                        } else {
                            // A later page that is null or empty marks load-more as finished,
                            // which stops further loadNextPage calls from the layout.
                            if (info.getList() == null || info.getList().isEmpty()) {
                                mRefreshLayout.setLoadMoreComplete(true);
                            } else {
                                mAdapter.addData(info.getList());
                            }
                        }

                        // A first page stops any earlier tick timer, and a new one starts only when
                        // none runs, so at most one runs at a time.
                        if (pageNo == 1 && mCounterDisposable != null && !mCounterDisposable.isDisposed()) {
                            mCounterDisposable.dispose();
                        }
                        List<ProfilePicFrameItem> list = info.getList();
                        if (list != null) {
                            boolean hasTimeLimitFrame = false;
                            long currentTimestamp = System.currentTimeMillis();
                            for (ProfilePicFrameItem item : list) {
                                // Only frames strictly inside their window count; with begin 1000
                                // and end 5000, a time of 3000 counts, but 1000 or 5000 do not.
                                if (item.isLimitTime() && currentTimestamp > item.getLimitBeginTime() && currentTimestamp < item.getLimitEndTime()) {
                                    hasTimeLimitFrame = true;
                                    break;
                                }
                            }

                            if (hasTimeLimitFrame && (mCounterDisposable == null || mCounterDisposable.isDisposed())) {
                                // Emits first after one minute and then every minute; each tick
                                // updates all limited items on the main thread, and errors are
                                // only logged.
                                mCounterDisposable = Observable.interval(1, 1, TimeUnit.MINUTES)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(tick -> refreshAllLimitItems(tick), Logger::exception);
                            }
                        }

                        // Example: the server returns page 2, so the next load-more asks for page
                        // 3.
                        mNextPageNo = info.getPage() + 1;

                        // jump to selected frame item
                        if (anchorFrameId >= 0) {
                            Bundle arguments = getArguments();
                            if (arguments != null) {
                                arguments.putLong(KEY_ANCHOR_FRAME_ID, -1);
                            }
                            mAdapter.setCurrentSelectedByFrameId(anchorFrameId);
                            int currentSelectedIndex = mAdapter.getCurrentSelectedIndex();
                            if (currentSelectedIndex > mGridLayoutManager.findLastCompletelyVisibleItemPosition()
                                    || currentSelectedIndex < mGridLayoutManager.findFirstCompletelyVisibleItemPosition()) {
                                mRefreshLayout.getQDRecycleView().scrollToPosition(currentSelectedIndex);
                            }
                        }
                    }

                    // The tick value is ignored; the adapter re-evaluates limited items against
                    // the current time.
                    private void refreshAllLimitItems(Long tick) throws Exception {
                        mAdapter.updateAllLimitItem(System.currentTimeMillis());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Shows the error text and stops the refresh spinner; the current list is
                        // left as it was.
                        QDToast.show(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT);
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        mRefreshLayout.setRefreshing(false);
                    }


                });
    }

    /**
     * Empties the list and selection now, and defers the reload until onVisibilityChangedToUser
     * sees the flag.
     */
    public void clearList() {
        if (mAdapter != null) {
            mAdapter.setData(null);
            mAdapter.clearSelectedState();
            mFlagClearList = true;
        }
    }

    public void clearSelectedState() {
        if (mAdapter != null) {
            mAdapter.clearSelectedState();
        }
    }

    /**
     * Returns null until onViewInject has created the adapter.
     */
    @Nullable
    public String getFrameUrl(long frameId) {
        if (mAdapter != null) {
            return mAdapter.getFrameUrlById(frameId);
        }
        return null;
    }

    @Nullable
    public ProfilePicFrameItem getSelectedFrameItem() {
        return mAdapter != null ? mAdapter.getCurrentSelected() : null;
    }

    /**
     * Returns -1 when there are no arguments or the tab id key is absent.
     */
    public int getTabId() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return -1;
        }
        return arguments.getInt(KEY_TAB_ID, -1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile_pic_frame_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the superclass builds the view, because loadTabInfo uses the presenter as
        // soon as a load starts.
        mProfilePicFrameListPresenter = new ProfilePicFramePresenter(getContext());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The timer updates the adapter, so it is stopped together with the view before the
        // presenter drops its context.
        if (mCounterDisposable != null && !mCounterDisposable.isDisposed()) {
            mCounterDisposable.dispose();
        }

        mProfilePicFrameListPresenter.detachContext();
    }

    @Override
    public void onItemSelected(int index, ProfilePicFrameItem item) {
        if (getActivity() instanceof ProfilePicFrameListActivity && getArguments() != null) {
            ((ProfilePicFrameListActivity) getActivity()).onItemSelected(getArguments().getInt(KEY_TAB_ID), index, item);
        }
    }

    @Override
    public void onViewInject(View view) {
        mRefreshLayout = view.findViewById(R.id.qdRefreshLayout);
        mRefreshLayout.setRefreshEnable(false);
        // Three frames per row.
        mGridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRefreshLayout.setLayoutManager(mGridLayoutManager);
        mRefreshLayout.setRefreshEnable(true);
        mRefreshLayout.setCheckEmpty(true);

        mAdapter = new ProfilePicFrameListAdapter(getContext());
        mAdapter.setItemSelectListener(this);
        // The section adapter wraps mAdapter to add section headers; data and selection calls
        // still go to mAdapter directly.
        mRefreshLayout.setAdapter(new ProfilePicFrameSectionAdapter(getContext(),
                R.layout.item_profile_pic_section_header,
                R.id.tvSectionHeader,
                mRefreshLayout.getQDRecycleView(),
                mAdapter));
        mRefreshLayout.setOnRefreshListener(this::reloadFirstPage);
        mRefreshLayout.setOnLoadMoreListener(this::loadNextPage);

        QDRecyclerView recycleView = mRefreshLayout.getQDRecycleView();
        // Padding of 10dp on top and 60dp at the bottom, with clipping off, lets the last row
        // scroll clear of the bottom edge.
        recycleView.setItemAnimator(null);
        recycleView.setClipToPadding(false);
        recycleView.setPadding(recycleView.getPaddingLeft(), DensityUtil.dpToPx(10.0F), recycleView.getPaddingRight(), DensityUtil.dpToPx(60.0F));

        // The first load shows the loading view and keeps any anchor from the arguments.
        loadTabInfo(true, 1);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            configActivityData(this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
        // A list cleared while hidden is reloaded only once, because the flag is reset before the
        // load.
        if (isVisibleToUser) {
            if (mFlagClearList) {
                mFlagClearList = false;
                loadTabInfo(true, 1);
            }
        }
    }

    /**
     * Unlike reloadFirstPage, this keeps the anchor and the current selection.
     */
    public void refresh() {
        loadTabInfo(false, 1);
    }

    /**
     * Does nothing before onViewInject has created the adapter.
     */
    public void updateFrame(ProfilePicFrameItem profilePicFrameItem, boolean selected) {
        if (mAdapter != null) {
            mAdapter.updateItem(profilePicFrameItem, selected);
        }
    }
}
