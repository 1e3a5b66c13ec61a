// Stand-in for the engine's CCCallFuncN: calls target.name(node), the node being the one that runs it.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCAction {
	private final Object callbackTarget;
	private final String name;

	private CCCallFuncN(Object callbackTarget, String name) {
		this.callbackTarget = callbackTarget;
		this.name = name;
	}

	public static CCCallFuncN action_2(Object target, String name) {
		return new CCCallFuncN(target, name);
	}

	@Override
	public float step(float dt) {
		CCNode.perform(callbackTarget, name, target);
		return dt;
	}
}
