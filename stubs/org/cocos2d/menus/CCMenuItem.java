// Stand-in for the engine's CCMenuItem: activating it calls target.name(item).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final String name;

	protected CCMenuItem(Object target, String name) {
		this.target = target;
		this.name = name;
		setAnchorPoint(0.5f, 0.5f);
	}

	public void activate() {
		if (target != null)
			CCNode.perform(target, name, this);
	}

	/** Shows whether a touch holds the item down. */
	public void setSelected(boolean selected) {
	}
}
