/*
 * Plays a short scan beep through a one-stream SoundPool on the music stream. The sample is loaded
 * at construction. release() must come last, because it stops the stream and frees the pool.
 */
package com.tortanix.two_code_zbar;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.tortanix.gps.R;

public final class BeepManager {

	int currentID = 0;

	private float volume;
	Context m_context = null;
	AudioManager am = null;

	private SoundPool sp;

	public BeepManager(Context context) {
		m_context = context;
		am = (AudioManager) m_context
				.getSystemService(m_context.AUDIO_SERVICE);
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sp.load(m_context.getApplicationContext(), R.raw.beep, 1);
	}

	public void release() {
		stopSound();
		sp.release();
	}

	public void playSound() {
		playSound(1, 0, 1.0f);
	}

	private void playSound(int sound, int number, float rate) {
		volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Plays sound ID 1 once, without looping, at a fixed 0.1 volume on both channels. The
		// stream ID is kept so stopSound can halt it.
		currentID = sp.play(1, 0.1f, 0.1f, 0, 0, rate);
	}

	public void stopSound() {
		sp.stop(currentID);
	}

}
