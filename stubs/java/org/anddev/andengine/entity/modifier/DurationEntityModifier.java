/* Stand-in for AndEngine GLES1, which no registry serves: it draws nothing, it only runs the game. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/** Changes its entity over a duration: onSetValue gets the share of the duration passed, 0 to 1. */
public abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;
	private boolean mFinished;

	public DurationEntityModifier(final float pDuration) {
		mDuration = pDuration;
	}

	protected abstract void onSetValue(Entity pEntity, float pPercentageDone);

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		if (mFinished) {
			return 0;
		}
		final float remaining = mDuration - mSecondsElapsed;
		if (pSecondsElapsed >= remaining) {
			mSecondsElapsed = mDuration;
			mFinished = true;
			onSetValue(pEntity, 1);
			return remaining;
		}
		mSecondsElapsed += pSecondsElapsed;
		onSetValue(pEntity, mSecondsElapsed / mDuration);
		return pSecondsElapsed;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mFinished = false;
	}
}
