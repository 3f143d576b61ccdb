/*
 * Wraps one EPUB file for the reader. The constructors create a BookEPub, optionally with start
 * and end offsets inside the file. load reads the metadata if the title is empty, builds a
 * SpineBook from it and takes a ChapterModelBuilder from ChapterModelCache; the chapter getters
 * then read from that builder. Until load succeeds, getChapterCount returns 0 and
 * getChapterTextModel returns null. clearCache and hasCache derive the same per-book cache
 * directory under LibraryPaths.rootPath from the file path.
 */
package com.ixlefen.readercore.epubengine.kernel.epub;

import android.text.TextUtils;

import app.util.file.FileUtils2;
import reader.library.LibraryPaths;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.epubengine.model.BookModelBase;
import com.ixlefen.readercore.reader.keyfile.io.KeyFileUtil;

import format.epub.common.book.BookEPub;
import format.epub.common.bookmodel.ChapterModelBuilder;
import format.epub.common.bookmodel.ChapterModelCache;
import format.epub.common.bookmodel.SpineBook;
import format.epub.common.bookmodel.XhtmlBook;
import format.epub.common.text.model.ZLTextModel;

import java.io.File;

public class EpubBookModel extends BookModelBase {

    /**
     * Set to true by load only when SpineBook.create returns non-null. close resets it, and
     * setLoaded can change it from outside.
     */
    private boolean loaded = false;

    /**
     * Spine of the loaded book. It is null before load, after a load that threw or got no spine,
     * and after close.
     */
    private SpineBook bookModel;
    private ChapterModelBuilder chapterBuilder;
    /**
     * Set from outside through setModelHolder. getTextModel reads its textModel, and clearData
     * drops it.
     */
    private XhtmlBook modelHolder;

    public EpubBookModel(String fileName) {
        AppMethodBeat.i(49313);
        // Offset 0 means the book is read from the start of the file. No end offset is set here.
        book = BookEPub.createBook(fileName, 0L);
        AppMethodBeat.o(49313);
    }

    public EpubBookModel(long startOffset, long endOffset, String fileName) {
        AppMethodBeat.i(49315);
        // startOffset goes into createBook and is also set on the result, together with endOffset.
        book = BookEPub.createBook(fileName, startOffset);
        ((BookEPub) book).setStartOffset(startOffset);
        ((BookEPub) book).setEndOffset(endOffset);
        AppMethodBeat.o(49315);
    }

    /**
     * 清除相应缓存
     *
     * @param fileName the book file name
     */
    public void clearCache(String fileName) {
        AppMethodBeat.i(49343);
        // The directory name joins the full path's hash code with the base name minus its
        // extension. For "/sdcard/books/a.epub" the directory is rootPath + hash + "a" + "/". The
        // hash comes from the full path, so two a.epub files in different folders get different
        // directories.
        String justFileName = fileName;
        int lastSlashIndex = fileName.lastIndexOf('/');
        if (lastSlashIndex != -1) {
            justFileName = fileName.substring(lastSlashIndex + 1);
        }
        String stripJustFileName = stripExtension(justFileName);
        int hash = fileName.hashCode();
        String filePathOnly = hash + stripJustFileName;
        String finalFileNameWithOutFileSuffix = LibraryPaths.rootPath + filePathOnly + "/";
        if (finalFileNameWithOutFileSuffix != null) {
            FileUtils2.deleteDirectory(new File(finalFileNameWithOutFileSuffix));
        }
        AppMethodBeat.o(49343);
    }

    /**
     * @return the number of chapters
     */
    public int getChapterCount() {
        // Brackets the method for Matrix tracing; every return path calls AppMethodBeat.o with the
        // same id.
        AppMethodBeat.i(49228);
        // Before load, or when load found no spine, there are no chapters.
        if (bookModel == null) {
            AppMethodBeat.o(49228);
            return 0;
        }

        // One chapter per spine entry.
        int spineSize = bookModel.getSpineSize();
        AppMethodBeat.o(49228);
        return spineSize;
    }

    /**
     * @return {@link #chapterBuilder}
     */
    public ChapterModelBuilder getChapterBuilder() {
        return chapterBuilder;
    }

    /**
     * @return {@link #bookModel}
     */
    public SpineBook getBookModel() {
        return bookModel;
    }

    /**
     * @return {@link XhtmlBook#textModel}
     */
    public ZLTextModel getTextModel() {
        return modelHolder == null ? null : modelHolder.textModel;
    }

