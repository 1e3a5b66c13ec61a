// Stand-in for the engine's CCQuadParticleSystem: see CCParticleSystem.
package org.cocos2d.particlesystem;

public class CCQuadParticleSystem extends CCParticleSystem {
	private CCQuadParticleSystem(String plist) {
		super(plist);
	}

	public static CCQuadParticleSystem particleWithFile(String plist) {
		return new CCQuadParticleSystem(plist);
	}
}
