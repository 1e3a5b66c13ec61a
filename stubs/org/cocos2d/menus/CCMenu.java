// Stand-in for the engine's CCMenu: a layer of items; a touch that goes down and comes up inside the
// same item activates it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
	private CCMenuItem selectedItem;

	/**
	 * Left at the origin here; the engine centres a new menu in the window.
	 */
	private CCMenu() {
		isTouchEnabled_ = true;
	}

	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item);
		return menu;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		selectedItem = itemAt(event);
		if (selectedItem != null)
			selectedItem.setSelected(true);
		return selectedItem != null;
	}

	/**
	 * Moves are ignored here; the engine reselects the item under a sliding finger.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItem item = selectedItem;
		selectedItem = null;
		if (item == null)
			return false;
		item.setSelected(false);
		if (item == itemAt(event))
			item.activate();
		return true;
	}

	/** The visible item whose box, carried into the window, holds the touch. */
	private CCMenuItem itemAt(MotionEvent event) {
		int pointer = event.getActionIndex();
		CGPoint touch = CGPoint.ccp(event.getX(pointer), CCDirector.sharedDirector().winSize().height - event.getY(pointer));
		for (CCNode child : getChildren()) {
			if (!(child instanceof CCMenuItem) || !child.getVisible())
				continue;
			CGSize size = child.getContentSize();
			CGPoint low = child.convertToWorldSpace(0, 0);
			CGPoint high = child.convertToWorldSpace(size.width, size.height);
			if (CGRect.containsPoint(CGRect.make(low.x, low.y, high.x - low.x, high.y - low.y), touch))
				return (CCMenuItem) child;
		}
		return null;
	}
}
