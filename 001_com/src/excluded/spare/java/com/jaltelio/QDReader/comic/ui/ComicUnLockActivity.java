/*
 * Shows a comic chapter's locked page with its name, a cover image and an unlock button, all tied
 * to the comic and chapter ids read from the launching intent. The cover is looked up in a memory
 * cache, then in a file. If neither has it, a default image is shown and a download of that one
 * chapter is requested through the loader, with chapterHandler passed in for the response. When
 * the request with code 125 returns, the loader's chapter list is refreshed and a result is passed
 * back to the caller.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.cache.ComicBitmapCache;
import com.jaltelio.QDReader.comic.loader.ComicBookLoader;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.core.image.BitmapUtil;
import com.jaltelio.QDReader.ui.BaseActivity;

import java.util.ArrayList;

public class ComicUnLockActivity extends BaseActivity
{
    private int comicId;
    private int chapterId;
    ComicBookLoader chapterManager;
    ImageView coverView;
    TextView unlockButton;
    TextView nameView;
    Handler chapterHandler = new ChapterLoadHandler(this);

    /**
     * Package-level static accessors expose the private ids and the cover loader to other code in
     * this package.
     */
    static int getComicId(ComicUnLockActivity activity)
    {
        return activity.comicId;
    }

    static int getChapterId(ComicUnLockActivity activity)
    {
        return activity.chapterId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.comic_unlock_activity);
        comicId = getIntent().getIntExtra("", 0);
        chapterId = getIntent().getIntExtra("ChapterId", 0);
        // The loader must be set before loadCover runs, because a cover miss calls loadChapters on
        // it.
        chapterManager = ComicBookLoader.getInstance(comicId);
        coverView = (ImageView)findViewById(R.id.cover);
        nameView = (TextView)findViewById(R.id.name);
        unlockButton = (TextView)findViewById(R.id.unlock);

        ComicChapter chapter = chapterManager.getChapter(chapterId);

        nameView.setText(chapter.chapterName);
        loadCover();
        setupUnlockClick();
        setupUnlockClick();
    }

    static void reloadCover(ComicUnLockActivity activity)
    {
        activity.loadCover();
    }

    // Memory cache first, then the cover file; otherwise show the default cover and request the chapter
    private void loadCover()
    {
        // The same key names both the memory-cache entry and the cover file, so one id pair maps
        // to both stores.
        String key = new StringBuilder().append(comicId).append("").append(chapterId).toString();
        Bitmap image = null;
        ComicBitmapCache.getInstance();
        image = ComicBitmapCache.getBitmap(key);
        if(image == null){
            String fileName = new StringBuilder().append(appContext.getPathConfig().getComicCoverDir()).append(key).append(".jpg").toString();
            image = BitmapUtil.decodeFile(fileName);
            if(image==null)
            {
                image = BitmapUtil.decodeResource(getResources(),R.drawable.defaultcover);
                // The request holds a single bare chapter with only its id set, so only this
                // chapter's data is asked for.
                ArrayList<ComicChapter> list = new ArrayList<>();
                ComicChapter temp = new ComicChapter();
                temp.chapterId = chapterId;
                list.add(temp);
                chapterManager.loadChapters(list,chapterHandler);
            }
        }
        coverView.setImageBitmap(image);
    }

    private void setupUnlockClick()
    {
        unlockButton.setOnClickListener(new UnlockClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 125)
                return;
        if(resultCode==-1)
        {
            // Both handled result codes return the original intent with result code -1, so the
            // caller sees the same outcome; only code 1000 resets the list first and closes this
            // screen.
            chapterManager.updateChapterList();
            setResult(-1, this.getIntent());
        }
        else
        if(resultCode==1000)
        {
            chapterManager.resetChapterList();
            chapterManager.updateChapterList();
            setResult(-1, getIntent());
            finish();
        }
    }
}
