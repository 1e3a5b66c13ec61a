// Stand-in for the engine's CCRepeatForever: runs its action again each time it ends.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCAction action;

	private CCRepeatForever(CCAction action) {
		this.action = action;
	}

	public static CCRepeatForever action(CCAction action) {
		return new CCRepeatForever(action);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		action.start(node);
	}

	@Override
	public float step(float dt) {
		float left = action.step(dt);
		// An action that takes no time begins again on the next frame, not in a loop.
		while (left >= 0 && left < dt) {
			action.start(target);
			dt = left;
			left = action.step(dt);
		}
		if (left >= 0)
			action.start(target);
		return -1;
	}
}
