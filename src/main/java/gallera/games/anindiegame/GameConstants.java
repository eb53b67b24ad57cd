/*
 * Holds shared settings as static members of one class with no methods: string keys, mutable
 * flags, user fields and counters, a camera size, and integer ids for drawing layers, pause-menu
 * states and dialogs. Any code can read and overwrite the non-final fields, so they act as
 * process-wide state that outlives any single screen.
 */
package gallera.games.anindiegame;

public class GameConstants {
	// ===========================================================
    // Constants
    // ===========================================================
     
    public static final String PREFERENCE_NAME = "AnIndieGamePrefs";
    public static final String PREFERENCE_SOUND_ENABLED = "enableSound";
    public static final String PREFERENCE_MUSIC_ENABLED = "enableMusic";
    public static final String PREFERENCE_IS_PURCHASED = "isPurchased";
    public static final String PREFERENCE_HAS_SHIELD = "hasShield";
	public static final String PREFERENCE_IDOLS = "idols";
	public static final String PREFERENCE_USER_ID = "userid";
	public static final String PREFERENCE_SESSION_ID = "session";
	public static final String PREFERENCE_GEMS = "gems";
	public static final String PREFERENCE_OPT_IN = "optin";
	public static final String PREFERENCE_REGISTERED_EMAIL = "regEmail";
	public static final String PREFERENCE_UNLOCKED_DOUBLE_JUMP = "unlockedDoubleJump";
	public static final String PREFERENCE_LAST_VERSION = "lastVersion";
	public static final String PREFERENCE_PLAYED_ROUNDS = "roundsPlayed";
	public static final String PREFERENCE_UNLOCKED_TRACK_2 = "unlockedTrack2";
	public static final String PREFERENCE_HAS_THOUSAND_BONUS = "hasThousandBonus";
	public static final String PREFERENCE_TUTORIAL_PROMPTED = "tutorialPrompted";
	
	/**
	 * These fields are not final, so the initial values hold only until other code assigns them.
	 * REGISTERED_EMAIL and uID start as empty strings rather than null.
	 */
	public static boolean isSoundEnabled = true;
	public static boolean isMusicEnabled = true;
	public static boolean isOptIn = false;
	public static String REGISTERED_EMAIL = "";
	
	public static boolean hasShield = false;
	public static boolean hasDoubleJump = false;
	public static boolean hasBonusThousand = false;
	public static boolean hasNewTrack = false;
    
	public static boolean isTrack2Unlocked = false;
	public static boolean isShieldEnabled = false;
	public static boolean isBonusEnabled = false;
	public static boolean isDoubleJumpUnlocked = false;
	public static boolean storeUsername = false;
	public static String uID = "";
	public static String username = "";

    /**
     * Camera size is mutable. At 854 by 480 the aspect ratio is about 1.78, so a changed width or
     * height alters the visible area of every scene that reads it.
     */
    public static float CAMERA_WIDTH = 854;
    public static float CAMERA_HEIGHT = 480;
    
    public static int CurrentGems = 0;
    public static int CurrentGoldIdols = 0;

    
    /**
     * Layer values are not unique: Player, PickUpItem and Enemy all share 2. Anything keyed or
     * sorted by these numbers cannot tell those three apart, while Loading_Layer is the largest
     * value at 10.
     */
    public final static int Background_Layer = 1;
	public final static int Platform_Layer = 3;
	public final static int Player_Layer = 2;
	public final static int PickUpItem_Layer = 2;
	public final static int Enemy_Layer = 2;
	public final static int Foreground_Layer = 4;
	public final static int Loading_Layer = 10;
    public final static int GameHUD_Layer = 5;
    
    // pause menu
    public final static int PAUSE = 2;
	public final static int TUTORIAL = 3;
    
	// dialogs
    public static final int DIALOG_ENTER_NAME = 0;
    public static final int DIALOG_RETRY = 1;
    public static final int DIALOG_RATE = 3;
}
