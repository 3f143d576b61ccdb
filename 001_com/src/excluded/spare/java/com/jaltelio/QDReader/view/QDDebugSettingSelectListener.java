/*
 * Makes a debug setting choice exclusive. Each selection clears the view's selectedEntities,
 * stores the new entity via setSelectedEntities and refreshes the view.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.entity.DebugSettingEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class QDDebugSettingSelectListener implements QDDebugSettingSelectCallback {
	final QDDebugSettingView view;
	QDDebugSettingSelectListener(QDDebugSettingView view)
	{
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void onSelected(DebugSettingEntity entity) {
		// The null check lets a selection arrive before the view has created its list.
		if(view.selectedEntities != null)
		{
			view.selectedEntities.clear();
		}
		view.setSelectedEntities(entity);
		view.refreshView();	
	}
}
