/*
 * Shows a pull-to-refresh, paged list of column items inside a BaseActivity and acts as the view
 * side of a presenter contract. Refresh and load-more callbacks call loadList or loadFavList,
 * which set the loading flag and ask the presenter for a page. The presenter answers through
 * onSuccess, onFavSuccess or onError, which refill the shared items list, hand it to the adapter
 * and clear the flag. The presenter's cached list entry drives two popup menus and the item-menu
 * handler, where specialColumnType and enableCreate decide whether a position opens an activity or
 * an action URL. Delete requests from the adapter go through a confirmation dialog first, and
 * detachPresenter nulls the presenter, so methods that use it must not run after that.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnListEntry;
import com.jaltelio.QDReader.repository.entity.SpecialColumnNewItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.MyFollowCollectionActivity;
import com.jaltelio.QDReader.ui.activity.MyPublishCollectionActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnEditActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnListActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnSquareActivity;
import com.jaltelio.QDReader.ui.adapter.SpecialColumnListAdapter;
import com.jaltelio.QDReader.ui.contract.CollectCallback;
import com.jaltelio.QDReader.ui.contract.CollectPresenter;
import com.jaltelio.QDReader.ui.contract.ISpecialColumnContract;
import com.jaltelio.QDReader.ui.contract.SpecialColumnListPresenter;
import com.jaltelio.QDReader.ui.presenter.SpecialColumnPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself in initView as both the refresh listener and the load-more listener, so swipe
 * and scroll-end gestures arrive at onRefresh and loadMore.
 */
public class SpecialColumnListView extends QDSuperRefreshLayout implements ISpecialColumnContract.View, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener
{
    private BaseActivity activity;

    /**
     * Chooses the request path, the menu layout and the 401 handling; the code tests the values 0,
     * 2 and 3. Type 0 allows the ad request, type 2 routes list results through the fav request,
     * and type 3 makes loadMore use loadFavList.
     */
    private int specialColumnType;

    private SpecialColumnListPresenter presenter;

    private SpecialColumnListAdapter adapter;

    /**
     * When 1 and the type is 2, the second menu position opens the edit screen for result 1029;
     * otherwise that position processes writeUrl. It is set through the contract's
     * setEnableCreate.
     */
    public int enableCreate = 0;

    /**
     * Ad slot keys passed to presenter.getAD, which only happens when both the type and sortType
     * are 0.
     */
    private String[] adTypes = new String[] { "zhuanlan_top_1", "Android_zhuanlan_top_2", "Android_zhuanlan_top_3" };

    /**
     * Shared with the adapter: each success callback clears and refills this same instance instead
     * of assigning a new list.
     */
    ArrayList<SpecialColumnNewItem> items = new ArrayList<>();
    /**
     * Stops overlapping page requests. loadList and loadFavList set it, and onSuccess (outside
     * type 2), onFavSuccess and onError clear it.
     */
    boolean loading = false;
    int sortType = 0;

