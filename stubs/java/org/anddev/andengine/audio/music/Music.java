/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.audio.music;

/** A music track; the device has no speaker, so it only remembers whether it plays. */
public class Music {
	private boolean mPlaying, mLooping;

	Music() {
	}

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}
}
