// Stand-in for the engine's CCLabel: a line of text in a font from the assets; nothing is drawn.
package org.cocos2d.nodes;

import java.io.IOException;

public class CCLabel extends CCNode {
	private String text;

	private CCLabel(String text) {
		this.text = text;
		setAnchorPoint(0.5f, 0.5f);
	}

	/** The font file must be in the assets. */
	public static CCLabel makeLabel(String text, String fontFile, float fontSize) {
		try {
			CCDirector.sharedDirector().getActivity().getAssets().open(fontFile).close();
		} catch (IOException e) {
			throw new IllegalArgumentException("missing font " + fontFile, e);
		}
		// No text texture is made here, unlike the engine's label.
		return new CCLabel(text);
	}

	public void setString(String text) {
		this.text = text;
	}

	public String getString() {
		return text;
	}
}
