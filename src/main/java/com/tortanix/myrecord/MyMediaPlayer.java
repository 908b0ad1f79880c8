/*
 * Plays audio fetched through MyUrl. startMusic only starts a download, and response passes the
 * string stored under "response" to StartMyMusic. StartMyMusic replaces any current MediaPlayer
 * and prepares it asynchronously. Once prepared, it starts playback and a one-second Timer that
 * reports position and duration in seconds through the Handler to IBtnMedia.onProgress. Pause,
 * resume and stop keep the timer in step with playback, and download errors become onFail_network
 * or onFail.
 */
package com.tortanix.myrecord;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.tortanix.tool.MyFile;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MyMediaPlayer implements UrlTool.IBtnUrl {
	public MediaPlayer mediaPlayer;
	public static final int start = 0;
	public static final int Success = 1;
	public static final int play = 2;
	public static final int End = 3;
	public static final int fail = -1;
	public static final int fail_network = -2;

	private Timer Mytime;
	
	Activity act;
	private MyUrl mMyUrl;
	
	public IBtnMedia mIBtnMedia;
	
	public interface IBtnMedia{
		abstract void onFail();
		abstract void onFail_network();
		abstract void onPrepared(MediaPlayer mp);
		abstract void onCompletion(MediaPlayer mp);
		abstract void onProgress(int currentPosition, int duration);
	}

	public MyMediaPlayer(Activity ac, IBtnMedia iBtn) {
		act = ac;
		mIBtnMedia=iBtn;
		mMyUrl=new MyUrl(ac, this);
	}
	
	public void startTime() {
		// Cancels any earlier timer first so only one progress task runs.
		cancelTime();
		Mytime = new Timer();
		Mytime.schedule(new TimerTask() {

			@Override
			public void run() {
				try {
					Message msg = new Message();
					// Values are whole seconds, so 83500 ms becomes 83. The task runs on the Timer
					// thread, so results go through han; exceptions, such as mediaPlayer being
					// null between ticks, are swallowed.
					msg.arg1 = mediaPlayer.getCurrentPosition()/1000;
					msg.arg2 = mediaPlayer.getDuration()/1000;
					// Only positions from 1 to 5999 seconds are reported, so ticks in the first
					// second are not sent.
					if (msg.arg1>0&&msg.arg1<6000) {
						han.sendMessage(msg);
					}
				} catch (Exception e) {
				}
			}
		}, 0, 1000);
	}

	public void cancelTime() {
		if (Mytime != null) {
			Mytime.cancel();
			Mytime = null;
		}
	}


	private void StartMyMusic(String uri) {
		try {
			// 设置要播放的文件
			stopMusic();
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(uri);
			// 准备播放
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			// prepareAsync returns at once, and playback begins in onPrepared rather than here.
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mIBtnMedia.onPrepared(mp);
					// The listener is told before playback and the progress timer start.
					mediaPlayer.start();
					startTime();
				}
			});

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Stops the timer at the end so no more progress ticks are sent.
					cancelTime();
					mIBtnMedia.onCompletion(mp);
				}

			});

			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false lets MediaPlayer go on to call the completion listener after
					// an error.
					return false;
				}
			});
		} catch (Exception e) {
			// Any setup failure, such as a bad data source, is written to the log file and
			// reported as onFail.
			MyFile.writeTo("abc", "StartMyMusic---------"+e.toString());
			mIBtnMedia.onFail();
			e.printStackTrace();
		}

	}

	public void startMusic(String uriLoca) {
		// Only starts the download; playback begins in response once the download finishes.
		mMyUrl.downloadAsyn(uriLoca);
	}

	public void pauseMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			cancelTime();
		}
	}

	public void rePlayMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			startTime();
		}
	}

	public void stopMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			// After release the field is nulled, so pauseMusic and rePlayMusic do nothing until
			// the next start.
			mediaPlayer.release();
			mediaPlayer = null;
			cancelTime();
		}
	}

	@Override
	public void error(int status, String error, String content) {
		
	}


	/**
	 * Bound to the thread that constructs MyMediaPlayer, so onProgress runs on that thread.
	 */
	Handler han = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			mIBtnMedia.onProgress(msg.arg1, msg.arg2);
		}
	};

	@Override
	public void error(int code, String tag) {
		// -1000 marks a network failure
		if (code== -1000) {
			mIBtnMedia.onFail_network();
		}else {
			mIBtnMedia.onFail(); 
		}
		
	}

	@Override
	public void response(HashMap<String, Object> result) {
		MyFile.writeTo("abc", "response---------");
		// The value under "response" is used as the source to play; the file check after it only
		// writes to the log.
		StartMyMusic((String)result.get("response"));
		File file=new File((String)result.get("response"));
				if (file.exists()){
					MyFile.writeTo("abc", "response---------exists");
				}
	}
}
