/*
 * Network callback that records the result on the owning ChapterLoader and hands control back to
 * it. Success and error both store the response and call continueDownload with the flag fixed at
 * construction. The two paths differ only in resultCode, which is 1 on success and -1 on error.
 */
package com.jaltelio.QDReader.components.book;

import com.jaltelio.QDReader.components.api.DiscountInfoListener;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpResp;

/**
 * 记录请求结果后，继续执行下载章节任务
 *
 */
class ChapterRequestCallback implements DiscountInfoListener
{
	final boolean reloadFlag;
	final ChapterLoader owner;
	
	ChapterRequestCallback(ChapterLoader owner, boolean reloadFlag)
	{
		this.owner = owner;
		this.reloadFlag = reloadFlag;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
	}
	
    @Override
    public void onSuccess(QDHttpResp resp)
    {
    	owner.response = resp;
    	owner.resultCode = 1;
    	owner.continueDownload(reloadFlag);
    }

    @Override
    public void onError(QDHttpResp resp)
    {
    	owner.response = resp;
    	owner.resultCode = -1;
    	owner.continueDownload(reloadFlag);
    }
}
