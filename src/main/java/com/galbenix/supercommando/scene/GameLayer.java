/*
 * Runs one play session as a side-scrolling shooter. The constructor builds the background, a
 * scrolling draw layer, the hero, the arrow controls and the HUD, then schedules onTime about 30
 * times a second. Each tick reads the ArrowManager flags to set the hero's facing and status,
 * moves the hero with a simple jump and gravity model, scrolls the world and advances the distance
 * counters, and spawns bullets, enemies, a boss or items on tick multiples. The pause and
 * game-over overlays are both added under PAUSE_LAYER_TAG, and while that child exists the tick
 * does nothing.
 */
package com.galbenix.supercommando.scene;

import android.app.Activity;

import com.galbenix.supercommando.BaseActivity;
import com.galbenix.supercommando.BaseLayer;
import com.galbenix.supercommando.G;

import java.util.Random;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;

public class GameLayer extends BaseLayer {
	/**
	 * Set by scene() and cleared in onExit, so sharedInstance returns null before a scene is built
	 * or after the layer exits.
	 */
	static GameLayer 			layer = null;
	CCLayer						m_drawLayer;

	boolean						m_bBossAppeared;
	boolean						m_bPassedBest;
	/**
	 * Grows by HERO_SPEED/40 per tick while moving right before a boss appears, and shrinks while
	 * moving left; it is shown on the HUD and compared with the best distance.
	 */
	float						m_fDistance;
	/**
	 * Once this exceeds 500, onTime calls createBoss, which resets it to zero.
	 */
	float						m_fBossDistance;
	/**
	 * Once this passes 150, createEnemy places a building with three enemies and resets it to
	 * zero.
	 */
	float						m_fEnemy3AppearDistance;
	int							m_nTick;
	int							m_nBossIndex;
	
	int							m_nHeroBulletType;
	/**
	 * Added to the hero's position every tick, and a nonzero y means the hero is airborne.
	 */
	CGPoint						m_ptHeroJumpVel;
	/**
	 * Gravity accumulator. With a takeoff speed of 18 and steps of 0.25 (in SCALE_Y units), y
	 * speed after n ticks is 18 - 0.25·n(n+1)/2, so it reaches zero near tick 12.
	 */
	float						m_fDeltaY;
	
	/*interface*/
	BackgroundManager			m_bgManager;
	Hero						m_hero;
	ArrowManager				m_arrManager;
	CCLabel						m_lbHp, m_lblDistance, m_lblBestDistance;
	/**
	 * Shared by the pause and game-over overlays, so either one blocks onPause and onTime.
	 */
	public int					PAUSE_LAYER_TAG = 291;
	
	/**********************************************/
	/*		Method for GameLayer				  */
	/**********************************************/
	public GameLayer(Activity activity)
	{
		super(activity);
		
		initVariables();
		
		initImages();
		
		initButtons();
		
		initLabels();
		
		// Scheduled last so that every label exists before the first tick. At 1/30 s, the tick
		// intervals below (8, 35, 400) are about 0.27 s, 1.2 s and 13.3 s.
		schedule("onTime", 0.033333335f);
	}
	
	public static CCScene scene(BaseActivity activity)
	{
		CCScene scene = CCScene.node_2();
		
		// Each call replaces the static instance that other scenes read through sharedInstance.
		layer	= new GameLayer(activity);
		scene.addChild(layer, -1);
		
		return scene;
	}
	
	public static GameLayer sharedInstance()
	{
		return layer;
	}
	
