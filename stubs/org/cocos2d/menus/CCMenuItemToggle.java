// Stand-in for the engine's CCMenuItemToggle: shows one of its items; activating it moves to the next
// item before it calls back.
package org.cocos2d.menus;

import org.cocos2d.types.CGSize;

/**
 * Activating moves to the next item unchecked, unlike the engine's toggle, which moves only while
 * enabled.
 */
public class CCMenuItemToggle extends CCMenuItem {
	private final CCMenuItem[] items;
	private int selectedIndex = -1;

	private CCMenuItemToggle(Object target, String name, CCMenuItem[] items) {
		super(target, name);
		this.items = items;
		setSelectedIndex(0);
	}

	public static CCMenuItemToggle item(Object target, String name, CCMenuItem... items) {
		return new CCMenuItemToggle(target, name, items);
	}

	public void setSelectedIndex(int index) {
		if (index == selectedIndex)
			return;
		if (selectedIndex >= 0)
			removeChild(items[selectedIndex], false);
		selectedIndex = index;
		CCMenuItem item = items[index];
		item.setPosition(item.getContentSize().width / 2, item.getContentSize().height / 2);
		addChild(item);
	}

	public int selectedIndex() {
		return selectedIndex;
	}

	@Override
	public CGSize getContentSize() {
		return items[selectedIndex].getContentSize();
	}

	@Override
	public void activate() {
		setSelectedIndex((selectedIndex + 1) % items.length);
		super.activate();
	}

	@Override
	public void setSelected(boolean selected) {
		items[selectedIndex].setSelected(selected);
	}
}
