/*
 * Hosts the cocos2d OpenGL view, runs the logo scene when started, and owns sound playback and
 * saved settings. onCreate builds the view, loads preferences and publishes itself as
 * G.m_activity. onStart then attaches the director to that view and launches the first scene.
 * Sound calls go through one shared SoundEngine and look up raw resources by name at play time.
 * Lifecycle callbacks pause and resume both the engine and the director.
 */
package com.galbenix.supercommando;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.dralaria.commando.R;
import com.galbenix.supercommando.scene.logo;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

public class TitleActivity extends BaseActivity {
	private CCGLSurfaceView mGLSurfaceView;
	public SoundEngine m_pSoundEngine = SoundEngine.sharedEngine();

	public int mEffectId;
	/**
	 * The music and effects settings are stored as ints. onResume resumes sound only when m_bBGM
	 * is 1.
	 */
	public int m_bBGM = 1;
	public Resources res;
	public int m_bEffect = 1;

	public String[] musicnames;

	public int mBackId;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);

		// res is assigned only after this call, so loadSettings must not use it. Every sound
		// method below needs res and must therefore run after onCreate.
		loadSettings();
		res = getResources();
		G.m_activity = this;

	}

	public void playBackground(G.BGM_ID bgm) {
		m_pSoundEngine.setSoundVolume(1.0f);
		// Volume is set to full before the track is chosen. B_TITLE is the only BGM_ID and maps to
		// the raw resource named bgm.
		switch(bgm)
		{
		case B_TITLE:
			// mBackId is kept so that stopBackground can later stop the same resource. The track
			// is played looped.
			mBackId = res.getIdentifier("bgm", "raw", getPackageName());
			m_pSoundEngine.preloadSound(this,mBackId);
			m_pSoundEngine.playSound(this,mBackId,true);
			break;
		}
	}
	@SuppressLint("DefaultLocale")
	public void preinitSound()
	{
		// Each array entry is lowercased to match the raw resource names, then preloaded.
		// getIdentifier returns 0 for a name with no matching resource.
		musicnames = res.getStringArray(R.array.musicname);
		for(int i=0; i<musicnames.length; i++) {
			int id = res.getIdentifier(musicnames[i].toLowerCase(), "raw", getPackageName());
			m_pSoundEngine.preloadEffect(this,id);
		}
	}
	public void playSystemEffect(G.EFFECT_ID effect)
	{
		// Every EFFECT_ID value has a case that maps it to a raw resource name. The last id looked
		// up stays in mEffectId after the call.
		switch(effect)
		{
		case E_CLICK:
			mEffectId = res.getIdentifier("button_click", "raw", getPackageName());
			break;
		case E_HERO_SHOOT:
			mEffectId = res.getIdentifier("single_bullet_hero", "raw", getPackageName());
			break;
		case E_HERO_3BULLET_SHOOT:
			mEffectId = res.getIdentifier("hero_triple_bullet", "raw", getPackageName());
			break;
		case E_ENEMY_SHOOT:
			mEffectId = res.getIdentifier("enemys_bullet", "raw", getPackageName());
			break;
		case E_BOSS_SHOOT:
			mEffectId = res.getIdentifier("boss_bullet", "raw", getPackageName());
			break;
		case E_BOSS_DIE:
			mEffectId = res.getIdentifier("boss_die", "raw", getPackageName());
			break;
		case E_DOG:
			mEffectId = res.getIdentifier("dog_sound", "raw", getPackageName());
			break;
		case E_ENEMY_DIE:
			mEffectId = res.getIdentifier("enemys_die_sound", "raw", getPackageName());
			break;
		case E_HERO_DIE:
			mEffectId = res.getIdentifier("hero_die_sound", "raw", getPackageName());
			break;
		case E_SHIELD_ACTIVE:
			mEffectId = res.getIdentifier("shiled_active", "raw", getPackageName());
			break;
		case E_EAT_ITEM:
			mEffectId = res.getIdentifier("taking_powerup", "raw", getPackageName());
			break;
		case E_ENEMY_THROW:
			mEffectId = res.getIdentifier("top_enmy_bullet", "raw", getPackageName());
			break;
		}
		m_pSoundEngine.preloadEffect(this,mEffectId);
		m_pSoundEngine.playEffect(this, mEffectId);
	}

	public void stopBackground() {
		m_pSoundEngine.pauseSound();
		m_pSoundEngine.stopEffect(this, mBackId);
	}

	/**
	 * Effects are muted or unmuted through the effects volume, 1.0 or 0.0, rather than by stopping
	 * them.
	 */
	public void playEffect(){
		m_pSoundEngine.setEffectsVolume(1.0f);
	}

	public void stopEffect(){
		m_pSoundEngine.setEffectsVolume(0.0f);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		AudioManager audiomanager =(AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Both volume keys change STREAM_MUSIC and show the system volume bar. The method returns
		// true whatever super.onKeyDown returns.
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_UP:
			audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		}
		super.onKeyDown(keyCode, event);
		return true;
	}

	public void loadSettings()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Each saved value falls back to the current field, so a first run gives best distance 0,
		// BGM 1 and effect 1.
		G.g_nBestDistance = settings.getInt("BestDistance", G.g_nBestDistance);
		this.m_bBGM = settings.getInt("BGM", this.m_bBGM);
		this.m_bEffect = settings.getInt("Effect", this.m_bEffect);
	}

	public void saveSettings()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor prefEditor = settings.edit();
		// These keys must match the ones read in loadSettings. commit writes synchronously, and
		// its boolean result is ignored.
		prefEditor.putInt("BestDistance", G.g_nBestDistance);
		prefEditor.putInt("BGM", this.m_bBGM);
		prefEditor.putInt("Effect", this.m_bEffect);
		prefEditor.commit();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Music resumes only when the BGM setting is 1, while onPause always pauses it.
		if(m_bBGM == 1)
			m_pSoundEngine.resumeSound();
		CCDirector.sharedDirector().onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
		m_pSoundEngine.pauseSound();
		CCDirector.sharedDirector().onPause();
	}

	@Override
	public void onBackPressed()
	{
		m_pSoundEngine.realesAllSounds();
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onStop() {
		CCDirector.sharedDirector().end();
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// attach the OpenGL view to a window
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);

		// set the Device orientation (landscape)
		CCDirector.sharedDirector().setDeviceOrientation(2);

		CCDirector.sharedDirector().setDisplayFPS(false);

		// set the animation interval for the game (60 fps)
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);

		// The logo scene receives this activity and is the first scene shown each time onStart
		// runs.
		CCDirector.sharedDirector().runWithScene(logo.scene(this));
	}
}
