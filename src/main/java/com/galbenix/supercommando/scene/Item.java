/*
 * Pickup that flies along the top of the screen until a hero bullet knocks it down, then falls to
 * the hero's foot level, where Hero's collision check picks it up. initItem picks a random type,
 * stores it as the tag, chooses an entry side and starts onTime at 30 ticks per second. Each tick
 * moves the item, bounces it within a height band and tests hero bullets. The item is removed once
 * it leaves the screen or its tag is set to deleted.
 */
package com.galbenix.supercommando.scene;

import com.galbenix.supercommando.G;

import java.util.Random;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Item extends CCSprite
{
	CGPoint m_ptVel;
	boolean m_bDropped;
	boolean m_bDropping;
	public void initItem()
	{
		m_bDropped = false;
		m_bDropping = false;
		Random rnd = new Random();
		// item tags start at 40
		int nItemType = rnd.nextInt(10) % G.ITEM_TAG.ITEM_COUNT.ordinal() + 40;
		setTag(nItemType);
		setAnchorPoint(CGPoint.ccp(0.5f,0));
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(String.format("item%d.png",nItemType + 1 - 40));
		setTexture(texture);
		setTextureRect(CGRect.make(0, 0, texture.getContentSize().width, texture.getContentSize().height));
		// An even roll enters 20 scaled units past the right edge moving left; otherwise it enters
		// past the left edge moving right. Subtracting the layer's x makes both edges relative to
		// the visible screen.
		if(rnd.nextInt(10)%2 == 0)
		{
			setPosition(CGPoint.ccp(G.DEFAULT_WIDTH - GameLayer.sharedInstance().m_drawLayer.getPosition().x + 20 * G.SCALE_X, G.DEFAULT_HEIGHT - 60 * G.SCALE_Y));
			m_ptVel = CGPoint.ccp(-5 * G.SCALE_X, 2 * G.SCALE_Y);
		}
		else
		{
			setPosition(CGPoint.ccp(- GameLayer.sharedInstance().m_drawLayer.getPosition().x - 20 * G.SCALE_X, G.DEFAULT_HEIGHT - 60 * G.SCALE_Y));
			m_ptVel = CGPoint.ccp(5 * G.SCALE_X , 2 * G.SCALE_Y);
		}
		schedule("onTime",1f/30f);
	}
	public void onTime(float interval)
	{
		if(m_bDropped == false)
		{
			setPosition(CGPoint.ccpAdd(getPosition(), m_ptVel));
			if(m_bDropping == false)
			{
				// Reverses vertical speed below H - 80 or above H - 40, so the item zigzags inside
				// that 40-unit band.
				if(getPosition().y < G.DEFAULT_HEIGHT - 80.0f * G.SCALE_Y)
				{
					m_ptVel = CGPoint.ccp(m_ptVel.x,-m_ptVel.y);
				}
				if(getPosition().y > G.DEFAULT_HEIGHT - 40.0f * G.SCALE_Y)
				{
					m_ptVel = CGPoint.ccp(m_ptVel.x,-m_ptVel.y);
				}
				checkHeroBulletAndMe();
			}
			else
			{
				// Once the item falls below foot level plus 10, m_bDropped freezes it in place.
				if(getPosition().y < G.HERO_FOOT_Y + 10 * G.SCALE_Y)
				{
					m_bDropped = true;
				}
			}
		}
		// Uses the same 20-unit margins as the spawn with a strict comparison, so a new item
		// sitting exactly on the margin is not deleted.
		if(getPosition().x > G.DEFAULT_WIDTH - GameLayer.sharedInstance().m_drawLayer.getPosition().x + 20 * G.SCALE_X ||
				getPosition().x < -GameLayer.sharedInstance().m_drawLayer.getPosition().x - 20 * G.SCALE_X)
		{
			setTag(G.TAG.DELETED_TAG.ordinal() + 95);
		}
		if(getTag() == G.TAG.DELETED_TAG.ordinal() + 95)
		{
			unschedule("onTime");
			removeFromParentAndCleanup(true);	
		}
	}
	public void checkHeroBulletAndMe()
	{
		// Skipped while falling, so a second bullet cannot reset the fall.
		if(getTag() == G.TAG.DELETED_TAG.ordinal() + 95 || m_bDropping == true)
			return;
		for(CCNode someBullet : GameLayer.sharedInstance().m_drawLayer.getChildren())
		{
			if(someBullet.getTag() == G.TAG.HERO_BULLET_TAG.ordinal() + 95)
			{
				CGRect rMe = CGRect.make(getPosition().x - getContentSize().width * getScaleX() / 2.0f ,getPosition().y,
						getContentSize().width * getScaleX(),getContentSize().height * getScaleY());
				// Compares the bullet position with no layer offset, unlike Hero's checks, and
				// leaves the bullet's tag unchanged.
				boolean bIntersect = CGRect.containsPoint(rMe, someBullet.getPosition());
				if(bIntersect)
				{
					m_bDropping = true;
					m_ptVel = CGPoint.ccp(0.5f * G.SCALE_X,-6 * G.SCALE_Y);
					break;
				}				
			}
		}    
	}
	@Override
	public void onExit()
	{
		stopAllActions();
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}	
}
