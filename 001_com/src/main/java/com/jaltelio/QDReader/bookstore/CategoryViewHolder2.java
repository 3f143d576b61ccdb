/*
 * Holds the category and name text views of a message-type list row. The views are looked up in
 * bindExtra, which the constructor calls, while bindViews is left empty.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * 分类标签及其他一般信息RecyclerView项ViewHolder
 */
public class CategoryViewHolder2 extends BaseMessageHolder
{
    public CategoryViewHolder2(View itemView, int messageType)
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
        // The text fields stay null until the constructor reaches this call.
        bindExtra(itemView, messageType);
    }

    public TextView categoryText;
    public TextView nameText;

    @Override
    void bindViews(View itemView)
    {

    }

    @Override
    void bindExtra(View itemView, int messageType)
    {
        categoryText = (TextView) itemView.findViewById(R.id.category);
        nameText = (TextView) itemView.findViewById(R.id.name);
    }
}
