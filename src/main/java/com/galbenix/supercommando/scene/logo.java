/*
 * Shows the logo sprite centred on the design area and runs a timed action sequence on this layer
 * that ends by calling onEndLogo, which replaces the scene with the title menu under a fade.
 */
package com.galbenix.supercommando.scene;

import android.app.Activity;

import com.galbenix.supercommando.BaseActivity;
import com.galbenix.supercommando.BaseLayer;
import com.galbenix.supercommando.G;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

/**
 * The first scene: the logo shows for two seconds, then the title menu fades in.
 */
public class logo extends BaseLayer {
	public static CCScene scene(BaseActivity activity) {
		CCScene scene = CCScene.node_2();
		logo layer = new logo(activity);
		scene.addChild(layer);
		return scene;
	}

	public logo(Activity activity) {
		super(activity);

		CCSprite sprLogo = CCSprite.sprite("logo.png");
		sprLogo.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, G.DEFAULT_HEIGHT / 2));
		addChild(sprLogo);

		// CCCallFuncN finds its target method by the name "onEndLogo", so renaming that method
		// breaks the hand-off with no compile error.
		runAction(CCSequence.actions(CCDelayTime.action_3(2.0f), CCCallFuncN.action_2(this, "onEndLogo")));
	}

	public void onEndLogo(Object sender) {
		// The title scene is built only here, at the end of the delay, and the fade lasts 0.7
		// seconds, so the menu is fully up about 2.7 seconds after launch.
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.7f, MainViewLayer.scene(activity)));
	}
}
