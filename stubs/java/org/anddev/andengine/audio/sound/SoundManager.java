/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.audio.sound;

import java.util.ArrayList;
import java.util.List;

/** Keeps the sounds played, in order, until they are taken. */
public class SoundManager {
	private final ArrayList<Sound> mPlayed = new ArrayList<Sound>();

	void onPlay(final Sound pSound) {
		mPlayed.add(pSound);
	}

	public List<Sound> takePlayed() {
		final List<Sound> played = new ArrayList<Sound>(mPlayed);
		mPlayed.clear();
		return played;
	}
}
