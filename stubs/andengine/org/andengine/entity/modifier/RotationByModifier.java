/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationByModifier extends EntityModifier {
	private final float mBy;
	private float mStart;

	public RotationByModifier(final float pDuration, final float pRotation) {
		super(pDuration, null);
		mBy = pRotation;
	}

	protected void onStarted(final IEntity pItem) { mStart = pItem.getRotation(); }

	protected void onProgress(final IEntity pItem, final float p) {
		pItem.setRotation(mStart + mBy * p);
	}
}
