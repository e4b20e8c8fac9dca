/* Stand-in for the Kiip reward service, which is not rebuilt here: it gives no reward, it prints one line of what it would show. */
package me.kiip;

public class Kiip {
	private Kiip() {
	}

	public static void saveMoment(final String pMomentId) {
		System.out.println("[reward] Kiip moment " + pMomentId);
	}
}
