/*
 * Binds the achievements screen's views from an inflated NestedScrollView root. bind checks only
 * the two required views, then the private constructor looks up the optional lists, banner and
 * headers itself. Header wraps an included header layout and yields null when that layout is
 * absent.
 */
package com.netflix.nfgsdk.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.netflix.nfgsdk.R;

/** View binding of achievements_fragment; the lists, headers and banner are null in a layout without them. */
public final class AchievementCountBinding {
    private final NestedScrollView rootView;
    public final View backButton;
    public final TextView achievementCount;
    public final RecyclerView allAchievementsList;
    public final ViewGroup sublistTitleContainer;
    public final LinearLayout offlineBanner;
    public final Header unlockedHeader;
    public final RecyclerView unlockedAchievementsList;
    public final Header lockedHeader;
    public final RecyclerView lockedAchievementsList;

    private AchievementCountBinding(NestedScrollView rootView, View backButton, TextView achievementCount) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.achievementCount = achievementCount;
        // These optional lookups run only after the required checks pass and never throw; each
        // missing one is simply stored as null.
        this.allAchievementsList = rootView.findViewById(R.id.all_achievements_list);
        this.sublistTitleContainer = rootView.findViewById(R.id.sublist_title_container);
        this.offlineBanner = rootView.findViewById(R.id.offline_banner);
        // Header.bind accepts a null view, so a missing header include gives a null Header rather
        // than an exception.
        this.unlockedHeader = Header.bind(rootView.findViewById(R.id.unlocked_header));
        this.unlockedAchievementsList = rootView.findViewById(R.id.unlocked_achievements_list);
        this.lockedHeader = Header.bind(rootView.findViewById(R.id.locked_header));
        this.lockedAchievementsList = rootView.findViewById(R.id.locked_achievements_list);
    }

    /**
     * The back button and the count must resolve, or bind throws instead of returning a partial binding.
     */
    public static AchievementCountBinding bind(View view) {
        // i tracks the id being checked, so the exception below names the first required view that
        // is missing: back_button if both are absent.
        int i = R.id.back_button;
        View backButton = view.findViewById(i);
        if (backButton != null) {
            i = R.id.achievement_count;
            TextView achievementCount = view.findViewById(i);
            if (achievementCount != null) {
                // The root is cast to NestedScrollView; any other root type throws
                // ClassCastException here.
                return new AchievementCountBinding((NestedScrollView) view, backButton, achievementCount);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public NestedScrollView getRoot() {
        return this.rootView;
    }

    /** A list's header: its title. */
    public static final class Header {
        public final TextView title;

        private Header(TextView title) {
            this.title = title;
        }

        static Header bind(View view) {
            // A present header with no title view still gives a Header, whose title is null.
            return view == null ? null : new Header(view.findViewById(R.id.title));
        }
    }
}
