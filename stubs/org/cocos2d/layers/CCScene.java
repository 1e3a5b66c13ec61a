// Stand-in for the engine's CCScene: the root of a tree of nodes that the director runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class CCScene extends CCNode {
	public static CCScene node_2() {
		return new CCScene();
	}

	@Override
	public CGSize getContentSize() {
		return CCDirector.sharedDirector().winSize();
	}
}
