package com.ixlefen.pay.widget.listview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the pay screens' list adapters: the adapter that a YWRefreshRecyclerView keeps and
 * hands back from getAdapter().
 */
public abstract class RefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
