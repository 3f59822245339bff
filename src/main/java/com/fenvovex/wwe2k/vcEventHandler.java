/*
 * Receives Netflix UI, player access and profile events and forwards each to native code along
 * with a native handle stored earlier. UI and access events use one handle and profile updates use
 * the other. Both assign methods should be called before events arrive; until then 0 is forwarded.
 */
package com.fenvovex.wwe2k;

import com.netflix.games.player.access.EventHandler;
import com.netflix.games.player.access.PlayerAccessEvent;
import com.netflix.games.player.access.PlayerTransferInfo;
import com.netflix.games.player.profiles.Profile;
import com.netflix.games.player.profiles.ProfileEventHandler;

public class vcEventHandler implements EventHandler, ProfileEventHandler {

    /**
     * Opaque native address set by assignEventHandler. It is passed unchanged as rcvAddress to
     * each UI and access callback.
     */
    private long nativeEventHandler = 0;
    private long nativeProfilesEventHandler = 0;

    public void assignEventHandler(long eventHandler)
    {
        nativeEventHandler = eventHandler;
    }

    public void assignProfilesEventHandler(long profilesEventHandler)
    {
        nativeProfilesEventHandler = profilesEventHandler;
    }

    @Override
    public void onNetflixUiHidden() {
        vcOnNetflixUiHidden(nativeEventHandler);
    }

    public native void vcOnNetflixUiHidden(long rcvAddress);

    @Override
    public void onNetflixUiShown() {
        vcOnNetflixUiShown(nativeEventHandler);
    }

    public native void vcOnNetflixUiShown(long rcvAddress);

    @Override
    public void onPlayerAccessChanged(PlayerAccessEvent playerAccessEvent) {

        vcOnPlayerAccessChanged(playerAccessEvent, nativeEventHandler);
    }

    public native void vcOnPlayerAccessChanged(PlayerAccessEvent playerAccessEvent, long rcvAddress);

    /**
     * Player transfer events are accepted and dropped, so nothing reaches native code for them.
     */
    @Override
    public void onPlayerTransfer(PlayerTransferInfo playerTransferInfo) {
    }

    @Override
    public void onProfileUpdated(Profile profile) {
        // Uses the profiles handle, not the handle used for access and UI events.
        vcOnProfileUpdated(profile, nativeProfilesEventHandler);
    }

    public native void vcOnProfileUpdated(Profile profile, long rcvAddress);




}
