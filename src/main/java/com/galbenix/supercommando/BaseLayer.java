/*
 * Base for game layers: scales itself from a fixed 2048x1536 design size to the current window and
 * publishes the scale factors through G.
 */
package com.galbenix.supercommando;

import android.app.Activity;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class BaseLayer extends CCLayer{
	protected TitleActivity activity = null;
	public BaseLayer(Activity g_activity){
		CGSize size = CCDirector.sharedDirector().winSize();
		// A 1024x768 window gives 0.5 on both axes; each new layer overwrites these shared values.
		G.SCALE_WIDTH = size.width / G.DEFAULT_WIDTH;
		G.SCALE_HEIGHT = size.height / G.DEFAULT_HEIGHT;
		activity = (TitleActivity)g_activity;
		setScale(this);
		setAnchorPoint(0, 0);
		setPosition(0, 0);
	}
	protected void setScale(CCNode node){
		node.setScaleX(G.SCALE_WIDTH);
		node.setScaleY(G.SCALE_HEIGHT);
	}

}
