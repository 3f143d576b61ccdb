/*
 * Builds the intro page that holds a person image and a start-reading button; the image is slid up
 * into view on request. The hosting context must be an IntroActivity, because its handler
 * schedules the animation task. Views are looked up once in onFinishInflate, so
 * startPersonAnimation and showPersonImage assume inflation has finished.
 */
package com.jaltelio.QDReader.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.IntroActivity;
import com.jaltelio.QDReader.R;

public class IndexFourView extends RelativeLayout
{
    IntroActivity activity;
    ImageView personImage;
    private Button startReadButton;
    
    // Slides the person image up from the bottom of the parent and shows it
    static void showPersonImage( IndexFourView view )
    {
        // Y runs from 1.0 of the parent's height down to 0 of the view's own size, so the image
        // starts one full parent height below its place and ends at its laid-out spot; X stays
        // put.
        TranslateAnimation animation = new TranslateAnimation( Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F );
        animation.setDuration( 1000L );
        animation.setInterpolator( new AnticipateOvershootInterpolator( 1.2F ) );
        // Fill-after keeps the image at its end position once the animation stops.
        animation.setFillAfter( true );
        view.personImage.startAnimation( animation );
        view.personImage.setVisibility( View.VISIBLE );
    }
    
    public IndexFourView( Context paramContext )
    {
        this( paramContext , null );
    }
    
    public IndexFourView( Context paramContext , AttributeSet paramAttributeSet )
    {
        super( paramContext , paramAttributeSet );
        
        // The cast throws ClassCastException unless the view is inflated inside an IntroActivity.
        activity = ( IntroActivity ) paramContext;
        
    }
    
    @Override
    protected void onFinishInflate()
    {
        personImage = ( ImageView ) findViewById( R.id.personImg );
                
        startReadButton = ( Button ) findViewById( R.id.startReadBtn );
        startReadButton.setOnClickListener( new StartReadClickListener(this) );
                
    }
    
    public final void startPersonAnimation()
    {
        // Runs the task on the activity's handler rather than starting the animation directly
        // here.
        activity.handler.post(new PersonAnimationTask(this));
    }
    
    /**
     * IDs of the child views on this page, including the button and person image.
     */
    public static int[] getViewIds( )
    {
        return new int[] {
            R.id.index_text, R.id.index_text_two, R.id.startReadBtn, R.id.personImg ,
        };
    }

    public final int getViewId()
    {
        return getId();
    }
    
}
