/*
 * Runs a boss sprite that wanders between random spots, fires aimed bullets at the hero, loses
 * life when hero bullets hit it and explodes at zero life. initWithBossIndex must run first,
 * because it sets life and frames and starts the endless move chain through onEndMove and the ~30
 * Hz onTime. Each onTime tick shoots on every fifteenth tick, tests for hits, redraws the HP bar
 * and, once the boss is tagged deleted, spawns the explosion and removes the boss. Bullets and the
 * explosion live in GameLayer's m_drawLayer, so positions are shifted by that layer's offset.
 */
package com.galbenix.supercommando.scene;

import com.galbenix.supercommando.G;
import com.galbenix.supercommando.TitleActivity;

import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Boss extends CCSprite {
	TitleActivity activity = null;
	Random rnd;
	int m_nTick;
	int m_nLife ;
	int m_nInitLife ;
	CCSprite m_sprHpBar;
	float m_fHpBarWidth;
	float m_fHpBarHeight;
	public Boss(TitleActivity act) {
		this.activity = act;
		rnd = new Random();
	}

	public void initWithBossIndex(int nIndex) {
		setTag(1000);
		// Life grows with the index: index 0 gives 50 and index 2 gives 150.
		m_nInitLife = (nIndex + 1) * 50;
		m_nLife = m_nInitLife;
		CCSpriteFrame sf1 = CCSpriteFrameCache.sharedSpriteFrameCache()
				.spriteFrameByName(String.format("boss%d_1", nIndex + 1));
		CCTexture2D texture = sf1.getTexture();
		setTexture(texture);
		setTextureRect(sf1.getRect());
		setPosition(CGPoint.ccp(G.DEFAULT_WIDTH, G.DEFAULT_HEIGHT / 2));
		CCAnimation animation = CCAnimation.animation("bossAnimation");
		for (int i = 0; i < 5; i++) {
			CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("boss%d_%d", nIndex + 1, i + 1));
			animation.addFrame(sf);
		}
		CCAnimate ani = CCAnimate.action(0.2f, animation, false);
		this.runAction(CCRepeatForever.action(ani));
		// rnd.nextInt(10) % 5 yields 0 to 4 with equal odds. The target x is therefore one of five
		// steps of 40 * G.SCALE_X from mid-screen, and y one of five steps of 50 above 60 *
		// G.SCALE_Y. onEndMove repeats this, so the boss keeps wandering.
		CCMoveTo act1 = CCMoveTo.action(0.5f, CGPoint.ccp(G.DEFAULT_WIDTH / 2 + 40 * G.SCALE_X
				* (rnd.nextInt(10) % 5), 60 * G.SCALE_Y + rnd.nextInt(10) % 5 * 50 * G.SCALE_X));
		this.runAction(CCSequence.actions(act1, CCCallFuncN.action_2(this, "onEndMove")));
		schedule("onTime", 0.033333333f);
		
		
		
		m_fHpBarWidth = getContentSize().width * getScaleX();
		m_fHpBarHeight = 5 * G.SCALE_Y;
		m_sprHpBar = CCSprite.sprite("health.png");
		// The bar is scaled to the boss's displayed width and a 5 * G.SCALE_Y height. The stored
		// sizes are then replaced by the bar's unscaled content size, because setTextureRect in
		// onTime crops in texture units while the scale still applies.
		m_sprHpBar.setScaleX(m_fHpBarWidth / (m_sprHpBar.getScaleX() * m_sprHpBar.getContentSize().width));
		m_sprHpBar.setScaleY(m_fHpBarHeight / (m_sprHpBar.getScaleY() * m_sprHpBar.getContentSize().height));
		m_sprHpBar.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		m_sprHpBar.setPosition(0, -5 * G.SCALE_Y);
		addChild(m_sprHpBar);
		m_fHpBarWidth = m_sprHpBar.getContentSize().width;
		m_fHpBarHeight = m_sprHpBar.getContentSize().height;
	}

	public void onEndMove(Object sender) {
		CCMoveTo act1 = CCMoveTo.action(0.5f, CGPoint.ccp(G.DEFAULT_WIDTH / 2 + 40 * G.SCALE_X
				* (rnd.nextInt(10) % 5), 60 * G.SCALE_Y + rnd.nextInt(10) % 5 * 50 * G.SCALE_X));
		this.runAction(CCSequence.actions(act1, CCCallFuncN.action_2(this, "onEndMove")));
	}

	public void onTime(float dt) {
		m_nTick++;
		createBullet();
		checkHeroBulletAndMe();
		// Crops the bar to the fraction of life left, drawn from its left-edge anchor. For
		// example, 25 of 50 life shows the left half.
		m_sprHpBar.setTextureRect(CGRect.make(0, 0, m_nLife * m_fHpBarWidth / m_nInitLife, m_fHpBarHeight));
		if (getTag() == G.TAG.DELETED_TAG.ordinal() + 95) {
			CCSprite spr = CCSprite.sprite("effect31-ipad3",true);
			GameLayer.sharedInstance().m_drawLayer.addChild(spr);
			// Converts the boss position into m_drawLayer's coordinates by subtracting the layer's
			// offset.
			spr.setPosition(CGPoint.ccpSub(getPosition(), GameLayer.sharedInstance().m_drawLayer.getPosition()));
			CCAnimation animation = CCAnimation.animation("enemyDieAnimation");
			for (int i = 0; i < 6; i++) {
				CCSpriteFrame sf = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("effect3%d-ipad3", i + 1));
				animation.addFrame(sf);
			}
			CCAnimate ani = CCAnimate.action(0.2f, animation, false);
			spr.runAction(CCSequence.actions(ani, CCCallFuncN.action_2(GameLayer.sharedInstance(), "onEndExplosion")));
			unschedule("onTime");
			removeFromParentAndCleanup(true);
			GameLayer.sharedInstance().m_bBossAppeared = false;
		}
	}

	public void createBullet() {
		// At the ~30 Hz schedule, one shot every 15 ticks comes to about two shots per second.
		if (m_nTick % 15 == 0) {
			activity.playSystemEffect(G.EFFECT_ID.E_BOSS_SHOOT);
			Bullet bul = new Bullet("enemy_bullet.png");
			GameLayer.sharedInstance().m_drawLayer.addChild(bul);
			float fBulletX = this.position_.x - GameLayer.sharedInstance().m_drawLayer.getPosition().x - G.SCALE_X * 13;
			bul.setPosition(CGPoint.ccp(fBulletX, this.getPosition().y + G.SCALE_Y * 48));

			CGPoint ptHero = GameLayer.sharedInstance().m_hero.getPosition();
			ptHero = CGPoint.ccp(ptHero.x, ptHero.y + 30 * G.SCALE_Y);
			CGPoint ptBulletStart = CGPoint.ccp((this.getPosition().x - G.SCALE_X * 13), this.getPosition().y + G.SCALE_Y * 48);
			// atan2 gets dx first, so the angle is measured from the y axis, and adding 90 turns
			// it into the clockwise rotation that Bullet.startBullet uses. For example, with the
			// hero straight left, atan2(d, 0) is 90, giving 180, which Bullet turns into a
			// velocity of (-speed, 0).
			float fAngle = (float) Math.atan2(ptBulletStart.x - ptHero.x, ptBulletStart.y - ptHero.y);
			fAngle = 180 * fAngle / G.PI + 90;
			bul.setRotation(fAngle);
			bul.setTag(G.TAG.ENEMY_BULLET_TAG.ordinal() + 95);
			bul.startBullet();
		}
	}
	public void checkHeroBulletAndMe() {
		if (getTag() == G.TAG.DELETED_TAG.ordinal() + 95) {
			return;
		}
		for (CCNode someBullet : GameLayer.sharedInstance().m_drawLayer.getChildren()) {
			if (someBullet.getClass() != Bullet.class) {
				continue;
			}
			if (someBullet.getTag() == G.TAG.HERO_BULLET_TAG.ordinal() + 95) {
				CGRect rMe = CGRect.make(getPosition().x- GameLayer.sharedInstance().m_drawLayer.getPosition().x - getContentSize().width*getScaleX()/2, 
						getPosition().y- GameLayer.sharedInstance().m_drawLayer.getPosition().y - getContentSize().height*getScaleY()/2,
						getContentSize().width*getScaleX(), getContentSize().height*getScaleY());
				

				// The bullet is only tagged here, and its own onTime removes it, so m_drawLayer's
				// child list is not changed during this loop.
				if (CGRect.containsPoint(rMe, someBullet.getPosition())) {
					m_nLife--;
					shakeScreen(3);
					if(m_nLife <= 0){
						activity.playSystemEffect(G.EFFECT_ID.E_BOSS_DIE);
						setTag(G.TAG.DELETED_TAG.ordinal() + 95);
					}
					someBullet.setTag(G.TAG.DELETED_TAG.ordinal() + 95);
				}
			}
		}
	}
	public void shakeScreen(int times) {
		// Resetting the position and stopping actions first keeps overlapping shakes from leaving
		// the layer offset. The sequence dips 5 down and back, then 5 up and back, in 0.025 s
		// steps, repeated three times for 0.3 s in all.
		GameLayer.sharedInstance().setPosition(CGPoint.zero());
		GameLayer.sharedInstance().stopAllActions();

		CCMoveBy shakeLow = CCMoveBy.action_3(.025f, CGPoint.ccp(0, -5f));
		CCMoveBy shakeLowBack = shakeLow.reverse();
		CCMoveBy shakeHigh = CCMoveBy.action_3(.025f, CGPoint.ccp(0, 5f));
		CCMoveBy shakeHighBack = shakeHigh.reverse();
		CCSequence shake = CCSequence.actions(shakeLow, shakeLowBack, shakeHigh, shakeHighBack);
		GameLayer.sharedInstance().runAction(CCRepeat.action(shake, 3));
	}

	
	@Override
	public void onExit() {
		// Clears m_bBossAppeared here as well, so the flag drops however the boss leaves the
		// scene.
		GameLayer.sharedInstance().m_bBossAppeared = false;
		this.stopAllActions();
		super.onExit();
	}
}
