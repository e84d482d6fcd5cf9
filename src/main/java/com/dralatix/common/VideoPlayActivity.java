/*
 * Plays one video full screen in landscape and returns RESULT_OK when playback ends. The source
 * comes from the VIDEOS_URI extra, which prepareBundle fills, and is either a raw resource ID or a
 * URI string. Playback starts once the player reports that it is prepared.
 */
package com.dralatix.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;

public class VideoPlayActivity extends QMActivity {

	private VideoView mVideoView;
	private String mUri;
	private boolean showControls;
	
	public static Bundle prepareBundle(String videoUrl){
		Bundle bundle = new Bundle();
		
		bundle.putString(QMBundleKeys.VIDEOS_URI, videoUrl);
		
		return bundle;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.video_play);
		
		mVideoView = (VideoView)findViewById(R.id.VideoView);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		Bundle bundle = this.getIntent().getExtras();
		
		mUri = bundle.getString(QMBundleKeys.VIDEOS_URI);
		showControls = bundle.getBoolean(QMBundleKeys.VIDEOS_SHOW_CONTROLS, true);
		
		if(TextUtils.isEmpty(mUri)){
			// Falls back to an int resource ID. With neither value present, getInt returns 0, so
			// mUri becomes "0".
			mUri = bundle.getInt(QMBundleKeys.VIDEOS_URI)+"";
		}
		
		Uri uri;
		if(TextUtils.isDigitsOnly(mUri)){
			// A digits-only value is treated as a raw resource ID inside this app's package.
			uri = Uri.parse("android.resource://" + this.getApplication().getPackageName() + "/" + mUri);
		}else{
			uri = Uri.parse(mUri);
		}
		MediaController mc = null;
		if(showControls){
			mc = new MediaController(this);
		}
		// Passing a null controller leaves the video without on-screen controls.
		mVideoView.setMediaController(mc);
		mVideoView.setVideoURI(uri);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		    @Override
		    public void onPrepared(MediaPlayer mp) {
		         mp.start();
		    }
		});
		
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {			
				Intent intent = getIntent();
			    // Hands back the intent that started this activity as the result data.
			    setResult(RESULT_OK, intent);
			    finish();
			}
		});
		
	}

	@Override
	protected void styleViews() {
		//nothing to style
	}

	@Override
	protected void bindContents() {
		//nothing to bind
		
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing Back means the user cannot leave before the video completes; repeats from a
        // held key are not caught here.
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
            return true; // Swallow the event here.
        }

        // Otherwise pass it on to the activity.
        return false;
    }

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		//no need for header bar
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
		//no need for header bar
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
		//no need for header bar
	}
	
}
