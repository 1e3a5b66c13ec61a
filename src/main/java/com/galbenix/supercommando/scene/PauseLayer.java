/*
 * Draws the pause screen and offers resume, replay and exit. Constructing it sets the global
 * paused flag, records the run's distance as the best distance when it is higher, and saves
 * settings. Resume removes this layer from the game layer by its pause tag, so it has an effect
 * only when the layer was added there under that tag; replay and exit replace the whole scene
 * instead. Every button unmutes the sound engine first.
 */
package com.galbenix.supercommando.scene;

import android.app.Activity;

import com.galbenix.supercommando.BaseActivity;
import com.galbenix.supercommando.BaseLayer;
import com.galbenix.supercommando.G;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class PauseLayer extends BaseLayer {
	boolean again = false;
	long m_tick;
	
	public PauseLayer(Activity activity) {
		super(activity);
		
		G.g_bGamePaused = true;
		drawScene();
	}
	
	public static CCScene scene(BaseActivity activity) {
		CCScene scene = CCScene.node_2();
		PauseLayer layer = new PauseLayer(activity);
		scene.addChild(layer);
		
		return scene;
	}
	
	public void drawScene() {
		// Distance is a float and the best is an int, so a new best is truncated: 123.9 is stored
		// as 123.
		if(GameLayer.sharedInstance().m_fDistance > G.g_nBestDistance) {
			G.g_nBestDistance = (int) GameLayer.sharedInstance().m_fDistance;
		}
		activity.saveSettings();
		
		CCSprite bg = CCSprite.sprite("mainmenu_bg.jpg");
		bg.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
		addChild(bg);
		
		CCSprite score_tip = CCSprite.sprite("pause_bg.png");
		score_tip.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
		addChild(score_tip);
		
		CCMenuItem itemResume = CCMenuItemImage.item("btnResume.png", "btnResume.png", this, "onResume");
		CCMenu btnResume = CCMenu.menu(itemResume);
		btnResume.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, 180*G.SCALE_Y));
		addChild(btnResume);
		
		CCMenuItem itemReplay = CCMenuItemImage.item("btnReplay.png", "btnReplay.png", this, "onReplay");
		CCMenu btnReplay = CCMenu.menu(itemReplay);
		btnReplay.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, 140*G.SCALE_Y));
		addChild(btnReplay);
		
		CCMenuItem itemExit = CCMenuItemImage.item("btnExit.png", "btnExit.png", this, "onBack");
		CCMenu btnExit = CCMenu.menu(itemExit);
		btnExit.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, 100*G.SCALE_Y));
		addChild(btnExit);
	}

	public void onResume(Object pSender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		activity.m_pSoundEngine.unmute();
		// Removal uses cleanup, so this layer's actions and scheduled callbacks stop along with
		// it.
		GameLayer.sharedInstance().removeChildByTag(GameLayer.sharedInstance().PAUSE_LAYER_TAG, true);
	}

	public void onReplay(Object pSender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		activity.m_pSoundEngine.unmute();
		// Replay goes through the loading scene with a 0.3-second fade, while exit fades to the
		// title over 0.7 seconds.
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.3f, LoadScene.scene(activity)));
	}

	public void onBack(Object sender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		activity.m_pSoundEngine.unmute();
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.7f, MainViewLayer.scene(activity)));
	}
}
