/*
 * Builds leaderboard rows from either the local database or the web service. Each entry becomes an
 * icon sprite and two text entities, wrapped in a ScoreRecord and added to the owning screen's
 * scores list. The constructor shows a progress dialog at once, doInBackground picks the source
 * from its first argument, and onPostExecute hides the dialog. Data passes through the screen's
 * shared SCORES array: row 0 holds names, row 1 holds scores, and global results also carry a
 * platform name in row 2. A failure, or a SCORES array that is still null after loading, produces
 * a single "No scores to view" row instead.
 */
package gallera.games.anindiegame;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class GetScoresAsyncTask extends AsyncTask<String, Void, Void>{
	private LeaderboardsGameScreen main = null;
	
	private ProgressDialog dialog = null;
	/**
	 * Builds and shows the dialog inside the constructor, so the task must be created where
	 * Android allows dialogs, that is, the UI thread. Because the dialog is not cancelable, it
	 * stays up until onPostExecute dismisses it.
	 */
	public GetScoresAsyncTask(LeaderboardsGameScreen ctx) {
		dialog = new ProgressDialog(ctx);
        dialog.setCancelable(false);
        dialog.setMessage("Fetching Scores...");
        main = ctx;
        dialog.show();
	}
	
	@Override
	protected Void doInBackground(String... params) {
		// At least one argument is required. Only the exact strings "local" and "global" are
		// handled; any other value adds no rows, and the task just returns.
		if (params[0].equals("local"))
		{
		
			try
			{
				// A new adapter is stored on the screen on each run, so fillData can open and
				// close that same instance.
				main.mDbHelper = new AnIndieGameDbAdapter(main);
				fillData();
		        if (main.SCORES != null)
		        {
		        	// The loop runs from the last entry to the first, but y still comes from i, so
		        	// entry i sits at 60 + 36*i either way. For example, the third entry is at y
		        	// 132. Only the order of records in the list is reversed.
		        	for(int i = main.SCORES[0].length - 1; i >= 0; i--){
		   
		        		Sprite sIcon = new Sprite(150, i * 36 + 60, main.androidIconTextureRegion, main.getVertexBufferObjectManager());
		        		Text leftHUDText = new Text(200, i * 36 + 60, main.mNameFont, main.SCORES[0][i], main.getVertexBufferObjectManager());
		        		Text rightHUDText = new Text(600, i * 36 + 60, main.mScoreFont,main.SCORES[1][i], main.getVertexBufferObjectManager());
		        		
		        		main.scores.add(new ScoreRecord(sIcon, leftHUDText, rightHUDText, main.scene));
		        		
		        	}
		        }
		        else
		        {
	        		Sprite sIcon = new Sprite(150, 60, main.androidIconTextureRegion, main.getVertexBufferObjectManager());
	        		Text leftHUDText = new Text(350, 60, main.mFont, "No scores to view", main.getVertexBufferObjectManager());
	        		Text rightHUDText = new Text(600, 60, main.mFont,":(", main.getVertexBufferObjectManager());
	    			
	    			main.scores.add(new ScoreRecord(sIcon, leftHUDText, rightHUDText, main.scene));
		        }
			}
			catch (Exception ex){
				ex.printStackTrace();
				
				Sprite sIcon = new Sprite(150, 60, main.androidIconTextureRegion, main.getVertexBufferObjectManager());
        		Text leftHUDText = new Text(350, 60, main.mFont, "No scores to view", main.getVertexBufferObjectManager());
        		Text rightHUDText = new Text(600, 60, main.mFont, ":(", main.getVertexBufferObjectManager());
    			main.scores.add(new ScoreRecord(sIcon, leftHUDText, rightHUDText, main.scene));
			}
		}
		else if(params[0].equals("global"))
		{
			if(fillOnlineData())
			{			
		  		try
		  		{
	            	// Global rows are added top to bottom, with the name and score text placed
	            	// further right (220 and 670) than local rows.
	            	for(int i = 0; i < main.SCORES[0].length; i++){
	            		// sIcon stays null when SCORES[2][i] matches none of the four platform
	            		// strings, and the ScoreRecord then receives a null sprite.
	            		Sprite sIcon = null;
	            		if(main.SCORES[2][i].equals("android"))
	            			sIcon = new Sprite(150, i * 36 + 60, main.androidIconTextureRegion, main.getVertexBufferObjectManager());
	            		if(main.SCORES[2][i].equals("iphone"))
	            			sIcon = new Sprite(150, i * 36 + 60, main.appleIconTextureRegion, main.getVertexBufferObjectManager());
	            		if(main.SCORES[2][i].equals("windowsphone"))
	            			sIcon = new Sprite(150, i * 36 + 60, main.windowsphoneIconTextureRegion, main.getVertexBufferObjectManager());
	            		if(main.SCORES[2][i].equals("windows"))
	            			sIcon = new Sprite(150, i * 36 + 60, main.windowsIconTextureRegion, main.getVertexBufferObjectManager());
		        		
		        		Text leftHUDText = new Text(220, i * 36 + 60, main.mNameFont, main.SCORES[0][i], main.getVertexBufferObjectManager());
		        		Text rightHUDText = new Text(670, i * 36 + 60, main.mScoreFont,main.SCORES[1][i], main.getVertexBufferObjectManager());
		        		
		        		main.scores.add(new ScoreRecord(sIcon, leftHUDText, rightHUDText, main.scene));
	            	}
		  		}
		  		catch(Exception ex){
		  			ex.printStackTrace();
		  			Sprite sIcon = new Sprite(150, 60, main.androidIconTextureRegion, main.getVertexBufferObjectManager());
	        		Text leftHUDText = new Text(350, 60, main.mFont, "No scores to view", main.getVertexBufferObjectManager());
	        		Text rightHUDText = new Text(600, 60, main.mFont, ":(", main.getVertexBufferObjectManager());
	    		
	    			main.scores.add(new ScoreRecord(sIcon, leftHUDText, rightHUDText, main.scene));
		  		}
			}
		  	else
		  	{
		  		Sprite sIcon = new Sprite(150, 60, main.androidIconTextureRegion, main.getVertexBufferObjectManager());
        		Text leftHUDText = new Text(350, 60, main.mFont, "No scores to view", main.getVertexBufferObjectManager());
        		Text rightHUDText = new Text(600, 60, main.mFont, ":(", main.getVertexBufferObjectManager());
    			main.scores.add(new ScoreRecord(sIcon, leftHUDText, rightHUDText, main.scene));
		  	}
		  		
		} 
			
		return null;
	}

    /**
     * Runs after doInBackground returns. Dismissal is checked with isShowing, and any exception it
     * throws is only printed.
     */
    @Override
    protected void onPostExecute(Void result) {
    	try {
    		if (dialog.isShowing()) {
    			dialog.dismiss();
    		}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
	
	   /**
	    * Copies every row from fetchAllScores into a new 2-by-count SCORES array, putting the
	    * "name" column in row 0 and "score" in row 1. With zero rows, SCORES is left as it was, so
	    * a null SCORES stays null and the caller shows the placeholder.
	    */
	   private void fillData() {
			main.mDbHelper.open();
		 // Get all of the scores from the database and fill the score table
	       Cursor scoresCursor = main.mDbHelper.fetchAllScores();
	       Log.d("COUNT", scoresCursor.getCount() + "");
	       if(scoresCursor.getCount() > 0){
	    	   main.startManagingCursor(scoresCursor);
	    	   main.SCORES = new String[2][scoresCursor.getCount()];
	    	   for(int i = 0; i < scoresCursor.getCount(); i++){
	    		   // Each index is positioned explicitly, so three rows fill indices 0, 1 and 2 of
	    		   // both arrays.
	    		   scoresCursor.moveToPosition(i);
	    		   main.SCORES[0][i] = scoresCursor.getString(scoresCursor.getColumnIndex("name"));
	    		   main.SCORES[1][i] = scoresCursor.getString(scoresCursor.getColumnIndex("score"));
	    		   
	    	   }
	       }
	       
	       main.stopManagingCursor(scoresCursor);
	       scoresCursor.close();
	       main.mDbHelper.close();
		}
		
		/**
		 * Returns true only when the web service returns a non-null array. Any exception becomes
		 * false, and because the assignment never completes, SCORES keeps its earlier value.
		 */
		private boolean fillOnlineData() {
		   try {
			main.SCORES = AnIndieGameWebService.GetScores(main.SCORES, true);
		  	if(main.SCORES != null)
		  		return true;
		  	else
		  		return false; 
		  } catch(Exception ex)
		  {
			  return false;
		  }
		}
	
}
