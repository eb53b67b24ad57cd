/*
 * Plays runs to game over and checks what follows: the saved round count, the rate prompt and
 * summary, the high-score dialog, the local score table and the online table on both leaderboard
 * tabs. Before each test a ScoreServer is started and AnIndieGameWebService.serviceUrl is pointed
 * at its port; the field is static and read on every request, so the app's own calls reach that
 * server. Tests arrange preferences or database rows first, play with playUntilGameOver, then
 * answer dialogs through saveHighScore and inspect the server, the database or the leaderboard
 * scene.
 */
package gallera.games.anindiegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import scoreserver.ScoreServer;

/** Game over, the high score, its upload and both leaderboards, against the score service stand-in. */
public class GameOverTest extends AppTestSupport {

	private ScoreServer server;

	@Before
	public void startScoreService() throws Exception {
		server = new ScoreServer(0);
		server.start();
		// The port is read back from the started server rather than fixed.
		AnIndieGameWebService.serviceUrl = "http://localhost:" + server.port() + "/";
	}

	@After
	public void stopScoreService() {
		// The service-down test stops the server itself and clears the field, so nothing is
		// stopped twice.
		if (server != null) server.stop();
	}

	/** A run that ends by falling into a gap, with the summary in place. */
	static GameLevel playUntilGameOver() {
		GameLevel level = GameLevelTest.startRun();
		waitUntil(() -> level.isGameOver);
		run(3.5);
		return level;
	}

	private static String title(Dialog dialog) {
		return shadowOf((AlertDialog) dialog).getTitle().toString();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		// Depth-first: returns the first view of the type in child order, or null when the tree
		// has none.
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Taps the game-over sign and answers the name dialog. */
	private static void saveHighScore(GameLevel level, String name, boolean keepName) {
		tap(level, level.gameOverSprite);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("New High Score!", title(dialog));
		find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
		find(dialog.getWindow().getDecorView(), CheckBox.class).setChecked(keepName);
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Both checks are needed: a dialog other than the name dialog just answered, and titled
		// Game Over.
		waitUntil(() -> ShadowDialog.getLatestDialog() != dialog && title(ShadowDialog.getLatestDialog()).equals("Game Over"));
	}

	private static boolean shows(LeaderboardsGameScreen board, String text) {
		// Only direct children of the scene are searched, and the text must match exactly.
		for (IEntity child : board.scene.getChildren()) {
			if (child instanceof Text && ((Text) child).getText().toString().equals(text)) return true;
		}
		return false;
	}

	@Test
	public void gameOverSavesTheRoundAndShowsTheSummary() {
		prefs().edit().putInt("gems", 5).putInt("roundsPlayed", 4).commit();
		GameLevel level = playUntilGameOver();
		level.player.gemCnt = 0;
		// One more than the stored 4, so the finished round was counted.
		assertEquals(5, prefs().getInt("roundsPlayed", 0));
		assertEquals("Rate It!", title(ShadowDialog.getLatestDialog()));
		assertNotNull(level.gameOverSprite.getParent());
		// The sign's final spot: vertically centred and then 20 units lower, within half a unit.
		assertEquals(level.CAMERA_HEIGHT / 2 - level.gameOverTextureRegion.getHeight() / 2 + 20, level.gameOverSprite.getY(), 0.5);
		// The HUD is removed from the camera once the game is over.
		assertFalse(level.mCamera.hasHUD());

		tap(level, level.twitterSprite);
		Intent social = shadowOf(level).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, social.getAction());
		assertEquals("http://twitter.com/#!/Example_Studio", social.getDataString());
	}

	@Test
	public void highScoreIsSavedUploadedAndListed() {
		GameLevel level = playUntilGameOver();
		saveHighScore(level, "Ann", true);

		assertEquals(1, server.getScores().size());
		assertEquals("Ann", server.getScores().get(0).name);
		// The uploaded score is the run's distance, and the client sent the android platform flag.
		assertEquals(level.distanceCnt, server.getScores().get(0).score);
		assertEquals("android", server.getScores().get(0).platform);

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent again = shadowOf(level).getNextStartedActivity();
		assertEquals(GameLevel.class.getName(), again.getComponent().getClassName());
		assertEquals("Ann", again.getStringExtra("username"));
		assertTrue(again.getBooleanExtra("storeUsername", false));
		assertTrue(level.isFinishing());

		MainMenuGameScreen menu = launchApp();
		tap(menu, menu.leaderboardsSprite);
		LeaderboardsGameScreen board = follow(menu);
		waitUntil(() -> shows(board, "Ann"));
		assertTrue(shows(board, String.valueOf(level.distanceCnt)));
	}

