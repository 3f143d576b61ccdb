/*
 * Shows an author's works on their home page by binding each AuhtorBookListBean to an
 * AuthorBookViewHolder. setListBeans also refreshes the whole list straight away.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.homepage.AuhtorBookListBean;
import com.jaltelio.QDReader.ui.viewholder.author.AuthorBookViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

//TaBookList 作者主页作品列表条目
public class QDHomePageTaBookListAdapter extends QDRecyclerViewAdapter {

    /**
     * Backing data, where null counts as empty.
     */
    private List<AuhtorBookListBean> listBeans;

    public QDHomePageTaBookListAdapter(Context context) {
        super(context);
    }


    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14410);
        int dataNum = listBeans == null ? 0 : listBeans.size();
        AppMethodBeat.o(14410);
        return dataNum;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(14451);
        AuhtorBookListBean taBookListBean = getItemBean(i);
        AppMethodBeat.o(14451);
        return taBookListBean;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(14435);
        AuhtorBookListBean taBookListBean = getItemBean(i);
        // A null bean is skipped, leaving the holder as it was. Otherwise the adapter position is
        // written into the bean before binding, because the holder receives only the bean. The
        // position is rewritten on every bind, so it follows the row.
        if (null!=taBookListBean){
            taBookListBean.setPos(i);
            ((AuthorBookViewHolder)viewHolder).bindBook(taBookListBean);
        }

        AppMethodBeat.o(14435);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(14421);
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View inflate = mInflater.inflate(R.layout.v7_homepage_author_writed_books_list_item, viewGroup, false);
        AuthorBookViewHolder qdHomePageTaBookViewHolder = new AuthorBookViewHolder(inflate);
        AppMethodBeat.o(14421);
        return qdHomePageTaBookViewHolder;
    }


    public void setListBeans(List<AuhtorBookListBean> listBeans) {
        AppMethodBeat.i(14445);
        this.listBeans = listBeans;
        // Rebinds every row, which also refreshes each bean's stored position.
        notifyDataSetChanged();
        AppMethodBeat.o(14445);
    }

    public AuhtorBookListBean getItemBean(int positon) {
        AppMethodBeat.i(14443);
        // A null list gives null, while an index past a non-null list throws from List.get.
        AuhtorBookListBean taBookListBean = listBeans == null ? null : listBeans.get(positon);

        AppMethodBeat.o(14443);
        return taBookListBean;
    }

}
