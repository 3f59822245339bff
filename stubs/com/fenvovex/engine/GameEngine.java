// Stands in for the game's native engine (the native library the bridge loads): creates the bridge objects, calls their methods by name and prints each native reply.
package com.fenvovex.engine;

import android.app.NativeActivity;

import com.fenvovex.util.vcsystembridge;
import com.fenvovex.wwe2k.vcBlobHandler;
import com.fenvovex.wwe2k.vcCallbacks;
import com.fenvovex.wwe2k.vcEventHandler;
import com.fenvovex.wwe2k.vcLeaderboardHandler;
import com.netflix.games.NetflixGames;
import com.netflix.games.player.access.PlayerAccessEvent;
import com.netflix.games.player.profiles.Profile;
import com.netflix.games.player.profiles.ProfileResult;
import com.netflix.games.progression.achievements.Achievement;
import com.netflix.games.progression.leaderboards.LeaderboardEntry;
import com.netflix.games.progression.leaderboards.LeaderboardInfo;
import com.netflix.games.progression.leaderboards.LeaderboardPage;
import com.netflix.games.progression.stats.AggregatedStat;
import com.netflix.games.progression.stats.SubmitStatRecordResult;
import com.netflix.games.storage.blobs.DeletePlayerBlobResult;
import com.netflix.games.storage.blobs.ReadPlayerBlobResult;
import com.netflix.games.storage.blobs.WritePlayerBlobResult;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GameEngine
{
	// The native handles the engine gives vcEventHandler; they come back as rcvAddress in its replies.
	public static final long EVENT_HANDLE = 1;
	public static final long PROFILES_EVENT_HANDLE = 2;

	/** Every native reply received, as printed. */
	public static final List<String> replies = Collections.synchronizedList(new ArrayList<>());

	// Objects the engine holds (the activity, what the bridge returned), passed back by type.
	private final List<Object> held = new ArrayList<>();
	private final Object[] bridges;

	public GameEngine(NativeActivity activity)
	{
		replies.clear();
		held.add(activity);
		vcEventHandler events = new vcEventHandler()
		{
			@Override public void vcOnNetflixUiHidden(long rcvAddress) { reply("vcOnNetflixUiHidden", rcvAddress); }
			@Override public void vcOnNetflixUiShown(long rcvAddress) { reply("vcOnNetflixUiShown", rcvAddress); }
			@Override public void vcOnPlayerAccessChanged(PlayerAccessEvent e, long rcvAddress) { reply("vcOnPlayerAccessChanged", e, rcvAddress); }
			@Override public void vcOnProfileUpdated(Profile p, long rcvAddress) { reply("vcOnProfileUpdated", p, rcvAddress); }
		};
		events.assignEventHandler(EVENT_HANDLE);
		events.assignProfilesEventHandler(PROFILES_EVENT_HANDLE);
		NetflixGames.getInstance().getAccessApi().registerEventHandler(events);
		bridges = new Object[] { vcsystembridge.class, new vcCallbacks()
		{
			@Override public void vcGetPlayerAuthorizationCode(String code, String error) { reply("vcGetPlayerAuthorizationCode", code, error); }
			@Override public void vcRequestPlayerAccess(String playerId, String error) { reply("vcRequestPlayerAccess", playerId, error); }
			@Override public void vcGetAggregatedStat(AggregatedStat s, String error) { reply("vcGetAggregatedStat", s, error); }
			@Override public void vcSubmitStatRecordNow(SubmitStatRecordResult r, String error) { reply("vcSubmitStatRecordNow", r, error); }
			@Override public void vcUnlockAchievement(Achievement a, String error) { reply("vcUnlockAchievement", a, error); }
			@Override public void vcGetAchievements(Achievement[] a, String error) { reply("vcGetAchievements", a, error); }
			@Override public void vcGetProfiles(String[] ids, ProfileResult[] r, String error) { reply("vcGetProfiles", ids, r, error); }
			@Override public void vcSetPreferredLanguage(String lang, String error) { reply("vcSetPreferredLanguage", lang, error); }
			@Override public void vcResetPreferredLanguage(String lang, String error) { reply("vcResetPreferredLanguage", lang, error); }
			@Override public void vcShouldEnablePlayerAttribution(boolean on, String error) { reply("vcShouldEnablePlayerAttribution", on, error); }
		}, new vcBlobHandler()
		{
			@Override public void vcReadBlob(String name, ReadPlayerBlobResult r, String error) { reply("vcReadBlob", name, r, error); }
			@Override public void vcWriteBlob(String name, WritePlayerBlobResult r, String error) { reply("vcWriteBlob", name, r, error); }
			@Override public void vcDeleteBlob(String name, DeletePlayerBlobResult r, String error) { reply("vcDeleteBlob", name, r, error); }
			@Override public void vcPlayerBlobs(String[] names, String error) { reply("vcPlayerBlobs", names, error); }
			@Override public void vcResolveConflict(String name, int strategy, String error) { reply("vcResolveConflict", name, strategy, error); }
		}, new vcLeaderboardHandler()
		{
			@Override public void vcGetLeaderboardInfo(String id, LeaderboardInfo i, String error) { reply("vcGetLeaderboardInfo", id, i, error); }
			@Override public void vcGetMoreLeaderboardEntries(String id, LeaderboardPage p, String error) { reply("vcGetMoreLeaderboardEntries", id, p, error); }
			@Override public void vcGetPlayerCentricLeaderboardEntries(String id, LeaderboardPage p, String error) { reply("vcGetPlayerCentricLeaderboardEntries", id, p, error); }
			@Override public void vcGetPlayerLeaderboardEntry(String id, LeaderboardEntry e, String error) { reply("vcGetPlayerLeaderboardEntry", id, e, error); }
			@Override public void vcGetTopLeaderboardEntries(String id, LeaderboardPage p, String error) { reply("vcGetTopLeaderboardEntries", id, p, error); }
		}, events };
	}

	/** Receives one native reply: prints it as name(arguments) and keeps it in replies. */
	public static void reply(String name, Object... args)
	{
		StringBuilder line = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
		{
			line.append(i > 0 ? ", " : "").append(text(args[i]));
		}
		replies.add(line.append(')').toString());
		System.out.println(line);
	}

	/**
	 * Runs one game call such as "jGetTopLeaderboardEntries board 10 0": the public bridge method of
	 * that name whose parameters the words convert to (a String[] last parameter takes the remaining
	 * words). Prints and returns the method's return value.
	 */
	public Object call(String command) throws Exception
	{
		String[] words = command.trim().split("\\s+");
		for (Object bridge : bridges)
		{
			Class<?> type = bridge instanceof Class ? (Class<?>) bridge : bridge.getClass().getSuperclass();
			for (Method m : type.getMethods())
			{
				Object[] values = m.getName().equals(words[0]) && !Modifier.isNative(m.getModifiers())
					? convert(m.getParameterTypes(), Arrays.copyOfRange(words, 1, words.length)) : null;
				if (values == null)
				{
					continue;
				}
				Object result = m.invoke(bridge instanceof Class ? null : bridge, values);
				if (m.getReturnType() != void.class)
				{
					held.add(0, result);
					System.out.println(words[0] + " = " + text(result));
				}
				return result;
			}
		}
		throw new IllegalArgumentException("No bridge method takes: " + command);
	}

	private Object[] convert(Class<?>[] types, String[] words)
	{
		Object[] values = new Object[types.length];
		int next = 0;
		try
		{
			for (int i = 0; i < types.length; i++)
			{
				Class<?> t = types[i];
				if (t == String[].class && i == types.length - 1)
				{
					values[i] = Arrays.copyOfRange(words, Math.min(next, words.length), words.length);
					next = words.length;
				}
				else if (t == String.class || t.isPrimitive() || t == byte[].class)
				{
					String w = words[next++];
					values[i] = t == String.class ? w : t == int.class ? Integer.valueOf(w) : t == long.class ? Long.valueOf(w)
						: t == float.class ? Float.valueOf(w) : t == double.class ? Double.valueOf(w) : t == boolean.class
						? Boolean.valueOf(w) : w.getBytes(StandardCharsets.UTF_8);
				}
				else
				{
					values[i] = held.stream().filter(t::isInstance).findFirst().orElseThrow();
				}
			}
		}
		catch (RuntimeException e)
		{
			return null;
		}
		return next == words.length ? values : null;
	}

	private static String text(Object value)
	{
		if (value instanceof String)
		{
			return '"' + (String) value + '"';
		}
		return value instanceof Object[] ? Arrays.deepToString((Object[]) value) : String.valueOf(value);
	}
}
