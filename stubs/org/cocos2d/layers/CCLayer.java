// Stand-in for the engine's CCLayer: a node the size of the window that may take touches.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class CCLayer extends CCNode {
	protected boolean isTouchEnabled_;

	public static CCLayer node_2() {
		return new CCLayer();
	}

	@Override
	public CGSize getContentSize() {
		return CCDirector.sharedDirector().winSize();
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	/** Down and pointer-down begin a touch, move moves it, and up, pointer-up and cancel end it. */
	public void dispatchTouch(MotionEvent event) {
		// Only this flag and the director's walk of the tree gate touches here; the engine
		// delivers touches through its touch dispatcher.
		if (!isTouchEnabled_)
			return;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			ccTouchesBegan(event);
			break;
		case MotionEvent.ACTION_MOVE:
			ccTouchesMoved(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			ccTouchesEnded(event);
			break;
		}
	}
}
