/*
 * Bar that shows the cover of the audiobook currently loaded in the player service, opens its
 * player screen on tap and hides itself through a close button. All setup happens once in the
 * constructor. The layout is inflated and added with a fixed height, then the current song is read
 * from AudioServiceManager.service.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.activity.AudioPlayActivity;
import com.ixlefen.component.imageloader.YWImageLoader;

public class GlobalAudioStopPlayView extends FrameLayout {
    ImageView closeView;
    ImageView bookIconView;

    Context context;

    public GlobalAudioStopPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    private void initView() {
        // Inflated without a parent, so the explicit layout params passed to addView below set its
        // size.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_global_stop_play, null);
        closeView = rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                AppClickTracker.trackView(v);
            }
        });
        // The height adds the status bar height to the mu dimension.
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.mu) + ScreenUtil.getStatusBarHeight()));
        // Looked up after addView because findViewById searches only this view's own children.
        bookIconView = findViewById(R.id.book_icon);
        IAudioPlayerService player =
                AudioServiceManager.service;
        // With no service or no current song, the cover is not loaded and the bar gets no click
        // action to open the player.
        if (player == null) {
            return;
        }
        try {
            SongInfo songInfo = player.getCurrentSong();
            if (songInfo == null) return;
            // a8e serves as both the placeholder and the error image.
            YWImageLoader.loadImage(bookIconView, com.jaltelio.QDReader.component.api.Urls.getAudioCoverImageUrl(songInfo.getBookId()), R.drawable.a8e, R.drawable.a8e);

            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the book id of the song that was current at construction; a later track
                    // change does not update it.
                    AudioPlayActivity.start(context, songInfo.getBookId(), 0);
                    AppClickTracker.trackView(v);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
