package gallera.games.anindiegame;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

/**
 * A progress dialog that cannot be cancelled stays up from construction until the upload ends.
 * After that, the level's DIALOG_RETRY is shown. params must hold name, score and userID, in that
 * order.
 */
public class UploadScoreAsyncTask extends AsyncTask<String, Void, Void> {

	static int timer = 100;

	private GameLevel main;

	private ProgressDialog dialog = null;

	public UploadScoreAsyncTask(GameLevel ctx){
		dialog = new ProgressDialog(ctx);
		dialog.setCancelable(false);
		dialog.setMessage("Uploading Score..."); //@TODO resource this text
		main = ctx;
		dialog.show();
	}

	@Override
	protected Void doInBackground(String... params) {

		// params[0] = name
		// params[1] = score
		// params[2] = userID
		
		String uID = params[2];
		Log.d("AnIndieGame", uID);
		
		// An empty userID leads to registration only if the player opted in and no id is stored.
		// Otherwise the empty id is sent as it is.
		if (uID.equals("")) // if no userID has been set up
		{
			SharedPreferences prefs = main.getSharedPreferences("AnIndieGamePrefs", Context.MODE_PRIVATE);
			
			if (main.isOptIn){
			
				String userId = prefs.getString("userid", "");
				
				if (userId.equals("")){
					// retrieve email address from storage
					String emailAddress = prefs.getString("regEmail", "");

					String userID = RegisterUser(emailAddress);
					
					// upload score using retrieved userID
					UploadScore(params[0], params[1], userID);
					
				}
				else 
				{
					// upload score using stored userID
					UploadScore(params[0], params[1], userId);
				}
			} // End opt in check
			else // upload the score anonymously (i.e. no userID)
			{
				UploadScore(params[0], params[1], params[2]);
			}
			
		} // end if
		else
		{
			// upload the score using the given userID
			UploadScore(params[0], params[1], params[2]);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void unused) {
		try {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			main.showDialog(main.DIALOG_RETRY);

		}catch (Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * If the web service call throws, this returns "", and the score is then uploaded with no id,
	 * as for a player who has not opted in.
	 */
	private String RegisterUser(String emailAddress) {   

		String returnID = "";

		try
		{
			returnID = AnIndieGameWebService.UserReg(emailAddress, true);
		}
		catch(Exception IOex)
		{
			// @TODO properly handle this error
		}
		return returnID;
		
	}

	// upload score and other info to the online web service
	private void UploadScore(String name, String score, String userID){   

		// Errors are swallowed here, so onPostExecute still runs and shows DIALOG_RETRY.
		try{
			AnIndieGameWebService.SubmitScore(name, score, userID, true);
		}
		catch(Exception IOex){
			// @TODO properly handle this error
		}

	} // End of UploadScore function


}
