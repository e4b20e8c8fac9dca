/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {
	/** Opens the asset, as loading it would, and fails the same way when it is missing. */
	public static Music createMusicFromAsset(final Context pContext, final String pAssetPath) throws IOException {
		// The path is opened as given here, while AndEngine prefixes the base path set with
		// setAssetBasePath.
		pContext.getAssets().open(pAssetPath).close();
		return new Music();
	}
}
