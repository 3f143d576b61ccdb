/*
 * Lets the user find local .txt, .umd and .epub files, either by browsing one directory at a time
 * or by scanning storage recursively, and then imports or opens the chosen book. Browsing lists
 * currDir through BindListView, and tapping a row descends into a folder, goes up through
 * PrevFolder or reaches AddBook. A scan runs SearchFile on a background thread, which reports to
 * the main-thread handler with message 624 for each directory entered, 622 for each book found and
 * 623 when it ends. The two threads share IsSearching and searchThread: clearing the flag cancels
 * the walk, and a 623 message counts only if it comes from the current searchThread. init must run
 * only once the storage permission is held, either from onCreate or from the permission result.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.filter.callback.ListItemOpListener;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.FileItem;
import com.jaltelio.QDReader.ui.adapter.FileListAdapter;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class FileBrowserActivity extends BaseActivity
{

  /**
   * Rows shown by the adapter. BindListView and each scan start replace it, and 622 messages
   * append to it on the main thread.
   */
  ArrayList<FileItem> list;
  public FileListAdapter adapter;
  public File currDir;
  private QDRecyclerView listView;
  private TextView filepath;
  private TextView btnSearchFiles;
  /**
   * Paths of books already imported, filled by BindCheck and extended by AddBook. The adapter
   * receives it, and AddBook uses it to choose between opening and importing.
   */
  public ArrayList<String> bookList;
  /**
   * Stays -1 until the search button is first pressed, then flips between 0 and 1 on each press
   * that is not cancelling a scan.
   */
  private int DisplayScreen = -1;
  /**
   * Volatile because the scan thread reads it while the main thread clears it to cancel.
   */
  volatile boolean IsSearching = false;
  /**
   * The thread of the latest scan. Older scan threads compare themselves against it and stop, and
   * their end messages are ignored.
   */
  private volatile Thread searchThread;
  private PermissionGuideDialog dialog;
  /**
   * Built on the thread that constructs the activity, so its callback runs on the main thread,
   * where all view and list changes happen.
   */
  Handler handler = new Handler(new Handler.Callback()
  {
    
    public boolean handleMessage(Message msg)
    {
      AppMethodBeat.i(22220);
      switch (msg.what)
      {
      case 622: 
        // A book found by the scan is appended to the shared list and pushed to the adapter as
        // soon as it arrives.
        FileItem item = (FileItem)msg.obj;
        list.add(item);
        adapter.updata(list);
        listView.setVisibility(View.VISIBLE);
        break;
      case 623: 
        // Only the end of the current scan updates the screen.
        if (msg.obj != searchThread) {
          break;
        }
        IsSearching = false;
        filepath.setText(getStr(R.string.c3m) + list.size() + getStr(R.string.rg));
        btnSearchFiles.setText(getStr(R.string.c3k));
        listView.setVisibility(View.VISIBLE);
        break;
      case 624: 
        // Progress text naming the directory the scan is entering.
        filepath.setText(getStr(R.string.dau) + msg.obj.toString());
      }
      AppMethodBeat.o(22220);
      // Returning false lets the Handler's own handleMessage run as well.
      return false;
    }
  });
  
  public FileBrowserActivity()
  {
    AppMethodBeat.i(23620);
    AppMethodBeat.o(23620);
  }
  
  private void BindCheck()
  {
    AppMethodBeat.i(23691);
    bookList = new ArrayList();
    for (BookItem item : QDBookManager.getInstance().getNonQdBooks()) {
        bookList.add(item.FilePath);
    }
    AppMethodBeat.o(23691);
  }
  
  /**
   * Rebuilds the list for one directory: a type 0 up row first, then directories (type 1) and
   * .txt, .umd and .epub files (types 2, 3 and 4), skipping names that start with a dot. A null
   * array, as from an unreadable directory, leaves only the up row. currDir must already be set
   * because the header text reads it.
   */
  private void BindListView(File[] files)
  {
    AppMethodBeat.i(23908);
    list = new ArrayList();
    FileItem item = new FileItem();
    item.FileName = getStr(R.string.c6j);
    item.Type = 0;
    list.add(item);
    if (files != null)
    {
      DecimalFormat df = new DecimalFormat("#0.0");
      for (int i = 0; i < files.length; i++)
      {
        File tmp = files[i];
        if (tmp.isDirectory())
        {
          FileItem item2 = new FileItem();
          item2.Type = 1;
          item2.FileName = tmp.getName();
          item2.FullName = tmp.getAbsolutePath();
          if (item2.FileName.indexOf(".") != 0) {
            list.add(item2);
          }
        }
        else if (tmp.getName().toLowerCase().endsWith(".txt"))
        {
          FileItem item2 = new FileItem();
          item2.Type = 2;
          item2.FileName = tmp.getName();
          item2.FullName = tmp.getAbsolutePath();
          // Size in KiB with one decimal, e.g. 1536 bytes gives 1536 / 1024 = 1.5 and "1.5k".
          item2.FileSize = (df.format(tmp.length() * 1.0D / 1024.0D) + "k");
          if (item2.FileName.indexOf(".") != 0) {
            list.add(item2);
          }
        }
        else if (tmp.getName().toLowerCase().endsWith(".umd"))
        {
          FileItem item2 = new FileItem();
          item2.Type = 3;
          item2.FileName = tmp.getName();
          item2.FullName = tmp.getAbsolutePath();
          item2.FileSize = (df.format(tmp.length() * 1.0D / 1024.0D) + "k");
          if (item2.FileName.indexOf(".") != 0) {
            list.add(item2);
          }
        }
        else if (tmp.getName().toLowerCase().endsWith(".epub"))
        {
          FileItem item2 = new FileItem();
          item2.Type = 4;
          item2.FileName = tmp.getName();
          item2.FullName = tmp.getAbsolutePath();
          item2.FileSize = (df.format(tmp.length() * 1.0D / 1024.0D) + "k");
          if (item2.FileName.indexOf(".") != 0) {
            list.add(item2);
          }
        }
      }
      // Sorting by type keeps the up row at index 0, followed by directories and then files
      // grouped by extension.
      Collections.sort(list, new ComparatorFile());
    }
    adapter = new FileListAdapter(this, list, bookList);
    adapter.setLayoutHeight(false);
    listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    listView.setAdapter(adapter);
    adapter.setItemOpListener(new ListItemOpListener()
    {
      public void onListItemOp(View view, int action, int position, int index)
      {
        AppMethodBeat.i(23440);
        // index points into the current list, so it is valid only while list is the one handed to
        // the adapter.
        FileItem item = list.get(index);
        switch (item.Type)
        {
        case 1: 
          // currDir is set before rebinding because BindListView prints it. If the path is no
          // longer a directory, the list is left as it was.
          currDir = new File(item.FullName);
          if (currDir.isDirectory())
          {
            File[] files = currDir.listFiles();
            BindListView(files);
          }
          break;
        case 0:          
           PrevFolder();
        
          break;
        default: 
          // Any file row imports or opens the book with encoding 0.
          AddBook(item.FullName, 0);
        }
        AppMethodBeat.o(23440);
      }
    });
    filepath.setText(getStr(R.string.baj) + currDir.getAbsolutePath());
    
    AppMethodBeat.o(23908);
  }
  
  /**
   * Acts by state: a running scan is cancelled, DisplayScreen -1 lists currDir, and 0 or 1 starts
   * a new scan from /sdcard/ on a fresh thread.
   */
  private void DataBind()
  {
    AppMethodBeat.i(23747);
    if (IsSearching)
    {
      // Cancelling only clears the flag. The scan thread then unwinds, and its 623 message
      // restores the count text and shows the list.
      btnSearchFiles.setText(getStr(R.string.c3k));
      IsSearching = false;
    }
    else if (DisplayScreen == -1)
    {
      btnSearchFiles.setText(getStr(R.string.c3k));
      if (currDir.isDirectory())
      {
        File[] files = currDir.listFiles();
        BindListView(files);
      }
    }
    else if (DisplayScreen == 0)
    {
      btnSearchFiles.setText(getStr(R.string.c3k));
      if (currDir.isDirectory()) {
         File[] files = currDir.listFiles();
         BindListView(files);
      }
      // While the scan runs the button acts as a stop control, and the list is emptied so found
      // items start from nothing.
      btnSearchFiles.setText(getStr(R.string.ch4));
      list = new ArrayList();
      if (adapter != null)
      {
        adapter.setLayoutHeight(true);
        adapter.updata(list);
      }
           // The scan root. currDir stays here afterwards, so going up after a scan starts from
           // this directory.
           currDir = new File("/sdcard/");
      
          // Drops found-item messages still queued from an earlier scan so they do not land in the
          // new empty list.
          handler.removeMessages(622);
          // The flag and searchThread are both set before start(); otherwise SearchFile's first
          // check would stop the new walk at once.
          IsSearching = true;
          searchThread = new Thread(new Runnable()
            {
              public void run()
              {
                AppMethodBeat.i(20146);
                SearchFile(currDir);
                // Sent whether the walk finished or was cancelled, so the button text and visible
                // list are restored unless a newer scan has started.
                handler.sendMessage(handler.obtainMessage(623, Thread.currentThread()));
                AppMethodBeat.o(20146);
              }
            });
          searchThread.start();
    }
    else if (DisplayScreen == 1)
    {
      btnSearchFiles.setText(getStr(R.string.ch4));
      list = new ArrayList();
      if (adapter != null)
      {
        adapter.setLayoutHeight(true);
        adapter.updata(list);
      }
       currDir = new File("/sdcard/");
      
          handler.removeMessages(622);
          IsSearching = true;
          searchThread = new Thread(new Runnable()
            {
              public void run()
              {
                AppMethodBeat.i(22408);
                SearchFile(currDir);
                handler.sendMessage(handler.obtainMessage(623, Thread.currentThread()));
                AppMethodBeat.o(22408);
              }
            });
          searchThread.start();
    }
    AppMethodBeat.o(23747);
  }
  
  /**
   * Returns the part before the last '/', e.g. "/sdcard/Books/a.txt" gives "/sdcard/Books". A path
   * without '/' would make substring throw.
   */
  private String getLocalPath(String path)
  {
    AppMethodBeat.i(23898);
    String basepath = path.substring(0, path.lastIndexOf("/"));
    AppMethodBeat.o(23898);
    return basepath;
  }
  
  private String getStr(int resId)
  {
    AppMethodBeat.i(24002);
    String text = getResources().getString(resId);
    
    AppMethodBeat.o(24002);
    return text;
  }
  
  /**
   * Returns true on platforms without runtime permissions. Otherwise the request with code 11002
   * decides the result, and onRequestPermissionsResult handles the answer for that code.
   */
  private static boolean hasPermission(FragmentActivity activity )
  {
    AppMethodBeat.i(23653);
    boolean hasPermission = true;
    if (ScreenUtil.needsRuntimePermission()) {
      hasPermission = PermissionUtils.requestPermissions(activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 11002, true);
    }
    AppMethodBeat.o(23653);
    return hasPermission;
  }
  
  private void init()
  {
    AppMethodBeat.i(23641);
    // Views are looked up first because every later step writes to them. bookList is filled before
    // DataBind creates the adapter that takes it, and currDir starts at the external storage root.
    initView();
    BindCheck();
    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    
      currDir = new File(rootDir);
      setOnclick();
      DataBind();
    AppMethodBeat.o(23641);
  }
  
  private void initView()
  {
    AppMethodBeat.i(23962);
    filepath = ((TextView)findViewById(R.id.filepath));
    listView = ((QDRecyclerView)findViewById(R.id.localfilelist));
    btnSearchFiles = ((TextView)findViewById(R.id.btnSearchFiles));
    AppMethodBeat.o(23962);
  }
  
  private void setOnclick()
  {
    AppMethodBeat.i(23916);
    findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        AppMethodBeat.i(18330);
        IsSearching = false;
        finish();
        AppClickTracker.trackView(paramAnonymousView);
        AppMethodBeat.o(18330);
      }
    });
    btnSearchFiles.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        AppMethodBeat.i(23401);
        // Hides the list until the scan reports back: a 622 or 623 message makes it visible again,
        // including after a cancel.
        listView.setVisibility(View.GONE);
        if (IsSearching) {
          DataBind();
          AppClickTracker.trackView(paramAnonymousView);
          AppMethodBeat.o(23401);
          return;
        }
        // Each press outside a scan flips between 0 and 1, and both values start a scan in
        // DataBind. The first press moves from -1 to 0.
        if (DisplayScreen == 0)
        {
          DisplayScreen = 1;
          DataBind();
        }
        else
        {
          DisplayScreen = 0;
          DataBind();
        }
        AppClickTracker.trackView(paramAnonymousView);
        AppMethodBeat.o(23401);
      }
    });
    AppMethodBeat.o(23916);
  }
  
  /**
   * A path already in bookList opens the reader. Any other path is imported and, unless the
   * import throws, recorded in bookList so the adapter can mark it. Always returns true.
   */
  protected boolean AddBook(String path, int encode)
  {
    AppMethodBeat.i(23953);
    Logger.e(path + "-" + encode);
    BookItem book = null;
    if (bookList.contains(path))
    {
      BookItem item = QDBookManager.getInstance().getBookByFilePath(path);
      if (item != null)
      {
        Intent intent = new Intent();
        intent.putExtra("BookId",item._Id);
        intent.setClass(this, QDReaderActivity.class);
        startActivity(intent);
      }
    }
    else
    {
      try
      {
        // If the import throws, the path is not recorded, so the next tap tries the import again.
        book = QDBookManager.getInstance().addLocalBookFile(path, encode);
      }
      catch (Exception err)
      {
        Logger.exception(err);
        AppMethodBeat.o(23953);
        return true;
      }
      bookList.add(path);
      QDToast.show(this, getStr(R.string.cy2), true, TextMeasureUtil.getToastOffset(this));
      // Redraws the rows so the new entry in bookList shows up.
      adapter.notifyDataSetChanged();
      if (book != null)
      {
        QDBookManager.getInstance().getNonQdBooks();
      }
    }
    
    AppMethodBeat.o(23953);
    return true;
  }
  
  /**
   * Depth-first walk run on the scan thread. Names whose last dot is first or last are skipped,
   * directories are reported with 624 and descended into, and .txt, .umd and .epub files are
   * posted as 622 items. No views are touched here; all results go through the handler.
   */
  protected void SearchFile(File f)
  {
    AppMethodBeat.i(23889);
    f.getParent();
    String values = f.getName();
    // Skips a name whose last dot is first or last, e.g. ".git" (dot at index 0) or "notes." (dot
    // at index 5 of 6), while "book.txt" (dot at index 4 of 8) continues.
    if ((values.contains(".")) 
        &&((values.lastIndexOf(".") == 0) || (values.lastIndexOf(".") == values.length() - 1))) {
      AppMethodBeat.o(23889);
      return;
    }
    // Clearing IsSearching is how a scan is cancelled: every recursive call returns here once the
    // flag is false or a newer scan has started, so DataBind or Back can stop the walk from the UI
    // thread.
    if (!IsSearching || Thread.currentThread() != searchThread)
    {
      AppMethodBeat.o(23889);
      return;
    }
    if (f.isDirectory())
    {
      Message msg = new Message();
      msg.what = 624;
      msg.obj = f.getAbsolutePath();
      handler.sendMessage(msg);
      File[] files = f.listFiles();
      // listFiles returns null for an unreadable directory, and the walk simply skips it.
      if (files == null)
      {
        AppMethodBeat.o(23889);
        return;
      }
      for (File file1 : files) {
        try
        {
          f.getParent();
          String name1 = f.getName();
          if (!values.contains(".") || ((name1.lastIndexOf(".") != 0) && (name1.lastIndexOf(".") != values.length() - 1)))
          {
            String str = file1.getCanonicalPath();
            Logger.d("path:" + str);
            // count the path separators to limit the search depth
            int len = 0;
            while ((str != null) && (str.length() >= 1))
            {
              if (str.indexOf("/") == 0) {
                len++;
              }
              str = str.substring(1);
            }
            // E.g. "/storage/emulated/0/Books/a.txt" has 5 separators and is visited, while a
            // canonical path with 10 or more is not.
            if (len < 10)
            {
              f.getParent();
              String name2 = f.getName();
              if (!values.contains(".") || ((name2.lastIndexOf(".") != 0) && (name2.lastIndexOf(".") != name2.length() - 1))) {
                SearchFile(file1);
              }
            }
          }
        }
        catch (IOException err)
        {
          // A failing canonical path skips only that entry; the loop carries on with the rest.
          Logger.exception(err);
        }
      }
    }
    else if (f.getName().toLowerCase().endsWith(".txt"))
    {
      DecimalFormat df = new DecimalFormat("#0.0");
      FileItem item = new FileItem();
      item.Type = 2;
      item.FileName = f.getName();
      item.FullName = f.getAbsolutePath();
      item.FileSize = (df.format(f.length() * 1.0D / 1024.0D) + "k");
      // For .txt items, Path holds the containing directory rather than the file path.
      item.Path = getLocalPath(f.getAbsolutePath());
      Message msg = new Message();
      msg.what = 622;
      msg.obj = item;
      handler.sendMessage(msg);
    }
    else if (f.getName().toLowerCase().endsWith(".umd"))
    {
      DecimalFormat df = new DecimalFormat("#0.0");
      FileItem item = new FileItem();
      item.Type = 3;
      item.FileName = f.getName();
      item.FullName = f.getAbsolutePath();
      item.FileSize = (df.format(f.length() * 1.0D / 1024.0D) + "k");
      item.Path = f.getAbsolutePath();
      Message msg = new Message();
      msg.what = 622;
      msg.obj = item;
      handler.sendMessage(msg);
    }
    else if (f.getName().toLowerCase().endsWith(".epub"))
    {
      DecimalFormat df = new DecimalFormat("#0.0");
      FileItem item = new FileItem();
      item.Type = 4;
      item.FileName = f.getName();
      item.FullName = f.getAbsolutePath();
      item.FileSize = (df.format(f.length() * 1.0D / 1024.0D) + "k");
      item.Path = f.getAbsolutePath();
      Message msg = new Message();
      msg.what = 622;
      msg.obj = item;
      handler.sendMessage(msg);
    }
    
    AppMethodBeat.o(23889);
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    AppMethodBeat.i(23635);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_file_browser);
    // init runs here only if the permission is already held; otherwise it waits for
    // onRequestPermissionsResult.
    if (hasPermission(this)) {
      init();
    }
    configActivityData(this, new HashMap());
    AppMethodBeat.o(23635);
  }
  
  /**
   * Returns false at the filesystem root, or when the parent is not a directory, and then leaves
   * the list unchanged so Back closes the activity.
   */
  private boolean PrevFolder() {
      AppMethodBeat.i(23978);
      boolean result = false;
         
          if ((currDir != null) && (currDir.getParent() != null))
          {
            currDir = new File(currDir.getParent());
            if (currDir.isDirectory())
            {
              File[] files = currDir.listFiles();
              BindListView(files);
              result = true;
            }
          }
          AppMethodBeat.o(23978);
          return result;
    }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    AppMethodBeat.i(23997);
    // KEYCODE_BACK. During a scan it cancels the scan; otherwise it goes up one directory and
    // closes the activity only when that fails.
    if (keyCode == 4)
    {
      if (IsSearching)
      {
        DataBind();
        AppMethodBeat.o(23997);
        return true;
      }
      if (!PrevFolder()) {
        finish();
      }
      AppMethodBeat.o(23997);
      return true;
    }
    AppMethodBeat.o(23997);
    return false;
  }
  
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    AppMethodBeat.i(23679);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if ((requestCode == 11002) && (ScreenUtil.needsRuntimePermission())) {
      if (PermissionUtils.checkPermissionsGranted(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" })) {
        init();
      } else {
        this.dialog = new PermissionGuideDialog(this, true);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setShowPrimaryItem(false);
        this.dialog.setShowQuaternaryItem(false);
        this.dialog.setShowSecondaryItem(true);
        this.dialog.setGranted(true);
        this.dialog.show();
      }
    }
    AppMethodBeat.o(23679);
  }
  
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    AppMethodBeat.at(this, hasFocus);
  }
  
  /**
   * Orders by Type, then by lower-cased FileName within a type, e.g. directory "b" (type 1) comes
   * before "a.txt" (type 2). Subtraction is enough because the types used in this file range only
   * from 0 to 4.
   */
  private class ComparatorFile implements Comparator<FileItem>
  {
    public int compare(FileItem fileItem, FileItem t1) {
      AppMethodBeat.i(22313);
            if (fileItem.Type == t1.Type)
        {
          int result = fileItem.FileName.toLowerCase().compareTo(t1.FileName.toLowerCase());
          AppMethodBeat.o(22313);
          return result;
        }
        int Type = fileItem.Type - t1.Type;
        AppMethodBeat.o(22313);
        return Type;
        
      
    }
  }
}
