/*
 * Keeps the user's bookshelf categories in memory, mirroring the rows returned by CategoryDao in a
 * list plus an id-keyed SparseArray. Every change is routed through the DAO. Deletion is soft: the
 * item's Status is set to -3 and its CreateTime refreshed, and getCategories skips such items.
 * After a successful write most methods reload both collections from the database. The exceptions
 * are renameCategory, which edits the cached object in place and starts a bookshelf sync, and
 * removeCategory, which trims both collections itself.
 */
package com.jaltelio.QDReader.component.bll.manager;

import android.util.SparseArray;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.database.dao.CategoryDao;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.CategoryItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class CategoryManager {
    private static CategoryManager instance;
    /**
     * categoryList and categoryMap hold the same objects and are replaced together in
     * loadCategories, so an edit to an item is visible through either one.
     */
    private ArrayList<CategoryItem> categoryList;
    private SparseArray<CategoryItem> categoryMap;

    private CategoryManager() {
        AppMethodBeat.i(133688);
        loadCategories();
        AppMethodBeat.o(133688);
    }

    public static synchronized CategoryManager getInstance() {
        AppMethodBeat.i(133686);
        if (instance == null) {
            instance = new CategoryManager();
        }
        CategoryManager categoryManager = instance;
        AppMethodBeat.o(133686);
        return categoryManager;
    }

    /**
     * Replaces rather than merges, so any in-memory edit not written to the database is lost. If
     * the DAO result holds duplicate Ids, the map keeps the last one.
     */
    private void loadCategories() {
        AppMethodBeat.i(133691);
        this.categoryList = CategoryDao.getAll();
        this.categoryMap = new SparseArray<>();
        for (int i = 0; i < this.categoryList.size(); i++) {
            CategoryItem item = this.categoryList.get(i);
            this.categoryMap.put(item.Id, item);
        }
        AppMethodBeat.o(133691);
    }

    /**
     * A new item gets Status -1, the current user id and the current time, and its Id is left to
     * the DAO. The cache changes only when the insert reports success.
     */
    public boolean addCategory(String categoryName) {
        AppMethodBeat.i(133701);
        CategoryItem item = new CategoryItem();
        item.Name = categoryName;
        item.CreateTime = System.currentTimeMillis();
        item.QDUserId = QDUserManager.getInstance().getUserId();
        item.Status = -1;
        boolean updated = CategoryDao.addCategory(item);
        if (updated) {
            reloadCategories();
        }
        AppMethodBeat.o(133701);
        return updated;
    }

    public boolean deleteCategories(List<Integer> categoryIds) {
        AppMethodBeat.i(133727);
        boolean hasChanged = false;
        if (categoryIds != null) {
            // For each id, the books in that category are first moved to category 0 in the
            // background, even if the category then turns out to be missing. An id not found in
            // the cache returns false at once; writes already made for earlier ids stay and no
            // reload happens. Ids already at -3 are skipped.
            for (Integer categoryId : categoryIds) {
                ArrayList<BookItem> bookItemList = QDBookManager.getInstance().getBooksByCategory(categoryId.intValue());
                QDBookManager.getInstance().updateCategoryAsync(bookItemList, 0);
                CategoryItem item = getCategoryById(categoryId.intValue());
                if (item == null) {
                    AppMethodBeat.o(133727);
                    return false;
                } else if (item.Status != -3) {
                    item.Status = -3;
                    item.CreateTime = System.currentTimeMillis();
                    boolean updated = CategoryDao.updateCategory(item);
                    if (updated) {
                        hasChanged = updated;
                    }
                }
            }
        }
        // One reload covers all ids, and it happens only when at least one update succeeded.
        if (hasChanged) {
            reloadCategories();
        }
        AppMethodBeat.o(133727);
        return hasChanged;
    }

    public boolean deleteCategory(int categoryId) {
        AppMethodBeat.i(133723);
        ArrayList<BookItem> bookItemList = QDBookManager.getInstance().getBooksByCategory(categoryId);
        QDBookManager.getInstance().updateCategoryAsync(bookItemList, 0);
        CategoryItem item = getCategoryById(categoryId);
        if (item == null) {
            AppMethodBeat.o(133723);
            return false;
        } else if (item.Status == -3) {
            AppMethodBeat.o(133723);
            return true;
        } else {
            item.Status = -3;
            item.CreateTime = System.currentTimeMillis();
            boolean updated = CategoryDao.updateCategory(item);
            if (updated) {
                reloadCategories();
            }
            AppMethodBeat.o(133723);
            return updated;
        }
    }

    /**
     * Hard delete: the item leaves both collections before the row is deleted, and they stay that
     * way whatever the DAO returns.
     */
    public boolean removeCategory(int categoryId) {
        AppMethodBeat.i(133728);
        CategoryItem item = this.categoryMap.get(categoryId);
        if (item != null) {
            this.categoryList.remove(item);
            this.categoryMap.remove(categoryId);
        }
        boolean isSuccess = CategoryDao.deleteCategory(categoryId);
        AppMethodBeat.o(133728);
        return isSuccess;
    }

    public boolean saveCategories(ArrayList<CategoryItem> categoryItems) {
        AppMethodBeat.i(133716);
        if (categoryItems == null || categoryItems.size() == 0) {
            AppMethodBeat.o(133716);
            return false;
        }
        try {
            QDReaderDatabase.getInstance().beginTransaction();
            int i = 0;
            while (true) {
                if (i >= categoryItems.size()) {
                    QDReaderDatabase.getInstance().setTransactionSuccessful();
                    break;
                }
                CategoryItem item = categoryItems.get(i);
                // Id 0 marks an unsaved item, which is inserted; any other Id is updated. The
                // first failed write ends the transaction without setTransactionSuccessful and
                // returns false without a reload.
                if (!(item.Id == 0 ? CategoryDao.addCategory(item) : CategoryDao.updateCategory(item))) {
                    try {
                        QDReaderDatabase.getInstance().endTransaction();
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                    AppMethodBeat.o(133716);
                    return false;
                }
                i++;
            }
        } catch (Exception e3) {
            Logger.exception(e3);

            try {
                QDReaderDatabase.getInstance().endTransaction();
            } catch (Exception e4) {
                Logger.exception(e4);
            }
            AppMethodBeat.o(133716);
            return false;
        } catch (Throwable th) {

            try {
                QDReaderDatabase.getInstance().endTransaction();
            } catch (Exception e5) {
                Logger.exception(e5);
            }
            AppMethodBeat.o(133716);
            throw th;
        }

        try {
            QDReaderDatabase.getInstance().endTransaction();
        } catch (Exception e2) {
            Logger.exception(e2);
        }
        // Reached only after every item was written and the transaction was marked successful.
        reloadCategories();
        AppMethodBeat.o(133716);
        return true;
    }

    public boolean renameCategory(int categoryId, String newName) {
        AppMethodBeat.i(133704);
        CategoryItem item = getCategoryById(categoryId);
        if (item == null) {
            AppMethodBeat.o(133704);
            return false;
        }
        // This edits the cached object directly, so the new name and Status -2 appear in the cache
        // even if the update fails. There is no reload here.
        item.Name = newName;
        item.Status = -2;
        item.CreateTime = System.currentTimeMillis();
        boolean updated = CategoryDao.updateCategory(item);
        if (updated) {
            BookShelfSyncManager.getInstance().syncAsync(null);
        }
        AppMethodBeat.o(133704);
        return updated;
    }

    /**
     * Matches exactly and case-sensitively against non-deleted categories only; categoryName must
     * be non-null.
     */
    public boolean hasCategoryName(String categoryName) {
        AppMethodBeat.i(133732);
        List<CategoryItem> categoryItemList = getCategories();
        boolean hasName = false;
        for (int i = 0; i < categoryItemList.size(); i++) {
            CategoryItem cItem = categoryItemList.get(i);
            if (cItem != null && categoryName.equals(cItem.Name)) {
                hasName = true;
                break;
            }
        }
        AppMethodBeat.o(133732);
        return hasName;
    }

    public ArrayList<CategoryItem> getAllCategories() {
        AppMethodBeat.i(133698);
        if (this.categoryList == null) {
            ArrayList<CategoryItem> emptyList = new ArrayList<>();
            AppMethodBeat.o(133698);
            return emptyList;
        }
        // Returns a new list of the same item objects, soft-deleted ones included. Callers can
        // change this list without changing which items the cache holds.
        ArrayList<CategoryItem> allList = new ArrayList<>();
        for (int i = 0; i < this.categoryList.size(); i++) {
            allList.add(this.categoryList.get(i));
        }
        AppMethodBeat.o(133698);
        return allList;
    }

    public CategoryItem getCategoryById(int id) {
        AppMethodBeat.i(133693);
        CategoryItem categoryItem = null;
        if (this.categoryMap != null) {
            categoryItem = this.categoryMap.get(id);
        }
        AppMethodBeat.o(133693);
        return categoryItem;
    }

    public CategoryItem getCategoryByName(String categoryName) {
        AppMethodBeat.i(133696);
        ArrayList<CategoryItem> itemList = getCategories();
        for (int i = 0; i < itemList.size(); i++) {
            CategoryItem item = itemList.get(i);
            if (categoryName.equals(item.Name)) {
                AppMethodBeat.o(133696);
                return item;
            }
        }
        AppMethodBeat.o(133696);
        return null;
    }

    /**
     * Scans every cached item, soft-deleted ones included, and returns the first whose
     * QDCategoryId matches.
     */
    public CategoryItem getCategoryByQDId(int qdCategoryId) {
        AppMethodBeat.i(133695);
        for (int j = 0; j < this.categoryList.size(); j++) {
            CategoryItem item = this.categoryList.get(j);
            if (item.QDCategoryId == qdCategoryId) {
                AppMethodBeat.o(133695);
                return item;
            }
        }
        AppMethodBeat.o(133695);
        return null;
    }

    public ArrayList<CategoryItem> getCategories() {
        AppMethodBeat.i(133700);
        if (this.categoryList == null) {
            ArrayList<CategoryItem> emptyList = new ArrayList<>();
            AppMethodBeat.o(133700);
            return emptyList;
        }
        ArrayList<CategoryItem> list = new ArrayList<>();
        for (int i = 0; i < this.categoryList.size(); i++) {
            CategoryItem item = this.categoryList.get(i);
            // Status -3 marks soft deletion; items at -1 and -2 are still listed.
            if (item.Status > -3) {
                list.add(item);
            }
        }
        AppMethodBeat.o(133700);
        return list;
    }

    public ArrayList<CategoryItem> getDeletedCategories() {
        AppMethodBeat.i(133730);
        ArrayList<CategoryItem> deletedCategoryItems = new ArrayList<>();
        for (int i = 0; i < this.categoryList.size(); i++) {
            CategoryItem item = this.categoryList.get(i);
            // Any negative Status qualifies, so items left at -1 by addCategory and at -2 by
            // renameCategory are returned along with -3 ones.
            if (item.Status < 0) {
                deletedCategoryItems.add(item);
            }
        }
        AppMethodBeat.o(133730);
        return deletedCategoryItems;
    }

    public void reloadCategories() {
        AppMethodBeat.i(133692);
        loadCategories();
        AppMethodBeat.o(133692);
    }
}
