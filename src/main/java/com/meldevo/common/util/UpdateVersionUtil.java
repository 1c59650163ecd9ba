/*
 * Downloads a file on a background thread while a custom notification, always id 10001, shows its
 * progress. downLoadApp stores the target path and name. The first call also builds the
 * notification. The thread then creates a FileDownloader, fills in a missing name from the URL,
 * and registers progress, finished and failed callbacks. Each callback posts to the given Handler,
 * which updates the notification and informs uploadOverListenser. That listener must be set before
 * a download runs, because the callbacks call it with no null check.
 */
package com.meldevo.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.meldevo.manager.Constant;
import com.meldevo.manager.R;
import com.renneza.io.FileDownloader;

import java.io.IOException;

public class UpdateVersionUtil {

	private Context context;
	/**
	 * The last progress percentage pushed to the notification. It is reset to 0 when a download
	 * finishes or fails.
	 */
	private int beforeProcess = 0;
	private Handler handler;
	
	public UpdateVersionUtil(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	private UploadOverListenser uploadOverListenser;
	
	public interface UploadOverListenser{
		public void uploaddownloading(int downIndex,int MaxIndex,int process);
		public void uploadOver(String path);
		public void uploaddownFail();
	}
	public void setUploadOverListenser(UploadOverListenser uploadOverListenser) {
		this.uploadOverListenser = uploadOverListenser;
	}
	
	private String path;
	private String name;
	
	NotificationManager mNotificationManager;
	Notification notification;
	FileDownloader fileDownloader;
	/**
	 * 下载app,并在通知栏显示进度
	 * @param url 服务器下载地址
	 * @param Downloadintent 点击通知时启动的Intent
	 * @param name 文件名,为null时取url的最后一段
	 * @param path 下载目录
	 */
	public void downLoadApp(final String url,final Intent Downloadintent,final String name,final String path){
		this.path = path;
		this.name = name;
		// The notification is built only on the first call. Later calls reuse it, so the Intent
		// passed to them is not attached.
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			/* 创建PendingIntent作为设置递送Notification的行为 */  
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, Downloadintent, 
			    PendingIntent.FLAG_UPDATE_CURRENT); 
			RemoteViews contentViews = new RemoteViews("com.meldevo.manager", 
			               R.layout.uploadapp_notification); 
			/** 创建Builder */  
			NotificationCompat.Builder mBuilder =  
			           new NotificationCompat.Builder(context)  
			           .setSmallIcon(R.mipmap.ic_launcher)  
			           .setContentTitle("下载进度")  
			           .setTicker("下载进度");
			mBuilder.setContentIntent(pendingIntent);
				       /** 设置使之自动消除 */  
			mBuilder.setAutoCancel(true);
			mBuilder.setContent(contentViews);
			/** 获取Notification  */
			notification = mBuilder.build();

			mNotificationManager.notify(10001, notification);
			}
			// The download runs off the calling thread. All UI and notification updates go back
			// through handler.post.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					//安裝包的下載
					
						fileDownloader = new FileDownloader();
						// With no name given, the last URL segment is used. For example,
						// "a/b/app.apk" gives "app.apk". A trailing slash is dropped by split, so
						// "a/b/" gives "b".
						if(UpdateVersionUtil.this.name == null){
							String [] strings = url.split("/");
							UpdateVersionUtil.this.name = strings[strings.length -1];
						}
						
						
						
						//設置下載過程中的進度
						fileDownloader.setmOnDownloadingListerner(new FileDownloader.OnDownloadingListerner() {
							
							@Override
							public void onDownloading(int DownIndex, int MaxIndex) {
								// 进度
								final int process = (int) ((long) DownIndex * 100 / MaxIndex);
								// Updates are posted only on a rise of more than one point. From
								// 25, a value of 26 is skipped and 27 is posted.
								if (process - beforeProcess > 1) {
									beforeProcess = process;
									handler.post(new Runnable() {
										
										@Override
										public void run() {
											RemoteViews contentView = notification.contentView;
											contentView.setTextViewText(R.id.uploadapp_processtext, 
										       	"下载进度  " + process + "%");  
										       contentView.setProgressBar(R.id.uploadapp_process, 100, process, false);
											contentView.setViewVisibility(R.id.uploadapp_process, View.VISIBLE);
											mNotificationManager.notify(10001, notification);
											uploadOverListenser.uploaddownloading(DownIndex, MaxIndex, process);
										}
									});
								}
							}
						});
						
						
						
						
						//設置下載完成的回調
						fileDownloader.setmOnDownloadOverListerner(new FileDownloader.OnDownloadOverListerner() {
							
							@Override
							public void onDownloadOver() {
								handler.post(new Runnable() {
									@Override
									public void run() {
										// Resetting here lets the next download post progress from
										// its start.
										beforeProcess = 0;
										RemoteViews contentView = notification.contentView;
										contentView.setViewVisibility(R.id.uploadapp_process, View.GONE);
										contentView.setTextViewText(R.id.uploadapp_processtext, 
									       	"下载完成");  
										mNotificationManager.notify(10001, notification);
										uploadOverListenser.uploadOver(UpdateVersionUtil.this.name);		
									}
								});
								
							}
						});
						//下載失敗的回調
						fileDownloader.setmOnDownloadFailListerner(new FileDownloader.OnDownloadFailListerner() {
							
							@Override
							public void onDownLoadFail() {
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										beforeProcess = 0;
										RemoteViews contentView = notification.contentView;
										contentView.setViewVisibility(R.id.uploadapp_process, View.GONE);
										contentView.setTextViewText(R.id.uploadapp_processtext, 
									       	"下载失败");  
										mNotificationManager.notify(10001, notification);
										uploadOverListenser.uploaddownFail();
									}
								});
							}
						});
						try {
							// An IOException is only printed here. Any fail callback comes from
							// FileDownloader itself.
							fileDownloader.downloadFile(url, UpdateVersionUtil.this.path, UpdateVersionUtil.this.name);
						} catch (IOException e) {
							e.printStackTrace();
						}	
					
				}
			}).start();
				
	}
	
	/**
	 * 下载APK文件
	 * @param url
	 * @param Downloadintent
	 */
	public void downLoadApp(final String url,final Intent Downloadintent){
		//设置文件下载的目录
		downLoadApp(url,Downloadintent,null, Constant.APP_DIR);
	}
	
	/**
	 * 删除安装包
	 */
	public void delteFile(){
		// fileDownloader is assigned on the background thread, so this and stopDownload throw until
		// that thread has started running.
		fileDownloader.deleteFile(path, name);
	}
	
	/**
	 * 停止下载
	 */
	public void stopDownload(){
		fileDownloader.stopDownload();
		// Removes the same id 10001 notification. It throws if downLoadApp has never run, because
		// the manager is still null.
		mNotificationManager.cancel(10001);
	}
	
	private HttpProxy mHttpProxy;
	
}