	@Test
	public void fullTableReplacesTheLowestOnlyWhenBeaten() {
		AnIndieGameDbAdapter db = new AnIndieGameDbAdapter(org.robolectric.RuntimeEnvironment.getApplication()).open();
		// Nine rows of at least 100000 and one of 0, so a short run beats only the 0 row.
		for (int i = 0; i < 10; i++) db.addScore("old" + i, String.valueOf(i == 9 ? 0 : 100000 + i));
		db.close();
		GameLevel level = playUntilGameOver();
		saveHighScore(level, "Bea", false);

		db.open();
		android.database.Cursor all = db.fetchAllScores();
		// Still ten rows: the 0 row was replaced, and Bea's score is now the lowest, last in
		// descending order.
		assertEquals(10, all.getCount());
		all.moveToLast();
		assertEquals("Bea", all.getString(all.getColumnIndex("name")));
		all.close();
		db.close();
	}

	@Test
	public void scoreThatBeatsNoneAsksNothing() {
		AnIndieGameDbAdapter db = new AnIndieGameDbAdapter(org.robolectric.RuntimeEnvironment.getApplication()).open();
		// Ten rows, all of 100000 or more, fill the table, so the run's score gets no name dialog.
		for (int i = 0; i < 10; i++) db.addScore("old" + i, String.valueOf(100000 + i));
		db.close();
		GameLevel level = playUntilGameOver();
		tap(level, level.gameOverSprite);
		assertEquals("Game Over", title(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void optedInPlayerIsRegisteredBeforeTheUpload() {
		prefs().edit().putBoolean("optin", true).putString("regEmail", "ann@example.com").commit();
		GameLevel level = playUntilGameOver();
		saveHighScore(level, "Ann", false);
		// The id the service issued on registration is sent along with the score.
		assertEquals("1", server.getScores().get(0).userId);
	}

	@Test
	public void optedInPlayerWhoseRegistrationFailsUploadsWithNoId() {
		// An empty e-mail makes registration fail; the score is still uploaded, with an empty user
		// id, so the test waits for it to arrive.
		prefs().edit().putBoolean("optin", true).putString("regEmail", "").commit();
		GameLevel level = playUntilGameOver();
		saveHighScore(level, "Ann", false);
		waitUntil(() -> !server.getScores().isEmpty());
		assertEquals("", server.getScores().get(0).userId);
	}

	@Test
	public void globalTabListsTheServiceScoresWithTheirPlatforms() throws Exception {
		// Two rows are posted straight to the service, each with its own platform.
		for (String form : new String[] { "name=Cy&score=700&platform=windows", "name=Di&score=900&platform=iphone" }) {
			java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(AnIndieGameWebService.serviceUrl + "scores").openConnection();
			post.setDoOutput(true);
			post.getOutputStream().write(form.getBytes("UTF-8"));
			assertEquals(200, post.getResponseCode());
		}

		MainMenuGameScreen menu = launchApp();
		tap(menu, menu.leaderboardsSprite);
		LeaderboardsGameScreen board = follow(menu);
		waitUntil(() -> shows(board, "No scores to view"));

		tap(board, board.globalRightSprite);
		waitUntil(() -> shows(board, "Di"));
		assertTrue(shows(board, "900"));
		assertTrue(shows(board, "Cy"));
		// Di's row (900) at index 1 takes appleIconTextureRegion and Cy's (700) at index 2
		// windowsIconTextureRegion, following the service's highest-first order.
		assertEquals(board.appleIconTextureRegion, board.scores.get(1).Icon.getTextureRegion());
		assertEquals(board.windowsIconTextureRegion, board.scores.get(2).Icon.getTextureRegion());

		tap(board, board.localLeftSprite);
		run(0.2);
		// Switching back to the local tab must drop the online rows; the local table is empty.
		waitUntil(() -> !shows(board, "Di") && shows(board, "No scores to view"));
		tap(board, board.backSprite);
		assertTrue(board.isFinishing());
	}

	@Test
	public void globalTabWithTheServiceDownShowsNoScores() {
		server.stop();
		server = null;
		MainMenuGameScreen menu = launchApp();
		tap(menu, menu.leaderboardsSprite);
		LeaderboardsGameScreen board = follow(menu);
		tap(board, board.globalRightSprite);
		// With nothing listening, the global tab must settle at two entries that include the empty
		// message.
		waitUntil(() -> board.scores.size() == 2);
		assertTrue(shows(board, "No scores to view"));
	}
}
