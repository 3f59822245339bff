/*
 * Static bridge that a native game activity calls to reach Android services: app lifecycle, disk
 * space and directory paths, a persistent install ID, clipboard, network checks, system bars,
 * display refresh modes, performance hint sessions, dialogs, store links and a hidden text field
 * for the soft keyboard. Initialize must run first, because it stores the activity in a shared
 * static field that most methods dereference; only a few methods return early when it is null. UI
 * work is posted to the activity's UI thread. Dialog results go back to native code through
 * SetDialogResult, and OnTextChanged is the declared native callback for text.
 */
package com.fenvovex.util;

import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PerformanceHintManager;
import android.os.StatFs;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class vcsystembridge
{
	public static final String BROADCAST_FILTER                    = "vcsystembridge_broadcast_receiver_intent_filter";
	public static final String BROADCAST_INVOKE_VIBRATION          = "vcsystembridge_broadcast_receiver_intent_invokevibration";

	/**
	 * Serves both as the name of the preferences file and as the key inside it.
	 */
	private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

	/**
	 * Runs once when the class is initialized, so the library is loaded before any native method
	 * below is called.
	 */
	static
	{
		// Load the shared library.
		System.loadLibrary("WWE2K");
	}	

	/**
	 * Set by Initialize and read by nearly every method; the methods that dereference it without a
	 * check throw NullPointerException if they run before Initialize.
	 */
	private static NativeActivity       mGameActivity = null;
	/**
	 * The 1x1 hidden text field that is attached for keyboard input, or null. It is replaced or
	 * cleared only inside the UI-thread runnables of ShowKeyboard and HideKeyboard.
	 */
	private static vcHiddenEditText     mSoftInputView = null;
	private static String               extStorage = "";
	/**
	 * Cached after the first lookup, so GetUniqueUserId reads preferences at most once per
	 * process.
	 */
	private static String               uniqueID = null;

	public static native void OnTextChanged(String text);
	/**
	 * Receives the label of the pressed dialog button, or "Error:NoActivity" when no activity was
	 * set.
	 */
	private static native void SetDialogResult(String Result);

	public static void Initialize(NativeActivity otherActivity)
	{
		mGameActivity = otherActivity;
	}

	public static void Deinitialize()
	{
	}

	/**
	 * finishAffinity closes this task's activities, and System.exit then ends the process even if
	 * finishing is still pending.
	 */
	public static void QuitApp()
	{
		if(mGameActivity!=null)
		{
			mGameActivity.finishAffinity();
		}

		System.exit(0);
	}

	// Restart by launching activity on a new task and then killing the process.
	public static void RestartApp()
	{
		// makeRestartActivityTask builds a launch intent for the package's launcher component that
		// clears the existing task. startActivity must come before the exit call, since nothing
		// runs after it.
		Context context = mGameActivity.getApplicationContext();
		Intent restart = Intent.makeRestartActivityTask(
				context.getPackageManager()
						.getLaunchIntentForPackage(context.getPackageName())
						.getComponent()
		);
		context.startActivity(restart);
		Runtime.getRuntime().exit(0);
	}

	public static void KillMyProcess()
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Free bytes available to the app are the available blocks times the block size, e.g. 1,000
	 * blocks of 4,096 bytes give 4,096,000. Long math keeps large volumes from overflowing.
	 */
	public static long GetAvailableDiskSpace(String path)
	{
		StatFs statFs = new StatFs(path);
		return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
	}

	/**
	 * Same computation using the total block count instead of the available blocks.
	 */
	public static long GetTotalDiskSpace(String path)
	{
		StatFs statFs = new StatFs(path);
		return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
	}

	/**
	 * Synchronized so two first calls cannot each generate and store a different UUID. The lookup
	 * goes from the cached field to the stored preference, and then to a new random UUID that is
	 * written back with commit, which blocks until the value is persisted.
	 */
	public static synchronized String GetUniqueUserId()
	{
		if(uniqueID == null)
		{
			SharedPreferences sharedPrefs = mGameActivity.getApplicationContext().getSharedPreferences(
					PREF_UNIQUE_ID, Context.MODE_PRIVATE);
			uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
			if(uniqueID == null)
			{
				uniqueID = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString(PREF_UNIQUE_ID, uniqueID);
				editor.commit();
			}
		}
		return uniqueID;
	}

	public static String PasteTextFromClipboard()
	{
		Context context = mGameActivity.getApplicationContext();

		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		String filteredString = "";
		if ((clipboardManager != null) && (clipboardManager.hasPrimaryClip()))
		{
			ClipData clipData = clipboardManager.getPrimaryClip();
			if ((clipData != null) && (clipData.getItemCount() > 0))
			{
				String result = clipData.getItemAt(0).coerceToText(context).toString();

				// Keeps only letters and digits, e.g. "ab-12 c!" becomes "ab12c". The filtered
				// text is pushed into the hidden field when one is attached and is then returned;
				// the result is "" when the clipboard has no item.
				for(char c : result.toCharArray())
				{
					if(Character.isLetter(c) || Character.isDigit(c))
					{
						filteredString += c;
					}
				}

				if(mSoftInputView != null)
				{
					mSoftInputView.setCurrentText(filteredString);
				}
			}
		}

		return filteredString;
	}

	public static void CopyTextToClipboard(String Value)
	{
		Context context = mGameActivity.getApplicationContext();

		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if(clipboardManager != null)
		{
			// The app's label becomes the clip's description label.
			String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
			ClipData clipData = ClipData.newPlainText(appName, Value);
			clipboardManager.setPrimaryClip(clipData);
		}
	}

	public static void DisablePowerSavingFeatures(NativeActivity gameActivity)
	{
	    Window window = gameActivity.getWindow();

	    // These two Window methods exist only from API 35, so older devices keep their default
	    // frame-rate behavior.
	    if ((Build.VERSION.SDK_INT >= 35))
		{
			window.setFrameRateBoostOnTouchEnabled(false);
			window.setFrameRatePowerSavingsBalanced(false);
	   	}
	}

	public static boolean HasNetworkConnection()
	{
		Context context = mGameActivity.getApplicationContext();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Network network = manager.getActiveNetwork();
		if (network == null)
		{
			return false;
		}
		NetworkCapabilities cap = manager.getNetworkCapabilities(network);
		if (cap == null)
		{
			return false;
		}
		// Both capabilities are required. A network that offers internet but has not passed
		// validation, such as a captive portal, counts as no connection.
		if(cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
			cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns "host:port" from the HTTP proxy system properties and falls back to the HTTPS ones,
	 * skipping a pair if either part is empty. For example, host "proxy" and port "8080" give
	 * "proxy:8080", and no proxy gives "".
	 */
	public static String GetNetworkProxy()
	{
		try
		{
			String host = System.getProperty ("http.proxyHost", "");
			String port = System.getProperty ("http.proxyPort", "");
			if(host.length()>0 && port.length()>0)
			{
				return host + ":"+ port;
			}
		}
		catch(Exception e)
		{
		}
		try
		{
			String host = System.getProperty ("https.proxyHost", "");
			String port = System.getProperty ("https.proxyPort", "");
			if(host.length()>0 && port.length()>0)
			{
				return host + ":"+ port;
			}
		}
		catch(Exception e)
		{

		}
		return "";
	}

	public static void ShowKeyboard(boolean IsNumber, String PreviousText)
	{
		if (mGameActivity == null)
		{
			return;
		}

		// All view work runs on the UI thread. Any earlier hidden field is detached first, so only
		// one is attached at a time.
		mGameActivity.runOnUiThread(new Runnable() { public void run()
		{
			if (mSoftInputView != null)
			{
				((ViewGroup) mSoftInputView.getParent()).removeView(mSoftInputView);
				mSoftInputView = null;
			}

			// The 1x1 size and null background let the field hold focus and receive IME input
			// without being visible.
			final vcHiddenEditText editText = mSoftInputView = new vcHiddenEditText(mGameActivity);
			editText.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
			editText.setBackground(null);
			editText.setVisibility(View.VISIBLE);
			editText.setIsNumeric(IsNumber);
			if(IsNumber)
			{
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			else
			{
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			// NO_EXTRACT_UI suppresses the full-screen landscape editor, and the action key shows
			// as Done.
			editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);

			ViewGroup contentView = mGameActivity.getWindow().getDecorView().findViewById(android.R.id.content);
			if (contentView != null)
			{
				contentView.addView(editText);
			}

			editText.requestFocus();
			// restartInput runs on a later pass of the UI message loop, after the view has been
			// added and focused. showSoftInput runs 50 ms after that, and only if HideKeyboard has
			// not cleared the field in the meantime.
			editText.post(new Runnable() { public void run()
			{
				InputMethodManager inputMethodManager =
					(InputMethodManager)mGameActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager != null && mSoftInputView != null)
				{
					inputMethodManager.restartInput(mSoftInputView);
					mSoftInputView.postDelayed(new Runnable() { public void run()
					{
						// HideKeyboard may also have cleared mSoftInputView during the delay.
						if (mSoftInputView == null)
						{
							return;
						}
						inputMethodManager.showSoftInput(mSoftInputView, InputMethodManager.SHOW_IMPLICIT);

						Window w = mGameActivity.getWindow();
						if (w != null)
						{
							WindowInsetsControllerCompat InsetsController =
								WindowCompat.getInsetsController(w, w.getDecorView());
							if (InsetsController != null)
							{
								InsetsController.show(WindowInsetsCompat.Type.ime());
							}
						}

						// The field is made invisible only after the keyboard request, then seeded
						// with the previous text so editing continues from it.
						editText.setVisibility(View.INVISIBLE);
						editText.setCurrentText(PreviousText);
					}
					},50);
				}
			}
			});
		}
		});
	}

	/**
	 * Hides the IME through the insets controller, then clears and detaches the hidden field and
	 * nulls the reference. The delayed step in ShowKeyboard checks that reference before showing
	 * the keyboard.
	 */
	public static void HideKeyboard()
	{
		if (mGameActivity == null)
		{
			return;
		}

		mGameActivity.runOnUiThread(new Runnable() { public void run()
		{
			Window w = mGameActivity.getWindow();
			if (w != null)
			{
				WindowInsetsControllerCompat InsetsController =
					WindowCompat.getInsetsController(w, w.getDecorView());
				if (InsetsController != null)
				{
					InsetsController.hide(WindowInsetsCompat.Type.ime());
				}
			}

			if (mSoftInputView != null && mSoftInputView.getParent() instanceof ViewGroup)
			{
				mSoftInputView.setText("");
				((ViewGroup) mSoftInputView.getParent()).removeView(mSoftInputView);
				mSoftInputView = null;
			}
		}
		});
	}

	/**
	 * The bars are hidden, but a swipe from the screen edge shows them briefly before they hide
	 * again.
	 */
	public static void HideSystemUI(NativeActivity gameActivity)
	{
		Window window = gameActivity.getWindow();
		WindowInsetsControllerCompat windowInsetsController =
			WindowCompat.getInsetsController(window, window.getDecorView());
		windowInsetsController.setSystemBarsBehavior(
			WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
		windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
	}

	public static void ShowSystemUI(NativeActivity gameActivity)
	{
		Window window = gameActivity.getWindow();
		WindowInsetsControllerCompat windowInsetsController =
			WindowCompat.getInsetsController(window, window.getDecorView());
		windowInsetsController.show(WindowInsetsCompat.Type.systemBars());
	}

	/**
	 * The worker thread only posts to the UI thread, so this call returns at once and the answer
	 * arrives later through SetDialogResult.
	 */
	public static void ShowSystemDialog(final String Title, final String Message,
		final String PositiveButtonText, final String NegativeButtonText)
	{
		if (mGameActivity == null)
		{
			SetDialogResult("Error:NoActivity");
			return;
		}

		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				mGameActivity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						ShowSystemDialogInternal(Title, Message, PositiveButtonText, NegativeButtonText);
					}
				});
			}
		});

		thread.start();
	}

	public static void ShowSystemDialogInternal(final String Title, final String Message,
		final String PositiveButtonText, final String NegativeButtonText)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mGameActivity);

		builder.setTitle(Title);
		builder.setMessage(Message);

		builder.setPositiveButton(PositiveButtonText, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				SetDialogResult(PositiveButtonText);
			}
		});

		// An empty negative label gives a single-button dialog. The dialog is not cancelable, so
		// back presses and outside taps cannot dismiss it without producing a result.
		if(!NegativeButtonText.isEmpty())
		{
			builder.setNegativeButton(NegativeButtonText, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					SetDialogResult(NegativeButtonText);
				}
			});
		}

		builder.setCancelable(false);

		builder.show();
	}

	public static void ShareText(String TextToShare)
	{
		// Opens the system chooser, with no title, for sharing plain text.
		Intent intent = Intent.createChooser(new Intent(Intent.ACTION_SEND)
			.setType("text/plain").putExtra(Intent.EXTRA_TEXT, TextToShare), null);
		mGameActivity.startActivity(intent);
	}

	/**
	 * Tries the market scheme first. If no app resolves it, or starting it throws, the https store
	 * page is used instead, and it is opened only if something resolves it. All failures are
	 * swallowed, so the call may do nothing.
	 */
	public static void GotoAppStore(final String PackageName)
	{
		try
		{
			Intent activityIntent = new Intent(Intent.ACTION_VIEW);
			activityIntent.setData(Uri.parse("market://details?id=" + PackageName));

			if(activityIntent.resolveActivity(mGameActivity.getPackageManager()) == null)
			{
				activityIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
					+ PackageName));

				if(activityIntent.resolveActivity(mGameActivity.getPackageManager()) != null)
				{
					mGameActivity.startActivity(activityIntent);
				}
				return;
			}

			try
			{
				mGameActivity.startActivity(activityIntent);
			}
			catch (Exception e)
			{
				activityIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
					+ PackageName));

				if(activityIntent.resolveActivity(mGameActivity.getPackageManager()) != null)
				{
					mGameActivity.startActivity(activityIntent);
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Sends the type and duration as extras on a broadcast with the BROADCAST_INVOKE_VIBRATION
	 * action; any receiver registered for that action handles it.
	 */
	public static void InvokeVibration(int VibrationType, float Duration)
	{
		Context context = mGameActivity.getApplicationContext();
		Intent intent = new Intent(vcsystembridge.BROADCAST_INVOKE_VIBRATION);
		intent.putExtra("VibrationType", VibrationType);
		intent.putExtra("VibrationDuration", Duration);
		context.sendBroadcast(intent);
	}

	public static String GetExternalStorageDir()
	{
		// Anything other than MEDIA_MOUNTED, including the read-only state, yields "".
		String state = Environment.getExternalStorageState();

		if(!Environment.MEDIA_MOUNTED.equals(state))
		{
			return "";
		}

		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String GetExternalCacheDir()
	{
		Context context = mGameActivity.getApplicationContext();

		// Falls back in this order: external cache, internal cache, external files, internal
		// files. The result is "" only if all four are null.
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir == null)
		{
			cacheDir = context.getCacheDir();
		}
		if (cacheDir == null)
		{
			cacheDir = context.getExternalFilesDir(null);
		}
		if (cacheDir == null)
		{
			cacheDir = context.getFilesDir();
		}

		if (cacheDir == null)
		{
			return "";
		}

		return cacheDir.getAbsolutePath();
	}

	public static void SetNetworkKeepAlive(boolean Value)
	{
		if (mGameActivity == null)
		{
			return;
		}
		try
		{
			Context context = mGameActivity.getApplicationContext();
			Intent serviceIntent = new Intent(context,vcOnSuspendService.class);

			// true starts the foreground service and false stops it. Exceptions from either call
			// are logged, not rethrown.
			if (Value)
			{
				context.startForegroundService(serviceIntent);
			}
			else
			{
				context.stopService(serviceIntent);
			}
		}
		catch (Exception e)
		{
			Log.e("vcsystembridge", "Failed to toggle Network Keep Alive Service", e);
		}
	}

	public static String GetPreferedLanguages()
	{
		// Only the language code of the default locale is returned, e.g. "en" for English (United
		// States).
		return java.util.Locale.getDefault().getLanguage();
	}

	public static float GetRefreshRate()
	{
		WindowManager windowManager = (WindowManager)mGameActivity.getApplicationContext()
			.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay().getRefreshRate();
	}

	public static boolean IsRefreshRateSupported(float RefreshRate)
	{
		WindowManager windowManager = (WindowManager)mGameActivity.getApplicationContext()
			.getSystemService(Context.WINDOW_SERVICE);

		Display.Mode[] modes = windowManager.getDefaultDisplay().getSupportedModes();
		for (final Display.Mode mode : modes)
		{
			// Rates are compared after truncation to int, so a 90.2 Hz mode matches a request of
			// 90, while a 59.94 Hz mode does not match 60.
			if((int)mode.getRefreshRate() == (int)RefreshRate)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Looks first for a mode whose truncated rate equals the request, then for the lowest rate
	 * above the request, then for the highest rate of all modes. With modes 60, 90 and 120, a
	 * request of 100 picks 120, 144 picks 120 and 30 picks 60. Returns the chosen mode's rate, or
	 * 0 when the display lists no modes.
	 */
	public static float SetRefreshRate(float DesiredRefreshRate)
	{
		WindowManager windowManager = (WindowManager)mGameActivity.getApplicationContext()
			.getSystemService(Context.WINDOW_SERVICE);

		Display.Mode[] modes = windowManager.getDefaultDisplay().getSupportedModes();
		for (final Display.Mode mode : modes)
		{
			if((int)mode.getRefreshRate() == (int)DesiredRefreshRate)
			{
				SetRefreshRate(mode.getModeId());
				return mode.getRefreshRate();
			}
		}

		float BestHigherRefreshRate = Float.MAX_VALUE;
		int BestHigherRefreshRateModeId = -1;

		float BestLowerRefreshRate = -1.0f;
		int BestLowerRefreshRateModeId = -1;

		for (final Display.Mode mode : modes)
		{
			// Despite its name, this tracks the highest rate of all modes; it is used only when no
			// mode exceeds the request.
			if(mode.getRefreshRate() > BestLowerRefreshRate)
			{
				BestLowerRefreshRate = mode.getRefreshRate();
				BestLowerRefreshRateModeId = mode.getModeId();
			}

			if(mode.getRefreshRate() > DesiredRefreshRate
				&& mode.getRefreshRate() < BestHigherRefreshRate)
			{
				BestHigherRefreshRate = mode.getRefreshRate();
				BestHigherRefreshRateModeId = mode.getModeId();
			}
		}

		if(BestHigherRefreshRate != Float.MAX_VALUE)
		{
			SetRefreshRate(BestHigherRefreshRateModeId);
			return BestHigherRefreshRate;
		}

		if(BestLowerRefreshRate != -1.0f)
		{
			SetRefreshRate(BestLowerRefreshRateModeId);
			return BestLowerRefreshRate;
		}

		return 0.0f;
	}

	/**
	 * The mode change is posted to the UI thread, so it takes effect after the public
	 * SetRefreshRate has already returned its rate.
	 */
	private static void SetRefreshRate(final int ModeId)
	{
		mGameActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Window window = mGameActivity.getWindow();
				WindowManager.LayoutParams mWindowLayoutParams = window.getAttributes();
				mWindowLayoutParams.preferredDisplayModeId = ModeId;
				window.setAttributes(mWindowLayoutParams);
			}
		});
	}

	/**
	 * Opens a hint session for a single thread with a target duration in nanoseconds. The caller
	 * owns the returned session and closes it with PerformanceHintCloseSession.
	 */
	public static PerformanceHintManager.Session PerformanceHintCreateSession(int ThreadId, long TargetDurationNanos)
	{
		int[] threadIds = { ThreadId };
		PerformanceHintManager hintManager =
			(PerformanceHintManager)mGameActivity.getSystemService(Context.PERFORMANCE_HINT_SERVICE);
		return hintManager.createHintSession(threadIds, TargetDurationNanos);
	}

	/**
	 * This helper and the next two do nothing when given a null session.
	 */
	public static void PerformanceHintCloseSession(PerformanceHintManager.Session Session)
	{
		if (Session != null)
		{
			Session.close();
		}
	}

	public static void PerformanceHintReportWorkDuration(PerformanceHintManager.Session Session, long ActualDurationNanos)
	{
		if (Session != null)
		{
			Session.reportActualWorkDuration(ActualDurationNanos);
		}
	}

	public static void PerformanceHintUpdateWorkDuration(PerformanceHintManager.Session Session, long TargetDurationNanos)
	{
		if (Session != null)
		{
			Session.updateTargetWorkDuration(TargetDurationNanos);
		}
	}

	/**
	 * Reads IME visibility from the decor view's root insets, and returns false when no insets are
	 * available, e.g. before the view is attached.
	 */
	public static boolean GetKeyboardShown()
	{
		View decorView = mGameActivity.getWindow().getDecorView();
		if (decorView != null)
		{
			WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
			if (insets != null)
			{
				return insets.isVisible(WindowInsetsCompat.Type.ime());
			}
		}
		return false;
	}

	/**
	 * Returns the same model string as GetDeviceName.
	 */
	public static String GetFullDeviceName()
	{
		return Build.MODEL;
	}

	public static String GetDeviceName()
	{
		return Build.MODEL;
	}

}
