/*
 * Lists books that have update notices in a RecyclerView with no header rows, using one
 * BookViewHolder per item. setData stores the caller's list, and the content binder fills each
 * row's cover, name, author and last update text from it. A long press on a row reports its bound
 * position to the OnItemLongClickListener registered through setOnLongClickListener.
 * cancelUpdateMind sends one book id through BookApiManager. When the server's Result is 0, it
 * removes that row from both the list and the view.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.bll.manager.BookApiManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.UpdateNoticeBookItem;
import com.jaltelio.QDReader.ui.viewholder.BookViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class UpdateAdapter extends QDRecyclerViewAdapter
{
    /**
     * Caller-owned list, held by reference. It is null until setData, and the count and lookup
     * methods treat null as empty.
     */
    private ArrayList<UpdateNoticeBookItem> list;
    private OnItemLongClickListener onLongClickListener;
    /**
     * One listener is shared by all rows and reads the row position from the view tag set during
     * binding. It returns true, consuming the long press even when no listener is registered.
     */
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener()
    {
        public boolean onLongClick(View paramAnonymousView)
        {
            AppMethodBeat.i(14417);
            int i = ((Integer)paramAnonymousView.getTag()).intValue();
            if (UpdateAdapter.this.onLongClickListener != null) {
                UpdateAdapter.this.onLongClickListener.onItemLongClick(paramAnonymousView, i);
            }
            AppMethodBeat.o(14417);
            return true;
        }
    };

    public UpdateAdapter(Context paramContext)
    {
        super(paramContext);
        AppMethodBeat.i(13735);
        AppMethodBeat.o(13735);
    }

    /**
     * The position is captured as final for the callback, so on success the row removed is
     * whichever one sits at that index when the response arrives. The single book id is wrapped in
     * a list and joined by parse, which gives a string such as "1234" for one id.
     */
    private void cancelUpdateMind(final int paramInt)
    {
        AppMethodBeat.i(13801);
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(Long.valueOf(this.list.get(paramInt).BookId));
        BookApiManager.getInstance().submitBookIdList(this.ctx, parse(localArrayList), new BookApiManager.ResultCallback()
        {
            public void onFailure(String paramAnonymousString, int paramAnonymousInt)
            {
                AppMethodBeat.i(14848);
                // Shows the failure message from BookApiManager as it is.
                QDToast.show(UpdateAdapter.this.ctx, paramAnonymousString, 0);
                AppMethodBeat.o(14848);
            }

            public void onSuccess(JSONObject paramAnonymousJSONObject)
            {
                AppMethodBeat.i(14844);
                try
                {
                    // A non-zero Result keeps the row and shows R.string.btk; only 0 removes it.
                    if (paramAnonymousJSONObject.getInt("Result") != 0)
                    {
                        QDToast.show(UpdateAdapter.this.ctx, UpdateAdapter.this.ctx.getString(R.string.btk), 0);
                    }
                    else
                    {
                        QDToast.show(UpdateAdapter.this.ctx, UpdateAdapter.this.ctx.getString(R.string.cxr), true);
                        // The list entry is removed before notifyItemRemoved, so the count the
                        // RecyclerView reads afterwards already matches.
                        UpdateAdapter.this.list.remove(paramInt);
                        UpdateAdapter.this.notifyItemRemoved(paramInt);
                    }
                }
                catch (Exception localException)
                {
                    // If Result is missing or not an integer, getInt throws a JSONException, which
                    // is logged and leaves the row in place.
                    Logger.exception(localException);
                }
                AppMethodBeat.o(14844);
            }
        });
        AppMethodBeat.o(13801);
    }

    // Joins the ids into a comma-separated string.
    private String parse(ArrayList<Long> paramArrayList)
    {
        // For [101, 202] the loop appends 101, then a comma because index 0 is not the last, then
        // 202, returning "101,202". An empty list returns "".
        AppMethodBeat.i(13815);
        StringBuffer localStringBuffer = new StringBuffer();
        int i = 0;
        while (i < paramArrayList.size())
        {
            localStringBuffer.append(paramArrayList.get(i).longValue());
            if (i != paramArrayList.size() - 1) {
                localStringBuffer.append(",");
            }
            i += 1;
        }
        String localString = localStringBuffer.toString();
        AppMethodBeat.o(13815);
        return localString;
    }

    protected int getContentItemCount()
    {
        AppMethodBeat.i(13753);
        if (this.list == null)
        {
            AppMethodBeat.o(13753);
            return 0;
        }
        int i = this.list.size();
        AppMethodBeat.o(13753);
        return i;
    }

    /**
     * There are no header rows, which matches the empty header bind and the null header holder
     * factory.
     */
    public int getHeaderItemCount()
    {
        return 0;
    }

    public Object getItem(int paramInt)
    {
        AppMethodBeat.i(13823);
        UpdateNoticeBookItem localUpdateNoticeBookItem = getBookItem(paramInt);
        AppMethodBeat.o(13823);
        return localUpdateNoticeBookItem;
    }

    /**
     * Returns the adapter's own list, so changes made through it change what the adapter shows.
     */
    public ArrayList<UpdateNoticeBookItem> getList()
    {
        return this.list;
    }

    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
    {
        AppMethodBeat.i(13790);
        BookViewHolder localBookViewHolder = (BookViewHolder)paramViewHolder;
        // The listener and position tag are set before any data checks, so every bound row reports
        // its current position on long press.
        localBookViewHolder.itemView.setOnLongClickListener(this.mLongClickListener);
        localBookViewHolder.itemView.setTag(Integer.valueOf(paramInt));
        Object localObject;
        if ((this.list != null) && (this.list.size() > 0)) {
            try
            {
                // No divider below the last item
                if (paramInt == this.list.size() - 1) {
                    localBookViewHolder.divider.setVisibility(View.GONE);
                } else {
                    localBookViewHolder.divider.setVisibility(View.VISIBLE);
                }
                localObject = getBookItem(paramInt);
                if (localObject != null)
                {
                    // BookType 2 gets the medium cover and a visible tag; any other type gets the
                    // screen cover with the tag hidden. The tag is reset in both branches because
                    // holders are recycled.
                    if (((UpdateNoticeBookItem)localObject).BookType == 2)
                    {
                        YWImageLoader.loadImage(localBookViewHolder.iconView, BookCoverUrls.getMediumCoverUrl(((UpdateNoticeBookItem)localObject).BookId), R.drawable.a8e, R.drawable.a8e);
                        localBookViewHolder.tagView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        YWImageLoader.loadImage(localBookViewHolder.iconView, BookCoverUrls.getScreenCoverUrl(((UpdateNoticeBookItem)localObject).BookId), R.drawable.a8e, R.drawable.a8e);
                        localBookViewHolder.tagView.setVisibility(View.GONE);
                    }
                    localBookViewHolder.nameView.setText(((UpdateNoticeBookItem)localObject).BookName);
                    localBookViewHolder.authorView.setText(((UpdateNoticeBookItem)localObject).Author);
                    localBookViewHolder.timeView.setText(((UpdateNoticeBookItem)localObject).lastUpdateInfo);
                }
            }
            catch (Exception localException)
            {
                // Any exception during binding is logged, and the row keeps whatever had already
                // been set.
                Logger.exception(localException);
            }
        }
        AppMethodBeat.o(13790);
    }

    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {}

    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        AppMethodBeat.i(13763);
        // Uses the base class inflater with attachToRoot false, since RecyclerView attaches the
        // view itself.
        BookViewHolder localBookViewHolder = new BookViewHolder(this.mInflater.inflate(R.layout.item_update, paramViewGroup, false));
        AppMethodBeat.o(13763);
        return localBookViewHolder;
    }

    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        return null;
    }

    /**
     * Stores the reference only; no notify call is made here.
     */
    public void setData(ArrayList<UpdateNoticeBookItem> paramArrayList, int paramInt)
    {
        this.list = paramArrayList;
    }

    public void setOnLongClickListener(OnItemLongClickListener paramOnItemLongClickListener)
    {
        this.onLongClickListener = paramOnItemLongClickListener;
    }

    /**
     * Returns null when no list is set. Otherwise List.get throws IndexOutOfBoundsException for a
     * position out of range.
     */
    public UpdateNoticeBookItem getBookItem(int paramInt)
    {
        AppMethodBeat.i(13806);
        UpdateNoticeBookItem localUpdateNoticeBookItem;
        if (this.list == null) {
            localUpdateNoticeBookItem = null;
        } else {
            localUpdateNoticeBookItem = this.list.get(paramInt);
        }
        AppMethodBeat.o(13806);
        return localUpdateNoticeBookItem;
    }

    /**
     * Receives the long-pressed row view and the position it was last bound at.
     */
    public static abstract interface OnItemLongClickListener
    {
        public abstract void onItemLongClick(View paramView, int paramInt);
    }
}
