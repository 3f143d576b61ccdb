/*
 * Single-method callback invoked with the selected QDDebugUrlItem.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.repository.entity.QDDebugUrlItem;

public interface QDDebugSettingSelectCallback {
	public void onSelected (QDDebugUrlItem entity);
}
