/*
 * Scans a barcode with the camera and routes its text. onResume opens the camera at once if the
 * preview surface already exists, otherwise it waits for surfaceCreated; initCamera then builds a
 * CaptureActivityHandler. onPause stops that handler and closes the camera, so the next resume
 * starts over. When handleDecode receives a result it beeps and vibrates, opens a book detail, a
 * browser page or an action url, and closes the screen.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.jaltelio.QDReader.components.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.camera.CameraManager;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.sweep.CaptureActivityHandler;
import com.jaltelio.QDReader.sweep.ViewfinderView;
import com.jaltelio.QDReader.sweep.InactivityTimer;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.io.IOException;
import java.util.Vector;

public class SweepActivity extends BaseActivity implements SurfaceHolder.Callback
{
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer beepPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private CaptureActivityHandler captureHandler;
	private SurfaceView previewView;

	public SweepActivity()
	{
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sweep_capture_layout);
		// The camera manager is initialized here, before onResume and onPause call
		// CameraManager.get().
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.mo_scanner_viewfinder_view);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		
		setupBackButton();
	}

	private void setupBackButton()
	{	
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		previewView = (SurfaceView) findViewById(R.id.mo_scanner_preview_view);
		SurfaceHolder surfaceHolder = previewView.getHolder();
		// hasSurface is true only between surfaceCreated and surfaceDestroyed, so on a return from
		// the background the camera opens here, and otherwise it opens from the callback.
		if (hasSurface)
		{
			initCamera(surfaceHolder);
		}
		else
		{
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is turned off whenever the ringer is silent or on vibrate; vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
			playBeep = false;
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (captureHandler != null)
		{
			// Nulling the handler after quitting lets initCamera create a fresh one on the next
			// resume.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}

		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy()
	{
		inactivityTimer.shutdown();
		if (beepPlayer != null)
		{
			beepPlayer.release();
			beepPlayer = null;
		}
		super.onDestroy();
	}

	public void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode)
	{
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String result = rawResult.getText();

		if (result.equals(""))
			QDToast.Show(this, getResources().getString(R.string.saoma_shibai), 0,
					DisplayUtil.getStatusBarHeight(this));
		else
		{
			QDLog.d("result:"+result);
			if (result.toLowerCase().startsWith("http://") || result.toLowerCase()
            .startsWith("https://"))
			{
				try
				{
					if (result.contains("qdsource"))
					{
						String[] results = result.split("=");
						String infos = results[1];
						String[] bookInfos = infos.split("&");
						String identify = bookInfos[0];
						showBookDetail(new ShowBookDetailItem(Integer.parseInt(identify)));
					}
					else
					{
						Intent intent = new Intent(this, BrowserActivity.class);
						intent.putExtra("Url", result);
						startActivity(intent);
					}
				}
				catch (Exception e)
				{
					QDLog.exception(e);
				}
			}
			else if(result.startsWith("QDReader://")){
				openActionUrl(result);
			}
			else
			{
				openActionUrl(result);
			}
		}
		finish();
	}

	private void initCamera(SurfaceHolder surfaceHolder)
	{
		try
		{
			// An IOException or RuntimeException from opening the camera blackens the preview,
			// sets the static cameraError flag and returns without creating a decode handler.
			CameraManager.get().openDriver(surfaceHolder);
			cameraError = false;
		}
		catch (IOException ioe)
		{
			previewView.setBackgroundColor(getResources().getColor(R.color.black));			
			cameraError = true;
			return;
		}
		catch (RuntimeException e)
		{
			previewView.setBackgroundColor(getResources().getColor(R.color.black));
			cameraError = true;
			return;
		}

		if (captureHandler == null)
		{
			captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		if (!hasSurface)
		{
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView()
	{
		return viewfinderView;
	}

	public Handler getCaptureHandler()
	{
		return captureHandler;
	}

	public void drawViewfinder()
	{
		viewfinderView.drawViewfinder();
	}

	private void initBeepSound()
	{
		// The player is built once and reused, and only when beeping is allowed; an IOException
		// during setup drops it, so no beep plays.
		if (playBeep && beepPlayer == null)
		{

			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try
			{
				beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
						file.getLength());
				file.close();
				// Plays at a tenth of full volume on the music stream, which the volume keys
				// control while this screen is shown.
				beepPlayer.setVolume(0.1f, 0.1f);
				beepPlayer.prepare();
			}
			catch (IOException e)
			{
				beepPlayer = null;
			}
		}
	}

	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener()
	{
		public void onCompletion(MediaPlayer mediaPlayer)
		{
			// Rewinding on completion lets the next start replay the beep from its beginning.
			mediaPlayer.seekTo(0);
		}
	};

	private void playBeepAndVibrate()
	{
		if (playBeep && beepPlayer != null)
			beepPlayer.start();
		if (vibrate)
		{
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

	/**
	 * initCamera sets this on each attempt to open the camera: true after a failure, false after a
	 * success.
	 */
	public static boolean cameraError = false;
}
