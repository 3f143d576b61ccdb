package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.entity.DebugSettingEntity;

/**
 * Receives the debug setting entity that was selected.
 */
public interface QDDebugSettingSelectCallback {
	public void onSelected (DebugSettingEntity entity);
}
