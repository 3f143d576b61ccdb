/*
 * An Android screen that browses local storage from /sdcard/, lists folders and .txt, .umd, .epub
 * and .chm files, and adds or removes those files from the bookshelf. onCreate loads the shelf's
 * file paths into bookshelfPaths, and toggleBookshelf keeps that list in step with BookDataWriter.
 * populateFiles rebuilds fileItems, a new FileListAdapter and the path label for one folder.
 * scanDirectory instead walks a whole tree, posting each folder and matching file to the handler.
 * scanState and the volatile scanning flag decide, in updateScanState and onKeyDown, whether one
 * folder is listed or a background thread is started.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.model.ChapterInfo;
import com.jaltelio.QDReader.ui.comicdownload.BookDataWriter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class FileBrowserActivity extends BaseActivity
{
  /**
   * Paths of books already on the shelf, filled in onCreate and changed only by toggleBookshelf;
   * contains and remove compare whole path strings.
   */
  public ArrayList bookshelfPaths;
  public FileListAdapter adapter;
  /**
   * Rows of the list, each a ChapterInfo used as a file entry: chapterSize holds the type code,
   * chapterUrl the name, chapterName the absolute path and chapterId the size text.
   */
  ArrayList fileItems;
  public File currentDir;
  private TextView lastFileText;
  Button searchButton;
  TextView pathText;
  ListView fileListView;
  View backButton;
  /**
   * -1 lists the current folder, 0 lists it and then starts FileBrowserScanRunnable, and 1 starts
   * FileBrowserRescanRunnable without listing.
   */
  int scanState = -1;
  public int categoryId = 0;
  /**
   * Volatile so a change made on one thread is seen on another; scanDirectory checks it on every
   * call, so clearing it ends the walk at the next file or folder.
   */
  volatile boolean scanning = false;

  /**
   * Receives scan messages: what 2 carries a folder path string and what 0 a ChapterInfo row.
   */
  Handler handler = new FileBrowserHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, or requestFeature throws.
    getWindow().requestFeature(1);
    getWindow().setFlags(2048, 2048);
    setContentView(R.layout.filebrowser);
    // The extra replaces the field's default of 0, and a missing extra gives -1.
    this.categoryId = getIntent().getIntExtra("categoryId", -1);
    this.pathText = ((TextView)findViewById(R.id.filepath));
    this.fileListView = ((ListView)findViewById(R.id.localfilelist));
    this.searchButton = ((Button)findViewById(R.id.btnSearchFiles));
    this.backButton = findViewById(R.id.btnBack);
    this.lastFileText = ((TextView)findViewById(R.id.lastFileText));
    this.lastFileText.setOnClickListener(new FileBrowserScanListener(this));
    this.bookshelfPaths = new ArrayList();
    // Books come sorted by the saved SettingSortField (default "LastReadTime desc") and filtered
    // by SearchSource; only their paths are kept.
    ArrayList<Book> books = (ArrayList<Book>) BookQuery.queryBooks(false, SettingsStore.getSetting("SettingSortField", "LastReadTime desc"), SearchSource.getFilter());
    for (Book book : books)
    {
      this.bookshelfPaths.add(book.filePath);
    }

    this.currentDir = new File("/sdcard/");
    this.fileListView.setOnItemClickListener(new FileBrowserItemClickListener(this));
    this.searchButton.setOnClickListener(new FileBrowserModeToggleListener(this));
    this.backButton.setOnClickListener(new FileBrowserBackListener(this));
    // With scanState -1 and scanning false this lists /sdcard/ and builds the first adapter, which
    // the later branches of updateScanState rely on.
    updateScanState();
    // An empty shelf queues FileBrowserInitRunnable on the handler.
    if ((this.bookshelfPaths == null) || (this.bookshelfPaths.size() == 0))
      this.handler.post(new FileBrowserInitRunnable(this));
  }

  /**
   * Serves both to stop and to start: a running scan is stopped by clearing the flag, and
   * otherwise scanState picks the branch.
   */
  public final void updateScanState()
  {
    if (this.scanning)
    {
      this.searchButton.setText(loadString(R.string.sao_miao));
      this.scanning = false;
    }
    else if (this.scanState == -1)
    {
      this.searchButton.setText(loadString(R.string.sao_miao));
      // listFiles can return null for an unreadable folder; populateFiles then shows an empty
      // list.
      if (this.currentDir.isDirectory())
        populateFiles(this.currentDir.listFiles());
    }
    else if (this.scanState == 0)
    {
      this.searchButton.setText(loadString(R.string.sao_miao));
      if (this.currentDir.isDirectory())
        populateFiles(this.currentDir.listFiles());
      this.searchButton.setText(loadString(R.string.tingzhi_saomiao));

      // The rows are replaced by an empty list and the existing adapter refreshed before the
      // thread starts.
      this.fileItems = new ArrayList();
      this.adapter.notifyDataSetChanged();
      // Resetting to /sdcard/ makes the path and later up-navigation start from there.
      this.currentDir = new File("/sdcard/");
      new Thread(new FileBrowserScanRunnable(this)).start();
    }
    else if (this.scanState == 1)
    {
      // No folder is listed here, so adapter must already exist from an earlier populateFiles
      // call.
      this.searchButton.setText(loadString(R.string.tingzhi_saomiao));

      this.fileItems = new ArrayList();
      this.adapter.notifyDataSetChanged();
      this.currentDir = new File("/sdcard/");
      new Thread(new FileBrowserRescanRunnable(this)).start();
    }
  }

  /**
   * Flips a file's shelf membership and its checkbox. A path already listed is removed only when
   * BookQuery finds its Book; otherwise the file is added under categoryId. Both branches return
   * true.
   */
  static boolean toggleBookshelf(FileBrowserActivity activity, String filePath, CheckBox checkBox, int categoryId)
  {
    if (activity.bookshelfPaths.contains(filePath))
    {
      Book book = BookQuery.getBookByPath(filePath);
      if (book != null)
      {
        ArrayList bookList = new ArrayList();
        bookList.add(book);
        BookDataWriter.removeBooks(bookList);
        activity.bookshelfPaths.remove(filePath);
        activity.adapter.showToast(activity, activity.loadString(R.string.yicong_bendi_yichu), 0);
      }
      // The box is unchecked even when no Book is found, and the path then stays in
      // bookshelfPaths.
      checkBox.setChecked(false);
    }
    else
    {
      BookDataWriter.addBook(filePath, categoryId);
      activity.bookshelfPaths.add(filePath);
      activity.adapter.showToast(activity, activity.loadString(R.string.yi_tianjia_bendishujia), 0);
      checkBox.setChecked(true);
    }

    return true;
  }

  /**
   * Static entry point that lets other classes reach the private populateFiles.
   */
  static void showFiles(FileBrowserActivity activity, File[] files)
  {
    activity.populateFiles(files);
  }

  /**
   * Sizes are shown in kilobytes with one decimal: 2560 bytes gives 2560 / 1024 = 2.5, shown as
   * "2.5k", and 1,000,000 bytes gives 976.5625, shown as "976.6k".
   */
  private void populateFiles(File[] files)
  {
    this.fileItems = new ArrayList();

    new ChapterInfo();
    if (files != null)
    {
      DecimalFormat df = new DecimalFormat("#0.0");
      // item types: 1 directory, 2 txt, 3 umd, 4 epub, 5 chm
      for (int i = 0; i < files.length; i++)
      {
        File file = files[i];
        // Folders are always listed; names are matched case-insensitively, so "BOOK.TXT" counts as
        // txt.
        if (file.isDirectory())
        {
          ChapterInfo dir = new ChapterInfo();
          dir.chapterSize = 1;
          dir.chapterUrl = file.getName();
          dir.chapterName = file.getAbsolutePath();
          this.fileItems.add(dir);
        }
        else
        {
          if (file.getName().toLowerCase().endsWith(".txt"))
          {
            ChapterInfo txtfile = new ChapterInfo();
            txtfile.chapterSize = 2;
            txtfile.chapterUrl = file.getName();
            txtfile.chapterName = file.getAbsolutePath();
            double filesize = file.length() * 1.0D / 1024.0D;
            txtfile.chapterId = (df.format(filesize) + "k");
            this.fileItems.add(txtfile);
          }
          else
          {
            if (file.getName().toLowerCase().endsWith(".umd"))
            {
              ChapterInfo umdfile = new ChapterInfo();
              umdfile.chapterSize = 3;
              umdfile.chapterUrl = file.getName();
              umdfile.chapterName = file.getAbsolutePath();
              double filesize = file.length() * 1.0D / 1024.0D;
              umdfile.chapterId = (df.format(filesize) + "k");
              this.fileItems.add(umdfile); continue;
            }
            if (file.getName().toLowerCase().endsWith(".epub"))
            {
              ChapterInfo epubfile = new ChapterInfo();
              epubfile.chapterSize = 4;
              epubfile.chapterUrl = file.getName();
              epubfile.chapterName = file.getAbsolutePath();
              double filesize = file.length() * 1.0D / 1024.0D;
              epubfile.chapterId = (df.format(filesize) + "k");
              this.fileItems.add(epubfile); continue;
            }
            // Any other extension is skipped and gets no row.
            if (!file.getName().toLowerCase().endsWith(".chm")) {
              continue;
            }
            ChapterInfo chmfile = new ChapterInfo();
            chmfile.chapterSize = 5;
            chmfile.chapterUrl = file.getName();
            chmfile.chapterName = file.getAbsolutePath();
            double filesize = file.length() * 1.0D / 1024.0D;
            chmfile.chapterId = (df.format(filesize) + "k");
            this.fileItems.add(chmfile);
          }
        }
      }

      // Sorting happens only when listFiles returned an array.
      Collections.sort(this.fileItems, new FileNameComparator(this, (byte)0));
    }

    // The adapter is rebuilt on every listing, and the path label is set even when files is null.
    this.adapter = new FileListAdapter(this, this);
    this.fileListView.setAdapter(this.adapter);
    this.pathText.setText(loadString(R.string.lujing_maohao) + this.currentDir.getAbsolutePath());
  }

  /**
   * Static entry point for the private goToParentDir.
   */
  static boolean navigateUp(FileBrowserActivity activity)
  {
    return activity.goToParentDir();
  }

  /**
   * currentDir moves up whenever a parent exists, but true comes back only when that parent is a
   * directory and was listed. From /sdcard/ the parent is "/"; at "/" getParent is null, so the
   * result is false.
   */
  private boolean goToParentDir()
  {
    boolean result = false;
    if (this.currentDir.getParent() != null)
    {
      this.currentDir = new File(this.currentDir.getParent());

      if (this.currentDir.isDirectory())
      {
        File[] files = this.currentDir.listFiles();
        populateFiles(files);
        result = true;
      }

    }

    return result;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // For key code 4: a running scan is stopped first, then scan results are left, then the
    // browser goes up a folder, and the activity closes only when no parent could be listed. Other
    // keys return false.
    if (keyCode == 4)
    {
      if (this.scanning)
      {
        updateScanState();
        return true;
      }
      if (this.scanState == 1)
      {
        // Dropping to state -1 runs updateScanState's state -1 branch, which lists the folder
        // again without starting a scan.
        this.scanState = -1;
        updateScanState();
        return true;
      }
      // Reached at the root, where there is nowhere further up to go.
      if (!goToParentDir())
      {
        finish();
      }

      return true;
    }
    return false;
  }

  // Walks the tree while scanning, reporting directories (what 2) and matching files (what 0) to the handler
  public final void scanDirectory(File dir)
  {
    if (this.scanning)
    {
      if (dir.isDirectory())
      {
        Message message = new Message();
        message.what = 2;
        message.obj = dir.getAbsolutePath();
        this.handler.sendMessage(message);
        // An unreadable folder gives null and is skipped; recursion depth equals the folder depth.
        File[] children = dir.listFiles();
        if (children != null)
          for (File child : children)
            scanDirectory(child);
      }
      else
      {
        if (dir.getName().toLowerCase().endsWith(".txt"))
        {
          // Size text and type codes match populateFiles, so scanned rows look like listed ones.
          DecimalFormat df = new DecimalFormat("#0.0");
          ChapterInfo chapterInfo = new ChapterInfo();
          chapterInfo.chapterSize = 2;
          chapterInfo.chapterUrl = dir.getName();
          chapterInfo.chapterName = dir.getAbsolutePath();
          double filesize = dir.length() * 1.0D / 1024.0D;
          chapterInfo.chapterId = (df.format(filesize) + "k");
          Message message = new Message();
          message.what = 0;
          message.obj = chapterInfo;
          this.handler.sendMessage(message);
        }
        else if (dir.getName().toLowerCase().endsWith(".umd"))
        {
          DecimalFormat df = new DecimalFormat("#0.0");
          ChapterInfo chapterInfo = new ChapterInfo();
          chapterInfo.chapterSize = 3;
          chapterInfo.chapterUrl = dir.getName();
          chapterInfo.chapterName = dir.getAbsolutePath();
          double filesize = dir.length() * 1.0D / 1024.0D;
          chapterInfo.chapterId = (df.format(filesize) + "k");
          Message message = new Message();
          message.what = 0;
          message.obj = chapterInfo;
          this.handler.sendMessage(message);
        }
        else if (dir.getName().toLowerCase().endsWith(".epub"))
        {
          DecimalFormat df = new DecimalFormat("#0.0");
          ChapterInfo chapterInfo = new ChapterInfo();
          chapterInfo.chapterSize = 4;
          chapterInfo.chapterUrl = dir.getName();
          chapterInfo.chapterName = dir.getAbsolutePath();
          double filesize = dir.length() * 1.0D / 1024.0D;
          chapterInfo.chapterId = (df.format(filesize) + "k");
          Message message = new Message();
          message.what = 0;
          message.obj = chapterInfo;
          this.handler.sendMessage(message);
        }
        else if (dir.getName().toLowerCase().endsWith(".chm"))
        {
          DecimalFormat df = new DecimalFormat("#0.0");
          ChapterInfo chapterInfo = new ChapterInfo();
          chapterInfo.chapterSize = 5;
          chapterInfo.chapterUrl = dir.getName();
          chapterInfo.chapterName = dir.getAbsolutePath();
          double filesize = dir.length() * 1.0D / 1024.0D;
          chapterInfo.chapterId = (df.format(filesize) + "k");
          Message message = new Message();
          message.what = 0;
          message.obj = chapterInfo;
          this.handler.sendMessage(message);
        }
      }
    }
  }

  /**
   * Static entry point for the private loadString.
   */
  static String resolveString(FileBrowserActivity activity, int key)
  {
    return activity.loadString(key);
  }

  private String loadString(int id)
  {
    // getString throws Resources.NotFoundException for an id that does not exist.
    return getResources().getString(id);
  }
}
