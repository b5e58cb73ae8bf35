/*
 * Wraps a single MediaPlayer for a Context. initSound must run first, because every other method
 * uses the player it creates. stopSound prepares the player again after stopping it so that
 * playSound can start it later.
 */
package alriza.main.Cynos;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class Music {
	MediaPlayer mMediaMusic = null;
	Context Contexts = null;

	public Music(Context s) {
		this.Contexts = s;
	}

	public void initSound(int SoundId) {
		mMediaMusic = MediaPlayer.create(Contexts, SoundId);
	}

	public void playSound(boolean ismedia) {
		mMediaMusic.start();
		// Looping is set after start, and the flag applies to the playback that has just begun.
		mMediaMusic.setLooping(ismedia);
	}

	public void setVolume(float d) {
		// The volume is applied only while the player is playing.
		if (mMediaMusic.isPlaying()) {
			mMediaMusic.setVolume(d, d);
		}
	}

	public void replay() {
		mMediaMusic.seekTo(0);

	}

	public void stopSound(int SoundId) {
		if (mMediaMusic.isPlaying()) {
			// After stop, a MediaPlayer must be prepared again before start can succeed, so it is
			// prepared here.
			mMediaMusic.stop();
			try {
				mMediaMusic.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void pauseSound() {
		if (mMediaMusic.isPlaying()) {
			mMediaMusic.pause();
		}
	}

}
