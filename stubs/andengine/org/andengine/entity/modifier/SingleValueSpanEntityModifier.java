/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves one value of its entity from one number to another over its duration. */
public abstract class SingleValueSpanEntityModifier extends EntityModifier {
	private final float mFrom, mTo;

	protected SingleValueSpanEntityModifier(final float pDuration, final float pFrom, final float pTo) {
		super(pDuration, null);
		mFrom = pFrom;
		mTo = pTo;
	}

	protected void onProgress(final IEntity pItem, final float p) {
		onSetValue(pItem, mFrom + (mTo - mFrom) * p);
	}

	protected abstract void onSetValue(IEntity pItem, float pValue);
}
