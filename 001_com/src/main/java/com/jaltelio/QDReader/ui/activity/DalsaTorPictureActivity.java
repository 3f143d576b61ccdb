/*
 * Pages through the comic pictures passed in the intent, starting at a given index, and finishes
 * at once if the list is missing or empty. Tapping the container or pressing back closes it with
 * the shared-element exit transition. A page listener works out the drag direction from the first
 * non-zero pixel offset of each drag and passes it to PhotoIndicator along with the scroll
 * position.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.entity.ComicPic;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.widget.PhotoIndicator;

import java.util.ArrayList;

public class DalsaTorPictureActivity extends BaseActivity {
    private ArrayList<ComicPic> pictures;
    private int startIndex;
    ViewPager viewPager;
    PhotoIndicator photoIndicator;

    public DalsaTorPictureActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Returning false opts out of the base activity's default styling.
     */
    protected boolean useDefaultStyle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_picture);
        // The picture list comes from the "images" extra and the start page from "index", which
        // defaults to 0.
        pictures = (ArrayList<ComicPic>) getIntent().getSerializableExtra("images");
        startIndex = getIntent().getIntExtra("index",0);
        if (pictures==null||pictures.size()==0){
            this.finish();
            return;
        }
        viewPager = (QDViewPager) findViewById(R.id.view_pager);
        photoIndicator = (PhotoIndicator) findViewById(R.id.photo_indicator);
        findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(DalsaTorPictureActivity.this);
            }
        });
        final ComicPictureAdapter adapter = new ComicPictureAdapter(this,this);
        adapter.setData(pictures);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startIndex);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // pixel holds the first non-zero offset of the current drag, and direction is the
            // value derived from it.
            int pixel = 0;
            int direction = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pixel == 0 && positionOffsetPixels != 0) {
                    // Example with a 1080 px pager: a first offset of 30 gives 1 and a first
                    // offset of 1050 gives -1; later frames of the same drag keep that value.
                    direction = positionOffsetPixels < viewPager.getWidth() / 2 ? 1 : -1;
                    pixel = positionOffsetPixels;
                }
                if (positionOffsetPixels == 0) {
                    direction = 0;
                }
                if (photoIndicator != null)
                    photoIndicator.onPageScrolled(position, positionOffset, direction
                    );
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is idle, so both values are reset and the next drag works out its
                // direction again.
                if (state == 0) {
                    pixel = 0;
                    direction = 0;
                }
            }
        });
        photoIndicator.setMaxIndex(adapter.getPictureCount());
        photoIndicator.setCurrentIndex(startIndex);
    }

    @Override
    public void onBackPressed() {
        ActivityCompat.finishAfterTransition(this);
    }

}
