// Stand-in for the engine's CCRepeat: runs its action a number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/**
 * Extends CCAction, with no duration, unlike the engine's CCRepeat, an interval action.
 */
public class CCRepeat extends CCAction {
	private final CCAction action;
	private final int times;
	private int done;

	private CCRepeat(CCAction action, int times) {
		this.action = action;
		this.times = times;
	}

	public static CCRepeat action(CCAction action, int times) {
		return new CCRepeat(action, times);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		done = 0;
		action.start(node);
	}

	@Override
	public float step(float dt) {
		float left = action.step(dt);
		while (left >= 0 && ++done < times) {
			action.start(target);
			left = action.step(left);
		}
		return left;
	}
}
