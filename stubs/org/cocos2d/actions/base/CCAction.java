// Stand-in for the engine's CCAction: what a node runs, advanced by the frames while the node runs.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	/** Begins, or begins again, on the node. */
	public void start(CCNode node) {
		target = node;
	}

	/** Advances by dt seconds; returns the time left over once the action is done, or -1 while it runs. */
	public abstract float step(float dt);
}
