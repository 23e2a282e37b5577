/*
 * Wraps one shared Google Play Games client for the C++ side. init builds the client and keeps the
 * activity; the login methods connect it; the leaderboard queries turn scores into comma-separated
 * records and post them to native callbacks on the GL thread. is_connecting keeps several methods
 * from starting a second connect, and CallBackFalag marks that a login result is owed to C++.
 * While offline, scores are kept in SharedPreferences, the highest per leaderboard, and are
 * submitted on the next connection. init must run first, because the other methods use
 * mGoogleApiClient and context without checking for null.
 */
package org.cocos2dx.cpp;

import android.content.Context;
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
import com.google.android.gms.common.api.PendingResult;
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

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxHelper;

public class RankGoogleServer {
   
	static GoogleApiClient mGoogleApiClient;

	/**
	 * Set true whenever a connect or sign-in resolution starts and false when a connection
	 * callback arrives; showLeaderboards, getPlayerCenterScore and commit check it before calling
	 * connect again.
	 */
	static boolean is_connecting; // 是否正在登陆中

	private static final int REQUEST_LEADERBOARD = 10001;

	/**
	 * Request code passed to startResolutionForResult when a connection failure can be resolved
	 * through the sign-in screen.
	 */
	static int RC_SIGN_IN = 10002;

	static String mAccountName;  // 用户名字

	static AppActivity context;
   
	//排行榜id
	static String[] SCORE_LEADERBOARD_ID = {
		"CgkI0cTowp0MEAIQAA", "CgkI0cTowp0MEAIQAg"
	};

	//是否进行回调
	static int CallBackFalag;

