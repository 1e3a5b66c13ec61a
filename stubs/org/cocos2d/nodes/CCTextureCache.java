// Stand-in for the engine's CCTextureCache: each image is loaded once and shared.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();
	private final Map<String, CCTexture2D> textures = new HashMap<>();

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	public CCTexture2D addImage(String file) {
		return textures.computeIfAbsent(file, CCTexture2D::new);
	}

	/** Drops the textures that no sprite of the running scene shows; they load again when asked for. */
	public void removeUnusedTextures() {
		Set<CCTexture2D> used = Collections.newSetFromMap(new IdentityHashMap<>());
		List<CCNode> nodes = new ArrayList<>();
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		if (scene != null)
			((CCNode) scene).collect(nodes);
		for (CCNode node : nodes)
			if (node instanceof CCSprite)
				used.add(((CCSprite) node).getTexture());
		textures.values().removeIf(texture -> !used.contains(texture));
	}
}
