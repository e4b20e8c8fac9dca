/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.entity.modifier;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;

/** Moves its entity along the path's points at an even speed over the duration. */
public class PathModifier extends DurationEntityModifier {
	private final Path mPath;

	public PathModifier(final float pDuration, final Path pPath) {
		super(pDuration);
		mPath = pPath;
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentageDone) {
		final ArrayList<float[]> points = mPath.mPoints;
		float distanceLeft = mPath.getLength() * pPercentageDone;
		// A path of fewer than two points leaves the entity where it is in this stub, while
		// AndEngine's PathModifier rejects such a path with an IllegalArgumentException.
		for (int i = 1; i < points.size(); i++) {
			final float[] from = points.get(i - 1), to = points.get(i);
			final float segment = (float) Math.hypot(to[0] - from[0], to[1] - from[1]);
			if (distanceLeft <= segment || i == points.size() - 1) {
				final float share = segment == 0 ? 1 : Math.min(1, distanceLeft / segment);
				pEntity.setPosition(from[0] + (to[0] - from[0]) * share, from[1] + (to[1] - from[1]) * share);
				return;
			}
			distanceLeft -= segment;
		}
	}

	public static class Path {
		private final ArrayList<float[]> mPoints;

		public Path(final int pCapacity) {
			mPoints = new ArrayList<float[]>(pCapacity);
		}

		public Path to(final float pX, final float pY) {
			mPoints.add(new float[] { pX, pY });
			return this;
		}

		float getLength() {
			float length = 0;
			for (int i = 1; i < mPoints.size(); i++) {
				length += (float) Math.hypot(mPoints.get(i)[0] - mPoints.get(i - 1)[0], mPoints.get(i)[1] - mPoints.get(i - 1)[1]);
			}
			return length;
		}
	}
}