	//初始化排行榜
	public static void init(final AppActivity context) {
		is_connecting = false;

		mGoogleApiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					@Override
					public void onConnectionSuspended(int cause) {
						// Reconnects at once after a suspension and marks the attempt as in
						// progress.
						is_connecting = false;
						mGoogleApiClient.connect();

						is_connecting = true;
					}

					@Override
					public void onConnected(Bundle connectionHint) {
						is_connecting = false;
						// 提交未连接时保存的分数
						SharedPreferences save = context.getSharedPreferences(SAVE_ROOT_NODE, Context.MODE_PRIVATE);
						for (int i = 0; i < SCORE_LEADERBOARD_ID.length; i++) {
							String leadboadId = SCORE_LEADERBOARD_ID[i];
							int prevScore = save.getInt(leadboadId, 0);
							if (prevScore > 0) {
								commit(leadboadId, prevScore, true, false);
								save.edit().putInt(leadboadId, 0).commit();
							}

						}

						if (CallBackFalag == 1) {
							CallBackFalag = 0;
							LoginCallbackdo("success");
						}
					}
				})
				.addOnConnectionFailedListener(
						new GoogleApiClient.OnConnectionFailedListener() {
							@Override
							public void onConnectionFailed(ConnectionResult result) {
								is_connecting = false;
								// A resolvable failure opens the sign-in screen and leaves
								// is_connecting true, so the fail report below waits; if that
								// intent cannot be sent, connect is tried again.
								if (result.hasResolution()) {
									// try to resolve connection failure
									try {
										result.startResolutionForResult(context, RC_SIGN_IN);
										is_connecting = true;
									} catch (IntentSender.SendIntentException e) {
										is_connecting = true;
										mGoogleApiClient.connect();
									}
								}

								if (result.getErrorCode() == ConnectionResult.SERVICE_MISSING) {
									Toast.makeText(context,"This device is not installed google server", Toast.LENGTH_SHORT).show();
								} else {
									result.getErrorCode();
									result.toString();
								}
								
								// Without this the C++ side would wait forever for the login
								// result after a failed loginRankCallback. While a resolution or
								// a new connect is pending, the answer comes when it ends.
								if (CallBackFalag == 1 && !is_connecting) {
									CallBackFalag = 0;
									LoginCallbackdo("fail");
								}
							}
						}
				)
				.addApi(Games.API)
				.addScope(Games.SCOPE_GAMES)
				.addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN)
				.addApi(Drive.API)
				.addScope(Drive.SCOPE_APPFOLDER)
				.build();

		RankGoogleServer.context = context;
	}
	//判断登陆成功没有
	public static boolean islogin()
	{
		return mGoogleApiClient.isConnected();
	}
    //登录
	public static void login() {
		
		// Clears the flag, so a plain login never reports a result to C++.
		CallBackFalag = 0;
		if (!mGoogleApiClient.isConnected()) {

			mGoogleApiClient.connect();
			is_connecting = true;
		}
	}
   //登录并回调结果
	public static void loginRankCallback() {

		// When the client is already connected, nothing is reported back; islogin gives the state
		// directly.
		if (!mGoogleApiClient.isConnected()) {
			CallBackFalag = 1;
			mGoogleApiClient.connect();
			is_connecting = true;
		}

	}
   //断开连接
	static public void disconnect() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();

		}
	}
  //显示指定id的排行榜
	public static void showLeaderboards(String leaderboardId) {
		// While offline this only starts a connect; the leaderboard is not opened when the connect
		// succeeds, so it has to be requested again.
		if (mGoogleApiClient.isConnected()) {
			context.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderboardId), REQUEST_LEADERBOARD);
		} else if (!is_connecting) {
			is_connecting = true;
			CallBackFalag = 0;
			mGoogleApiClient.connect();
		}
	}

	/**
	 * These native methods are implemented on the C++ side; the wrappers below post them through
	 * runOnGLThread so they run on the cocos2d-x GL thread.
	 */
	public static native void loginCallback(String loginSuccess); //登陆成功回调

	public static native void mySocreReturn(String lead_id, String rankStr);    ///个人得分回调

	public static native void topReturn(String lead_id, String rankStr);       ///获得排行榜的返回

	//登陆成功回调
	public static void LoginCallbackdo(final String loginSuccess) {
		context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				loginCallback(loginSuccess);
			}
		});
	}
    //个人得分结果回调
	public static void MySocreReturn(final String lead_id, final String rankStr) {
		if (context != null) {
			context.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					mySocreReturn(lead_id, rankStr);
				}
			});
		}
	}

	public static void MySocreCenterReturn(final String lead_id, final String rankStr, final long perCentage) {
		if (context == null) {
			return;
		}
		context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
     //获取排行榜成功的回调
	public static void TopReturn(final String lead_id, final String rankStr) {
		if (context == null) {
			return;
		}
		context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				topReturn(lead_id, rankStr);
			}
		});
	}
    //获取玩家个人得分
	static public void getMyScore(final String LEADERBOARD_ID) {
		// Unlike getPlayerCenterScore, this connects without checking or setting is_connecting.
		if (!mGoogleApiClient.isConnected()) {
			CallBackFalag = 0;
			mGoogleApiClient.connect();
			return;
		}
		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient,
				LEADERBOARD_ID,
				LeaderboardVariant.TIME_SPAN_ALL_TIME,
				LeaderboardVariant.COLLECTION_PUBLIC)
				.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
					@Override
					public void onResult(Leaderboards.LoadPlayerScoreResult result) {
						String name;
						String playId;
						String image;
						long score;
						String rankStr = "";
						long rank;
						final LeaderboardScore leaderboardScore = result.getScore();
						// A player with no score on this leaderboard gets null, and then nothing
						// is sent to C++.
						if (leaderboardScore == null) {
							return;
						}
						name = leaderboardScore.getScoreHolderDisplayName();
						playId = leaderboardScore.getScoreHolder().getPlayerId();
						image = leaderboardScore.getScoreHolderIconImageUri() + "";
						score = leaderboardScore.getRawScore();
						rank = leaderboardScore.getRank();

						// One record has the fields player ID, display name, icon URI, raw score
						// and rank, e.g. "42,Ann,img,1200,3".
						rankStr += playId + "," + name + "," + image + "," + score + "," + rank;

						// The icon downloads asynchronously and is saved in the writable path
						// under the last URI segment plus ".png", e.g. a URI ending in "/abc"
						// becomes "<writable>/abc.png"; MySocreReturn is called without waiting
						// for it.
						ImageManager manager = ImageManager.create(context);

						manager.loadImage(new ImageManager.OnImageLoadedListener() {

							@Override
							public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
								Bitmap bitmap = FileUtil.drawableToBitmap(drawable);
								String writablePath = Cocos2dxHelper.getCocos2dxWritablePath();
								String[] spstr = uri.toString().split("/");
								if (spstr.length > 0) {
									FileUtil.saveImage(bitmap, writablePath + "/" + spstr[spstr.length - 1] + ".png");
								}
							}
						}, leaderboardScore.getScoreHolderIconImageUri());

						MySocreReturn(LEADERBOARD_ID, rankStr);
					}
				});

	}

	//获取玩家前十名的分数
	static public void getAllPlayerScore(final String LEADERBOARD_ID) {
		if (!mGoogleApiClient.isConnected()) {
			CallBackFalag = 0;
			mGoogleApiClient.connect();
			return;
		}
		// Loads at most the top 10 all-time public scores.
		PendingResult<Leaderboards.LoadScoresResult> scoreResult = Games.Leaderboards.loadTopScores(
				mGoogleApiClient, LEADERBOARD_ID,
				LeaderboardVariant.TIME_SPAN_ALL_TIME,
				LeaderboardVariant.COLLECTION_PUBLIC,
				10);
		scoreResult.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
			@Override
			public void onResult(Leaderboards.LoadScoresResult result) {
				Log.e("---onResult>", "getAllPlayerScore onResult");
				LeaderboardScoreBuffer buffer = result.getScores();
				if (buffer == null) {
					return;
				}
				String rankStr = "";
				for (LeaderboardScore leaderboardScore : buffer) {
					String name = leaderboardScore.getScoreHolderDisplayName();
					String playId = leaderboardScore.getScoreHolder().getPlayerId();
					String image = leaderboardScore.getScoreHolderIconImageUri() + "";
					long score = leaderboardScore.getRawScore();
					long rank = leaderboardScore.getRank();

					String entry = playId + "," + name + "," + image + "," + score + "," + rank;
					// Records are joined with "|", e.g. "a,...|b,...".
					if (rankStr.isEmpty()) {
						// 第一条记录前不加分隔符
						rankStr = entry;
					} else {
						rankStr += "|" + entry;
					}
					ImageManager manager = ImageManager.create(context);

					manager.loadImage(new ImageManager.OnImageLoadedListener() {

						@Override
						public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
							Bitmap bitmap = FileUtil.drawableToBitmap(drawable);
							String writablePath = Cocos2dxHelper.getCocos2dxWritablePath();
							String[] spstr = uri.toString().split("/");
							if (spstr.length > 0) {
								FileUtil.saveImage(bitmap, writablePath + "/" + spstr[spstr.length - 1] + ".png");
							}
						}
					}, leaderboardScore.getScoreHolderIconImageUri());
				}

				// The buffer is released only after the loop; each icon URI was read inside the
				// loop, before the release.
				buffer.release();
				Log.e("rankStr = ", rankStr);

				// An empty buffer sends an empty string to C++.
				TopReturn(LEADERBOARD_ID, rankStr);
			}
		});
	}
    //获取玩家排名
	static public void getPlayerCenterScore(final String LEADERBOARD_ID) {
		if (!mGoogleApiClient.isConnected()) {

			if (!is_connecting) {
				is_connecting = true;
				CallBackFalag = 0;
				mGoogleApiClient.connect();
			}
			return;
		}
		// Loads up to 25 all-time public scores around the player; the last argument forces a
		// reload rather than cached data.
		PendingResult<Leaderboards.LoadScoresResult> scoreResult = Games.Leaderboards.loadPlayerCenteredScores(
				mGoogleApiClient, LEADERBOARD_ID,
				LeaderboardVariant.TIME_SPAN_ALL_TIME,
				LeaderboardVariant.COLLECTION_PUBLIC,
				25, true);
		scoreResult.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
			@Override
			public void onResult(Leaderboards.LoadScoresResult result) {
				Log.e("---onResult>", "getAllPlayerScore onResult");
				LeaderboardScoreBuffer buffer = result.getScores();
				if (buffer == null) {
					return;
				}
				String rankStr = "";
				Leaderboard leaderboard = result.getLeaderboard();
				// A failed load has no leaderboard metadata.
				ArrayList<LeaderboardVariant> variants = leaderboard == null ? new ArrayList<LeaderboardVariant>() : leaderboard.getVariants();
				int numScores = -1;
				for (LeaderboardVariant v : variants) {
					if (v.hasPlayerInfo() && v.getTimeSpan() == LeaderboardVariant.TIME_SPAN_ALL_TIME) {
						numScores = (int) v.getNumScores();
						break;
					}
				}

				for (LeaderboardScore leaderboardScore : buffer) {
					String name = leaderboardScore.getScoreHolderDisplayName();
					String playId = leaderboardScore.getScoreHolder().getPlayerId();
					String image = leaderboardScore.getScoreHolderIconImageUri() + "";
					long score = leaderboardScore.getRawScore();
					long rank = leaderboardScore.getRank();
					String entry = playId + "," + name + "," + image + "," + score + "," + rank;
					if (!rankStr.isEmpty()) {
						rankStr += "|" + entry;
					} else {
						rankStr = entry;
					}
				}
				buffer.release();
			}
		});
	}

	//获取所有排行榜
	static public void getAllLeaderboards() {
		if (!mGoogleApiClient.isConnected()) {
			CallBackFalag = 0;
			mGoogleApiClient.connect();
			return;
		}
		context.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), REQUEST_LEADERBOARD);
	}

	/**
	 * Name of the SharedPreferences file that commit and onConnected share; the keys are
	 * leaderboard IDs and the values are the saved scores.
	 */
	public static final String SAVE_ROOT_NODE = "bubbleshootgame_save";

	/**
	 * Lets other code set the flag directly, for example to clear it after a sign-in screen, which
	 * leaves it true, so that later calls can connect again.
	 */
	static public void setIsConnecting(boolean is_connect) {
		is_connecting = is_connect;
	}

	/**
	 * While offline the stored score rises only: with 500 stored, 300 leaves 500 and 800 replaces
	 * it. autoConnect starts a connect unless one is in progress. While connected, immediate
	 * decides between a submission whose result triggers reloads and one whose result is ignored.
	 */
	static public void commit(final String leadboardID, int score, boolean immediate, boolean autoConnect) {

		if (!mGoogleApiClient.isConnected()) {

			SharedPreferences save = context.getSharedPreferences(SAVE_ROOT_NODE, Context.MODE_PRIVATE);

			int storedScore = save.getInt(leadboardID, 0);
			if (score > storedScore) {
				save.edit().putInt(leadboardID, score).commit();
			}
			if (!is_connecting && autoConnect) {
				is_connecting = true;
				CallBackFalag = 0;
				mGoogleApiClient.connect();

			}
			return;
		} else {
			if (immediate) {
				PendingResult<Leaderboards.SubmitScoreResult> scoreResult = Games.Leaderboards.submitScoreImmediate(
						mGoogleApiClient, leadboardID, score);
				scoreResult.setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
					@Override
					public void onResult(Leaderboards.SubmitScoreResult result) {
						Log.e("---onResult>", "submitScoreImmediate onResult");
						ScoreSubmissionData scoreData = result.getScoreData();
						if (scoreData != null) {
							String leaderBoard = scoreData.getLeaderboardId();

							// After an immediate submission, the personal score, the scores around
							// the player and the top scores are reloaded for the leaderboard the
							// server reports.
							getMyScore(leaderBoard);
							getPlayerCenterScore(leaderBoard);
							getAllPlayerScore(leaderBoard);
						}

					}
				});

			} else {
				Games.Leaderboards.submitScore(mGoogleApiClient, leadboardID, score);
			}
		}
	}

	/**
	 * Returns false when not connected; otherwise it returns true as soon as the request is sent,
	 * before any players load.
	 */
	static public boolean getConnectedPlayers() {
		if (!mGoogleApiClient.isConnected()) {
			return false;
		}
		PendingResult<Players.LoadPlayersResult> scoreResult = Games.Players.loadConnectedPlayers(
				mGoogleApiClient, false);
		scoreResult.setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {
			@Override
			public void onResult(Players.LoadPlayersResult result) {
				final long cnt = result.getPlayers().getCount();
				PlayerBuffer player_array = result.getPlayers();
				for (Player p : player_array) {
				}
				player_array.release();
			}
		});
		return true;
	}
}
