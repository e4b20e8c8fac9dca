/* Stand-in for the RevMob ad service, which is not rebuilt here: it shows no ad, it prints one line of what it would show. */
package com.revmob;

import android.app.Activity;

public class RevMob {
	private RevMob() {
	}

	public static RevMob start(final Activity pActivity) {
		return new RevMob();
	}

	public void showFullscreen(final Activity pActivity) {
		System.out.println("[ad] RevMob fullscreen ad");
	}
}
