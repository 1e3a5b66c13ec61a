// Stand-in for the engine's CCSequence: its actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
	private final CCAction[] actions;
	private int current;

	private CCSequence(CCAction[] actions) {
		this.actions = actions;
	}

	public static CCSequence actions(CCAction first, CCAction... rest) {
		CCAction[] all = new CCAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return new CCSequence(all);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		current = 0;
		actions[0].start(node);
	}

	/** The time an action leaves over when it ends goes to the next. */
	@Override
	public float step(float dt) {
		float left = dt;
		while (current < actions.length) {
			left = actions[current].step(left);
			if (left < 0)
				return -1;
			if (++current < actions.length)
				actions[current].start(target);
		}
		return left;
	}
}
