/*
 * Orders ItemInfo entries for FileBrowserActivity. Entries are compared by itemId first, and
 * entries with the same itemId are ordered by lowercased itemName.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.entity.ItemInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.FileBrowserActivity;

import java.util.Comparator;

class FileItemComparator implements Comparator {
	final FileBrowserActivity activity;

	FileItemComparator(FileBrowserActivity activity) {
		this.activity = activity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public int compare(Object object, Object object1) {
		// The raw Comparator casts both arguments, so the list being sorted must hold only
		// ItemInfo.
		return compareEntries((ItemInfo) object, (ItemInfo) object1);
	}

	public int compareEntries(ItemInfo itemInfo, ItemInfo itemInfo1) {
		if (itemInfo.itemId == itemInfo1.itemId) {
			return itemInfo.itemName.toLowerCase().compareTo(itemInfo1.itemName.toLowerCase());
		}
		// Different ids are ordered by their difference: ids 0 and 1 give -1, so the entry with id
		// 0 sorts first.
		return itemInfo.itemId - itemInfo1.itemId;
	}
}