	public void initVariables()
	{
		m_bBossAppeared			= false;
		m_bPassedBest			= false;
		m_fDistance				= 0;
		m_fEnemy3AppearDistance	= 0;
		m_nTick					= 0;
		
		m_nHeroBulletType		= G.HERO_BULLET_TYPE.H_DEFAULT_BULLET_TAG.ordinal();
		// Resets the global life. onTime ends the game only when life drops below zero, so a life
		// of exactly 0 still plays.
		G.g_nHeroLife			= 100;
		
		m_ptHeroJumpVel			= CGPoint.zero();
		
		m_fBossDistance			= 0;
		
		m_nBossIndex = 0;
		
		m_bgManager = new BackgroundManager();
		addChild(m_bgManager);
		
		m_drawLayer = CCLayer.node_2();
		addChild(m_drawLayer);
		
		m_hero = new Hero(activity);
		addChild(m_hero, 2);
		m_hero.setHeroStatus(G.HERO_STATUS.HERO_STAND.ordinal());
		// The hero stands 7 scaled units below HERO_FOOT_Y, the same ground line that moveHero
		// snaps to on landing.
		m_hero.setPosition(CGPoint.ccp(50 * G.SCALE_X, G.HERO_FOOT_Y - 7 * G.SCALE_Y));
		m_hero.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
		
		m_arrManager = new ArrowManager();
		addChild(m_arrManager, 3);
	}
	
	public void initImages()
	{
		CCSprite sprBg = CCSprite.sprite("game_bg.jpg");
		sprBg.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
		addChild(sprBg, -2);
		
		CCSprite sprLife = CCSprite.sprite("item4.png");
		sprLife.setPosition(CGPoint.ccp(30 * G.SCALE_X, G.DEFAULT_HEIGHT - 40 * G.SCALE_Y));
		addChild(sprLife, -2);
		
		m_lbHp = CCLabel.makeLabel(String.format("Life : %d", G.g_nHeroLife), "Crass.ttf", 10 * G.SCALE_X);
		m_lbHp.setPosition(CGPoint.ccp(100 * G.SCALE_X, G.DEFAULT_HEIGHT - 40 * G.SCALE_Y));
		addChild(m_lbHp);
	}
	
