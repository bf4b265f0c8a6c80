/*
 * Connects a cocos2d-x game to Google Play Games leaderboards through one shared static
 * GoogleApiClient. init must run first, because it builds the client and stores the activity, and
 * most other methods dereference mGoogleApiClient without a null check. A call made while
 * disconnected starts a connection instead of doing its work; commit also saves the best offline
 * score in SharedPreferences so that onConnected can submit it later. Loaded scores are turned
 * into strings of comma-separated fields joined by '|' and passed to the native callbacks
 * topReturn, mySocreReturn and mySocreCenterReturn. Avatar images are cached as PNG files in the
 * cocos2d-x writable path.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.plus.Plus;

import org.cocos2dx.lib.Cocos2dxHelper;

import java.util.Iterator;

public class RankGoogleServer {
	/**
	 * Set by init and used for preferences, image loading and starting the leaderboard screens.
	 */
	static AppActivity context;
	/**
	 * Request code under which the activity receives the outcome of the sign-in resolution started
	 * in onConnectionFailed.
	 */
	static int RC_SIGN_IN = 10002;
	static GoogleApiClient mGoogleApiClient;
	static String SCORE_LEADERBOARD_ID = "CgkItp_5_5gGEAIQAQ";
	static String mAccountName;
	/**
	 * True while a connect started here is pending; commit, getPlayerCenterScore and
	 * showLeaderboards skip connect() while it is set, and the connection callbacks clear it.
	 */
	static boolean is_connecting;
    /**
     * SharedPreferences file that holds pending offline scores, keyed by leaderboard ID.
     */
    public static final String SAVE_ROOT_NODE = "ballshootgame_save";
    private static final int REQUEST_LEADERBOARD = 10001;
	/**
	 * When connected, immediately picks between submitScoreImmediate, which refreshes all three
	 * score queries on its result, and a submitScore call whose result is never observed.
	 */
	public static void commit(final String leaderboardId,int score,boolean immediately){
    	if(!mGoogleApiClient.isConnected()){
    		
            SharedPreferences userDetails =
             context.getSharedPreferences(SAVE_ROOT_NODE, Context.MODE_PRIVATE);
            
    		// A missing key reads as 0, and only a higher score replaces the stored one: with 500
    		// stored, 300 is dropped and 800 is saved.
    		if(score > userDetails.getInt(leaderboardId, 0)){
    			 SharedPreferences.Editor edit = userDetails.edit();
    			 edit.putInt(leaderboardId, score).commit();
    		}
    		if(!is_connecting){
    			is_connecting = true;
    			mGoogleApiClient.connect();
    		}
    		
    		return;
    	}
    	if(immediately){
    		// The queries reload using the ID from the submission data, so a null getScoreData
    		// result triggers no refresh.
    		Games.Leaderboards.submitScoreImmediate(mGoogleApiClient,leaderboardId, score).setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
				@Override
				public void onResult(Leaderboards.SubmitScoreResult result) {
					Log.e("---onResult>","submitScoreImmediate onResult");
					final ScoreSubmissionData ssd = result.getScoreData();
					  if(ssd!=null)
					  {
					   final String id = ssd.getLeaderboardId();
					  	RankGoogleServer.getMyScore(id);
						RankGoogleServer.getPlayerCenterScore(id);
					  	RankGoogleServer.getAllPlayerScore(id);
					  	
					  }
				}
			});
    	}
    	else{
    		Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardId, score);
    	}
    }
    public static void disconnect() {
		// The null check lets this run before init without failing.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}
    
    public static void getAllLeaderboards(){
    	// Unlike commit, this neither checks nor sets is_connecting.
    	if(!mGoogleApiClient.isConnected()){
    		mGoogleApiClient.connect();
    		return;
    	}
    	Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient);
    	context.startActivityForResult(intent, REQUEST_LEADERBOARD);
    }
    
    /**
     * Implemented natively; it receives the '|'-joined top-score records.
     */
    public static native void topReturn(String leaderboard,String result);
    
    public static void getAllPlayerScore(final String LEADERBOARD_ID){
    	if(!mGoogleApiClient.isConnected()){
    		mGoogleApiClient.connect();
    		return;
    	}
    	// At most 10 scores are requested, with 2 and 0 passed as the time span and collection
    	// arguments.
    	Games.Leaderboards.loadTopScores(mGoogleApiClient,LEADERBOARD_ID,2,0,10).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>(){
			@Override
			public void onResult(Leaderboards.LoadScoresResult result) {
				Log.e("---onResult>","getAllPlayerScore onResult");
				LeaderboardScoreBuffer buffer = result.getScores();
				if(buffer != null){
					Iterator<LeaderboardScore> scores = buffer.iterator();
					String result_string = "";
					while(true){
						if(!scores.hasNext()){
							break;
						}
						LeaderboardScore score = scores.next();
						// Each record has five fields in order: player ID, display name, icon URI,
						// raw score, rank.
						String record = score.getScoreHolder().getPlayerId()+","+score.getScoreHolderDisplayName()+","+
								 score.getScoreHolderIconImageUri()+","+score.getRawScore()+","+score.getRank();
						// result_string is the "" literal only before the first record, so '|'
						// goes between records only; two scores give "r1|r2".
						if(result_string == ""){
							result_string = record;
							}
						else{
							result_string = result_string + "|";
							result_string = result_string + record; 
						}
						// The avatar download is asynchronous and may finish after topReturn has
						// already been called.
						ImageManager.create(context).loadImage(new ImageManager.OnImageLoadedListener(){
							@Override
							public void onImageLoaded(Uri uri, Drawable drawable,
									boolean isRequestedDrawable) {
								Bitmap bitmap = FileUtil.drawableToBitmap(drawable);
								String dirName =Cocos2dxHelper.getCocos2dxWritablePath();
								
								// cache the avatar under the last segment of its URI
								String parts[] = uri.toString().split("/");
								// A URI ending in ".../abc" is saved as "<writable path>/abc.png",
								// which gives native code a predictable file name.
								if(parts.length > 0){
									FileUtil.saveImage(bitmap, dirName+"/"+parts[parts.length -1]+".png");
								}
							}},score.getScoreHolderIconImageUri());
					}
					
					// An empty buffer sends an empty string; the buffer is released only after all
					// records are read from it.
					topReturn(LEADERBOARD_ID,result_string);
					buffer.release();
				}
			}});
    }
    
    /**
     * Implemented natively; it receives the player's own record in the same five-field format.
     */
    public static native void mySocreReturn(String leaderboard,String result);
    
    static  public void getMyScore(final String LEADERBOARD_ID){
    	if(!mGoogleApiClient.isConnected()){
    		mGoogleApiClient.connect();
    		return;
    	}
    	// Uses the same time span and collection arguments as the other queries, so the data
    	// matches.
    	Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient,LEADERBOARD_ID,2,0).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>(){
			@Override
			public void onResult(Leaderboards.LoadPlayerScoreResult result) {
				LeaderboardScore score = result.getScore();
				// A null score, meaning the player has no entry, results in no native callback.
				if(score != null){
					String score_string = score.getScoreHolder().getPlayerId()+","+score.getScoreHolderDisplayName()+","+
										 score.getScoreHolderIconImageUri()+","+score.getRawScore()+","+score.getRank();
					ImageManager.create(context).loadImage(new ImageManager.OnImageLoadedListener(){
						@Override
						public void onImageLoaded(Uri uri, Drawable drawable,
								boolean isRequestedDrawable) {
							Bitmap bitmap = FileUtil.drawableToBitmap(drawable);
							String dirName =Cocos2dxHelper.getCocos2dxWritablePath();
							
							String parts[] = uri.toString().split("/");
							if(parts.length > 0){
								FileUtil.saveImage(bitmap, dirName+"/"+parts[parts.length -1]+".png");
							}
						}},score.getScoreHolderIconImageUri());
					// Sent without waiting for the avatar to be saved.
					mySocreReturn(LEADERBOARD_ID,score_string);
				}
			}});
    }
    
    /**
     * count carries the total number of entries on the leaderboard, not the number of records in
     * the string.
     */
    public static native void mySocreCenterReturn(String leaderboard,String result,long count);
    
    static  public void getPlayerCenterScore(final String LEADERBOARD_ID){
    	if(!mGoogleApiClient.isConnected()){
    		if(!is_connecting){
    			is_connecting = true;
    			mGoogleApiClient.connect();
    		}
    		return;
    	}

    	// Requests up to 25 scores around the current player, and true forces a reload instead of
    	// cached data.
    	Games.Leaderboards.loadPlayerCenteredScores(mGoogleApiClient,LEADERBOARD_ID,2,0,25,true).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>(){
			@Override
			public void onResult(Leaderboards.LoadScoresResult result) {
				Log.e("---onResult>","getAllPlayerScore onResult");
				LeaderboardScoreBuffer buffer = result.getScores();
				if(buffer != null){
					Iterator<LeaderboardScore> scores = buffer.iterator();
					String result_string = "";
					long count= 0;
					Leaderboard leaderboard = result.getLeaderboard();
					// count is the total number of entries in the variant with player info and
					// time span 2, matching the span requested above. It stays 0 if no variant
					// matches, or if the load failed and gave no leaderboard.
					Iterator<LeaderboardVariant> iterator = leaderboard == null ? null : leaderboard.getVariants().iterator();
					while (iterator != null && iterator.hasNext()) {
						LeaderboardVariant variant = iterator.next();
						if (variant.hasPlayerInfo()
								&& variant.getTimeSpan() == 2) {
							count = variant.getNumScores();
							break;
						}
					}
					while(true){
						if(!scores.hasNext()){
							break;
						}
						LeaderboardScore score = scores.next();
						String record = score.getScoreHolder().getPlayerId()+","+score.getScoreHolderDisplayName()+","+
								 score.getScoreHolderIconImageUri()+","+score.getRawScore()+","+score.getRank();
						// Same joining as in getAllPlayerScore: '|' only between records.
						if(result_string != ""){
							result_string = result_string + "|";
							result_string = result_string + record; 
						}
						else{
							result_string = record;
						}
					}
					// For three loaded records and a variant reporting 120 scores, this sends
					// "r1|r2|r3" with count 120.
					mySocreCenterReturn(LEADERBOARD_ID,result_string,count);
					buffer.release();
				}
			}});
    	
    }
    
    /**
     * Lets the activity clear or set the connect guard, for example after the sign-in resolution
     * returns.
     */
    public static void setIsConnecting(boolean connecting){
    	is_connecting = connecting;
    }
    /**
     * true only means the request was sent; the player list is counted asynchronously and only
     * logged.
     */
    public static boolean getConnectedPlayers(){
    	if(!mGoogleApiClient.isConnected()){
    		return false;
    	}
    	Games.Players.loadConnectedPlayers(mGoogleApiClient, false).setResultCallback(new ResultCallback<Players.LoadPlayersResult>(){
			@Override
			public void onResult(Players.LoadPlayersResult result) {
				// num increases once per player, so the logged value is the number of players.
				int num = 0;
				PlayerBuffer buffer = result.getPlayers();
				Iterator<Player> players= buffer.iterator();
				while(true){
					if(!players.hasNext()){
						break;
					}
					players.next();
					num++;
				}
				buffer.release();
				Log.e("","num --- > "+num);
			}

    	});
    	return true;
    }
    
    public static void showLeaderboards(String id){
    	// When disconnected, the screen is not queued and the caller must call again after
    	// connecting.
    	if(mGoogleApiClient.isConnected()){
    	        	context.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, id),REQUEST_LEADERBOARD);
    	}else{
    		if(!is_connecting){
    			is_connecting = true;
    			mGoogleApiClient.connect();
    		}
    	}
    }
	/**
	 * Builds the client with the Games, Plus and Drive APIs; the callbacks use the context
	 * parameter, not the static field.
	 */
	public static void init(final AppActivity context) {
		is_connecting = false;
		mGoogleApiClient =  new GoogleApiClient.Builder(context)
        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks(){

			@Override
			public void onConnected(Bundle connectionHint) {
				// Clearing the flag here lets later calls start a new connect if the connection
				// drops.
				is_connecting = false;
				// submit a score saved while offline
				 SharedPreferences userDetails =
		                   context.getSharedPreferences(SAVE_ROOT_NODE, Context.MODE_PRIVATE);
				// Only the entry for SCORE_LEADERBOARD_ID is read here, so scores saved under
				// other IDs stay stored.
				int score_result = userDetails.getInt(SCORE_LEADERBOARD_ID, 0);
				if(score_result > 0)
				{
					// The client is connected now, so commit goes straight to
					// submitScoreImmediate; the stored value is reset right after the request is
					// sent, not when its result arrives.
					commit(SCORE_LEADERBOARD_ID,score_result,true);
					SharedPreferences.Editor edit = userDetails.edit();
					edit.putInt(SCORE_LEADERBOARD_ID, 0).commit();
				}
			}

			@Override
			public void onConnectionSuspended(int cause) {
				// Reconnects at once and marks the connect as pending.
				is_connecting = false;
				mGoogleApiClient.connect();
				is_connecting = true;
			}})
        .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener(){
			@Override
			public void onConnectionFailed(ConnectionResult result) {
				is_connecting = false;
				// Opens the sign-in or repair screen; the flag stays true until a later callback
				// or setIsConnecting clears it.
				if (result.hasResolution()) {
				    try {
						result.startResolutionForResult(context, RC_SIGN_IN);
						is_connecting = true;
					} catch (IntentSender.SendIntentException e) {
						// If the resolution intent cannot be sent, the code retries with a plain
						// connect.
						is_connecting = true;
						mGoogleApiClient.connect();
					}
				}
				// Only error code 1 shows the toast; other codes are read without any effect.
				if(result.getErrorCode() == 1){
					Toast.makeText(context, "This device is not installed google server",Toast.LENGTH_SHORT).show();
				}else{
					result.getErrorCode();
					result.toString();
				}
			}})
        .addApi(Games.API)
        .addScope(Games.SCOPE_GAMES) 
        .addApi(Plus.API)
        .addScope(Plus.SCOPE_PLUS_LOGIN)
        .addApi(Drive.API)
        .addScope(Drive.SCOPE_APPFOLDER)
        .build();	
		// Assigned after build(), so the activity is stored before any caller can use the client.
		RankGoogleServer.context = context;
	}
	
	static public boolean islogin(){
		// Reports the live client state, not is_connecting.
		return mGoogleApiClient.isConnected();
	}
	
	static public void login(){
		// Sets the flag after connect() without first checking it, so a repeated login may call
		// connect() again.
		if(!mGoogleApiClient.isConnected()){
			mGoogleApiClient.connect();
			is_connecting = true;
		}
	}
}