    /**
     *
     * @param chapterIndex the Chapter index
     * @return the ZLTextModel of the Chapter
     */
    public ZLTextModel getChapterTextModel(int chapterIndex) {
        AppMethodBeat.i(49224);
        // The builder is null until load has set it, and again after clearData or close.
        if (chapterBuilder == null) {
            AppMethodBeat.o(49224);
            return null;
        }

        // An index with no chapter yields null instead of a NullPointerException. getChapter runs
        // twice: once for this check and once to read the model.
        if (chapterBuilder.getChapter(chapterIndex) == null) {
            AppMethodBeat.o(49224);
            return null;
        }

        ZLTextModel textModel = chapterBuilder.getChapter(chapterIndex).textModel;
        AppMethodBeat.o(49224);
        return textModel;
    }

    /**
     * whether has residual cache
     */
    public boolean hasCache(String copybookFileName) {
        AppMethodBeat.i(49331);
        String justFileName = copybookFileName;
        int lastSlash = copybookFileName.lastIndexOf('/');
        if (lastSlash != -1) {
            justFileName = copybookFileName.substring(lastSlash + 1);
        }
        String stripFileName = stripExtension(justFileName);
        // Uses the same directory rule as clearCache. The cache counts as present only when
        // newmodel.t exists inside that directory.
        String filePathOnly = copybookFileName.hashCode() + stripFileName;
        String finalFilePath = LibraryPaths.rootPath + filePathOnly + "/";
        finalFilePath += "newmodel.t";
        // A null result from createFile counts as no cache.
        File cacheFile = FileUtils2.createFile(finalFilePath);
        if (cacheFile != null && cacheFile.exists()) {
            AppMethodBeat.o(49331);
            return true;
        }

        AppMethodBeat.o(49331);
        return false;
    }

    /**
     * 是否已加载完成
     *
     * @return 是否已加载
     */
    public boolean isLoaded() {
        return loaded;
    }

    public void releaseResources() {

    }

    public boolean isCacheable() {
        return false;
    }

    public boolean load(int version, ChapterModelBuilder.ChapterListener chapterListener) {
        AppMethodBeat.i(49155);
        try {
            BookEPub bookEPub = (BookEPub) getBook();
            // Metadata is read only while the title is empty, so a second load does not read it
            // again.
            if (bookEPub != null && TextUtils.isEmpty(bookEPub.getTitle())) {
                bookEPub.loadMetadata();
            }

            // Any Throwable from here on is printed and swallowed, so a failure shows only in the
            // returned flag. loaded is not reset, so a load that fails after an earlier success
            // still returns true.
            format.epub.common.bookmodel.BookModelBase.prepare(bookEPub);
            bookModel = SpineBook.create(bookEPub);
            // A null spine leaves chapterBuilder and loaded as they were.
            if(bookModel != null)
            {
                // The builder comes from ChapterModelCache.getInstance() rather than being built
                // here, and chapterListener is handed to it.
                chapterBuilder = ChapterModelCache.getInstance().getOrCreate(bookModel, chapterListener);
                loaded = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();

        }

        boolean result = loaded;
        AppMethodBeat.o(49155);
        return result;
    }

    /**
     * Reads the key file info for the book path. When that info reports version 0, the version is
     * copied onto the BookEPub. A null book or a null info changes nothing.
     */
    public void syncReadProgress() {
        AppMethodBeat.i(49307);
        if (book != null) {
            KeyFileUtil.FileInfo fileInfo = KeyFileUtil.readFileInfo(book.getBookPath());
            if (fileInfo != null) {
                int version = fileInfo.getVersion();
                fileInfo.getType();
                fileInfo.getName();

                if (version == 0) {
                    ((BookEPub) book).setVersion(version);
                }
            }

        }

        AppMethodBeat.o(49307);
    }

    /**
     * Drops the chapter models built so far; the book file itself stays open.
     */
    public void clearData() {
        modelHolder = null;
        chapterBuilder = null;
    }

    /**
     * Drops everything loaded for the book; load must run again before it is read.
     */
    public void close() {
        clearData();
        bookModel = null;
        loaded = false;
    }

    /**
     * A null path gives false instead of throwing.
     */
    public boolean existsFile(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Returns false for a null path, or when File.delete fails.
     */
    public boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public void setModelHolder(XhtmlBook xhtml) {
        this.modelHolder = xhtml;
    }
    /**
     * Marks the model as loaded without running load. getChapterCount still returns 0 while
     * bookModel is null.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

}
