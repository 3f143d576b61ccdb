/*
 * Handles taps on the red packets guide screen by view id; any other id does nothing. The cancel
 * view starts one of two activities, chosen by the stored "isActiveAdd" setting. The get view
 * opens QDBrowserActivity at a URL taken from cloud config, or from Urls when that is null. Both
 * paths finish the guide activity once the next one has started.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.webview.QDBrowserActivity;

class RedPacketsGuideClickListener
	implements android.view.View.OnClickListener
{

	final RedPacketsGuideActivity activity;

	RedPacketsGuideClickListener(RedPacketsGuideActivity redpacketsguideactivity)
	{
		activity = redpacketsguideactivity;
		if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		} else
		{
			return;
		}
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		default:
			return;

		case R.id.txt_cancle_red_packetd:
			Intent intent = new Intent();
			// The comparison ignores case and the setting defaults to "NO". Only a stored "YES" in
			// any case goes to MainGroupActivity; a missing or other value goes to
			// ActiveGuideActivity.
			if("YES".equalsIgnoreCase(QDConfig.getInstance().GetSetting("isActiveAdd", "NO")))
			{
				intent.setClass(activity.context, MainGroupActivity.class);
			} else
			{
				intent.setClass(activity.context, ActiveGuideActivity.class);
			}
			activity.startActivity(intent);
			activity.finish();
			return;

		case R.id.txt_get_red_packetd:
			String s = CloudConfig.getInstance().getHongBaoSetting("HongBaoSquareUrl");
			if(s == null)
			{
				s = Urls.getHongBaoSquareUrl();
			}
			// Only a null URL is replaced by the Urls fallback. An empty string from either source
			// skips the block and reaches break, so no browser opens and the guide activity stays
			// open.
			if(!TextUtils.isEmpty(s))
			{
				Intent browserIntent = new Intent();
				browserIntent.setClass(activity, QDBrowserActivity.class);
				browserIntent.putExtra("Url", s);
				browserIntent.putExtra("PacketSquare", "PacketSquare");
				activity.startActivity(browserIntent);
				activity.finish();
				return;
			}
			break;
		}
	}
}
