/*
 * A cocos2d sprite for a ground enemy. Once enabled, it takes its sprite frames, start side and
 * velocity from its tag, then runs a looping walk animation and a 30 Hz tick. Each tick moves it
 * (type three stays put) and may fire a bullet or grenade into the shared draw layer. The tick
 * also marks it deleted once it leaves the visible band, and tests hero bullets against its
 * bounds. The tag must be set before enableEnemy runs, since frame names and behaviour come from
 * it.
 */
package com.galbenix.supercommando.scene;

import com.galbenix.supercommando.G;
import com.galbenix.supercommando.TitleActivity;

import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

// Enemy tags are ENEMY_TAG ordinals offset by 50; other object tags are TAG ordinals offset by 95.
public class Enemy extends CCSprite {
	int m_nTick;
	TitleActivity activity = null;
	CGPoint m_ptVel ;
	Random rnd;
	public Enemy(TitleActivity act) {
		activity = act;
		rnd = new Random();
	}
	
	public void enableEnemy(CGPoint ptEnemyPos) {
		// Frame names are 1-based, so a tag of ENEMY_TAG ordinal 0 plus 50 gives "enemy1_1".
		CCSpriteFrame sf1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("enemy%d_1", getTag() + 1 - 50));
		CCTexture2D texture = sf1.getTexture();
		this.setTexture(texture);
		this.setTextureRect(sf1.getRect());
		this.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		
		// The first two types spawn just off screen at hero foot height, on a random side; other
		// types use the position passed in.
		if(this.getTag() == G.ENEMY_TAG.ENEMY1_TAG.ordinal() + 50 || this.getTag() == G.ENEMY_TAG.ENEMY2_TAG.ordinal() + 50)	{
			
			// An even or odd draw from 0 to 99 acts as a coin flip for the side.
			if(rnd.nextInt(100) % 2 == 0) {
				m_ptVel = CGPoint.ccp(G.ENEMY_SPEED, 0);
				// A negative scale makes the sprite face right while it walks in from the left;
				// createBullet and the hit test both read this sign.
				this.setScaleX(this.getScaleX() * (-1));
				this.setPosition(CGPoint.ccp(- 40f * G.SCALE_X, G.HERO_FOOT_Y));
			} else {
				this.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH + 40f * G.SCALE_X, G.HERO_FOOT_Y));
				m_ptVel = CGPoint.ccp(-G.ENEMY_SPEED, 0);
			}			
			// The spawn point is in screen space and is moved into draw-layer space by subtracting
			// the layer's scroll offset, e.g. a layer x of -300 turns -40 into 260.
			this.setPosition(CGPoint.ccp(this.getPosition().x - GameLayer.sharedInstance().m_drawLayer.getPosition().x, this.getPosition().y));
		} else {
			this.setPosition(ptEnemyPos);		
			m_ptVel = CGPoint.ccp(-G.ENEMY_SPEED, 0);
		}
		
		// Frame counts are 3 for type two, 4 for type three and 6 otherwise, and each frame name
		// must exist in the cache.
		int nAnimationCount = 6;
		if(this.getTag() == G.ENEMY_TAG.ENEMY2_TAG.ordinal() + 50) {
			nAnimationCount = 3;
		} else if (this.getTag() == G.ENEMY_TAG.ENEMY3_TAG.ordinal() + 50) {
			nAnimationCount = 4;
		}
		
		CCAnimation animation = CCAnimation.animation("enemyAnimation");
		for (int i = 0; i < nAnimationCount; i++) {
			CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("enemy%d_%d", this.getTag() - 50 + 1, i + 1));
			animation.addFrame(sf);			
		}
		// One full cycle lasts 0.8 s, whatever the frame count.
		CCAnimate ani = CCAnimate.action(0.8f, animation, false);
		runAction(CCRepeatForever.action(ani));
		schedule("onTime", 1/30f);
		
		
	}

	public void onTime(float t) {
		m_nTick ++;
		
		// At 30 ticks a second, this barks about every 0.67 s.
		if(this.getTag() == G.ENEMY_TAG.ENEMY2_TAG.ordinal() + 50 && m_nTick % 20 == 0)	{
			activity.playSystemEffect(G.EFFECT_ID.E_DOG);
		}
		
		if(this.getTag() != G.ENEMY_TAG.ENEMY3_TAG.ordinal() + 50) {
			this.setPosition(CGPoint.ccpAdd(this.getPosition(), m_ptVel));
		}
		// Adding the layer offset converts back to screen space for the off-screen test.
		float fX = this.getPosition().x + GameLayer.sharedInstance().m_drawLayer.getPosition().x;
		
		createBullet();
		// The band is uneven: 50 units past the left edge but 200 past the right.
		if(fX < - 50f * G.SCALE_X || fX > G.DEFAULT_WIDTH + 200f * G.SCALE_X) {
			this.setTag(G.TAG.DELETED_TAG.ordinal() + 95);
		}
		
		checkHeroBulletAndMe();
		
		// Both the off-screen path and the hit path end here, which stops the tick and removes the
		// sprite.
		if(this.getTag() == G.TAG.DELETED_TAG.ordinal() + 95) {
			unschedule("onTime");
			this.removeFromParentAndCleanup(true);
		}
	}
	
	public void createBullet() {
		// Only a remainder of 9 passes, 10 of the 100 values, so the chance is 10% per tick, about
		// three tries a second.
		if(rnd.nextInt(100) % 10 > 8) {
			
			if(this.getTag() == G.ENEMY_TAG.ENEMY1_TAG.ordinal() + 50) {
				
				activity.playSystemEffect(G.EFFECT_ID.E_ENEMY_SHOOT);
				Bullet bul = new Bullet("enemy_bullet.png");
				GameLayer.sharedInstance().m_drawLayer.addChild(bul);
				
				// A positive scale means the default left-facing sprite, so the shot starts left
				// of the enemy and is turned 180 degrees.
				if (this.getScaleX() > 0)
				{
					bul.setPosition(CGPoint.ccp(this.getPosition().x - 13 * G.SCALE_X, this.getPosition().y + 48 * G.SCALE_Y));
					bul.setRotation(180);
				}
				else
				{
					bul.setPosition(CGPoint.ccp(this.getPosition().x + 13 * G.SCALE_X, this.getPosition().y + 48 * G.SCALE_Y));
					bul.setRotation(0);
				}
				bul.setTag(G.TAG.ENEMY_BULLET_TAG.ordinal() + 95);
				bul.startBullet();				
			}
			
			if(this.getTag() == G.ENEMY_TAG.ENEMY3_TAG.ordinal() + 50) {
				activity.playSystemEffect(G.EFFECT_ID.E_ENEMY_THROW);
				Bullet bul = new Bullet("grenade.png");
				GameLayer.sharedInstance().m_drawLayer.addChild(bul);
				
				// Grenades always start on the left side, with no rotation.
				bul.setPosition(CGPoint.ccp(this.getPosition().x - 13 * G.SCALE_X, this.getPosition().y + 48 * G.SCALE_Y));
				bul.setTag(G.TAG.GRENADE_TAG.ordinal() + 95);
				bul.startBullet();
			}
		}
	}

	public void checkHeroBulletAndMe() {
		if(this.getTag() == G.TAG.DELETED_TAG.ordinal() + 95) {
			return;
		}
		for(CCNode child : GameLayer.sharedInstance().m_drawLayer.getChildren())   {
			// Tags 95 to 98 cover TAG ordinals 0 to 3, but only hero bullets are acted on.
			if ( child.getTag() >= 95 && child.getTag() <= 98) {

				if (child.getTag() == G.TAG.HERO_BULLET_TAG.ordinal() + 95){
					CGRect rMe;
					// A flipped sprite has negative scale, so the width is negated to keep the
					// rectangle's width positive. The anchor is bottom-centre, so the rect starts
					// half a width left of the position.
					if (this.getScaleX() < 0)
						rMe = CGRect.make(this.getPosition().x - this.getContentSize().width * this.getScaleX() * (-1) / 2, this.getPosition().y, 
								this.getContentSize().width * this.getScaleX() * (-1), this.getContentSize().height * this.getScaleY());
					else
						rMe = CGRect.make(this.getPosition().x - this.getContentSize().width * this.getScaleX() / 2, this.getPosition().y, 
								this.getContentSize().width * this.getScaleX(), this.getContentSize().height * this.getScaleY());

					if (CGRect.containsPoint(rMe, child.getPosition())) {
						activity.playSystemEffect(G.EFFECT_ID.E_ENEMY_DIE);
						// The enemy is marked deleted here but is removed at the end of onTime,
						// after this check returns.
						this.setTag(G.TAG.DELETED_TAG.ordinal() + 95);
						child.setTag(G.TAG.DELETED_TAG.ordinal() + 95);
						CCSprite spr = CCSprite.sprite("effect31-ipad3", true);
						GameLayer.sharedInstance().m_drawLayer.addChild(spr);
						spr.setPosition(CGPoint.ccpAdd(this.getPosition(), CGPoint.ccp(0, this.getContentSize().height * this.getScaleY() / 2)));
						CCAnimation animation = CCAnimation.animation("enemyDieAnimation");
						for (int i = 0; i < 6; i++) {
							CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("effect3%d-ipad3", i + 1));
							animation.addFrame(sf);			
						}
						CCAnimate ani = CCAnimate.action(0.2f, animation, false);
						// After the 0.2 s explosion, GameLayer's onEndExplosion is called with the
						// effect sprite.
						spr.runAction(CCSequence.actions(ani, CCCallFuncN.action_2(GameLayer.sharedInstance(), "onEndExplosion")));
						// Once deleted, the enemy stops checking further bullets, so one hit
						// consumes only one bullet.
						break;
					}
				}
			}
		}
	}
	@Override
	public void onExit() {
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
	
}
