/*
 * Suspends on the view model's repository for friends and returns its result as is.
 */
package com.netflix.games.social.ui.viewmodels

import com.netflix.games.NetflixResult
import com.netflix.games.social.ui.models.SocialUser

suspend fun fetchFriends(viewModel: FriendsViewModel): NetflixResult<List<SocialUser>> =
    viewModel.repository.getFriends()
