/*
 * Draws an on-screen direction pad and a jump button, and turns touches into direction and jump
 * flags. Touch begin and move events run processArrow. It maps each pointer either to an angle on
 * the pad, which sets m_bLeft, m_bRight, m_bUp and m_bDown, or to the jump button, which sets
 * m_bJump. Touch end calls processUnTouchedArrow, which recentres the knob and clears every flag.
 * A scheduled onTime, about thirty times a second, swaps the pad texture to show whether any
 * direction is held.
 */
package com.galbenix.supercommando.scene;

import android.view.MotionEvent;

import com.galbenix.supercommando.G;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class ArrowManager extends CCLayer {
	CCSprite m_sprArrow;
	CCSprite m_sprArrowDirection;
	CGRect m_rectArrow;
	CCSprite m_sprJump;
	CCSprite m_sprJumpSel;
	boolean m_bLeft;
	boolean m_bRight;
	boolean m_bUp ;
	boolean m_bDown ;
	boolean m_bJump ;
	public ArrowManager (){
		isTouchEnabled_ = true;
		m_sprArrow = CCSprite.sprite("key_nml.png");
		addChild(m_sprArrow);
		
		m_sprJump = CCSprite.sprite("btnJump.png");
		addChild(m_sprJump);
		m_sprJump.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH -  G.SCALE_X *60, G.SCALE_Y*170));
		m_sprJumpSel = CCSprite.sprite("btnJump_sel.png");
		addChild(m_sprJumpSel);
		m_sprJumpSel.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH - G.SCALE_X *60, G.SCALE_Y*170));
		m_sprJumpSel.setVisible(false);
		
		int nDiameter = 119;
		// The hit area is square because both width and height use G.SCALE_X, so the 119 diameter
		// scales with screen width only. The pad sprite and the knob are centred on this rect.
		m_rectArrow = CGRect.make(20* G.SCALE_X, 120* G.SCALE_Y, nDiameter * G.SCALE_X, nDiameter * G.SCALE_X);		
		m_sprArrow.setPosition(CGPoint.ccp(m_rectArrow.origin.x +m_rectArrow.size.width /2, m_rectArrow.origin.y +m_rectArrow.size.height /2));
		
		m_sprArrowDirection = CCSprite.sprite("key_center.png");
		addChild(m_sprArrowDirection);
		m_sprArrowDirection.setPosition(m_sprArrow.getPosition());
		
		schedule("onTime",0.033333333f);
		
	}
	public void onTime(float dt) {
		CCTexture2D texture;
		if(m_bLeft || m_bRight || m_bDown || m_bUp){
			texture = CCTextureCache.sharedTextureCache().addImage("key_act.png");
		}else{
			texture = CCTextureCache.sharedTextureCache().addImage("key_nml.png");
		}
		m_sprArrow.setTexture(texture);
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		processArrow(event);
		return super.ccTouchesBegan(event);
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		processUnTouchedArrow();
		return super.ccTouchesEnded(event);
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		processArrow(event);
		return super.ccTouchesMoved(event);
	}
	
	public void processArrow(MotionEvent event){
		int count = event.getPointerCount();
		// The jump hit box treats the sprite's position as its centre and uses its scaled content
		// size. It is rebuilt on every event.
		CGRect rJump = CGRect.make(m_sprJump.getPosition().x- m_sprJump.getContentSize().width *m_sprJump.getScaleX() /2,
				m_sprJump.getPosition().y- m_sprJump.getContentSize().height * m_sprJump.getScaleY() /2,
				m_sprJump.getContentSize().width *m_sprJump.getScaleX(),
				m_sprJump.getContentSize().height * m_sprJump.getScaleY());
		for (int i = 0; i < count; i++)
        {
			float S_X = G.DEFAULT_WIDTH / CCDirector.sharedDirector().winSize().width;
			float S_Y = G.DEFAULT_HEIGHT / CCDirector.sharedDirector().winSize().height;
			// Android's y grows downward from the top, so y is flipped against the window height.
			// Both axes are then scaled from window pixels to the G.DEFAULT_WIDTH by
			// G.DEFAULT_HEIGHT design size.
			CGPoint point = CGPoint.ccp((event.getX(i))*S_X, (CCDirector.sharedDirector().winSize().height-event.getY(i))*S_Y);
			// Every pointer inside the pad rewrites all four direction flags, so when two pointers
			// are on the pad the last one wins.
			if (CGRect.containsPoint(m_rectArrow, point)) {
				float fAngle = getAngleInRect(m_rectArrow,point);
				if(fAngle >= -30 && fAngle <= 30){
					m_bRight =true;		
				}else{
					m_bRight = false;
				}
				if(fAngle > 70 && fAngle < 110){
					m_bUp = true;
				}else{
					m_bUp = false;
				}
				if((fAngle >= 150 && fAngle <= 210) || (fAngle <= -150 && fAngle >= -210)){
					m_bLeft = true;
				}else{
					m_bLeft = false;
				}
				if(fAngle < -70 && fAngle > -110){
					m_bDown =true;
				}else{
					m_bDown = false;
				}
				// The diagonal sectors run after the single-direction checks and override their
				// clears. For example, 45° fails every single check and then sets both right and
				// up. At exactly 70° the strict up check leaves up false, but this sector sets it.
				if(fAngle > 30 && fAngle <= 70){
					m_bRight = true;
					m_bUp = true;
				}
				if(fAngle >= 110 && fAngle < 150){
					m_bUp = true;
					m_bLeft = true;
				}
				if(fAngle > -70 && fAngle <= -30){
					m_bRight = true;
					m_bDown = true;
				}
				if(fAngle > -150 && fAngle <= -110){
					m_bDown = true;
					m_bLeft = true;
				}			
				m_sprArrowDirection.setPosition(point);
			}else{
				// m_bJump is set only here and is cleared only by initDirection when the touch
				// ends.
				if(CGRect.containsPoint(rJump, point)){
					m_bJump = true;					
					m_sprJumpSel.setVisible(true);
					m_sprJump.setVisible(false);
				}
			}
        }
	}
	public void processUnTouchedArrow(){
		m_sprArrowDirection.setPosition(CGPoint.ccp(m_rectArrow.origin.x +m_rectArrow.size.width /2, m_rectArrow.origin.y +m_rectArrow.size.height /2));
	    initDirection() ;
	}
	public void initDirection(){		
		m_bUp = false;
		m_bLeft = false;
		m_bRight = false;
		m_bDown = false;
		m_bJump = false;
		m_sprJumpSel.setVisible(false);
		m_sprJump.setVisible(true);
	}
	/**
	 * Returns the angle of ptPos around the rect centre in degrees, from -180 to 180. acos of the
	 * x component gives 0 to 180, and points below the centre are negated. A point exactly at the
	 * centre gives 0/0, so the angle is NaN, every range test fails and all four flags are
	 * cleared.
	 */
	public float getAngleInRect(CGRect rect, CGPoint ptPos){
		CGPoint ptLocal = CGPoint.make(ptPos.x - rect.origin.x - rect.size.width /2, ptPos.y - rect.origin.y- rect.size.height /2);
		float fAngle = (float)Math.acos(ptLocal.x / Math.sqrt(ptLocal.x * ptLocal.x + ptLocal.y*ptLocal.y));
		fAngle = 180 * fAngle /G.PI;
		if(ptLocal.y < 0){
			fAngle = -fAngle;
		}
		return fAngle;
	}
	@Override
	public void onExit() {
		unscheduleAllSelectors();
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}
