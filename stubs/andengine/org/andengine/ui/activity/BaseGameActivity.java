/* Stand-in for the AndEngine GLES2 engine (not the real library): it draws nothing, but runs the app for real. */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * Builds the engine in onCreate and shows a plain view that hands its touches to it. The first
 * resume creates the game (resources, scene, population); every resume then starts the engine.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {
	protected Engine mEngine;
	private boolean mGameCreated;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onCreateEngine(onCreateEngineOptions());
		setContentView(new View(this) {
			@Override
			public boolean onTouchEvent(final MotionEvent pMotionEvent) {
				mEngine.onTouch(this, pMotionEvent);
				return true;
			}
		});
	}

	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mGameCreated) {
			mGameCreated = true;
			try {
				onCreateResources(new OnCreateResourcesCallback() {
					public void onCreateResourcesFinished() {
						try {
							onCreateScene(new OnCreateSceneCallback() {
								public void onCreateSceneFinished(final Scene pScene) {
									mEngine.setScene(pScene);
									try {
										onPopulateScene(pScene, new OnPopulateSceneCallback() {
											public void onPopulateSceneFinished() { }
										});
									} catch (final Exception e) {
										throw new RuntimeException(e);
									}
								}
							});
						} catch (final Exception e) {
							throw new RuntimeException(e);
						}
					}
				});
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		}
		onResumeGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseGame();
	}

	public void onResumeGame() { mEngine.start(); }
	public void onPauseGame() { mEngine.stop(); }

	public Engine getEngine() { return mEngine; }
	public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
	public FontManager getFontManager() { return mEngine.getFontManager(); }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }
}
