/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.LoopModifier;

public interface IEntityModifier extends IModifier<IEntity> {
	interface IEntityModifierListener extends LoopModifier.IModifierListener<IEntity> {
	}
}
