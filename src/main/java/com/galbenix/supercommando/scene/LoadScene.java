/*
 * A bare layer that swaps itself for a freshly built GameLayer scene as soon as it enters, so
 * nothing of it is ever drawn.
 */
package com.galbenix.supercommando.scene;

import android.app.Activity;

import com.galbenix.supercommando.BaseActivity;
import com.galbenix.supercommando.BaseLayer;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/**
 * Starts a new game for Replay. The GameLayer is built only once this scene has entered: by then
 * the old GameLayer has exited and cleared its static instance, which would otherwise clear the
 * new one's.
 */
public class LoadScene extends BaseLayer {
	public static CCScene scene(BaseActivity activity) {
		CCScene scene = CCScene.node_2();
		LoadScene layer = new LoadScene(activity);
		scene.addChild(layer);
		return scene;
	}

	public LoadScene(Activity activity) {
		super(activity);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// The swap is made only after super.onEnter(), when this scene is the running one;
		// building the game scene in the constructor would bring the timing problem described
		// above.
		CCDirector.sharedDirector().replaceScene(GameLayer.scene(activity));
	}
}
