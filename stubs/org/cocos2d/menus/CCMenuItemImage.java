// Stand-in for the engine's CCMenuItemImage: an item that shows one image, and another while held down.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

/**
 * Has no disabled image, unlike the engine's item, which shows one while disabled.
 */
public class CCMenuItemImage extends CCMenuItem {
	private final CCSprite normal;
	private final CCSprite selected;

	private CCMenuItemImage(CCSprite normal, CCSprite selected, Object target, String name) {
		super(target, name);
		this.normal = normal;
		this.selected = selected;
		CGSize size = normal.getContentSize();
		for (CCSprite image : new CCSprite[] { normal, selected }) {
			image.setPosition(size.width / 2, size.height / 2);
			addChild(image);
		}
		selected.setVisible(false);
	}

	public static CCMenuItemImage item(String normalFile, String selectedFile, Object target, String name) {
		return new CCMenuItemImage(CCSprite.sprite(normalFile), CCSprite.sprite(selectedFile), target, name);
	}

	public static CCMenuItemImage item(CCSprite normal, CCSprite selected) {
		return new CCMenuItemImage(normal, selected, null, null);
	}

	@Override
	public CGSize getContentSize() {
		return normal.getContentSize();
	}

	@Override
	public void setSelected(boolean isSelected) {
		normal.setVisible(!isSelected);
		selected.setVisible(isSelected);
	}
}
