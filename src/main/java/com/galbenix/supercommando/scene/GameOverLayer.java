/*
 * Shows the game-over screen, which GameLayer adds as an overlay. Building the screen compares the
 * running GameLayer's distance with the stored best, and saves the distance if it is higher.
 * Replay fades to LoadScene and Exit fades to MainViewLayer, and both unmute the sound that
 * GameLayer muted. onExit clears the global game-over flag, so the next session's ticks run again.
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
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class GameOverLayer extends BaseLayer {

	long m_tick;
	boolean again = false;
	
	public GameOverLayer(Activity activity)
	{
		super(activity);
		
		drawScene();
	}
	
	public static CCScene scene(BaseActivity activity)
	{
		CCScene scene = CCScene.node_2();
		
		GameOverLayer layer = new GameOverLayer(activity);
		scene.addChild(layer);
		
		return scene;
	}
	
	public void drawScene()
	{
		CCSprite sprite = CCSprite.sprite("mainmenu_bg.jpg");
		sprite.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, G.DEFAULT_HEIGHT / 2));
		addChild(sprite);
		
		CCSprite sprBg = CCSprite.sprite("gameover_bg.png");
		sprBg.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, G.DEFAULT_HEIGHT / 2));
		addChild(sprBg);
		
		// Reads GameLayer.sharedInstance(), so this layer must be built while the game layer is
		// still alive, as it is from onTime. The distance is truncated to an int.
		if(G.g_nBestDistance < GameLayer.sharedInstance().m_fDistance)
		{
			G.g_nBestDistance = (int)GameLayer.sharedInstance().m_fDistance;
			activity.saveSettings();
		}
		
		CCLabel lblBestDistance = CCLabel.makeLabel(String.format("Best Distance : %d", G.g_nBestDistance), "Crass.ttf", 10 * G.SCALE_X);
		addChild(lblBestDistance);
		lblBestDistance.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, 168 * G.SCALE_Y));
		
		CCMenuItem btnReplayItem = CCMenuItemImage.item("btnReplay.png", "btnReplay.png", this, "onReplay");
		CCMenu btnReplay = CCMenu.menu(btnReplayItem);
		btnReplay.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, 130 * G.SCALE_Y));
		addChild(btnReplay);
		
		CCMenuItem btnExitItem = CCMenuItemImage.item("btnExit.png", "btnExit.png", this, "onBack");
		CCMenu btnExit = CCMenu.menu(btnExitItem);
		btnExit.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, 100 * G.SCALE_Y));
		addChild(btnExit);
		
	}

	public void onReplay(Object sender)
	{
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		activity.m_pSoundEngine.unmute();
		// Replay uses a 0.3 s fade, while Exit below uses 0.7 s.
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.3f, LoadScene.scene(activity)));
	}
	
	public void onBack(Object sender)
	{
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		activity.m_pSoundEngine.unmute();
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.7f, MainViewLayer.scene(activity)));
	}
	
	@Override
	public void onExit()
	{
		// Without this reset, onTime in a new GameLayer would see the game as already over and do
		// nothing.
		G.g_bGameOver = false;
		super.onExit();
	}
}
