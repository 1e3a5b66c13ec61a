/*
 * Builds the title screen: a centred background and three image buttons that rise from below the
 * screen one after another, each wired to a handler that plays a click and may switch scenes. The
 * constructor starts title music when the activity's music flag is 1, draws the background,
 * registers boss and explosion sprite sheets, then builds the menu. Buttons reach their handlers
 * by method-name strings, so onPlay, onOption and onMultiplayer must keep those names and their
 * single Object parameter.
 */
package com.galbenix.supercommando.scene;

import android.app.Activity;

import com.galbenix.supercommando.BaseActivity;
import com.galbenix.supercommando.BaseLayer;
import com.galbenix.supercommando.G;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class MainViewLayer extends BaseLayer {
	public static CCScene scene(BaseActivity activity) {
		CCScene scene = CCScene.node_2();
		MainViewLayer layer = new MainViewLayer(activity);
		scene.addChild(layer);		
		return scene;
	}
	
	public MainViewLayer(Activity activity) {
		super(activity);
		
		if(this.activity.m_bBGM == 1)
			this.activity.playBackground(G.BGM_ID.B_TITLE);
		
		initImages();
		
		// The frames go into the shared cache rather than onto this layer, so they stay available
		// by name after this scene is replaced.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("boss_img1.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("boss_img2.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("boss_img3.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("explosion_list.plist");
		
		initMenu();
	}
	
	public void initImages()
	{
		activity.preinitSound();
		CCSprite bg = CCSprite.sprite("mainmenu_bg.jpg");
		bg.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
		addChild(bg);
	}
	
	public void initMenu() {
		// One menu per button lets each be placed and animated on its own.
		CCMenu[] arrBtn = new CCMenu[3];
		CCMenuItem itemMenu = CCMenuItemImage.item("btnPlay.png", "btnPlay.png", this, "onPlay");
		arrBtn[0] = CCMenu.menu(itemMenu);
		addChild(arrBtn[0]);
		itemMenu = CCMenuItemImage.item("btnOption.png", "btnOption.png", this, "onOption");
		arrBtn[1] = CCMenu.menu(itemMenu);
		addChild(arrBtn[1]);
		itemMenu = CCMenuItemImage.item("btnMultiplayer.png", "btnMultiplayer.png", this, "onMultiplayer");
		arrBtn[2] = CCMenu.menu(itemMenu);
		addChild(arrBtn[2]);
		
		float menu_y = 40 * G.SCALE_Y;
		float menu_x = 100 * G.SCALE_X;
		// Buttons sit 140 scaled units apart, at x = 100, 240 and 380 times SCALE_X, all resting
		// near y = 40 times SCALE_Y, and each starts 50 scaled units below the bottom edge.
		for (int i = 0; i < 3; i++) {
			arrBtn[i].setPosition(CGPoint.ccp(menu_x, -50* G.SCALE_Y));
			
			// Slide up into place, then bounce with shrinking amplitude
			CCMoveTo move = CCMoveTo.action(0.3f, CGPoint.ccp(menu_x, menu_y));			
			CCMoveTo bigDown = CCMoveTo.action(0.05f, CGPoint.ccp(menu_x, menu_y - 10* G.SCALE_Y));
			CCMoveTo bigUp = CCMoveTo.action(0.05f, CGPoint.ccp(menu_x, menu_y + 10* G.SCALE_Y));
			CCMoveTo bigUpAgain = bigUp.copy();
			CCMoveTo bigDownAgain = bigDown.copy();
			CCMoveTo midDown = CCMoveTo.action(0.025f, CGPoint.ccp(menu_x, menu_y - 5* G.SCALE_Y));
			CCMoveTo midUp = CCMoveTo.action(0.025f, CGPoint.ccp(menu_x, menu_y + 5* G.SCALE_Y));
			CCMoveTo midUpAgain = midUp.copy();
			CCMoveTo midDownAgain = midDown.copy();
			// Amplitudes halve per stage, 10, 5 then 2.5 scaled units, over 0.34 seconds in all;
			// the last step ends 2.5 units below menu_y, where the button stays.
			CCMoveTo smallDown = CCMoveTo.action(0.01f, CGPoint.ccp(menu_x, menu_y - 2.5f* G.SCALE_Y));
			CCMoveTo smallUp = CCMoveTo.action(0.01f, CGPoint.ccp(menu_x, menu_y + 2.5f* G.SCALE_Y));
			CCMoveTo smallUpAgain = smallUp.copy();
			CCMoveTo smallDownAgain = smallDown.copy();

			CCSequence rest = CCSequence.actions(CCDelayTime.action_3(0.5f));
			// A spawn lasts as long as its longest action, so the 0.5-second delay holds the
			// button in place for 0.2 seconds after the 0.3-second rise before the bounce starts.
			CCSpawn slideUp = CCSpawn.actions(move, rest);					
			// Start delays of 1.2, 1.4 and 1.6 seconds for i = 0, 1, 2 make the buttons rise in
			// turn.
			arrBtn[i].runAction(CCSequence.actions(
					CCDelayTime.action_3(1.0f+(0.2f*(i + 1))),
					slideUp, 
					bigDown, 
					bigUp, 
					bigUpAgain, 
					bigDownAgain, 
					midDown, 
					midUp, 
					midUpAgain, 
					midDownAgain, 
					smallDown, 
					smallUp, 
					smallUpAgain, 
					smallDownAgain));

			menu_x += (140* G.SCALE_X);
		}
	}
	
	public void onPlay(Object sender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.3f, GameLayer.scene(activity)));
	}
	
	public void onOption(Object sender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.3f, OptionMenuLayer.scene(activity)));
	}
	
	public void onMultiplayer(Object sender) {
		// Only the click plays; no scene change follows.
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
	}

	@Override
	public void onEnterTransitionDidFinish()
	{
		super.onEnterTransitionDidFinish();		
	}
}
