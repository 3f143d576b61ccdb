/*
 * Keeps a book's bookmarks as a JSON list of Mark objects in a sidecar file, whose path
 * toBookmarkPath derives from the book path. readMarks parses that file with Gson and filters the
 * result, and getMarks returns the result as an array. saveMarks and writeMarks replace the file
 * with a serialized list, and deleteBookmarks removes it. The singleton holds no other state, so
 * each call reopens the file.
 */
package com.ixlefen.readercore.epubengine.db.handle;

import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.epubengine.model.Mark;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookmarkHandle {
  private static BookmarkHandle instance;

  /**
   * Maps a book path to its bookmark path. Null or blank input gives null. Otherwise the text from
   * the last '/' up to the last '.' is placed after the directory and a '/', and '.dt' is added.
   * For "/a/b/book.epub" the slash is at 4 and the dot at 9, so the substring is "/book" and the
   * result is "/a/b//book.dt". With no '/', the whole input keeps its extension: "book.epub"
   * becomes "book.epub.dt".
   */
  public static String toBookmarkPath(String path) {
    AppMethodBeat.i(55888);
    if (path != null) {
      if (path.trim().length() == 0) {
        AppMethodBeat.o(55888);
        return null;
      }
      int lastIndexOf = path.lastIndexOf('/');
      if (lastIndexOf != -1) {
        int lastIndexOf2 = path.lastIndexOf(".");
        // A dot before the last slash, as in "/my.dir/book", or no dot at all (-1) means the name
        // has no extension, so the substring runs to the end.
        if (lastIndexOf2 < lastIndexOf) {
          lastIndexOf2 = path.length();
        }
        String substring = path.substring(lastIndexOf, lastIndexOf2);
        path = path.substring(0, lastIndexOf) + "/" + substring + ".dt";
      } else {
        path = path + ".dt";
      }
      AppMethodBeat.o(55888);
      return path;
    }
    AppMethodBeat.o(55888);
    return null;
  }

  /**
   * Lazily builds the one shared instance; it is synchronized so that concurrent first callers get
   * the same object.
   */
  public static synchronized BookmarkHandle getInstance() {
    AppMethodBeat.i(55818);
    if (instance == null) {
      instance = new BookmarkHandle();
    }
    BookmarkHandle bookmarkHandle = instance;
    AppMethodBeat.o(55818);
    return bookmarkHandle;
  }

  /**
   * A null or blank path does nothing, and the result of the delete is ignored.
   */
  public void deleteBookmarks(String path) {
    AppMethodBeat.i(55871);
    path = toBookmarkPath(path);
    if (path != null) {
      File file = new File(path);
      if (file.exists()) {
        file.delete();
      }
    }
    AppMethodBeat.o(55871);
  }

  /**
   * readMarks returns a list on every path that does not throw, so a missing or unparsable file
   * gives an empty array.
   */
  public Mark[] getMarks(String path) {
    AppMethodBeat.i(55838);
    List<Mark> readMarks = readMarks(path);
    if (readMarks != null) {
      Mark[] marks = new Mark[readMarks.size()];
      for (int i = 0; i < readMarks.size(); i++) {
        marks[i] = readMarks.get(i);
      }
      AppMethodBeat.o(55838);
      return marks;
    }
    AppMethodBeat.o(55838);
    return null;
  }

  /**
   * Returns an empty list, never null, for a null or blank path, a missing file, or JSON that
   * fails to parse. Parse and IO exceptions are only printed.
   */
  public List<Mark> readMarks(String path) {
    AppMethodBeat.i(55834);
    List<Mark> arrayList = new ArrayList<>();
    if (path == null) {
      AppMethodBeat.o(55834);
      return arrayList;
    }
    path = toBookmarkPath(path);
    if (path == null) {
      AppMethodBeat.o(55834);
      return arrayList;
    }
    File file = new File(path);
    if (!file.exists()) {
      AppMethodBeat.o(55834);
      return arrayList;
    }
    Gson gson = new Gson();
    List<Mark> marks = null;
    InputStreamReader inputStreamReader = null;
    try {
      inputStreamReader = new InputStreamReader(new FileInputStream(file));
      marks = gson.fromJson(inputStreamReader, new TypeToken<List<Mark>>() {
      }.getType());
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Throwable th) {
      if (inputStreamReader != null) {
        try {
          inputStreamReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      AppMethodBeat.o(55834);
      throw th;
    }
    if (inputStreamReader != null) {
      try {
        inputStreamReader.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    if (marks != null) {
      try {
        // Count marks of level 2 and above per chapter; drop them where a chapter has more than 10
        SparseIntArray sparseIntArray = new SparseIntArray();
        for (int i = 0; i < marks.size(); i++) {
          Mark mark = marks.get(i);
          if (mark.getLevel() >= 2) {
            sparseIntArray.put(mark.getChapterIndex(), sparseIntArray.get(mark.getChapterIndex(), 0) + 1);
          }
        }
        // Marks below level 2 are always kept; higher ones survive only if their chapter counted
        // 10 or fewer. For example, a chapter with 11 level-2 marks loses all 11, while one with
        // exactly 10 keeps them.
        Iterator<Mark> it = marks.iterator();
        while (it.hasNext()) {
          Mark mark2 = it.next();
          int i2 = sparseIntArray.get(mark2.getChapterIndex());
          if (mark2.getLevel() < 2 || i2 <= 10) {
            arrayList.add(mark2);
          }
        }
      } catch (Exception e2) {
        e2.printStackTrace();
        arrayList.clear();
        arrayList.addAll(marks);
      }
    }
    AppMethodBeat.o(55834);
    return arrayList;
  }

  /**
   * A null array returns false without touching the file.
   */
  public boolean saveMarks(String path, Mark[] marks) {
    AppMethodBeat.i(55865);
    if (marks != null) {
      List arrayList = new ArrayList();
      int length = marks.length;
      int i = 0;
      while (i < length) {
        arrayList.add(marks[i]);
        i++;
      }
      boolean writeMarks = writeMarks(path, arrayList);
      AppMethodBeat.o(55865);
      return writeMarks;
    }
    AppMethodBeat.o(55865);
    return false;
  }

  /**
   * Overwrites the sidecar with the list's JSON and returns true. A null list returns false, and
   * so does any Exception, such as the NullPointerException from building a File on a null path.
   */
  public boolean writeMarks(String path, List<Mark> list) {
    AppMethodBeat.i(55851);
    if (list != null) {
      Gson gson = new Gson();
      FileWriter fileWriter = null;
      try {
        String v = gson.toJson(list);
        path = toBookmarkPath(path);
        fileWriter = new FileWriter(new File(path));
        fileWriter.write(v);
      } catch (Exception e) {
        e.printStackTrace();
        if (fileWriter != null) {
          try {
            fileWriter.close();
          } catch (IOException e1) {
            e1.printStackTrace();
          }
        }
        AppMethodBeat.o(55851);
        return false;
      } catch (Throwable th) {
        if (fileWriter != null) {
          try {
            fileWriter.close();
          } catch (IOException e1) {
            e1.printStackTrace();
          }
        }
        AppMethodBeat.o(55851);
        throw th;
      }
      try {
        fileWriter.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      AppMethodBeat.o(55851);
      return true;
    }
    AppMethodBeat.o(55851);
    return false;
  }
}
