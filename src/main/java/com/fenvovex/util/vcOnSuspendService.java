package com.fenvovex.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Foreground service started by vcsystembridge.SetNetworkKeepAlive(true) and stopped by
 * SetNetworkKeepAlive(false). While it runs, the process keeps its network connections when the game
 * goes to the background.
 */
public class vcOnSuspendService extends Service
{
	private static final String CHANNEL_ID = "vcOnSuspendService";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		CharSequence appName = getApplicationInfo().loadLabel(getPackageManager());
		getSystemService(NotificationManager.class).createNotificationChannel(
			new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
			.setSmallIcon(android.R.drawable.stat_notify_sync)
			.setContentTitle(appName)
			.build();
		// The service type (dataSync) comes from the manifest.
		startForeground(1, notification);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
