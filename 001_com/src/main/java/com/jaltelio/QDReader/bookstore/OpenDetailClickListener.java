/*
 * Opens the detail screen of one recommended book list, passing its id. It then asks the owning
 * holder to report the click; the holder's source tag decides which event is logged.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.components.entity.BookListBase;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * 打开书单详情页面的点击事件监听器
 */
class OpenDetailClickListener implements View.OnClickListener
{
    final RecomBaseViewHolder host;
    final BookListBase item;

    OpenDetailClickListener(RecomBaseViewHolder host, BookListBase item)
    {
        this.host = host;
        this.item = item;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v)
    {
        // A listener built without an item ignores taps, so nothing opens and nothing is reported.
        if (item != null)
        { // 跳转至书单详情页
            Intent intent = new Intent(host.context, RecomBookListDetailActivity.class);
            intent.putExtra("RecomBookListId", item.getId());
            host.context.startActivity(intent);
            host.reportClick(item.getId());// 上报用户点击行为
        }
    }
}
