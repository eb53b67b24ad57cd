package gallera.games.anindiegame;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;

// Class to track and manage text that ticks up the screen showing score credit
public class ScoreTickerText extends Text {
	
	//@REFACTOR use a passed in spawnLife to enable longuer or shorter lived tickers
	private int       spawnLife       = 30; // How long the ticker lasts
	public  boolean   flagForRemoval  = false;
	
	
	public ScoreTickerText(float pX, float pY, IFont pFont, String pText, GameLevel gameLevel) {
		super(pX, pY, pFont, pText, gameLevel.getVertexBufferObjectManager());
	}
	
	public ScoreTickerText(float pX, float pY, IFont pFont, String pText, TutorialLevel tutorialLevel) {
		super(pX, pY, pFont, pText, tutorialLevel.getVertexBufferObjectManager());
	}

	/**
	 * Moves up one pixel per call and flags itself once it is above y -20 or its life drops below
	 * zero. With a life of 30 that is the 32nd call at the latest.
	 */
	public void Update(){
		if (!flagForRemoval){
	        this.setPosition(this.getX(), this.getY() - 1);
	        if (this.getY() < -20 || spawnLife < 0){
	            flagForRemoval = true;
	        } // end if
	        spawnLife--;
		} // end if
	} // end Update method
	
} // end ScoreTickerText class