	public void initButtons()
	{
		CCMenuItem pauseMenuItem	= CCMenuItemImage.item("btnPause.png", "btnPause.png", this, "onPause");
		CCMenu btnPause 			= CCMenu.menu(pauseMenuItem);
		btnPause.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH - 50 * G.SCALE_X, G.DEFAULT_HEIGHT - 40 * G.SCALE_Y));
		addChild(btnPause);

	}
	
	public void initLabels()
	{
		// Placeholder text that the first onTime tick overwrites.
		m_lblDistance = CCLabel.makeLabel("aa", "Crass.ttf", G.SCALE_X * 10);
		addChild(m_lblDistance);
		m_lblDistance.setPosition(CGPoint.ccp(210 * G.SCALE_X, G.DEFAULT_HEIGHT - 40 * G.SCALE_Y));
				
		m_lblBestDistance = CCLabel.makeLabel(String.format("Best : %d", G.g_nBestDistance), "Crass.ttf", G.SCALE_X * 10);
		addChild(m_lblBestDistance);
		m_lblBestDistance.setPosition(CGPoint.ccp(310 * G.SCALE_X, G.DEFAULT_HEIGHT - 40 * G.SCALE_Y));
	}
	
	public void onPause(Object sender)
	{
		// Only one overlay can exist at a time, so a click while the pause or game-over overlay is
		// showing is ignored.
		CCNode node = getChildByTag(PAUSE_LAYER_TAG);
		if(node == null)
		{
			activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
			activity.m_pSoundEngine.mute();

			CCScene scalePause = PauseLayer.scene(activity);
			scalePause.setScaleX(1.0f / G.SCALE_WIDTH);
			scalePause.setScaleY(1.0f / G.SCALE_HEIGHT);
			scalePause.setAnchorPoint(CGPoint.ccp(0, 0));
			scalePause.setPosition(0,0);
			addChild(scalePause, 10, PAUSE_LAYER_TAG);
		}
	}
	
	public void onTime(float dt)
	{
		CCNode node = getChildByTag(PAUSE_LAYER_TAG);
		// Skips the whole tick while an overlay is present or the game is over.
		if(node == null && G.g_bGameOver == false)
		{
			m_nTick++;
			
			m_lblDistance.setString(String.format("Distance : %d", (int)m_fDistance));
			
			checkHeroDirection();
			
			moveHero();
			
			createHeroBullet();
	
			// createEnemy does nothing once a boss has appeared, and createBoss resets
			// m_fBossDistance, so it runs once per crossing of 500.
			if(m_fBossDistance > 500)
				createBoss();
			else
				createEnemy();
			
			createItem();
			
			m_hero.checkEnemy_BulletAndMe();
			
			m_lbHp.setString(String.format("Life : %d", G.g_nHeroLife));
			// In the same tick, the block below adds GameOverLayer under the overlay tag, which
			// stops later ticks. GameOverLayer reads this instance's distance, so the static layer
			// must still be set.
			if(G.g_nHeroLife < 0)
			{
				activity.saveSettings();
				G.g_bGameOver = true;
				activity.playSystemEffect(G.EFFECT_ID.E_HERO_DIE);
			}
			
			if(G.g_bGameOver)
			{
				activity.m_pSoundEngine.mute();

				CCScene scaleGameOver = GameOverLayer.scene(activity);
				scaleGameOver.setScaleX(1.0f / G.SCALE_WIDTH);
				scaleGameOver.setScaleY(1.0f / G.SCALE_HEIGHT);
				scaleGameOver.setAnchorPoint(CGPoint.ccp(0, 0));
				scaleGameOver.setPosition(0,0);
				addChild(scaleGameOver, 10, PAUSE_LAYER_TAG);				
			}
		}
	}
	
	public void checkHeroDirection()
	{
		// Facing is the sign of scaleX; taking the absolute value keeps the magnitude.
		if(m_arrManager.m_bLeft)
			m_hero.setScaleX(-Math.abs(m_hero.getScaleX()));
		else if(m_arrManager.m_bRight)
			m_hero.setScaleX(Math.abs(m_hero.getScaleX()));
		
		// The jump flag wins. While the status is still HERO_JUMP without the flag, no ground
		// status is applied here.
		if(m_arrManager.m_bJump)
			m_hero.setHeroStatus(G.HERO_STATUS.HERO_JUMP.ordinal());
		else if(m_hero.getHeroStatus() != G.HERO_STATUS.HERO_JUMP.ordinal())
		{
			// Diagonal combinations are checked before single directions, so Down+Right gives
			// RUN3, not LIE.
			if (m_arrManager.m_bDown && m_arrManager.m_bRight)
				m_hero.setHeroStatus(G.HERO_STATUS.HERO_RUN3.ordinal());
			else if (m_arrManager.m_bUp && m_arrManager.m_bRight)
				m_hero.setHeroStatus(G.HERO_STATUS.HERO_RUN1.ordinal());
			
			else if (m_arrManager.m_bDown && m_arrManager.m_bLeft)
				m_hero.setHeroStatus(G.HERO_STATUS.HERO_RUN3.ordinal());
			else if (m_arrManager.m_bUp && m_arrManager.m_bLeft)
				m_hero.setHeroStatus(G.HERO_STATUS.HERO_RUN1.ordinal());
			
			else if (m_arrManager.m_bDown)
				m_hero.setHeroStatus(G.HERO_STATUS.HERO_LIE.ordinal());
			else if (m_arrManager.m_bLeft)
				m_hero.setHeroStatus(G.HERO_STATUS.HERO_RUN2.ordinal());
			else if (m_arrManager.m_bRight)
				m_hero.setHeroStatus(G.HERO_STATUS.HERO_RUN2.ordinal());
			else if (m_arrManager.m_bUp)
				m_hero.setHeroStatus(G.HERO_STATUS.HERO_UP.ordinal());
			else
				m_hero.setHeroStatus(G.HERO_STATUS.HERO_STAND.ordinal());
		}
	}
	
	public void moveHero()
	{
		// Horizontal speed is chosen only on the ground, so the hero keeps its takeoff x speed for
		// the whole jump.
		if(m_ptHeroJumpVel.y == 0)
		{
			if(m_arrManager.m_bLeft)
				m_ptHeroJumpVel = CGPoint.ccp(-G.HERO_SPEED, 0);
			else if(m_arrManager.m_bRight)
				m_ptHeroJumpVel = CGPoint.ccp(G.HERO_SPEED, 0);
			else
				m_ptHeroJumpVel = CGPoint.ccp(0, m_ptHeroJumpVel.y);
			
			if(m_arrManager.m_bJump)
			{
				m_ptHeroJumpVel	= CGPoint.ccp(m_ptHeroJumpVel.x, 18.0f * G.SCALE_Y);
				m_fDeltaY		= 0;
			}
		}
		if(m_ptHeroJumpVel.y != 0)
		{
			m_fDeltaY		+= 0.25f * G.SCALE_Y;
			
			m_ptHeroJumpVel	= CGPoint.ccpSub(m_ptHeroJumpVel, CGPoint.ccp(0, m_fDeltaY));
			// The landing test uses the position from before this tick's move. It snaps the hero
			// to the ground line and zeroes the y speed, which ends the jump.
			if(m_hero.getPosition().y < G.HERO_FOOT_Y - G.SCALE_Y * 7)
			{
				m_ptHeroJumpVel = CGPoint.ccp(m_ptHeroJumpVel.x, 0);
				m_hero.setPosition(CGPoint.ccp(m_hero.getPosition().x, G.HERO_FOOT_Y - G.SCALE_Y * 7));
			}
		}

		m_hero.setPosition(CGPoint.ccpAdd(m_hero.getPosition(), m_ptHeroJumpVel));
		
		float fDistanceStep = G.HERO_SPEED / 40;
		if(m_arrManager.m_bRight)
		{
			if(!m_bBossAppeared)
			{
				// Pins the hero at mid-screen and moves the world instead. The background scrolls
				// at half speed, and m_drawLayer shifts left at 0.8 speed, so its children pass
				// by.
				if(m_hero.getPosition().x > G.DEFAULT_WIDTH / 2)
				{
					m_hero.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, m_hero.getPosition().y));
					
					m_bgManager.moveBackground(G.HERO_SPEED * 0.5f);
					m_drawLayer.setPosition(CGPoint.ccpSub(m_drawLayer.getPosition(), CGPoint.ccp(G.HERO_SPEED * 0.8f, 0)));
				}
				m_fDistance	+= fDistanceStep;
				m_fEnemy3AppearDistance	+= fDistanceStep;
				
				m_fBossDistance	+= fDistanceStep;
			}
			else
			{
				// After a boss appears the world stops scrolling, and the hero is kept 20 scaled
				// units from the right edge.
				if(m_hero.getPosition().x > G.DEFAULT_WIDTH - G.SCALE_X * 20)
				{
					m_hero.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH - G.SCALE_X * 20, m_hero.getPosition().y));
				}			
			}
		}
		else if(m_arrManager.m_bLeft)
		{
			// Moving left never scrolls, and the distance shrinks only when the hero is not
			// clamped at the left edge.
			if(m_hero.getPosition().x < G.SCALE_X * 20)
			{
				m_hero.setPosition(CGPoint.ccp(G.SCALE_X * 20, m_hero.getPosition().y));			
			}
			else if(!m_bBossAppeared)
			{
				m_fDistance				-= fDistanceStep;
				m_fEnemy3AppearDistance	-= fDistanceStep;
				m_fBossDistance			-= fDistanceStep;
			}
		}
		
		// Fires once per session, and only if a best distance already exists, since a best of 0
		// skips it.
		if(G.g_nBestDistance < m_fDistance && !m_bPassedBest && G.g_nBestDistance > 0)
		{
			m_bPassedBest = true;

			CCParticleSystem particle = CCQuadParticleSystem.particleWithFile("bestscore.plist");
			sharedInstance().m_drawLayer.addChild(particle, 2);
			
			particle.setScaleX(particle.getScaleX() * 0.3f);
			particle.setScaleY(particle.getScaleY() * 0.3f);
			particle.setPosition(CGPoint.ccp(510 * G.SCALE_X, G.DEFAULT_HEIGHT - 40 * G.SCALE_Y));
		}
	}
	
	public void createHeroBullet()
	{
		if(m_nTick % 8 == 0)
		{
			m_hero.createBullet();
		}
	}
	
	public void createBoss()
	{		
		// Boss indices run 0 to 4, then stay at 4 for every later boss.
		m_bBossAppeared = true;
		m_fBossDistance	= 0;
		
		Boss boss = new Boss(activity);
		boss.initWithBossIndex(m_nBossIndex);
		addChild(boss, 2);
		
		m_nBossIndex++;
		if(m_nBossIndex > 4)
			m_nBossIndex = 4;
		
	}
	
	public void createItem()
	{
		if(m_nTick % (20 * 20) == 0)
		{
			Item item = new Item();
			m_drawLayer.addChild(item, 1);
			item.initItem();
		}
	}
	
	public void createEnemy()
	{
		if(!m_bBossAppeared)
		{
			int 	nZIndex		= 0;
			int		nTag		= 0;
			CGPoint ptEnemyPos	= CGPoint.zero();
						
			// m_drawLayer moves to negative x as the world scrolls, so DEFAULT_WIDTH minus its x
			// is the screen's right edge in layer coordinates. For example, at x = -800 the
			// building goes to DEFAULT_WIDTH + 800 in the layer, which shows at the screen's right
			// edge.
			if((int)m_fEnemy3AppearDistance > 150)
			{
				CCSprite sprBuilding= CCSprite.sprite("building.png");
				m_drawLayer.addChild(sprBuilding, nZIndex);
				sprBuilding.setAnchorPoint(CGPoint.ccp(0, 0));
				sprBuilding.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH - m_drawLayer.getPosition().x, G.HERO_FOOT_Y));
				
				nTag = 50 + G.ENEMY_TAG.ENEMY3_TAG.ordinal();
				m_fEnemy3AppearDistance = 0;
				
				for(int i = 0; i < 3; i++)
				{
					// The three enemies stand on the roof, at 50, 110 and 170 scaled units from
					// the building's left edge.
					ptEnemyPos = CGPoint.ccp(sprBuilding.getPosition().x + 50 * G.SCALE_X + i * 60 * G.SCALE_X, sprBuilding.getPosition().y + sprBuilding.getContentSize().height * sprBuilding.getScaleY());
					Enemy enemy = new Enemy(activity);
					m_drawLayer.addChild(enemy, nZIndex);
					enemy.setTag(nTag);
					enemy.enableEnemy(ptEnemyPos);
				}
			}
			
			if(m_nTick % 35 == 0)
			{
				nZIndex	= 1;
				
				Random rnd = new Random();
				// The tag is 50 plus a value from 0 to ENEMY_COUNT's ordinal minus 2. For example,
				// an ordinal of 4 gives tags 50 to 52. ptEnemyPos is still zero unless the
				// building branch ran this tick.
				nTag = 50 + rnd.nextInt(100) % (G.ENEMY_TAG.ENEMY_COUNT.ordinal() - 1);
				
				Enemy	enemy	= new Enemy(activity);
				m_drawLayer.addChild(enemy, nZIndex);
				enemy.setTag(nTag);
				enemy.enableEnemy(ptEnemyPos);
			}
		}
	}
	
	/**
	 * Callback that removes and cleans up whatever node is passed in.
	 */
	public void onEndExplosion(Object node)
	{
		((CCNode) node).removeFromParentAndCleanup(true);
	}
	
	@Override
	public void onExit()
	{
		// Unschedules first so that onTime cannot run against the children removed next. Then it
		// clears the static instance and drops textures that are no longer used.
		unscheduleAllSelectors();
		
		m_drawLayer.removeAllChildren(true);
		removeAllChildren(true);
		
		layer = null;

		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		
		super.onExit();
	}

}
