/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.entity.scene.menu;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

/** A child scene of items stacked in the camera's centre; lifting a finger on one clicks it. */
public class MenuScene extends Scene {
	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}

	private final Camera mCamera;
	private final List<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(final Camera pCamera) {
		mCamera = pCamera;
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		mMenuItems.add(pMenuItem);
		attachChild(pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pListener) { mOnMenuItemClickListener = pListener; }

	public void buildAnimations() {
		float height = 0;
		for (final IMenuItem item : mMenuItems) height += item.getHeight();
		float y = (mCamera.getHeight() - height) / 2;
		for (final IMenuItem item : mMenuItems) {
			item.setPosition((mCamera.getWidth() - item.getWidth()) / 2, y);
			y += item.getHeight();
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		for (final IMenuItem item : mMenuItems) {
			if (item.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && mOnMenuItemClickListener != null) {
					return mOnMenuItemClickListener.onMenuItemClicked(this, item, pSceneTouchEvent.getX() - item.getX(), pSceneTouchEvent.getY() - item.getY());
				}
				return true;
			}
		}
		return false;
	}
}