    public SpecialColumnListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        AppMethodBeat.i(10134);
        // The cast means the view must be inflated with a BaseActivity context, or construction
        // throws ClassCastException.
        activity = (BaseActivity) context;
        initView();
        AppMethodBeat.o(10134);
    }

    /**
     * Runs from the constructor before any setter, so the adapter starts with the default sortType
     * 0 and no column type until setSortType and setSpecialColumnType push the later values.
     */
    private void initView()
    {
        AppMethodBeat.i(10153);
        setIsEmpty(false);
        getQDRecycleView().setItemAnimator(null);
        // Default presenter; setPresenter can replace it, and the delete and collect callbacks
        // read the field at call time, so they use the replacement.
        presenter = new SpecialColumnPresenter(activity, this);
        adapter = new SpecialColumnListAdapter(activity, this);
        adapter.setSortType(sortType);
        setAdapter(adapter);
        adapter.setOperateListener(operateListener);
        setOnRefreshListener(this);
        setOnLoadMoreListener(this);
        AppMethodBeat.o(10153);
    }

    @Override
    public void setEnableCreate(int enableCreate)
    {
        this.enableCreate = enableCreate;
    }

    public void setSortType(int sortType)
    {
        AppMethodBeat.i(10457);
        this.sortType = sortType;
        if (adapter != null)
        {
            adapter.setSortType(sortType);
        }
        AppMethodBeat.o(10457);
    }

    /**
     * The ad request fires only if sortType is already 0 when this runs, so call order matters:
     * setSortType(1) followed by setSpecialColumnType(0) requests no ads, while the reverse order
     * does.
     */
    public void setSpecialColumnType(int type)
    {
        AppMethodBeat.i(10160);
        specialColumnType = type;
        if (adapter != null)
        {
            adapter.setSpecialColumnType(type);
        }
        if (sortType == 0 && type == 0)
        {
            presenter.getAD(adTypes);
        }
        AppMethodBeat.o(10160);
    }

    public void setPresenter(SpecialColumnListPresenter presenter)
    {
        this.presenter = presenter;
    }

    /**
     * Adapter action callbacks: collect goes straight to the presenter, delete goes through a
     * confirmation dialog, and status updates are ignored.
     */
    CollectPresenter operateListener = new CollectPresenter()
    {
        @Override
        public void doCollect(long id, int collectState, CollectCallback cb)
        {
            AppMethodBeat.i(9306);
            presenter.doCollect(id, collectState, cb);
            AppMethodBeat.o(9306);
        }

        @Override
        public void doDelete(long id)
        {
            AppMethodBeat.i(9309);
            showDeleteConfirm(id);
            AppMethodBeat.o(9309);
        }

        @Override
        public void updateStatus(int status)
        {

        }
    };

    /**
     * The negative button only dismisses. The positive one asks the presenter to delete and then
     * dismisses, and the result comes back through deleteSuccess.
     */
    private void showDeleteConfirm(final long specialId)
    {
        AppMethodBeat.i(10448);
        final QDAlertDialogBuilder dialog = new QDAlertDialogBuilder(activity);
        dialog.setTitle(getResources().getString(R.string.ccl));
        dialog.setMessage(getResources().getString(R.string.cck));

        dialog.setNegativeButton(getResources().getString(R.string.btf), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialogInterface, int i)
            {
                AppMethodBeat.i(11092);
                dialog.dismiss();
                // The click is reported to the tracker after the dialog has been dismissed.
                AppClickTracker.onDialogClick(dialogInterface, i);
                AppMethodBeat.o(11092);
            }
        });

        dialog.setPositiveButton(getResources().getString(R.string.c5e), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialogInterface, int i)
            {
                AppMethodBeat.i(10605);
                presenter.doDelete(specialId);
                dialog.dismiss();
                AppClickTracker.onDialogClick(dialogInterface, i);
                AppMethodBeat.o(10605);
            }
        });
        dialog.showCenter();
        AppMethodBeat.o(10448);
    }

    /**
     * 其它操作点击
     */
    public void onItemMenuClick(int index)
    {
        AppMethodBeat.i(10209);
        SpecialColumnListEntry entry = presenter.getSpecialColumnListEntry();
        if (entry == null)
        {
            // Each early return closes the trace marker opened above, so the i/o calls stay
            // paired.
            AppMethodBeat.o(10209);
            return;
        }

        if (specialColumnType == 2)
        {
            if (enableCreate == 1)
            {
                if (index == 0)
                {
                    Intent intent = new Intent(activity, SpecialColumnSquareActivity.class);
                    intent.putExtra("type", 0);
                    activity.startActivity(intent);
                } else if (index == 1)
                {
                    Intent intent = new Intent(activity, SpecialColumnEditActivity.class);
                    // Request code 1029 comes back through handleActivityResult, which reloads the
                    // first page.
                    activity.startActivityForResult(intent, 1029);
                } else if (index == 2)
                {
                    if (!StringUtil.isBlank(entry.helpUrl))
                    {
                        ActionUrlProcess.process(activity, Uri.parse(entry.helpUrl));
                    }
                }

            } else
            {
                if (index == 0)
                {
                    Intent intent = new Intent(activity, SpecialColumnSquareActivity.class);
                    intent.putExtra("type", 0);
                    activity.startActivity(intent);
                } else if (index == 1)
                {
                    ActionUrlProcess.process(activity, Uri.parse(entry.writeUrl));
                } else if (index == 2)
                {
                    if (!StringUtil.isBlank(entry.helpUrl))
                    {
                        ActionUrlProcess.process(activity, Uri.parse(entry.helpUrl));
                    }
                }
            }

        } else
        {
            if (index == 1)
            {
                if (!StringUtil.isBlank(entry.writeUrl))
                {
                    ActionUrlProcess.process(activity, Uri.parse(entry.writeUrl));
                }
            } else if (index == 2)
            {
                if (!StringUtil.isBlank(entry.helpUrl))
                {
                    ActionUrlProcess.process(activity, Uri.parse(entry.helpUrl));
                }
            }
        }
        AppMethodBeat.o(10209);
    }

    /**
     * Both 1029 and 1031 trigger a first-page reload without the loading overlay; resultCode and
     * data are not checked, so a cancelled editor also reloads.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        AppMethodBeat.i(10141);
        if (requestCode == 1029 || requestCode == 1031)
        {
            loadList(false, true);
        }
        AppMethodBeat.o(10141);
    }

    /**
     * After this the presenter field is null, and every later list request, menu or callback that
     * uses it would dereference null.
     */
    public void detachPresenter()
    {
        AppMethodBeat.i(10438);
        if (presenter != null)
        {
            presenter.detachView();
            presenter = null;
        }
        AppMethodBeat.o(10438);
    }

    /**
     * Example: if a refresh arrives while a page is still in flight, loading is true and the call
     * returns without a second request. A first load also resets the load-more footer to
     * incomplete before the request.
     */
    public void loadList(boolean showLoading, boolean isFirstLoad)
    {
        AppMethodBeat.i(10318);
        if (loading) {
            AppMethodBeat.o(10318);
            return;
        }
        loading = true;
        if (showLoading) {
            showLoading();
        }
        if (isFirstLoad) {
            setLoadMoreComplete(false);
        }

        presenter.getListByPage(specialColumnType, isFirstLoad, sortType);
        AppMethodBeat.o(10318);
    }
    /**
     * Same guard and footer reset as loadList, but the presenter call takes only the column type,
     * so sortType and isFirstLoad do not reach the fav request.
     */
    public void loadFavList(boolean showLoading, boolean isFirstLoad)
    {
        AppMethodBeat.i(10335);
        if (loading) {
            AppMethodBeat.o(10335);
            return;
        }
        loading = true;
        if (showLoading) {
            showLoading();
        }
        if (isFirstLoad) {

            setLoadMoreComplete(false);
        }
        presenter.getFavListByPage(specialColumnType);
        AppMethodBeat.o(10335);
    }

    /**
     * For type 2 the page is not shown. A fav request is made instead, and onFavSuccess later
     * clears loading and stops the refresh indicator. Other types replace the list with this page
     * and pass hasMore to the footer.
     */
    @Override
    public void onSuccess(List<SpecialColumnNewItem> items, boolean hasMore)
    {
        AppMethodBeat.i(10387);
        int type = specialColumnType;
        boolean flag = false;
        if (type == 2) {
            presenter.getFavListByPage(type);
        } else {
            setRefreshing(false);
            loading = false;
            // A first item of dataType 104 turns load-more off entirely, whatever hasMore says.
            if (items != null && items.size() != 0 && items.get(0).dataType == 104) {
                setLoadMoreEnable(false);
            }

            if (this.items != null) {
                this.items.clear();
            } else {
                this.items = new ArrayList<>();
            }

            this.items.addAll(items);
            adapter.setData(this.items);
            setLoadMoreComplete(hasMore);
            // The host activity's write view is shown only when the entry exists and its enable
            // field is 1; a missing entry hides it.
            if (activity instanceof SpecialColumnListActivity) {
                SpecialColumnListEntry entry = presenter.getSpecialColumnListEntry();
                if (entry != null && entry.enable == 1) {
                    flag = true;
                }
                ((SpecialColumnListActivity) this.activity).setWriteViewState(flag);
            }
        }
        AppMethodBeat.o(10387);
    }

    /**
     * Replaces the list and, when hasMore is true, appends a footer row unless the result is a
     * single dataType 104 item. Example: five items with hasMore gives six rows, the last with
     * dataType 103 and the c9f text. When hasMore is false the footer state is left unchanged.
     */
    @Override
    public void onFavSuccess(List<SpecialColumnNewItem> items, boolean hasMore) {
        AppMethodBeat.i(10419);
        loading = false;
        if (items != null) {
            items.size();
        }
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        if (hasMore) {
            if (items == null || items.size() != 1 || items.get(0).dataType != 104) {
                SpecialColumnNewItem newItem = new SpecialColumnNewItem( null,0);

                newItem.content = getResources().getString(R.string.c9f);
                newItem.dataType = 103;
                this.items.add(newItem);
                // Footer row appended, so load-more is marked complete; the single-104 case below
                // marks it incomplete instead.
                setLoadMoreComplete(true);
            } else {
                setLoadMoreComplete(false);
            }
        }
        adapter.setData(this.items);
        if (activity instanceof SpecialColumnListActivity) {
            boolean enableWrite = false;
            SpecialColumnListEntry listEntry = presenter.getSpecialColumnListEntry();
            if (listEntry != null && listEntry.enable == 1) {
                enableWrite = true;
            }
            ((SpecialColumnListActivity) this.activity).setWriteViewState(enableWrite);
        }
        // Refreshing stops only after the adapter has the data, which also ends a refresh left
        // running by the type-2 branch of onSuccess.
        setRefreshing(false);
        AppMethodBeat.o(10419);
    }

    /**
     * Ad results become the adapter's cover items; a null adapter drops them.
     */
    @Override
    public void onLoadADSuccess(ArrayList<QDADItem> items)
    {
        AppMethodBeat.i(10429);
        if (adapter != null)
        {
            adapter.setCoverItems(items);
        }
        AppMethodBeat.o(10429);
    }

    /**
     * A failed ad load leaves the cover items as they were.
     */
    @Override
    public void onLoadADError()
    {
    }

    /**
     * Calls the presenter directly, so this first-page reload skips loadList's loading guard and
     * footer reset.
     */
    @Override
    public void deleteSuccess()
    {
        AppMethodBeat.i(10413);
        presenter.getListByPage(specialColumnType, true, sortType);
        AppMethodBeat.o(10413);
    }

    @Override
    public void setEmptyView()
    {
    }

    /**
     * Codes -10004 and 404 both show the loading-error view formatted with -10004. A 401 on a
     * non-zero type sends the user to login and closes the activity, and type 0 ignores it. Other
     * codes toast errorMessage, or the response's own message when errorMessage is blank.
     */
    @Override
    public void onError(QDHttpResp error, String errorMessage)
    {
        AppMethodBeat.i(10407);
        setRefreshing(false);
        if (error.getErrorCode() == -10004 || error.getErrorCode() == 404)
        {
            setLoadingError(activity.getString(R.string.c5, -10004));
        } else if (error.getErrorCode() == 401)
        {
            if (specialColumnType != 0)
            {
                activity.login();
                activity.finish();
            }
        } else
        {
            if (StringUtil.isBlank(errorMessage))
            {
                QDToast.show(ApplicationContext.getInstance(), error.getErrorMessage(), false);
            } else
            {
                QDToast.show(ApplicationContext.getInstance(), errorMessage, false);
            }
        }

        // Cleared after every branch, so a failed request never blocks the next one.
        loading = false;
        AppMethodBeat.o(10407);
    }

    /**
     * Pull-to-refresh reloads the first page without the loading overlay, because the swipe
     * indicator is already showing.
     */
    @Override
    public void onRefresh()
    {
        AppMethodBeat.i(10341);
        loadList(false, true);
        AppMethodBeat.o(10341);
    }

    /**
     * Type 3 pages through the fav request and all other types through the list request; neither
     * counts as a first load, so the footer is not reset.
     */
    @Override
    public void loadMore()
    {
        AppMethodBeat.i(10349);
        if(specialColumnType == 3){
            loadFavList(false,false);
        }else{
            loadList(false,false);
        }

        AppMethodBeat.o(10349);
    }

    /**
     * 头部收藏选项菜单
     * @param view
     */
    public void showCollectionMenu(final View view)
    {
        AppMethodBeat.i(10230);
        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(activity);
        Drawable icon = getResources().getDrawable(R.drawable.vector_xiepinglun);
        builder.addItem(PopupItem.createIconItem(icon,activity.getString(R.string.a4f)));
        icon = getResources().getDrawable(R.drawable.v_);
        builder.addItem(PopupItem.createIconItem(icon,activity.getString(R.string.c9f)));
        icon = getResources().getDrawable(R.drawable.lb);
        builder.addItem(PopupItem.createIconItem(icon,activity.getString(R.string.asz)));
        final SpecialColumnListEntry listEntry = presenter.getSpecialColumnListEntry();
        builder.setItemClickListener((dialog, item, position) -> handleCollectionMenu(listEntry, dialog, item, position));
        QDUIPopupWindow popup = builder.build();
        popup.showAsDropDown(view);
        AppMethodBeat.o(10230);
    }

    /**
     * Positions 0 and 1 open the published and followed collection screens for a logged-in user
     * and otherwise start login. Position 2 opens helpUrl only when an entry was captured.
     */
    private boolean handleCollectionMenu(SpecialColumnListEntry entry, QDUIPopupWindow dialog, PopupItem item, int position) {
        AppMethodBeat.i(10536);
        if (position == 0) {
            if (QDUserManager.getInstance().isLoggedIn()) {
                MyPublishCollectionActivity.start(this.activity, 5);
            } else {
                this.activity.login();
            }
        } else if (position == 1) {
            if (QDUserManager.getInstance().isLoggedIn()) {
                MyFollowCollectionActivity.start(this.activity, 5);
            } else {
                this.activity.login();
            }
        } else if (position == 2 && entry != null) {
            ActionUrlProcess.process(this.activity, Uri.parse(entry.helpUrl));
        }
        AppMethodBeat.o(10536);
        return false;
    }

    /**
     * 展示关于、写作规范等
     *
     * @param view
     */
    public void showWriteMenu(final View view)
    {
        AppMethodBeat.i(10298);
        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(activity);
        final SpecialColumnListEntry listEntry = presenter.getSpecialColumnListEntry();

        // Both type-2 branches build the same three items; the difference between them lies only
        // in how handleWriteMenu acts on position 1.
        if (specialColumnType == 2)
        {
            if (enableCreate == 1)
            {
                Drawable icon = getResources().getDrawable(R.drawable.v7_icon_article_square);
                builder.addItem(PopupItem.createIconItem(icon,activity.getString(R.string.dcd)));
                icon = getResources().getDrawable(R.drawable.auu);
                builder.addItem(PopupItem.createIconItem(icon,StringUtil.isBlank(listEntry.writeText) ? activity.getString(R.string.cu0) : listEntry.writeText));
                icon = getResources().getDrawable(R.drawable.v7_icon_article_about);
                builder.addItem(PopupItem.createIconItem(icon,StringUtil.isBlank(listEntry.helpText) ? activity.getString(R.string.asz) : listEntry.helpText));
            } else
            {
                Drawable icon = getResources().getDrawable(R.drawable.v7_icon_article_square);
                builder.addItem(PopupItem.createIconItem(icon,activity.getString(R.string.dcd)));
                icon = getResources().getDrawable(R.drawable.auu);
                builder.addItem(PopupItem.createIconItem(icon,StringUtil.isBlank(listEntry.writeText) ? activity.getString(R.string.cu0) : listEntry.writeText));
                icon = getResources().getDrawable(R.drawable.v7_icon_article_about);
                builder.addItem(PopupItem.createIconItem(icon,StringUtil.isBlank(listEntry.helpText) ? activity.getString(R.string.asz) : listEntry.helpText));
            }
        } else
        {
            // Other types get two items, so here position 0 is write and position 1 is help, one
            // lower than in onItemMenuClick.
            Drawable icon = getResources().getDrawable(R.drawable.auu);
            builder.addItem(PopupItem.createIconItem(icon,StringUtil.isBlank(listEntry.writeText) ? activity.getString(R.string.cqw) : listEntry.writeText));
            icon = getResources().getDrawable(R.drawable.v7_icon_article_about);
            builder.addItem(PopupItem.createIconItem(icon,StringUtil.isBlank(listEntry.helpText) ? activity.getString(R.string.asz) : listEntry.helpText));
        }

        builder.setItemClickListener((dialog, item, position) -> handleWriteMenu(listEntry, dialog, item, position));

        QDUIPopupWindow popup = builder.build();
        popup.showAsDropDown(view);
        AppMethodBeat.o(10298);
    }

    /**
     * For type 2 this mirrors onItemMenuClick. For other types the positions are shifted down by
     * one to match the two-item menu built in showWriteMenu.
     */
    private boolean handleWriteMenu(SpecialColumnListEntry entry, QDUIPopupWindow dialog, PopupItem item, int position) {
        AppMethodBeat.i(10516);
        if (specialColumnType == 2)
        {
            if (enableCreate == 1)
            {
                if (position == 0) {
                    Intent intent = new Intent(activity, SpecialColumnSquareActivity.class);
                    intent.putExtra("type", 0);
                    activity.startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(activity, SpecialColumnEditActivity.class);
                    activity.startActivityForResult(intent, 1029);
                } else if (position == 2)
                {
                    if (!StringUtil.isBlank(entry.helpUrl))
                    {
                        ActionUrlProcess.process(activity, Uri.parse(entry.helpUrl));
                    }
                }
            } else {
                if (position == 0) {
                    Intent intent = new Intent(activity, SpecialColumnSquareActivity.class);
                    intent.putExtra("type", 0);
                    activity.startActivity(intent);
                } else if (position == 1) {
                    // Unlike the other write branch, writeUrl is parsed here without the blank
                    // check.
                    ActionUrlProcess.process(activity, Uri.parse(entry.writeUrl));
                } else if (position == 2)
                {
                    if (!StringUtil.isBlank(entry.helpUrl))
                    {
                        ActionUrlProcess.process(activity, Uri.parse(entry.helpUrl));
                    }
                }
            }
        } else {
            if (position == 0) {
                if (!StringUtil.isBlank(entry.writeUrl))
                {
                    ActionUrlProcess.process(activity, Uri.parse(entry.writeUrl));
                }
            } else if (position == 1) {
                if (!StringUtil.isBlank(entry.helpUrl))
                {
                    ActionUrlProcess.process(activity, Uri.parse(entry.helpUrl));
                }
            }
        }
        AppMethodBeat.o(10516);
        return false;
    }



    /**
     * When the view becomes visible again with a non-empty list, every row is rebound so it
     * reflects changes made while hidden; an empty list or a missing adapter skips this.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility)
    {
        AppMethodBeat.i(10463);
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE)
        {
            if (items != null && items.size() > 0)
            {
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        AppMethodBeat.o(10463);
    }
}
