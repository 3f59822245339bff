package com.fenvovex.engine;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;
import android.os.PerformanceHintManager;

import com.fenvovex.util.vcsystembridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The game's part of the Robolectric host: its NativeActivity, vcsystembridge's static natives and the
 * device's performance hint service.
 */
public class EngineShadows
{
	/** NativeActivity without its native library: onCreate starts the activity and loads nothing. */
	@Implements(NativeActivity.class)
	public static class ShadowNativeActivity extends ShadowActivity
	{
		@RealObject private NativeActivity activity;

		@Implementation
		protected void onCreate(Bundle savedInstanceState)
		{
			reflector(ActivityReflector.class, activity).onCreate(savedInstanceState);
		}

		@ForType(Activity.class)
		interface ActivityReflector
		{
			@Direct
			void onCreate(Bundle savedInstanceState);
		}
	}

	/** vcsystembridge's native methods, received by the engine stand-in. */
	@Implements(value = vcsystembridge.class, isInAndroidSdk = false)
	public static class ShadowVcSystemBridge
	{
		@Implementation
		public static void OnTextChanged(String text)
		{
			GameEngine.reply("OnTextChanged", text);
		}

		@Implementation
		protected static void SetDialogResult(String result)
		{
			GameEngine.reply("SetDialogResult", result);
		}
	}

	/** The device's hint service: sessions are kept with their thread ids. */
	@Implements(PerformanceHintManager.class)
	public static class ShadowPerformanceHintManager
	{
		private static final Map<Long, int[]> sessions = new HashMap<>();

		@Implementation
		protected static long nativeAcquireManager()
		{
			return 1;
		}

		@Implementation
		protected static long nativeCreateSession(long manager, int[] threadIds, long targetDurationNanos)
		{
			sessions.put(sessions.size() + 1L, threadIds.clone());
			return sessions.size();
		}

		@Implementation
		protected static int[] nativeGetThreadIds(long session)
		{
			return sessions.get(session);
		}
	}
}
