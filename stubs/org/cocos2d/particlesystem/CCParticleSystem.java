// Stand-in for the engine's CCParticleSystem: a node made from a particle plist; nothing is emitted.
package org.cocos2d.particlesystem;

import java.io.IOException;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public abstract class CCParticleSystem extends CCNode {
	/** The plist must be in the assets. */
	protected CCParticleSystem(String plist) {
		try {
			// Only checks that the file opens; the engine reads the emitter settings from it.
			CCDirector.sharedDirector().getActivity().getAssets().open(plist).close();
		} catch (IOException e) {
			throw new IllegalArgumentException("missing particle file " + plist, e);
		}
	}
}
