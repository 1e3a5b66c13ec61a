/*
 * Shows the options screen with on/off toggles for background music and sound effects, plus a back
 * button to the title screen. Each toggle starts at the index stored in the activity's flag, and
 * its handler writes the new index back to that flag and starts or stops the matching sound at
 * once. Handlers are bound by method-name strings, so their names must not change.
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
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class OptionMenuLayer extends BaseLayer {
	
	public static CCScene scene(BaseActivity activity) {
		CCScene scene = CCScene.node_2();
		OptionMenuLayer layer = new OptionMenuLayer(activity);
		scene.addChild(layer);		
		return scene;
	}
	
	public OptionMenuLayer(Activity activity) {
		super(activity);
		drawScene();
	}
	
	public void drawScene() {
		CCSprite bg = CCSprite.sprite("mainmenu_bg.jpg");
		bg.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
		addChild(bg);
		
		CCSprite tip = CCSprite.sprite("option_bg.png");
		tip.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
		addChild(tip);
		
		CCMenuItemToggle itemBGM = CCMenuItemToggle.item(
				this, "menuBGM", 
				CCMenuItemImage.item(CCSprite.sprite("btnOff.png"), CCSprite.sprite("btnOff.png")), 
				CCMenuItemImage.item(CCSprite.sprite("btnOn.png"), CCSprite.sprite("btnOn.png")));
		// Index 0 is the off image and index 1 the on image, so the flag must be 0 or 1 for the
		// toggle to match the stored setting.
		itemBGM.setSelectedIndex(activity.m_bBGM);
		itemBGM.setPosition(CGPoint.ccp(312*G.SCALE_X, 185*G.SCALE_Y));
		
		CCMenuItemToggle itemEffect = CCMenuItemToggle.item(
				this, "menuEffect", 
				CCMenuItemImage.item(CCSprite.sprite("btnOff.png"), CCSprite.sprite("btnOff.png")), 
				CCMenuItemImage.item(CCSprite.sprite("btnOn.png"), CCSprite.sprite("btnOn.png")));
		itemEffect.setSelectedIndex(activity.m_bEffect);
		itemEffect.setPosition(CGPoint.ccp(312*G.SCALE_X, 140*G.SCALE_Y));
		
		CCMenuItem itemBack = CCMenuItemImage.item("btnBack.png", "btnBack.png", this, "menuBack");
		CCMenu menuBack = CCMenu.menu(itemBack);
		menuBack.setPosition(CGPoint.ccp(40*G.SCALE_X, 40*G.SCALE_Y));
		addChild(menuBack);
		
		CCMenu menu = CCMenu.menu(itemBGM, itemEffect);
		// A zero origin makes the toggles' own positions count as layer coordinates, unlike the
		// back menu, which is moved to (40, 40) scaled with its item at its origin.
		menu.setPosition(CGPoint.zero());
		
		addChild(menu);		
	}
	
	public void menuBGM(Object pSender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		CCMenuItemToggle menuItem = (CCMenuItemToggle)pSender;
		// The toggle has already advanced when the callback runs, so selectedIndex is the new
		// state: 1 turns music on and restarts the title track, anything else turns it off.
		if(menuItem.selectedIndex() == 1) {
			activity.m_bBGM = 1;
			activity.playBackground(G.BGM_ID.B_TITLE);
		}
		else {
			activity.m_bBGM = 0;
			activity.stopBackground();
		}
	}
	
	public void menuEffect(Object pSender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		CCMenuItemToggle menuItem = (CCMenuItemToggle)pSender;
		// Same rule as the music toggle: index 1 sets the effect flag and starts effects,
		// otherwise it clears the flag and stops them.
		if(menuItem.selectedIndex() == 1) {
			activity.m_bEffect = 1;
			activity.playEffect();
		} else {
			activity.m_bEffect = 0;
			activity.stopEffect();
		}
	}
	
	public void menuBack(Object pSender) {
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(0.7f, MainViewLayer.scene(activity)));
	}
	
	@Override
	public void onExit() {
		// Stops scheduled callbacks and removes children with cleanup before the base exit runs,
		// so nothing from this screen keeps running after the fade back to the title.
		this.unscheduleAllSelectors();
		this.removeAllChildren(true);
		super.onExit();
	}
}
