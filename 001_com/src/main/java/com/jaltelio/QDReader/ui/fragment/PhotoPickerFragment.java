/*
 * Runs a photo-picking grid. newInstance packs the caller's settings into the argument bundle, and
 * onCreate reads them back. The photo list and the selection are pushed in from outside, while the
 * grid adapter is built lazily when the view is injected. Until then setPhotoList and
 * setSelectedPhotoList only store their lists, which initAdapter later passes to the adapter's
 * constructor; after that they also forward to the adapter. Image loading pauses while the user
 * drags the grid and resumes when it stops, and a result for request 7003 replaces the whole
 * selection.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.ActivityStateUtils;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.SpeedLayoutManager;
import com.jaltelio.QDReader.repository.entity.photo.OnPhotoCheckListener;
import com.jaltelio.QDReader.repository.entity.photo.OnPhotoClickListener;
import com.jaltelio.QDReader.repository.entity.photo.Photo;
import com.jaltelio.QDReader.ui.adapter.PhotoGridViewAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoPickerFragment
        extends BasePagerFragment
{
    private QDSuperRefreshLayout mRefreshLayout;
    private int SCROLL_THRESHOLD = 30;
    private int mColumnNum;

    /**
     * Paths of the chosen photos; getSelectedPhotos returns this same list object, and
     * clearSelection empties it in place.
     */
    private ArrayList<String> mSelectedPhotoList;
    private PhotoGridViewAdapter mPhotoGridAdapter;
    private int mLoadingType = 0;
    private int mMaxCount;
    private int mMaxCountToast;
    private List<Photo> mPhotoList;

    /**
     * Keeps a showLoading call made before the view exists, so onViewInject can show the loading
     * state then.
     */
    private boolean mShowLoading;

    /**
     * Builds the adapter only on the first call; later calls do nothing. A missing selection is
     * first replaced with an empty list, so the adapter gets a non-null one, while the photo list
     * is passed as it stands, even if null.
     */
    private void initAdapter()
    {
        AppMethodBeat.i(25470);
        if (mPhotoGridAdapter == null)
        {
            PhotoGridViewAdapter photoGridViewAdapter;
            if (mSelectedPhotoList == null) {
                mSelectedPhotoList = new ArrayList<>();
            }
            mPhotoGridAdapter = (photoGridViewAdapter = new PhotoGridViewAdapter(activity, mMaxCount, mMaxCountToast, mPhotoList, mSelectedPhotoList));
            if ((activity instanceof OnPhotoClickListener)) {
                photoGridViewAdapter.setOnPhotoClickListener((OnPhotoClickListener)activity);
            }
            if ((activity instanceof OnPhotoCheckListener)) {
                mPhotoGridAdapter.setOnPhotoCheckListener((OnPhotoCheckListener)activity);
            }
        }
        AppMethodBeat.o(25470);
    }

    public static PhotoPickerFragment newInstance(boolean showGif, boolean showCamera, int column, int maxCount, int maxCountToast, ArrayList<String> cameSelectedPhotoList, int loadingType)
    {
        AppMethodBeat.i(25370);
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("showGif", showGif);
        localBundle.putInt("COLUMN", column);
        localBundle.putInt("MAX_COUNT", maxCount);
        localBundle.putInt("extra_loading_type", loadingType);
        localBundle.putInt("MAX_COUNT_TOAST", maxCountToast);
        localBundle.putStringArrayList("SELECTED_PHOTOS", cameSelectedPhotoList);
        PhotoPickerFragment localFragment = new PhotoPickerFragment();
        localFragment.setArguments(localBundle);
        AppMethodBeat.o(25370);
        return localFragment;
    }

    private void resumeRequestsIfNotDestroyed()
    {
        AppMethodBeat.i(25437);
        // A scroll callback can arrive when the fragment is no longer alive; loading then stays
        // paused instead of resuming.
        if (!ActivityStateUtils.isFragmentAlive(this)) {
            AppMethodBeat.o(25437);
            return;
        }
        YWImageLoader.resumeRequests(activity);
        AppMethodBeat.o(25437);
    }

    private void setSelectedPhotoList(ArrayList<String> photoList)
    {
        AppMethodBeat.i(25531);
        mSelectedPhotoList = photoList;
        if (mPhotoGridAdapter != null) {
            // Forwarded only once the adapter exists; before that the field alone holds the list
            // until initAdapter passes it in.
            mPhotoGridAdapter.setSelectedPhotos(photoList);
        }
        AppMethodBeat.o(25531);
    }

    public void clearSelection()
    {
        AppMethodBeat.i(25536);
        // Empties the existing list rather than replacing it; the grid is not redrawn here.
        if (mSelectedPhotoList != null) {
            mSelectedPhotoList.clear();
        }
        AppMethodBeat.o(25536);
    }

    /**
     * Returns the position in the photo list of the first selected path. It returns 0 when either
     * list is null or empty, when the first path is blank or when no photo matches, so 0 also
     * stands for a match at the first position. Example: selection "/b.jpg" against photos with
     * paths "/a.jpg", "/b.jpg" returns 1.
     */
    public int getFirstSelectedIndex()
    {
        AppMethodBeat.i(25501);
        if ((mSelectedPhotoList != null) && (mSelectedPhotoList.size() >= 1) && (mPhotoList != null) && (mPhotoList.size() >= 1))
        {
            Object selectedPath = mSelectedPhotoList.get(0);
            if (StringUtils2.isBlank((String)selectedPath))
            {
                AppMethodBeat.o(25501);
                return 0;
            }
            for (int i = 0; i < mPhotoList.size(); ++i)
            {
                Object photo = mPhotoList.get(i);
                if (((String)selectedPath).equals(((Photo)photo).getPath()))
                {
                    AppMethodBeat.o(25501);
                    return i;
                }
            }
            AppMethodBeat.o(25501);
            return 0;
        }
        AppMethodBeat.o(25501);
        return 0;
    }

    public ArrayList<String> getSelectedPhotos()
    {
        return mSelectedPhotoList;
    }

    public void notifyDataSetChanged()
    {
        AppMethodBeat.i(25543);
        if (mPhotoGridAdapter != null) {
            mPhotoGridAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(25543);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent paramIntent)
    {
        AppMethodBeat.i(25451);
        super.onActivityResult(requestCode, resultCode, paramIntent);
        // Acts only for request 7003 with resultCode -1, the value of Activity.RESULT_OK, and only
        // when the adapter exists and an intent came back.
        if ((requestCode == 7003) && (resultCode == -1) && (mPhotoGridAdapter != null) && (paramIntent != null))
        {
            // The extra replaces the selection outright; if the intent lacks it,
            // getStringArrayListExtra gives null and the selection becomes null.
            setSelectedPhotoList(paramIntent.getStringArrayListExtra("SELECTED_PHOTOS"));
            mPhotoGridAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(25451);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        AppMethodBeat.i(25385);
        super.onCreate(savedInstanceState);
        mColumnNum = 3;
        // The parameter is reused to hold the fragment arguments, not saved state. Without
        // arguments the grid keeps 3 columns, and every other setting keeps its field default.
        savedInstanceState = getArguments();
        if (savedInstanceState != null)
        {
            mColumnNum = savedInstanceState.getInt("COLUMN", 3);
            mMaxCount = savedInstanceState.getInt("MAX_COUNT", 9);
            // The toast limit falls back to the MAX_COUNT value just read, so with neither key
            // present both are 9.
            mMaxCountToast = savedInstanceState.getInt("MAX_COUNT_TOAST", mMaxCount);
            mLoadingType = savedInstanceState.getInt("extra_loading_type", 0);
            setSelectedPhotoList(savedInstanceState.getStringArrayList("SELECTED_PHOTOS"));
        }
        AppMethodBeat.o(25385);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean paramBoolean)
    {
        AppMethodBeat.i(25430);
        if (paramBoolean) {
            configActivityData(this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(paramBoolean);
        AppMethodBeat.o(25430);
    }

    @Override
    public void onViewInject(View view)
    {
        AppMethodBeat.i(25420);
        mRefreshLayout = ((QDSuperRefreshLayout)view.findViewById(R.id.qdRefreshRecycleView));
        mRefreshLayout.setPadding(DensityUtil.dpToPx(3.0F), 0, DensityUtil.dpToPx(3.0F), 0);
        SpeedLayoutManager localGridLayoutManager = new SpeedLayoutManager(getContext(), mColumnNum);
        mRefreshLayout.setLayoutManager(localGridLayoutManager);
        initAdapter();
        mRefreshLayout.setAdapter(mPhotoGridAdapter);
        mRefreshLayout.setRefreshEnable(false);
        mRefreshLayout.setLoadMoreEnable(false);
        // Loading type 2 gets its own empty-state text; every other value uses the general one.
        if (mLoadingType == 2) {
            mRefreshLayout.setEmptyIconAndText(getStr(R.string.bj3), R.drawable.v7_ic_empty_msg_or_notice, false);
        } else {
            mRefreshLayout.setEmptyIconAndText(getStr(R.string.biq), R.drawable.v7_ic_empty_msg_or_notice, false);
        }
        // A pending loading request takes priority over the empty state; otherwise a null or empty
        // photo list shows the empty view.
        if (mShowLoading)
        {
            mRefreshLayout.showLoading();
        }
        else
        {
            QDSuperRefreshLayout localQDSuperRefreshLayout = mRefreshLayout;
            boolean bool;
            if ((mPhotoList != null) && (mPhotoList.size() >= 1)) {
                bool = false;
            } else {
                bool = true;
            }
            localQDSuperRefreshLayout.setEmptyData(bool);
        }
        mRefreshLayout.getQDRecycleView().addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView paramAnonymousRecyclerView, int paramAnonymousInt)
            {
                AppMethodBeat.i(25605);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING.
                // Settling after a fling changes nothing, so loading stays paused until the grid
                // comes to rest.
                if (paramAnonymousInt == 0) {
                    resumeRequestsIfNotDestroyed();
                } else if (paramAnonymousInt == 1) {
                    YWImageLoader.pauseRequests(activity);
                }
                AppMethodBeat.o(25605);
            }
        });
        AppMethodBeat.o(25420);
    }

    /**
     * Works like setSelectedPhotoList: it stores the list, updates the empty state only if the
     * layout exists, and forwards the list only once the adapter is built.
     */
    public void setPhotoList(List<Photo> paramList)
    {
        AppMethodBeat.i(25516);
        mPhotoList = paramList;
        if (mRefreshLayout != null)
        {
            QDSuperRefreshLayout localQDSuperRefreshLayout = mRefreshLayout;
            boolean bool;
            if ((paramList != null) && (paramList.size() >= 1)) {
                bool = false;
            } else {
                bool = true;
            }
            localQDSuperRefreshLayout.setEmptyData(bool);
        }
        if (mPhotoGridAdapter != null) {
            mPhotoGridAdapter.setPhotoList(mPhotoList);
        }
        AppMethodBeat.o(25516);
    }

    /**
     * Turning loading off only stops the refresh indicator; the empty state is not recalculated
     * here.
     */
    public void showLoading(boolean paramBoolean)
    {
        AppMethodBeat.i(25480);
        mShowLoading = paramBoolean;
        if (mRefreshLayout != null)
        {
            if (paramBoolean) {
                mRefreshLayout.showLoading();
            } else {
                mRefreshLayout.setRefreshing(false);
            }
        }
        AppMethodBeat.o(25480);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.qd_no_toolbar_layout;
    }
}
