/*
 * Moves a sprite by m_ptVel about thirty times a second and removes it once it is off screen or
 * tagged deleted. startBullet must be called after the tag and rotation are set.
 */
package com.galbenix.supercommando.scene;

import com.galbenix.supercommando.G;

import java.util.Random;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class Bullet extends CCSprite{
	CGPoint m_ptVel;
	

	public Bullet(String fileName) {
		super(fileName);
	}

	
	public void startBullet(){
		Random rnd = new Random();
		if(this.getTag() == G.TAG.GRENADE_TAG.ordinal() + 95){
			// Grenades get a random arc: x from +1 to -7 times G.SCALE_X and y from 23 to 35 times
			// G.SCALE_Y. onTime then adds 0.3 to x and subtracts 2.8 from y each tick.
			m_ptVel = CGPoint.ccp(-(rnd.nextInt(10)%5 +1)*2*G.SCALE_X + 3 * G.SCALE_X, (rnd.nextInt(10)%5 +1)*3*G.SCALE_Y+ 20 * G.SCALE_Y);
		}else{
			m_ptVel = CGPoint.ccp(G.BULLET_SPEED*(float)Math.cos(getRotation()*G.PI/180),
					G.BULLET_SPEED*(float)Math.sin(getRotation()*G.PI/180));
			// Rotation in cocos2d is clockwise, so y is negated to move along the sprite's facing.
			m_ptVel = CGPoint.ccp(m_ptVel.x, -m_ptVel.y);
		}
		
		schedule("onTime",0.033333333f);
	}
	public void onTime(float dt){
		if(this.getTag() == G.TAG.GRENADE_TAG.ordinal() + 95){
			m_ptVel = CGPoint.ccp(m_ptVel.x + 0.3f * G.SCALE_X, m_ptVel.y - 2.8f*G.SCALE_Y);
			this.setPosition(CGPoint.ccpAdd(this.getPosition(),m_ptVel));			
		}else{
			this.setPosition( CGPoint.ccpAdd(this.getPosition(),m_ptVel));
		}
		
		if(this.getPosition().x + GameLayer.sharedInstance().m_drawLayer.getPosition().x < 0 
				|| this.getPosition().x + GameLayer.sharedInstance().m_drawLayer.getPosition().x > G.DEFAULT_WIDTH 
				|| this.getPosition().y < 0 || this.getPosition().y > G.DEFAULT_HEIGHT){
			this.setTag(G.TAG.DELETED_TAG.ordinal() + 95);
		}
		if(this.getTag() == G.TAG.DELETED_TAG.ordinal() + 95){
			this.unschedule("onTime");
			this.removeFromParentAndCleanup(true);
		}
		
	}
	
	@Override
	public void onExit(){
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}

}
