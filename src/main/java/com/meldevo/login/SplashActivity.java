/*
 * Runs the launch screen. It can show a cached advertisement with a four-second skippable
 * countdown, check for an app or area-database update, and refresh server addresses at most every
 * two hours. It then sends the user to an introduction, login or main screen. bindView starts the
 * chain, and the app-update path, the area-database download and getBasicInfo normally end in
 * checkUpdateBase, which either fetches base info or hands off to the launch step. The fields
 * sleepTime and hasGotData coordinate the countdown with that chain, so whichever finishes last
 * builds the task with setDataGo and schedules it on timer. The final routing in getHuanxin always
 * runs off the main thread, either on the timer thread or on a new thread after a network error.
 */
package com.meldevo.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldevo.MainActivity;
import com.meldevo.TTJApplication;
import com.meldevo.common.BaseActivity;
import com.meldevo.common.bean.login.BaseInfo;
import com.meldevo.common.bean.login.GetBaseInfoRequest;
import com.meldevo.common.bean.login.GetBaseInfoResponse;
import com.meldevo.common.bean.login.RetrievePasswordReponse;
import com.meldevo.common.bean.login.RetrievePasswordRequest;
import com.meldevo.common.util.CommonUtils;
import com.meldevo.common.util.Http.HttpResponse;
import com.meldevo.common.util.HttpProxy;
import com.meldevo.common.util.SharedPreferenceData;
import com.meldevo.common.util.UpdateVersionUtil;
import com.meldevo.common.util.WebAddressAdapter;
import com.meldevo.common.view.CustomToast;
import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.renneza.util.LogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

	static final String TAG = SplashActivity.class.getSimpleName();

	// 睡眠时间
	private int sleepTime = 2000;
	// 是否已经成功获取数据
	private boolean hasGotData;
	private HttpProxy mHttpProxy;

	private ImageLoader imageloader;

	private ImageView logoImg,advImg;// 启动LOGO图片
	private CountDownTimer countDownTimer;
	private TextView timeTV;
	/**
	 * Single timer for the launch task; the task runs on the timer's own thread, which is why
	 * getHuanxin may sleep there.
	 */
	private Timer timer = new Timer();
	/**
	 * Built by setDataGo just before each schedule call and replaced on every call.
	 */
	TimerTask task;

	private int versionCode;

	private int delayTime = 1000;

	/**
	 * Download overlay holding the progress bar and its text, shown only while an update file
	 * downloads.
	 */
	LinearLayout line_upload;
	ProgressBar splash_process;
	TextView splash_processtext;

	@Override
	public void initView() {
		LogHelper.v(TAG, "--- initView ---");
		setContentView(R.layout.activity_splash);

		splash_process = (ProgressBar) findViewById(R.id.splash_process);
		splash_processtext = (TextView) findViewById(R.id.splash_processtext);
		line_upload = (LinearLayout) findViewById(R.id.line_upload);
		timeTV = (TextView) findViewById(R.id.as_tv_time);
		logoImg = (ImageView) findViewById(R.id.logo);
		advImg = (ImageView)findViewById(R.id.as_iv_adv);
		findViewById(R.id.jump).setOnClickListener(this);
		int width = CommonUtils.getScreenWidth(this);
		// The ad keeps a 950:1300 width-to-height ratio, e.g. a width of 1080 gives 1080*1300/950
		// = 1477 after integer division.
		int height = (width * 1300 / 950);
		ViewGroup.LayoutParams lp = advImg.getLayoutParams();
		lp.height = height;
		lp.width = width;
		advImg.setLayoutParams(lp);
		LogHelper.v(TAG, "--- initView over ---");
	}



	@Override
	public void bindView() {
		// The splash mipmap serves as placeholder, fallback and empty-URI image; imageloader is
		// set in initVar, which must run before this.
		String imageUri = "drawable://2130903313";
		imageloader.displayImage(
				imageUri,
				logoImg,
				new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnFail(R.mipmap.splash)
				.showImageForEmptyUri(R.mipmap.splash)
				.showImageOnLoading(R.mipmap.splash)
				.build());

		SharedPreferences sharedPreferences = getSharedPreferences(
				"Login20160407", Activity.MODE_PRIVATE);

		// 是否有广告
		String wlcomeBg = sharedPreferences.getString("welcome_bg", "");
		if (!TextUtils.isEmpty(wlcomeBg)) {
			delayTime = 0;
			CommonUtils.displayImage(WebAddressAdapter.toPicUrl(wlcomeBg), advImg, R.mipmap.friends);
			// After one second the ad and skip button appear and a four-second countdown starts.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					advImg.setVisibility(View.VISIBLE);
					findViewById(R.id.jump).setVisibility(View.VISIBLE);
					sleepTime = 4 * 1000;
					countDownTimer = new CountDownTimer(4 * 1000, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							timeTV.setText(CommonUtils.getTimeToSecond(millisUntilFinished/1000));
							// sleepTime tracks the remaining time, so a checkUpdateBase finishing
							// meanwhile sees a non-zero value and defers to the countdown.
							sleepTime = (int) millisUntilFinished;
							// Fires about two seconds early because ticks arrive slightly under
							// each whole second, e.g. 1996 ms gives 1996/1000 = 1 and 1 % 60 < 2,
							// so the launch proceeds then if the checks are done.
							if (sleepTime / 1000 % 60 < 2) {
								sleepTime = 0;
								if (hasGotData) {
									setDataGo();
									if (!isDestroyed()) timer.schedule(task, 0);
									// Cleared after scheduling so a later tick or onFinish does
									// not schedule the task a second time.
									hasGotData = false;
								}
							}
						}

						@Override
						public void onFinish() {
							// Covers the case where no tick reached the under-two-seconds branch,
							// including a skip through onClick.
							sleepTime = 0;
							if (hasGotData) {
								setDataGo();
								if (!isDestroyed()) timer.schedule(task, 0);
								hasGotData = false;
							}
						}
					};
					countDownTimer.start();
				}
			}, 1000);

		} else {
			// With no ad, nothing holds the launch back once the checks finish.
			sleepTime = 0;
		}
		long lastCheckVersionTime = sharedPreferences.getLong("check_version_time", 0);
		long now = System.currentTimeMillis();
		//获取地区数据库版本
		boolean isUpdate;
		// is_update_db_version holds the area-database version the server last offered and
		// area_version the installed one; both default to 10000, so with neither stored no update
		// is pending.
		if(sharedPreferences.getInt("is_update_db_version", 10000)>sharedPreferences.getInt("area_version", 10000)){
			isUpdate = true;
		}else{
			isUpdate = false;
		}
		// Size and URL were saved by upVersion when it found a newer area database, so a pending
		// download can be offered again without asking the server.
		final long dbSize = sharedPreferences.getLong("area_db_file_size", 10000);
		final String dbUrl = sharedPreferences.getString("area_url", "");
		// 每2小时检查版本
		if (now - lastCheckVersionTime > 2 * 60 * 60 * 1000) {
			// A server check happens only when more than 7,200,000 ms have passed since the last
			// one; within that window a pending area-database download is offered from stored
			// values, otherwise the flow goes straight to base info.
			upVersion();
		}else if(isUpdate&&!TextUtils.isEmpty(dbUrl)){
			// The dialog cannot be cancelled and has only a confirm button, so the download must
			// start before the flow continues; the size is shown in whole KB, e.g. 2,560,000 bytes
			// gives 2500.
			new AlertDialog.Builder(this).setTitle("更新提示")
					.setMessage("当前有文件可供更新(文件大小"+ dbSize /1024+"KB)").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							line_upload.setVisibility(View.VISIBLE);
							// Registering any listener makes the overlay clickable, so taps stop
							// on it rather than reaching the views beneath.
							line_upload.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 下载的时候拦截点击
								}
							});
							UpdateVersionUtil updateVersionUtil = new UpdateVersionUtil(
									SplashActivity.this, new Handler());
							updateVersionUtil
									.setUploadOverListenser(new UpdateVersionUtil.UploadOverListenser() {
										@Override
										public void uploadOver(String apkname) {
											SharedPreferences sharedPreferences = getSharedPreferences("Login20160407", Activity.MODE_PRIVATE);
											SharedPreferences.Editor editor = sharedPreferences.edit();
											// Marks the offered version as installed, so isUpdate
											// is false on the next launch.
											editor.putInt("area_version", sharedPreferences.getInt("is_update_db_version", 10000));
											editor.commit();
											splash_process.setProgress(0);
											line_upload.setVisibility(View.INVISIBLE);
											line_upload
													.setOnClickListener(null);
											// 检查基础信息更新
											checkUpdateBase();
										}

										@Override
										public void uploaddownloading(int downSize, int totalSize, int process) {
											splash_process.setProgress(process);
											splash_processtext.setText("下载进度  "+process+"%");
										}

										@Override
										public void uploaddownFail() {
											splash_process.setProgress(0);
											line_upload
													.setVisibility(View.INVISIBLE);
											line_upload
													.setOnClickListener(null);
											CustomToast.showToast(
													SplashActivity.this, "下载失败");
											// A failed download still continues to base info, and
											// the stored offer is kept, so a later launch asks
											// again.
											checkUpdateBase();
										}
									});
							// Launcher-style intent back to this screen, handed to the download
							// utility together with the URL.
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_LAUNCHER);
							intent.setClass(SplashActivity.this,
									SplashActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							updateVersionUtil.downLoadApp(dbUrl, intent);
						}
					}).show();
		} else {
			// 检查基础信息更新
			checkUpdateBase();
		}
	}

	@Override
	public void initVar(Bundle savedInstanceState) {
		// Creates the HTTP helper and image loader that bindView and the request methods rely on.
		mHttpProxy = new HttpProxy(this);
		imageloader = ImageLoader.getInstance();
	}

	/**
	 * 每2个小时调用一次getbase接口
	 */
	private void checkUpdateBase() {
		// Base info is refetched once at least 7200 s have passed since updateTime, e.g. 10:00
		// stored and 12:30 now gives 9000/7200 = 1 > 0, while 11:59 gives 7140/7200 = 0; the
		// default for a missing value lies far enough back that a first run fetches.
		LogHelper.i(TAG, "--- checkUpdateBase");
		SharedPreferences sharedPreferences = getSharedPreferences(
				"Login20160407", Activity.MODE_PRIVATE);
		String updateTime = sharedPreferences.getString("updateTime", "2016-08-01 00:00:00");
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sf.parse(updateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date datecurrent = new Date();
		if ((datecurrent.getTime() - date.getTime()) / 1000 / (120 * 60) > 0) {
			getBasicInfo();
			// The timestamp is saved right after the request starts, so when the response calls
			// checkUpdateBase again it takes the launch branch instead of fetching again.
			updateTime = sf.format(datecurrent);
			sharedPreferences.edit().putString("updateTime", updateTime).commit();
		} else {
			// With no splash time left, the launch task is built and run now; otherwise hasGotData
			// hands the launch over to the countdown.
			if (sleepTime == 0) {
				setDataGo();
				if (!isDestroyed()) timer.schedule(task, 0);
			} else {
				hasGotData = true;
			}
		}
	}

	private void upVersion() {
		// Asks the server whether a newer app or area database exists, sending type 2 and the
		// value from CommonUtils.getVersion.
		RetrievePasswordRequest retrievePasswordRequest = new RetrievePasswordRequest();
		retrievePasswordRequest.setType("2");
		retrievePasswordRequest.setAversion(CommonUtils.getVersion(SplashActivity.this));
		mHttpProxy.post(retrievePasswordRequest,
				new HttpProxy.OnResponse<RetrievePasswordReponse>() {

					@Override
					public void onResponse(final RetrievePasswordReponse result) {
						SharedPreferences sharedPreferences = getSharedPreferences(
								"Login20160407", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// The check time is stored before the result is examined, so even an
						// unsuccessful result waits two hours before the next check.
						editor.putLong("check_version_time", System.currentTimeMillis());
						editor.commit();
						if(result.isResultOk()) {
							if (result.isHas()) {
								new AlertDialog.Builder(SplashActivity.this)
										.setTitle("新版本更新")
										.setMessage(result.getDescription())
										.setCancelable(false)
										.setNegativeButton("取消",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// When the update is forced, declining closes the
														// screen instead of continuing the launch.
														if (result
																.getForcenew()) {
															// 强制更新
															finish();
														} else {
															dialog.dismiss();
															checkUpdateBase();
														}
													}
												})
										.setPositiveButton("确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														line_upload.setVisibility(View.VISIBLE);
														line_upload
																.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		// 下载的时候拦截点击
																	}
																});
														UpdateVersionUtil updateVersionUtil = new UpdateVersionUtil(
																SplashActivity.this,
																new Handler());
														updateVersionUtil
																.setUploadOverListenser(new UpdateVersionUtil.UploadOverListenser() {
																	@Override
																	public void uploadOver(
																			String apkname) {
																		splash_process
																				.setProgress(0);
																		line_upload
																				.setVisibility(View.INVISIBLE);
																		line_upload
																				.setOnClickListener(null);
																		String apkPath = Constant.APP_DIR
																				+ apkname;
																		// The package is installed only if it has this app's
																		// package name and the same signing certificates;
																		// otherwise it is handled as a failed download.
																		if (!hasSameSignature(apkPath)) {
																			uploaddownFail();
																			return;
																		}
																		// 安装
																		CommonUtils
																				.installApp(
																						apkPath,
																						SplashActivity.this);
																	}

																	@Override
																	public void uploaddownloading(
																			int downSize,
																			int totalSize,
																			int process) {
																		splash_process
																				.setProgress(process);
																		splash_processtext
																				.setText("下载进度  "
																						+ process
																						+ "%");
																	}

																	@Override
																	public void uploaddownFail() {
																		splash_process
																				.setProgress(0);
																		line_upload
																				.setVisibility(View.INVISIBLE);
																		line_upload
																				.setOnClickListener(null);
																		CustomToast
																				.showToast(
																						SplashActivity.this,
																						"下载失败");
																		checkUpdateBase();
																	}
																});
														Intent intent = new Intent(
																Intent.ACTION_MAIN);
														intent.addCategory(Intent.CATEGORY_LAUNCHER);
														intent.setClass(
																SplashActivity.this,
																SplashActivity.class);
														intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
																| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
														updateVersionUtil
																.downLoadApp(
																		result.getUrl(),
																		intent);
													}
												}).show();
							}else if (sharedPreferences.getInt("area_version", 10000) < result.getAreaDBVersion() && !TextUtils.isEmpty(result.getAreaDBUrl())) {
								// With no app update but a newer area database on offer, the offer
								// is saved first so bindView can offer it again on a launch within
								// the next two hours.
								editor.putInt("is_update_db_version", result.getAreaDBVersion());
								editor.putString("area_url", result.getAreaDBUrl());
								editor.putLong("area_db_file_size", result.getAreaDBFileSize());
								editor.commit();
								new AlertDialog.Builder(SplashActivity.this).setTitle("更新提示")
										.setMessage("当前有文件可供更新(文件大小" + result.getAreaDBFileSize() / 1024 + "KB)").setCancelable(false)
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												line_upload
														.setVisibility(View.VISIBLE);
												line_upload
														.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																// 下载的时候拦截点击
															}
														});
												UpdateVersionUtil updateVersionUtil = new UpdateVersionUtil(
														SplashActivity.this,
														new Handler());
												updateVersionUtil
														.setUploadOverListenser(new UpdateVersionUtil.UploadOverListenser() {
															@Override
															public void uploadOver(String apkname) {
																// editor is the one created in the response,
																// captured here and committed again after the
																// download.
																editor.putInt("area_version", result.getAreaDBVersion());
																editor.commit();
																splash_process
																		.setProgress(0);
																line_upload
																		.setVisibility(View.INVISIBLE);
																line_upload
																		.setOnClickListener(null);
																// 检查基础信息更新
																checkUpdateBase();
															}

															@Override
															public void uploaddownloading(
																	int downSize,
																	int totalSize,
																	int process) {
																splash_process
																		.setProgress(process);
																splash_processtext
																		.setText("下载进度  "
																				+ process
																				+ "%");
															}

															@Override
															public void uploaddownFail() {
																splash_process
																		.setProgress(0);
																line_upload
																		.setVisibility(View.INVISIBLE);
																line_upload
																		.setOnClickListener(null);
																CustomToast
																		.showToast(
																				SplashActivity.this,
																				"下载失败");
																checkUpdateBase();
															}
														});
												Intent intent = new Intent(
														Intent.ACTION_MAIN);
												intent.addCategory(Intent.CATEGORY_LAUNCHER);
												intent.setClass(
														SplashActivity.this,
														SplashActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
														| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
												updateVersionUtil
														.downLoadApp(
																result.getAreaDBUrl(),
																intent);
											}
										}).show();
							} else {
								checkUpdateBase();
							}
						}else{
							checkUpdateBase();
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorMsg) {
						// On a network error the update and base-info checks are skipped, and
						// routing runs on a new thread because getHuanxin sleeps and loads chat
						// data.
						new Thread(new Runnable() {
							@Override
							public void run() {
								getHuanxin();
							}
						}).start();
					}
				});
	}


	private boolean hasSameSignature(String apkPath) {
		// The result is false for an unreadable archive, an archive without signatures, or an own
		// package that cannot be found; Arrays.equals compares the two signature arrays element by
		// element in order.
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return getPackageName().equals(archiveInfo.packageName)
					&& Arrays.equals(archiveInfo.signatures, ownInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void getBasicInfo() {
		GetBaseInfoRequest mGetBaseInfoRequest = new GetBaseInfoRequest();
		mGetBaseInfoRequest.setPhoneSys("1");
		mHttpProxy.post(mGetBaseInfoRequest,
				new HttpProxy.OnResponse<GetBaseInfoResponse>() {
					@Override
					public void onResponse(GetBaseInfoResponse result) {
						LogHelper.v(TAG, "---- onResponse " + result);
						SharedPreferences sharedPreferences = getSharedPreferences(
								"Login20160407", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						if ("ok".equals(result.getResult())) {
							if (!TextUtils.isEmpty(result.getHttpUrl())) {
								// The service base gets /service/ appended, while the root address
								// keeps the bare URL.
								editor.putString(
										Constant.Login.WEB_BASE_ADDRESS, result
												.getHttpUrl()
												+ "/service/");
								editor.putString(Constant.Login.WEB_ROOT_ADDRESS,
										result.getHttpUrl());
							}
							if (!TextUtils.isEmpty(result.getFileUrl())) {
								editor.putString(Constant.Login.WEB_FileUrl,
										result.getFileUrl());
							}
							if (!TextUtils.isEmpty(result.getBucketName())) {
								// Bucket and endpoint go into static fields, so they last only
								// while the process lives and are not written to preferences here.
								Constant.OSS.testBucket = result.getBucketName();
							}
							if (!TextUtils.isEmpty(result.getEndPoint())) {
								Constant.setEndpoint(result.getEndPoint());
							}
							if (!TextUtils.isEmpty(result
									.getHttpZyFindFriendUrl())) {
								// The URL is stored ending in ?sex= so a value can be appended to
								// it directly.
								editor.putString(
										Constant.Login.HTTP_ZY_FIND_FRIENDURL,
										result.getHttpZyFindFriendUrl()
												+ "?sex=");
							}
							if (!TextUtils.isEmpty(result
									.getMobilePlatformUrl_ttj())) {
								editor.putString(
										Constant.Login.HTTP_ZY_FIND_NEWFRIENDURL,
										result.getMobilePlatformUrl_ttj());
							}
							// The ad is shown at once on this run and stored so later launches run
							// the countdown, while an empty value clears it.
							if (!TextUtils.isEmpty(result.getWelcomeBg())) {
								CommonUtils.displayImage(WebAddressAdapter.toPicUrl(result.getWelcomeBg()),
										advImg, R.mipmap.friends);
								advImg.setVisibility(View.VISIBLE);
								editor.putString("welcome_bg",
										result.getWelcomeBg());

							} else {
								editor.putString("welcome_bg", "");
							}
							if (result.getIsSpringDay()!=null&&!TextUtils.isEmpty(result.getIsSpringDay())) {
								editor.putString(Constant.Login.IS_CHANGE_THEME, result.getIsSpringDay());
							} else {
								editor.putString(Constant.Login.IS_CHANGE_THEME, "");
							}

							editor.commit();
							// Both branches re-enter checkUpdateBase, which now sees a fresh
							// timestamp and moves on to the launch step.
							checkUpdateBase();
						} else {
							checkUpdateBase();
						}
					}

					@Override
					public void onErrorResponse(HttpResponse errorResponse) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								getHuanxin();
							}
						}).start();
					}
				});

	}

	private void setDataGo() {
		// Only builds the launch task, and the callers schedule it on timer; an installed version
		// code higher than the stored one leads to the introduction screen, otherwise to
		// getHuanxin.
		task = new TimerTask() {
			@Override
			public void run() {
				versionCode = CommonUtils.getVersionCode(SplashActivity.this);
				if (versionCode > SharedPreferenceData
						.getVersionCode(SplashActivity.this)) {
					Intent intent = new Intent(SplashActivity.this,
							IntroductionActy.class);
					startActivity(intent);
					finish();
				} else {
					getHuanxin();
				}
			}
		};

	}

	/**
	 * 已登录时加载环信群组和会话后进入主界面，未登录则跳转登录界面
	 */
	private void getHuanxin() {
		// The chat groups and conversations of a logged-in user are loaded before the main screen
		// opens; the sleeps here delay only routing, not the UI thread.
		if(BaseInfo.getInstance().isLoggedIn()){
			long start = System.currentTimeMillis();
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			long costTime = System.currentTimeMillis() - start;
			// Sleeps only what remains of sleepTime after loading, e.g. sleepTime 2000 and a 600
			// ms load gives 1400 ms; when reached through the countdown, sleepTime is already 0.
			if (sleepTime - costTime > 0) {
				try {
					Thread.sleep(sleepTime - costTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// When logged in but without user info, both sessions are ended and the account login
			// screen is started through the application context, which needs
			// FLAG_ACTIVITY_NEW_TASK.
			if (BaseInfo.getInstance().getmUserInfo() == null) {
				BaseInfo.getInstance().ttjLogOut();
				DemoHelper.getInstance().logout(true, null);
				Intent intent = new Intent(
						TTJApplication.getInstance(),
						LoginWithAccountActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				TTJApplication.getInstance()
				.startActivity(intent);
				finish();
			} else {
				startService(new Intent(this, LoginService.class));
				jumpTomainActivity();
			}
		}else{
			try{
				Thread.sleep(sleepTime);
			}catch(InterruptedException e){

			}
			// A stored userName selects the account login screen, and none selects the plain login
			// screen.
			String userName = getSharedPreferences("Login20160407", Activity.MODE_PRIVATE).getString("userName", "");
			if (TextUtils.isEmpty(userName)) {
				startActivity(new Intent(SplashActivity.this, LoginActivity.class));
				finish();
			} else {
				startActivity(new Intent(SplashActivity.this, LoginWithAccountActivity.class));
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen only while the progress bar is at 0, which the download listeners
		// restore on finish or failure.
		if (splash_process.getProgress() == 0) {
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request code 0 ends the whole process.
		if (requestCode==0) {
			System.exit(0);
		}
		
	}


	/**
	 * The timer cannot schedule once cancelled, so every schedule above skips a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	private void jumpTomainActivity() {
		LogHelper.i(TAG, "--- jumpTomainActivity");
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from the main screen does not
		// return here.
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.jump:
				// Skipping runs the finish logic at once; cancel stops further ticks. countDownTimer exists
				// only after the ad has been shown.
				countDownTimer.onFinish();
				countDownTimer.cancel();
				break;
		}
	}
}
