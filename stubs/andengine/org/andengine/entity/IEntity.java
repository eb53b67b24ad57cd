/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * Declares far fewer methods than AndEngine's IEntity, so code typed to it can reach only these.
 */
public interface IEntity extends IUpdateHandler {
	float getX();
	float getY();
	float getWidth();
	float getHeight();
	void setPosition(float pX, float pY);
	boolean isVisible();
	void setVisible(boolean pVisible);
	float getAlpha();
	void setAlpha(float pAlpha);
	float getRotation();
	void setRotation(float pRotation);
	float getScaleX();
	void setScale(float pScale);
	IEntity getParent();
	void setParent(IEntity pParent);
	int getChildCount();
	IEntity getChildByIndex(int pIndex);
	void attachChild(IEntity pEntity);
	boolean detachChild(IEntity pEntity);
	void registerUpdateHandler(IUpdateHandler pUpdateHandler);
	void registerEntityModifier(IEntityModifier pEntityModifier);
	boolean contains(float pX, float pY);
	boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
