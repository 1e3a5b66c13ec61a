/*
 * Holds global game state and tuning values in static fields shared by the activity and the
 * layers: design size and scale factors, speeds, tag enums, sound identifiers, hero life and
 * game-flow flags. Every field is public and mutable, so any class can read or change them.
 */
package com.galbenix.supercommando;

public class G
{
	public static int g_nBestDistance;
	/**
	 * The design resolution that BaseLayer divides the window size by to get SCALE_WIDTH and
	 * SCALE_HEIGHT.
	 */
	public static int DEFAULT_WIDTH = 2048;
	public static int DEFAULT_HEIGHT = 1536;
	public static float SCALE_WIDTH = 1.0f;
	public static float SCALE_HEIGHT = 1.0f;
	public static float SCALE_X = 4.5f;
	public static float SCALE_Y = 4.6f;

	public static String TOURNAMENT_ID = "YOUR_TOURNAMENT_ID";


	public static String REVMOB_APP_ID = "YOUR_REVMOB_APP_ID";
	public static String NEXTPEER_APP_ID = "YOUR_NEXTPEER_APP_ID";

	public static String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static String FACEBOOK_SECRET_ID = "YOUR_FACEBOOK_SECRET";

	public enum ITEM_TAG
	{
		SHIELD_ITEM_TAG,
		BULLET_UPGRADE_ITEM_TAG,
		BOMB_ITEM_TAG,
		LIFE_ITEMT_TAG,
		ITEM_COUNT,
	};
	public enum HERO_BULLET_TYPE
	{
		H_DEFAULT_BULLET_TAG,
		H_3_BULLET_TAG,
		H_5_BULLET_TAG,
	};
	public enum TAG
	{
		HERO_TAG,
		ENEMY_TAG,
		HERO_BULLET_TAG,
		ENEMY_BULLET_TAG,
		GRENADE_TAG,
		DELETED_TAG,
	};

	/**
	 * Set by TitleActivity.onCreate so that other classes can reach the activity statically.
	 */
	public static TitleActivity m_activity = null;

	public enum ENEMY_TAG
	{
		ENEMY1_TAG,
		ENEMY2_TAG,
		ENEMY3_TAG,
		ENEMY_COUNT,
	};

	public enum BGM_ID
	{
		B_TITLE,
	};

	public enum EFFECT_ID
	{
		E_CLICK,
		E_BOSS_SHOOT,
		E_BOSS_DIE,
		E_DOG,
		E_ENEMY_SHOOT,
		E_ENEMY_DIE,
		E_HERO_DIE,
		E_HERO_3BULLET_SHOOT,
		E_HERO_SHOOT,
		E_SHIELD_ACTIVE,
		E_EAT_ITEM,
		E_ENEMY_THROW,
	};

	public enum HERO_STATUS
	{
		HERO_RUN1,
		HERO_RUN2,
		HERO_RUN3,
		HERO_UP,
		HERO_JUMP,
		HERO_LIE,
		HERO_STAND
	};
	/**
	 * Computed once at class load from SCALE_X and SCALE_Y, for example 30 × 4.5 = 135. Later
	 * edits to those two fields do not change these values.
	 */
	public static float BULLET_SPEED = 30.0f * SCALE_X;
	public static float HERO_SPEED = 5.5f * SCALE_X;
	public static float ENEMY_SPEED = 3.0f * SCALE_X;
	public static float HERO_FOOT_Y = 10.0f * SCALE_Y;
	public static float PI = 3.1414926f;
	public static boolean g_bGameStarted = false;
	public static boolean g_bGamePaused = false;
	public static int g_nHeroLife = 3;
	public static boolean g_bGameOver = false;
}
