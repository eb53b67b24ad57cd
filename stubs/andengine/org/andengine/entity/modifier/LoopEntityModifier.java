/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.LoopModifier;

public class LoopEntityModifier extends LoopModifier<IEntity> implements IEntityModifier {
	public interface ILoopEntityModifierListener extends LoopModifier.ILoopModifierListener<IEntity> {
	}

	public LoopEntityModifier(final IEntityModifier pModifier) {
		this(null, LOOP_CONTINUOUS, null, pModifier);
	}

	public LoopEntityModifier(final IEntityModifierListener pListener, final int pLoopCount, final ILoopEntityModifierListener pLoopListener, final IEntityModifier pModifier) {
		super(pListener, pLoopCount, pLoopListener, pModifier);
	}
}
