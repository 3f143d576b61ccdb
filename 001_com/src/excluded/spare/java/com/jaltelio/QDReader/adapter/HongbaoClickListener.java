/*
 * Routes clicks in the hongbao square list and its header to actions. A list row opens the book's
 * discussion area through the adapter, and each of the three header images logs its own statistics
 * event and then opens the URL held in the view's tag. The adapter sets each view's tag when it
 * binds, so the listener keeps no state beyond the adapter reference.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.HongbaoDetail;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class HongbaoClickListener
    implements View.OnClickListener
{

    /**
     * Gives access to openDiscuss and to the context used to open URLs.
     */
    final HongbaoSquareAdapter adapter;

    HongbaoClickListener(HongbaoSquareAdapter hongbaosquareadapter)
    {
        adapter = hongbaosquareadapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Views with any other id fall to the default case and are ignored.
        switch (view.getId())
        {
        default:
            return;

        case R.id.ll_container:
        {
            // The row container's tag is the HongbaoDetail set in bindHongbao. The discussion
            // screen is opened first, and then the click is logged with the book id.
            HongbaoDetail detail = (HongbaoDetail)view.getTag();
            adapter.openDiscuss(detail);
            StatTracker.trackEvent("qd_C138", false, new EventParam[] {
                new EventParam(20161017, String.valueOf(detail.getBookId()))
            });
            return;
        }

        case R.id.iv_book_top:
        {
            StatTracker.trackEvent("qd_C135", false);
            // The tag is the banner's action URL, which is set only when that banner has both an
            // image and a URL, so a null tag means there is no link. The adapter's context must be
            // a BaseActivity for the cast to succeed.
            String url = (String)view.getTag();
            if (url != null)
            {
                ((BaseActivity)adapter.mContext).openUrl(url);
            }
            return;
        }

        case R.id.iv_rich_top:
        {
            StatTracker.trackEvent("qd_C136", false);
            String url = (String)view.getTag();
            if (url != null)
            {
                ((BaseActivity)adapter.mContext).openUrl(url);
            }
            return;
        }

        case R.id.iv_ad:
        {
            StatTracker.trackEvent("qd_C137", false);
            String url = (String)view.getTag();
            if (url != null)
            {
                ((BaseActivity)adapter.mContext).openUrl(url);
            }
            break;
        }
        }
    }
}
