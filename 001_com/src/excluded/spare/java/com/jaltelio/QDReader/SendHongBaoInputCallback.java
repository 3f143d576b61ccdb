/*
 * On confirmed input it records a tracking event chosen by the activity's fromSource. It then asks
 * the presenter to send a hongbao with a null message.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.view.dialog.InputConfirmListener;

class SendHongBaoInputCallback
	implements InputConfirmListener
{

	final SendHongBaoActivity activity;

	SendHongBaoInputCallback(SendHongBaoActivity sendhongbaoactivity)
	{
		activity = sendhongbaoactivity;
		if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		} else
		{
			return;
		}
	}

	@Override
	public void onInputConfirmed(String s)
	{
		// The two checks test different source names, so at most one event fires. An empty or
		// unmatched source sends with no event.
		if(!StringUtil.isEmpty(activity.fromSource) && "BookShelfEditDialog".equals(activity.fromSource))
		{
			StatTracker.trackEvent("qd_A70", false);
		}
		if(!StringUtil.isEmpty(activity.fromSource) && "DiscussAreaActivity".equals(activity.fromSource))
		{
			StatTracker.trackEvent("qd_F83", false);
		}
		activity.presenter.sendHongBao(null);
	}
}
