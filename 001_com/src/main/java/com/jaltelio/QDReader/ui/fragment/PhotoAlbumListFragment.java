/*
 * Shows a list of photo albums with pull-to-refresh and load-more turned off, plus an empty-state
 * message when the list has no entries. onCreate builds the adapter around an empty list, and
 * onViewInject attaches it to the layout. setPhotoAlbums may arrive before or after the view
 * exists: it stores the list, updates the empty state only if the layout is present, and hands the
 * list to the adapter. Album clicks go to the hosting activity when it implements
 * OnPhotoClickListener.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.photo.OnPhotoClickListener;
import com.jaltelio.QDReader.repository.entity.photo.PhotoAlbum;
import com.jaltelio.QDReader.ui.adapter.PhotoAlbumListAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 照片分类列表
 */
public class PhotoAlbumListFragment extends BasePagerFragment
{
    private QDSuperRefreshLayout mRefreshLayout;

    private List<PhotoAlbum> mAlbumList;
    private PhotoAlbumListAdapter mAlbumListAdapter;

    public PhotoAlbumListFragment()
    {

    }

    public static PhotoAlbumListFragment newInstance()
    {
        AppMethodBeat.i(26370);
        PhotoAlbumListFragment localFragment = new PhotoAlbumListFragment();
        AppMethodBeat.o(26370);
        return localFragment;
    }

    /**
     * Only redraws rows from the adapter's current data; before onCreate has built the adapter it
     * does nothing.
     */
    public void notifyDataSetChanged()
    {
        AppMethodBeat.i(26411);
        if (mAlbumListAdapter != null) {
            mAlbumListAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(26411);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        AppMethodBeat.i(26378);
        super.onCreate(savedInstanceState);
        mAlbumList = new ArrayList<>();
        // Built at creation so that setPhotoAlbums and notifyDataSetChanged find an adapter even
        // before the view is injected.
        mAlbumListAdapter = new PhotoAlbumListAdapter(activity, mAlbumList);
        AppMethodBeat.o(26378);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean paramBoolean)
    {
        AppMethodBeat.i(26388);
        if (paramBoolean) {
            // Runs before super only when the fragment becomes visible, passing this fragment and
            // an empty map.
            configActivityData(this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(paramBoolean);
        AppMethodBeat.o(26388);
    }

    @Override
    public void onViewInject(View paramView)
    {
        AppMethodBeat.i(26386);
        mRefreshLayout = ((QDSuperRefreshLayout)paramView.findViewById(R.id.qdRefreshRecycleView));
        mRefreshLayout.setRefreshEnable(false);
        mRefreshLayout.setLoadMoreEnable(false);
        mRefreshLayout.setAdapter(mAlbumListAdapter);
        mRefreshLayout.setEmptyIconAndText(getStr(R.string.bij), R.drawable.v7_ic_empty_msg_or_notice, false);
        QDSuperRefreshLayout localQDSuperRefreshLayout = mRefreshLayout;
        boolean bool;
        // A null or empty list shows the empty view; one or more albums hides it.
        if ((mAlbumList != null) && (mAlbumList.size() >= 1)) {
            bool = false;
        } else {
            bool = true;
        }
        localQDSuperRefreshLayout.setEmptyData(bool);
        // Without such a host the adapter is given no click listener.
        if ((activity != null) && ((activity instanceof OnPhotoClickListener))) {
            mAlbumListAdapter.setClickListener((OnPhotoClickListener)activity);
        }
        AppMethodBeat.o(26386);
    }

    public void setPhotoAlbums(List<PhotoAlbum> paramList)
    {
        AppMethodBeat.i(26406);
        mAlbumList = paramList;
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
        if (mAlbumListAdapter != null) {
            mAlbumListAdapter.setPhotoAlbumList(mAlbumList);
        }
        AppMethodBeat.o(26406);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.qd_no_toolbar_layout;
    }
}
