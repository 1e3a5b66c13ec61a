// Stand-in for the engine's SoundEngine, in place of the audio device: it opens the raw sounds and
// keeps what plays, at which volume and whether muted; it sounds nothing.
package org.cocos2d.sound;

import android.content.Context;

import java.io.IOException;

public class SoundEngine {
	private static final SoundEngine shared = new SoundEngine();
	private int music;
	private boolean musicPlaying;
	private boolean musicLoops;
	private float soundVolume = 1;
	private float effectsVolume = 1;
	private int lastEffect;
	private boolean muted;

	public static SoundEngine sharedEngine() {
		return shared;
	}

	/** Opens the raw resource, so that a sound that isn't there fails. */
	private static void open(Context context, int resourceId) {
		try {
			context.getResources().openRawResource(resourceId).close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void preloadSound(Context context, int resourceId) {
		open(context, resourceId);
	}

	public void playSound(Context context, int resourceId, boolean loop) {
		open(context, resourceId);
		music = resourceId;
		musicLoops = loop;
		musicPlaying = true;
	}

	public void pauseSound() {
		musicPlaying = false;
	}

	public void resumeSound() {
		musicPlaying = music != 0;
	}

	public void setSoundVolume(float volume) {
		soundVolume = volume;
	}

	public void preloadEffect(Context context, int resourceId) {
		open(context, resourceId);
	}

	public void playEffect(Context context, int resourceId) {
		open(context, resourceId);
		lastEffect = resourceId;
	}

	public void stopEffect(Context context, int resourceId) {
		// Only the last effect played is recorded, so stopping another id changes nothing here;
		// the engine's SoundEngine stops that effect's playback.
		if (lastEffect == resourceId)
			lastEffect = 0;
	}

	public void setEffectsVolume(float volume) {
		effectsVolume = volume;
	}

	public void mute() {
		muted = true;
	}

	public void unmute() {
		muted = false;
	}

	public void realesAllSounds() {
		music = 0;
		musicPlaying = false;
		lastEffect = 0;
	}

	/** The music that plays, or 0. */
	public int getPlayingSound() {
		return musicPlaying ? music : 0;
	}

	public int getLastEffect() {
		return lastEffect;
	}

	public float getEffectsVolume() {
		return effectsVolume;
	}

	public boolean isMuted() {
		return muted;
	}
}
