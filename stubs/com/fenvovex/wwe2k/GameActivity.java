// Stands in for the game's launcher activity (a NativeActivity running the game's native library): starts the bridge and does its vibration broadcasts.
package com.fenvovex.wwe2k;

import android.app.NativeActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.content.ContextCompat;

import com.fenvovex.util.vcsystembridge;

public class GameActivity extends NativeActivity
{
	// Vibrates for VibrationDuration seconds, every VibrationType alike.
	private final BroadcastReceiver vibrationReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			long millis = (long) (intent.getFloatExtra("VibrationDuration", 0f) * 1000);
			Vibrator vibrator = getSystemService(Vibrator.class);
			if (millis > 0 && vibrator != null && vibrator.hasVibrator())
			{
				vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		vcsystembridge.Initialize(this);
		ContextCompat.registerReceiver(this, vibrationReceiver,
			new IntentFilter(vcsystembridge.BROADCAST_INVOKE_VIBRATION), ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(vibrationReceiver);
		super.onDestroy();
	}
}
