/*
 * Drives the player sprite. It builds its animations once, swaps the looping animation when the
 * status changes, and spawns hero bullets into GameLayer's draw layer aimed by the arrow state.
 * Once per call it tests the hero against enemy bullets, enemies, the boss and items, and cuts the
 * global G.g_nHeroLife or applies an item's effect. A hit sets m_bHighlighted, which skips all
 * checks until the scheduled setVariable clears it 0.5 s later. A shield item sets m_bShield for 7
 * s, cleared by resetShield, and the visible shield child sprite follows it.
 */
package com.galbenix.supercommando.scene;

import com.galbenix.supercommando.G;
import com.galbenix.supercommando.TitleActivity;

import java.util.List;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Hero extends CCSprite{
	CCAnimate m_animRun1;
	CCAnimate m_animRun2;
	CCAnimate m_animRun3;
	CCAnimate m_animJump;
	CCAnimate m_animUp;
	CCAnimate m_animLie;
	CCAnimate m_animStand;
	CCAnimate m_animShield;
	CCSprite m_sprShield;
	/**
	 * Left at Java's default 0 until the first change, so a first setHeroStatus(0) starts no
	 * animation.
	 */
	public int m_nStatus;
	TitleActivity activity = null;
	boolean m_bHighlighted;
    boolean m_bShield;
	public Hero(TitleActivity act)
	{
		activity = act;
		m_bHighlighted = false;
        m_bShield = false;
		// Takes the texture and rect of a temporary sprite so that the hero shows this frame
		// before any status animation runs.
		CCSprite spr = CCSprite.sprite("hero_run2_2.png");
		setTexture(spr.getTexture());
		setTextureRect(spr.getTextureRect());
		initAnimation();
	}
	/**
	 * Each CCAnimate is built once and reused; setHeroStatus wraps it in a fresh CCRepeatForever
	 * or CCSequence at each change.
	 */
	public void initAnimation()
	{
		int i;
		CCAnimation animation = CCAnimation.animation("run1");
		for(i = 0;i<6;++i)
		{
			animation.addFrame(String.format("hero_run1_%d.png", i + 1));
		}
		m_animRun1 = CCAnimate.action(0.5f, animation, false);

		animation = CCAnimation.animation("run2");

		for(i = 0;i<6;++i)
		{
			animation.addFrame(String.format("hero_run2_%d.png", i + 1));
		}
		m_animRun2 = CCAnimate.action(0.5f, animation, false);
		animation = CCAnimation.animation("run3");

		for(i = 0;i<6;++i)
		{
			animation.addFrame(String.format("hero_run3_%d.png", i + 1));
		}
		m_animRun3 = CCAnimate.action(0.5f, animation, false);
		animation = CCAnimation.animation("up");
		animation.addFrame("hero_up.png");
		m_animUp = CCAnimate.action(1.1f, animation, false);
		animation = CCAnimation.animation("jump");
		for(i = 0;i<5;++i){animation.addFrame(String.format("hero_jump%d.png",i+1));}		
		m_animJump = CCAnimate.action(0.8f, animation, false);
		animation = CCAnimation.animation("lie");
		animation.addFrame("hero_lie.png");
		m_animLie = CCAnimate.action(1.1f, animation, false);
		animation = CCAnimation.animation("lie");
		animation.addFrame("hero_stand.png");
		m_animStand = CCAnimate.action(1.1f, animation, false);
		animation = CCAnimation.animation("shield");
		for(i = 0;i<3;++i)
		{
			animation.addFrame(String.format("shield%d.png", i + 1));
		}		
		m_animShield = CCAnimate.action(0.5f, animation, false);
		m_sprShield = CCSprite.sprite("shield1.png");
		// The shield's frames loop from creation onward, whether it is visible or not, and only
		// its visibility shows the shield state.
		m_sprShield.runAction(CCRepeatForever.action(m_animShield));
		// Anchored at its own corner, so the shield sits at the hero's local origin as a child.
		m_sprShield.setAnchorPoint(CGPoint.ccp(0,0));
		m_sprShield.setVisible(false);
		addChild(m_sprShield);
	}
	public int getHeroStatus()
	{
		return m_nStatus;
	}
	/**
	 * Only a change of status restarts the animation; asking for the stored value again starts
	 * nothing.
	 */
	public void setHeroStatus(int nStatus)
	{
		// Compares against the stored value, so polling the same status every frame keeps the
		// current animation running.
		if(m_nStatus != nStatus)
		{
			// Stops the old loop first; otherwise two animations would set frames on the same
			// sprite at once.
			stopAllActions();
			if(nStatus == G.HERO_STATUS.HERO_RUN1.ordinal())
			{
				runAction(CCRepeatForever.action(m_animRun1));
			}
			else if(nStatus == G.HERO_STATUS.HERO_RUN2.ordinal())
			{
				runAction(CCRepeatForever.action(m_animRun2));
			}
			else if(nStatus == G.HERO_STATUS.HERO_RUN3.ordinal())
			{
				runAction(CCRepeatForever.action(m_animRun3));
			}
			else if(nStatus == G.HERO_STATUS.HERO_JUMP.ordinal())
			{
				// Jump is the only status that plays once, and onEndJump then switches the hero to
				// standing.
				runAction(CCSequence.actions(m_animJump,
						CCCallFuncN.action_2(this,"onEndJump")));
			}
			else if(nStatus == G.HERO_STATUS.HERO_UP.ordinal())
			{
				runAction(CCRepeatForever.action(m_animUp));
			}
			else if(nStatus == G.HERO_STATUS.HERO_STAND.ordinal())
			{
				runAction(CCRepeatForever.action(m_animStand));
			}
			else if(nStatus == G.HERO_STATUS.HERO_LIE.ordinal())
			{
				runAction(CCRepeatForever.action(m_animLie));
			}
			// Stored even when no branch matched, in which case the actions are stopped and
			// nothing new runs.
			m_nStatus=  nStatus;
		}
	}
	public void onEndJump(Object sender)
	{
		setHeroStatus(G.HERO_STATUS.HERO_STAND.ordinal());
	}
	public void createBullet()
	{
		int nBulletCount = 1;
		if(GameLayer.sharedInstance().m_nHeroBulletType == G.HERO_BULLET_TYPE.H_3_BULLET_TAG.ordinal())
		{
			activity.playSystemEffect(G.EFFECT_ID.E_HERO_3BULLET_SHOOT);
			nBulletCount = 3;
		}
		else
		{
			activity.playSystemEffect(G.EFFECT_ID.E_HERO_SHOOT);
		}

		for(int i = 0;i<nBulletCount;i++)
		{
			// Spawns one bullet for the normal type and three for H_3_BULLET_TAG, each aimed
			// through the same branches.
			Bullet bul = new Bullet("hero_bullet.png");
			GameLayer.sharedInstance().m_drawLayer.addChild(bul);
			// Subtracting the draw layer's x offset converts the hero's x into the draw layer's
			// coordinates; y is not adjusted, and 52 scaled units lift the muzzle above the hero's
			// origin.
			bul.setPosition(CGPoint.ccp(getPosition().x - GameLayer.sharedInstance().m_drawLayer.getPosition().x, 
					getPosition().y + 52 * G.SCALE_Y));
			CGPoint ptOffset = CGPoint.zero();
			// Diagonal pairs are tested before single arrows, so down plus right fires at 30
			// degrees and not straight down. In cocos2d, positive rotation is clockwise, so 30
			// aims down-right and -30 aims up-right.
			if(GameLayer.sharedInstance().m_arrManager.m_bDown && GameLayer.sharedInstance().m_arrManager.m_bRight)
			{
				bul.setRotation(30);
				ptOffset = CGPoint.ccp(13 * G.SCALE_X, -25 * G.SCALE_Y);
			}
			else if(GameLayer.sharedInstance().m_arrManager.m_bUp && GameLayer.sharedInstance().m_arrManager.m_bRight)
			{
				bul.setRotation(-30);
				ptOffset = CGPoint.ccp(13 * G.SCALE_X, 25 * G.SCALE_Y);
			}
			else if(GameLayer.sharedInstance().m_arrManager.m_bDown && GameLayer.sharedInstance().m_arrManager.m_bLeft)
			{
				bul.setRotation(150);
				ptOffset = CGPoint.ccp(-13 * G.SCALE_X, -25 * G.SCALE_Y);
			}
			else if(GameLayer.sharedInstance().m_arrManager.m_bUp && GameLayer.sharedInstance().m_arrManager.m_bLeft)
			{
				bul.setRotation(-150);
				ptOffset = CGPoint.ccp(-13 * G.SCALE_X, 25 * G.SCALE_Y);
			}
			else if(GameLayer.sharedInstance().m_arrManager.m_bDown)
			{
				// Down alone fires forward and low, and the sign of scaleX picks the side the hero
				// faces.
				if(getScaleX() > 0)
				{
					ptOffset = CGPoint.ccp(43 * G.SCALE_X, -35 * G.SCALE_Y);
					bul.setRotation(0);
				}
				else
				{
					ptOffset = CGPoint.ccp(-43 * G.SCALE_X, -35 * G.SCALE_Y);
					bul.setRotation(180);
				}
			}
			else if(GameLayer.sharedInstance().m_arrManager.m_bLeft)
			{
				bul.setRotation(180);
				ptOffset = CGPoint.ccp(-13 * G.SCALE_X, 0);
			}
			else if(GameLayer.sharedInstance().m_arrManager.m_bRight)
			{
				bul.setRotation(0);
				ptOffset = CGPoint.ccp(13 * G.SCALE_X, 0);
			}
			else if(GameLayer.sharedInstance().m_arrManager.m_bUp)
			{
				bul.setRotation(-90);
				ptOffset = CGPoint.ccp(0, 25 * G.SCALE_Y);
			}
			else
			{
				// With no arrow held, the bullet leaves from the spawn point with no offset,
				// facing the hero's direction.
				if(getScaleX() > 0)
				{
					bul.setRotation(0);
				}
				else
				{
					bul.setRotation(180);
				}
			}
			// spread multiple bullets 10 degrees apart around the aim direction
			bul.setRotation(bul.getRotation() - nBulletCount / 2 * 10 + i * 10);
			bul.setPosition(CGPoint.ccpAdd(bul.getPosition(), ptOffset));
			// Tags are TAG ordinals plus 95; the collision code and Item.checkHeroBulletAndMe
			// match this exact value.
			bul.setTag(G.TAG.HERO_BULLET_TAG.ordinal() + 95);
			bul.startBullet();
		}
	}
	public void checkEnemy_BulletAndMe()
	{
		// Still invulnerable from a hit less than 0.5 s ago, so no damage and no item pickup this
		// call.
		if(m_bHighlighted == true)
		{
			return;
		}
        // The shield skips only this enemy-bullet check; contact with enemies or the boss below
        // still does damage.
        if(!m_bShield) {
		    CCLayer drawLayer = GameLayer.sharedInstance().m_drawLayer;
            List<CCNode> list = drawLayer.getChildren();
            if(list == null)
                return;
            for (final CCNode someBullet : drawLayer.getChildren()) {
                if (someBullet.getClass() == Bullet.class) {
                    if (someBullet.getTag() == G.TAG.ENEMY_BULLET_TAG.ordinal() + 95 || someBullet.getTag() == G.TAG.GRENADE_TAG.ordinal() + 95) {
                        // only tags in the enemy bullet / grenade range hurt the hero
                        if (someBullet.getTag() > 96 && someBullet.getTag() <= 99) {
                            // Treats the hero's position as the rect's lower-left corner; adding
                            // the draw layer's position moves the bullet into the same
                            // coordinates.
                            CGRect rMe = CGRect.make(getPosition().x, getPosition().y, getContentSize().width * getScaleX(), getContentSize().height * getScaleY());
                            if (CGRect.containsPoint(rMe, CGPoint.ccpAdd(
                                    someBullet.getPosition(),
                                    GameLayer.sharedInstance().m_drawLayer.getPosition()))) {
                                // Marks the bullet deleted so it cannot hit again, and the return
                                // below applies at most one hit per call: 2 life for a bullet, 3
                                // for an enemy and 10 for the boss.
                                someBullet.setTag(G.TAG.DELETED_TAG.ordinal() + 95);
                                highLightHero();
                                G.g_nHeroLife -= 2;
                                return;
                            }
                        }
                    }
                }
            }
        }
		for(CCNode someEnemy : GameLayer.sharedInstance().m_drawLayer.getChildren())
		{
			if(someEnemy.getClass() == Enemy.class)
			{
				if(someEnemy.getTag() == G.TAG.DELETED_TAG.ordinal() + 95)
				{
					continue;
				}
				// Only enemy tags 50 to 52 count as contact, and the enemy rect is shifted by the
				// full draw-layer offset in both axes.
				if(someEnemy.getTag() >= 50 && someEnemy.getTag() < 53)
				{
					CGRect rMe = CGRect.make(getPosition().x,getPosition().y,
							getContentSize().width * getScaleX(),getContentSize().height * getScaleY());
					CGRect rEnemy = CGRect.make(someEnemy.getPosition().x + GameLayer.sharedInstance().m_drawLayer.getPosition().x,
							someEnemy.getPosition().y + GameLayer.sharedInstance().m_drawLayer.getPosition().y,
							someEnemy.getContentSize().width * someEnemy.getScaleX(),
							someEnemy.getContentSize().height * someEnemy.getScaleY());
					boolean bIntersect = CGRect.intersects(rMe, rEnemy);
					if(bIntersect)
					{
						highLightHero();
						G.g_nHeroLife -= 3;
						return;
					}				
				}				
			}
		}
		// GameLayer.createBoss adds the boss to the GameLayer itself, not to m_drawLayer.
		for(CCNode someBoss : GameLayer.sharedInstance().getChildren())
		{
			if(someBoss.getClass() == Boss.class)
			{
				if(someBoss.getTag() == G.TAG.DELETED_TAG.ordinal() + 95)
				{
					continue;
				}
				if(someBoss.getTag() == 1000)
				{
					CGRect rMe = CGRect.make(getPosition().x,getPosition().y,
							getContentSize().width * getScaleX(),getContentSize().height * getScaleY());
					// Treats the boss position as its centre, halving its scaled size on each
					// side, and adds no layer offset.
					CGRect rEnemy = CGRect.make(someBoss.getPosition().x - someBoss.getContentSize().width * someBoss.getScaleX() / 2.0f ,
							someBoss.getPosition().y - someBoss.getContentSize().height * someBoss.getScaleY() / 2.0f ,  
							someBoss.getContentSize().width * someBoss.getScaleX(),
							someBoss.getContentSize().height * someBoss.getScaleY());
					boolean bIntersect = CGRect.intersects(rMe, rEnemy);
					if(bIntersect)
					{
						highLightHero();
						G.g_nHeroLife -= 10;
						return;
					}				
				}				
			}
		}    
		for(CCNode someItem : GameLayer.sharedInstance().m_drawLayer.getChildren())
		{
			if(someItem.getClass() == Item.class)
			{
				if(someItem.getTag() >= 40 && someItem.getTag() <= 44)
				{
					// Unlike the damage checks, this hero rect is centred on x, matching the
					// item's bottom-centre anchor.
					CGRect rMe = CGRect.make(getPosition().x - getContentSize().width * getScaleX() / 2.0f ,getPosition().y,
							getContentSize().width * getScaleX(),getContentSize().height * getScaleY());
					CGRect rItem = CGRect.make(someItem.getPosition().x + GameLayer.sharedInstance().m_drawLayer.getPosition().x - someItem.getContentSize().width * someItem.getScaleX() / 2.0f,
							someItem.getPosition().y + GameLayer.sharedInstance().m_drawLayer.getPosition().y,
							someItem.getContentSize().width * someItem.getScaleX(),someItem.getContentSize().height * someItem.getScaleY());
                    boolean bIntersect = CGRect.intersects(rMe, rItem);
					if(bIntersect)
					{
						if(someItem.getTag() == G.ITEM_TAG.SHIELD_ITEM_TAG.ordinal() + 40)
						{
							activity.playSystemEffect(G.EFFECT_ID.E_SHIELD_ACTIVE);
                            m_bShield = true;
                            m_sprShield.setVisible(true);
                            // Ends the shield after 7 s through resetShield.
                            schedule("resetShield",7.0f);
                        }
						else if(someItem.getTag() == G.ITEM_TAG.BULLET_UPGRADE_ITEM_TAG.ordinal() + 40)
						{
							activity.playSystemEffect(G.EFFECT_ID.E_EAT_ITEM);
							GameLayer.sharedInstance().m_nHeroBulletType++;
							// Clamped, so extra upgrades keep the triple shot; for example, if the
							// incremented value passes H_3_BULLET_TAG it is set back to it.
							if(GameLayer.sharedInstance().m_nHeroBulletType >= G.HERO_BULLET_TYPE.H_3_BULLET_TAG.ordinal())
							{
								GameLayer.sharedInstance().m_nHeroBulletType = G.HERO_BULLET_TYPE.H_3_BULLET_TAG.ordinal();
							}
						}						
						else if(someItem.getTag() == G.ITEM_TAG.BOMB_ITEM_TAG.ordinal() + 40)
						{
							activity.playSystemEffect(G.EFFECT_ID.E_EAT_ITEM);
							// Marks every live Enemy in the draw layer deleted and plays a
							// six-frame, 0.2 s explosion at its vertical midpoint, which
							// GameLayer.onEndExplosion receives when it ends.
							for(CCNode someEnemy : GameLayer.sharedInstance().m_drawLayer.getChildren())
							{
								if(someEnemy.getClass() == Enemy.class)
								{
									if(someEnemy.getTag() != G.TAG.DELETED_TAG.ordinal() + 95)
									{
										someEnemy.setTag(G.TAG.DELETED_TAG.ordinal() + 95);
										CCSprite spr = CCSprite.sprite("effect31-ipad3", true);
										GameLayer.sharedInstance().m_drawLayer.addChild(spr);
										spr.setPosition(CGPoint.ccpAdd(someEnemy.getPosition(),CGPoint.ccp(0, someEnemy.getContentSize().height * someEnemy.getScaleY() / 2.0f)));
										CCAnimation animation = CCAnimation.animation("enemyDieAnimation");
										for(int i = 0;i<6;++i)
										{
											CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("effect3%d-ipad3",i+1)); 
											animation.addFrame(sf);
										}
										CCAnimate ani = CCAnimate.action(0.2f, animation, false);
										spr.runAction(CCSequence.actions(
												ani,
												CCCallFuncN.action_2(GameLayer.sharedInstance(), "onEndExplosion")
												));					
									}
								}
							}
						}
						else if(someItem.getTag() == G.ITEM_TAG.LIFE_ITEMT_TAG.ordinal() + 40)
						{
							activity.playSystemEffect(G.EFFECT_ID.E_EAT_ITEM);
							// Capped at 100, so a hero at 85 goes to 115 and then back to 100.
							G.g_nHeroLife += 30;
							if(G.g_nHeroLife > 100)
							{
								G.g_nHeroLife = 100;
							}
						}
						// Marking the item deleted lets Item.onTime remove it on its next tick.
						someItem.setTag(G.TAG.DELETED_TAG.ordinal() + 95);
						return;						
					}				
				}				
			}
		}    
	}
	public void onEndExplosion(CCNode o)
	{
		removeChild(o, true);
	}
    public void resetShield(float interval)
    {
        // Unscheduled on its first run, so the shield ends once rather than every 7 s.
        unschedule("resetShield");
        m_bShield = false;
        m_sprShield.setVisible(false);
    }
	public void highLightHero()
	{
		// Starts the 0.5 s invulnerability that checkEnemy_BulletAndMe tests first; setVariable
		// ends it.
		m_bHighlighted = true;
		schedule("setVariable",0.5f);
	}
	public void restoreColor(Object o)
	{
	}
	public void setVariable(float interval)
	{
		unschedule("setVariable");
		m_bHighlighted = false;
	}
	@Override
	public void onExit()
	{
		stopAllActions();
		// Removes the shield child before unused textures are purged, so its texture can be freed
		// too.
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}
