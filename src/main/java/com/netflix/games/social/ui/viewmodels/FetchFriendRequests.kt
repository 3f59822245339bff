/*
 * Suspends on the view model's repository for friend requests and returns its NetflixResult
 * unchanged.
 */
package com.netflix.games.social.ui.viewmodels

import com.netflix.games.NetflixResult
import com.netflix.games.social.ui.models.SocialUser

suspend fun fetchFriendRequests(viewModel: FriendsViewModel): NetflixResult<List<SocialUser>> =
    viewModel.repository.getFriendRequests()
