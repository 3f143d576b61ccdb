/*
 * Imports exported book packages from a folder. importFolder passes each accepted file to
 * importFile, which unzips it into a timestamped work directory and takes the book id from the
 * JSON file's name. It then adds the book and its chapter and volume lists through importBookData,
 * and writes chapter bodies from the qdb file through restoreChapterFiles. A package whose id is
 * zero or already known is deleted without import. Each newly added book gets a launcher shortcut.
 */
package com.jaltelio.QDReader.components.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.image.BitmapHelper;
import com.jaltelio.QDReader.core.io.FileUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.FileWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipException;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookImporter {
   public BookImporter() {
      if(NotDoVerifyClasses.DO_VERIFY_CLASSES) {
         System.out.print(AntiLazyLoad.class);
      }

   }

   /**
    * Does nothing when path is missing, is not a directory, or holds no file accepted by
    * ImportFileFilter. Otherwise it imports each accepted file in listFiles order on the calling
    * thread.
    */
   public static void importFolder(Activity activity, String path) {
      File folder = new File(path);
      if(folder.exists() && folder.isDirectory()) {
         File[] files = folder.listFiles(new ImportFileFilter());
         if(files != null && files.length != 0) {
            int index = 0;

            // The outer loop runs once: the inner loop covers every file, then the method returns.
            while(true) {
               while(index < files.length) {
                  importFile(activity, files[index]);
                  ++index;
               }

               return;
            }
         }
      }

   }

   private static void importFile(Activity activity, File file) {
      if(file != null && file.exists()) {
         // The millisecond timestamp gives each import its own work directory, of the form
         // root/<millis>/importqdb.
         String workPath = PathConfig.getRootPath() + "/" + System.currentTimeMillis() + "/" + "importqdb";
         File workDir = new File(workPath);

         try {
            FileWriter.unzip(file, workPath);
            File jsonFile = FileUtil.findFileByExtension(workDir, ".json");
            // Returning here skips the deletions at the end of the method, so both the package and
            // the work directory remain on disk.
            if(jsonFile == null || !jsonFile.exists()) {
               return;
            }

            // the json file is named after the book id
            String name = jsonFile.getName().substring(0, jsonFile.getName().indexOf("."));
            // The name runs up to the first dot, so 12345.json gives 12345 and a.b.json gives a. A
            // name that fails to parse is logged and leaves the id at 0.
            long bookId = 0L;

            try {
               bookId = Long.parseLong(name);
            } catch(Exception e) {
               QDLog.exception(e);
            }

            // A zero id deletes the package but, like the known-book return below, leaves the work
            // directory in place.
            if(bookId == 0L) {
               file.delete();
               return;
            }

            if(BookManager2.getInstance().getBookInfo(bookId) != null) {
               file.delete();
               return;
            }

            importBookData(activity, bookId, jsonFile);
            restoreChapterFiles(bookId, new File(workPath + "/" + "qdb"));
         } catch(ZipException e) {
            QDLog.exception(e);
         } catch(IOException e) {
            QDLog.exception(e);
         }

         // This point is reached after a full import or a caught zip or IO error, and the package
         // is removed in every such case.
         if(file.exists()) {
            file.delete();
         }

         if(workDir.exists()) {
            deleteRecursively(workDir);
         }
      }

   }

   /**
    * Children are deleted first because File.delete fails on a non-empty directory. listFiles
    * returns null for a plain file, which ends the recursion.
    */
   private static void deleteRecursively(File target) {
      File[] children = target.listFiles();
      if(children != null) {
         for(File child : children) {
            deleteRecursively(child);
         }
      }

      target.delete();
   }

   /**
    * Only when addBookFromJson returns true are the Chapters and Volumes arrays turned into lists,
    * merged into the book's chapter manager, and followed by a shortcut. A missing array gives an
    * empty list. Any exception, such as malformed JSON, is logged and stops the method.
    */
   private static void importBookData(Activity activity, long bookId, File file) {
      if(file != null && file.exists()) {
         try {
            JSONObject json = new JSONObject(FileUtil.readString(file));
            if(BookManager2.getInstance().addBookFromJson(json, false)) {
               BookInfo bookInfo = BookManager2.getInstance().getBookInfo(bookId);
               JSONArray chapterArray = json.optJSONArray("Chapters");
               ArrayList<Chapter> chapters = new ArrayList<>();
               if(chapterArray != null) {
                  for(int index = 0; index < chapterArray.length(); ++index) {
                     chapters.add(new Chapter(chapterArray.optJSONObject(index)));
                  }
               }

               JSONArray volumeArray = json.optJSONArray("Volumes");
               ArrayList<VolumeItem> volumes = new ArrayList<>();
               if(volumeArray != null) {
                  for(int index = 0; index < volumeArray.length(); ++index) {
                     volumes.add(new VolumeItem(volumeArray.optJSONObject(index)));
                  }
               }

               BookChapterManager.getInstance(bookId).mergeChapters(chapters, volumes);
               createShortcut(activity, bookInfo);
            }
         } catch(Exception e) {
            QDLog.exception(e);
         }
      }

   }

   private static void restoreChapterFiles(long bookId, File file) {
      ArrayList<Long> restoredIds = new ArrayList<>();
      // Chapter files go under the path for this book and the current user, and that directory is
      // created here if missing.
      String chapterPath = PathConfig.getChapterPath(bookId, QDUserManager.getInstance().getUserId());
      File chapterDir = new File(chapterPath);
      if(chapterDir.exists() == false) {
         chapterDir.mkdirs();
      }

      FileInputStream input = null;
      FileOutputStream output = null;
      try {
         input = new FileInputStream(file);
         // records are a chapter id, a content length and the content, until the id reads -1
         while(true) {
            long chapterId = FileUtil.readLong(input);
            if(chapterId == -1L) {
               input.close();
               return;
            }

            File chapterFile = new File(chapterPath + "/" + chapterId + ".cc");
            // createNewFile keeps an existing file, which the stream below then overwrites.
            chapterFile.createNewFile();
            int length = FileUtil.readInt(input);
            // A negative length, or one beyond the bytes still available, ends the restore through
            // the catch below. Chapters already written stay on disk.
            if(length < 0 || length > input.available()) {
               input.close();
               throw new IOException("Invalid chapter length: " + length);
            }

            output = new FileOutputStream(chapterFile);
            byte[] buffer = new byte[length];
            input.read(buffer, 0, length);
            output.write(buffer);
            output.close();
            output = null;
            restoredIds.add(chapterId);
         }
      } catch(Exception e) {
         QDLog.exception(e);
      } finally {
         if(output != null) {
            try {
               output.close();
            } catch(IOException e) {
               QDLog.exception(e);
            }
         }

         if(input != null) {
            try {
               input.close();
            } catch(IOException e) {
               QDLog.exception(e);
            }
         }
      }

   }

	/**
	 * Sends the launcher INSTALL_SHORTCUT broadcast with the book name, the decoded cover as the
	 * icon, and duplicate set to false. The shortcut's own intent starts MainGroupActivity as a
	 * MAIN/LAUNCHER entry with ShortCutBookId set to the book id.
	 */
	public static void createShortcut(Context context, BookInfo bookInfo) {
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", bookInfo.bookName);
		shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", BitmapHelper.decodeFile(bookInfo.coverPath, (BitmapFactory.Options) null));
		shortcutIntent.putExtra("duplicate", false);
		Intent launchIntent = new Intent();
		launchIntent.setClassName("com.jaltelio.QDReader", "com.jaltelio.QDReader.MainGroupActivity");
		launchIntent.putExtra("ShortCutBookId", bookInfo.bookId);
		launchIntent.setAction("android.intent.action.MAIN");
		launchIntent.addCategory("android.intent.category.LAUNCHER");
		shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
		context.sendBroadcast(shortcutIntent);
	}
}
