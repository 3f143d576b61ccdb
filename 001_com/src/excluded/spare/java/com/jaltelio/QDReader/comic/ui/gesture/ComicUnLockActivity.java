/*
 * Runs a full-screen screen for one comic chapter. It reads the book and chapter ids from the
 * launching intent, shows the chapter name and a cover, and attaches UnLockBuyClickListener to the
 * unlock button. The cover is looked up in the bitmap cache, then in a cached file, and otherwise
 * shows a default drawable while the chapter is downloaded with handler4. Static accessors let
 * other classes in the package read the ids and trigger a cover reload. A result for request 125
 * refreshes the per-book download manager.
 */
package com.jaltelio.QDReader.comic.ui.gesture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.cache.BitmapCache;
import com.jaltelio.QDReader.comic.download.ComicDownloadManager;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.BitmapUtil;

import java.util.ArrayList;

public class ComicUnLockActivity extends BaseActivity
{
    private int bookId;
    private int chapterId;
    
    TextView unlockButton;
    TextView nameView;
    ImageView coverView;
    ComicDownloadManager repository;
    
    static int getBookId(ComicUnLockActivity activity)
    {
        return activity.bookId;
    }
    
    static int getChapterId(ComicUnLockActivity activity)
    {
        return activity.chapterId;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.comic_unlock_activity);
        
        // A missing extra defaults to 0 for either id.
        bookId = getIntent().getIntExtra("QDBookId", 0);
        chapterId = getIntent().getIntExtra("ChapterId", 0);
        
        // The manager is fetched per book, so this must come after bookId is read.
        repository = ComicDownloadManager.getInstance(bookId);
        coverView = (ImageView) findViewById(R.id.cover);
        nameView = (TextView) findViewById(R.id.name);        
        unlockButton = (TextView) findViewById(R.id.unlock);
        
        nameView.setText(repository.getChapter(chapterId).name);  
        loadCover();      
        bindClickListeners();
        
        bindClickListeners();
    }
    
    static void reloadCover(ComicUnLockActivity activity)
    {
        activity.loadCover();
    }
    
    private void loadCover()
    {
        // For book 12 and chapter 5 the key is "b12c5", used both for the cache lookup and for the
        // file name "b12c5.jpg" under the cache path.
        String key = "b"+bookId+"c" + chapterId;
        
        Bitmap bitmap = BitmapCache.get(key);        
        
        if(bitmap == null)
        {
            String path = LoadCallback.getInstance().getCachePath()+key+".jpg";
            bitmap = BitmapUtil.decodeFile(path);
            
            if(bitmap == null)
            {
                // Shows the default cover while a one-item chapter list, with only chapterId set,
                // is sent for download.
                bitmap = BitmapUtil.decodeResource(getResources(), R.drawable.defaultcover);   
                
                ArrayList<ComicChapter> chapters = new ArrayList<ComicChapter>();
                ComicChapter chapter = new ComicChapter();
                chapter.chapterId = chapterId;
                chapters.add(chapter);

                repository.download(chapters, handler4);                
            } 
        }
        
        // Shows whichever bitmap was found: cached, from the file, or the default.
        coverView.setImageBitmap(bitmap);
    }
    
    /**
     * A field initializer, so the handler already exists when onCreate calls loadCover and passes
     * it to download.
     */
    Handler handler4 = new UnLockHandler(this);
    
    private void bindClickListeners()
    {
        unlockButton.setOnClickListener(new UnLockBuyClickListener(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK refreshes the manager and reports OK with the launching intent but keeps the
        // screen open; code 1000 also clears the manager first and then finishes.
        if (requestCode == 125)
        {
            if (resultCode == RESULT_OK)
            {
                repository.refresh();
                setResult(RESULT_OK, this.getIntent());
            }
            else if (resultCode == 1000)
            {
                repository.clear();
                repository.refresh();
                setResult(RESULT_OK, this.getIntent());
                this.finish();
            }
        }
    }
}
