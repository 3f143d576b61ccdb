/*
 * Runs a shake-to-discover screen: once resumed, the activity listens to the accelerometer, and a
 * strong enough reading hides the result list, plays a sound, shows the loading dialog, submits a
 * ShakeLoadRunnable and animates the shake image. The isShaking flag is the shared gate: a shake
 * sets it and showShakeList clears it, so only one load runs at a time. A sliding drawer holds a
 * second list of past records, which loadRecords fills from BookQuery. Items in either list lead,
 * through their listeners, to openBook, which starts ShowBookActivity with the book id.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.update.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShakeActivity extends BaseActivity implements SensorEventListener {
   ListView recordList;
   ShakeRecordAdapter recordAdapter;
   ListView shakeList;
   ImageView shakeImage;
   ShakeBookAdapter shakeAdapter;
   Handler handler;
   ArrayList shakeItems;
   JSONObject recordObject;
   JSONArray recordArray;
   LayoutInflater inflater;
   int maxShakeCount;
   int shakeCount;
   private long lastSensorTime;
   private LoadingDialog tracker;
   private View backButton;
   private ImageView handleImage;
   private boolean isShaking;
   private SlidingDrawer slidingDrawer;
   private SensorManager sensorManager;
   private MediaPlayer shakeSoundPlayer;
   private ImageLoader shakeManager;
   private MediaPlayer matchSoundPlayer;
   private Boolean matched = false;

   public ShakeActivity() {
      this.maxShakeCount = 3;
      this.shakeCount = 0;
      this.isShaking = false;
      this.shakeItems = new ArrayList();
      this.handler = new ShakeHandler(this);
   }

   /**
    * These static accessors let code outside the instance, such as the handler and listeners built
    * here, read or set private fields.
    */
   static void setMatched(ShakeActivity activity, Boolean value) {
      activity.matched = value;
   }

   static MediaPlayer getMatchSoundPlayer(ShakeActivity activity) {
      return activity.matchSoundPlayer;
   }

   static ImageLoader getShakeManager(ShakeActivity activity) {
      return activity.shakeManager;
   }

   static LoadingDialog getTracker(ShakeActivity activity) {
      return activity.tracker;
   }

   /**
    * Window feature 1 is FEATURE_NO_TITLE, and it must be requested before setContentView. Every
    * view lookup depends on shake_layout, so the listeners are wired only after the layout is set.
    */
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getWindow().requestFeature(1);
      this.getWindow()
         .setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      this.setContentView(R.layout.shake_layout);
      this.inflater = LayoutInflater.from(this);
      this.shakeManager = new ImageLoader(this);
      this.tracker = new LoadingDialog(this, (byte)0);
      this.sensorManager = (SensorManager)this.getSystemService("sensor");
      this.handleImage = (ImageView)this.findViewById(R.id.handle);
      this.slidingDrawer = (SlidingDrawer)this.findViewById(R.id.slidingdrawer);
      this.backButton = this.findViewById(R.id.btnBack);
      this.slidingDrawer.setVisibility(0);
      this.shakeList = (ListView)this.findViewById(R.id.shake_list);
      this.shakeImage = (ImageView)this.findViewById(R.id.shake_image);
      // MediaPlayer.create returns an already prepared player. That is why onSensorChanged calls
      // stop before prepare: a started or prepared player cannot be prepared again until it is
      // stopped.
      this.shakeSoundPlayer = MediaPlayer.create(this.getApplication(), R.raw.shake_sound_male);
      this.matchSoundPlayer = MediaPlayer.create(this.getApplication(), R.raw.shake_match);
      this.recordList = (ListView)this.findViewById(R.id.shake_recore_list);
      this.backButton.setOnClickListener(new ShakeFinishListener(this));
      this.slidingDrawer.setOnDrawerOpenListener(new ShakeDrawerOpenListener(this));
      this.slidingDrawer.setOnDrawerCloseListener(new ShakeDrawerCloseListener(this));
      this.slidingDrawer.setOnDrawerScrollListener(new ShakeDrawerScrollListener(this));
      this.recordList.setOnItemClickListener(new ShakeRecordItemClickListener(this));
      this.shakeList.setOnItemClickListener(new ShakeBookItemClickListener(this));
   }

   /**
    * Reuses a single adapter, creating it only on the first call. Clearing isShaking at the end is
    * what lets the next shake through, so a load that never reaches this method blocks all later
    * shakes.
    */
   public final void showShakeList() {
      this.shakeList.setVisibility(0);
      this.shakeList.startAnimation(AnimationUtils.loadAnimation(this, R.anim.transout));
      if(this.shakeAdapter == null) {
         this.shakeAdapter = new ShakeBookAdapter(this, (byte)0);
      }

      this.shakeList.setAdapter(this.shakeAdapter);
      this.shakeAdapter.notifyDataSetChanged();
      this.isShaking = false;
   }

   /**
    * Replaces shakeItems with the stored shake books and sets a new record adapter each time,
    * rather than refreshing the old one.
    */
   public final void loadRecords() {
      this.shakeItems = BookQuery.getShakeBooks();
      this.recordAdapter = new ShakeRecordAdapter(this, (byte)0);
      this.recordList.setAdapter(this.recordAdapter);
   }

   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   public void onSensorChanged(SensorEvent event) {
      long now = System.currentTimeMillis();
      // readings closer than 100 ms to the last handled one are ignored
      if(now - this.lastSensorTime < 100L) {
      }
      else {
         this.lastSensorTime = now;
         int sensorType = event.sensor.getType();
         float[] values = event.values;
         // Sensor type 1 is the accelerometer, which is the only sensor registered in onResume.
         if(sensorType == 1) {
            // an acceleration above 14 on any axis counts as a shake
            if((Math.abs(values[0]) > 14.0F || Math.abs(values[1]) > 14.0F || Math.abs(values[2]) > 14.0F) && !this.isShaking) {
               // Closes the record drawer so the new result is not hidden behind it. Visibility 4
               // is INVISIBLE, which keeps the list's space in the layout.
               if(this.slidingDrawer.isOpened()) {
                  this.slidingDrawer.close();
               }

               this.shakeList.setVisibility(4);
               this.isShaking = true;

               try {
                  if(this.shakeSoundPlayer != null) {
                     this.shakeSoundPlayer.stop();
                  }

                  this.shakeSoundPlayer.prepare();
                  this.shakeSoundPlayer.start();
               } catch (IllegalStateException e) {
                  e.printStackTrace();
               } catch (IOException e) {
                  e.printStackTrace();
               }

               if(this.tracker != null) {
                  this.tracker.showMessage("");
               }

               this.submitTask(new ShakeLoadRunnable(this));

               this.startAnimation(this.shakeImage);
            }

         }
      }
   }

   /**
    * The listener is registered only while the activity is in the foreground, at rate 3
    * (SENSOR_DELAY_NORMAL). onPause and onStop both unregister it, so shakes in the background are
    * ignored.
    */
   protected void onResume() {
      super.onResume();
      this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(1), 3);
   }

   protected void onStop() {
      this.sensorManager.unregisterListener(this);
      super.onStop();
   }

   protected void onPause() {
      this.sensorManager.unregisterListener(this);
      super.onPause();
   }

   /**
    * Releases both players and nulls them so native audio resources are freed when the activity
    * ends.
    */
   protected void onDestroy() {
      if(this.shakeSoundPlayer != null) {
         this.shakeSoundPlayer.release();
         this.shakeSoundPlayer = null;
      }

      if(this.matchSoundPlayer != null) {
         this.matchSoundPlayer.release();
         this.matchSoundPlayer = null;
      }

      super.onDestroy();
   }

   /**
    * ShowBookActivity receives the id under the extra key "QDBookId".
    */
   public final void openBook(int bookId) {
      Intent intent = new Intent();
      intent.putExtra("QDBookId", bookId);
      intent.setClass(this, ShowBookActivity.class);
      this.startActivity(intent);
   }
}
