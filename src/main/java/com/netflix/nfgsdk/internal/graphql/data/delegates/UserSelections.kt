/*
 * Gives each login, signup, guest-claim, profile-switch and token-renewal operation its root
 * selections by passing that operation's document text to selectionsOf. Objects that hold a
 * by-lazy val build the list once, on first read, and return that same list afterwards. Objects
 * with a function call selectionsOf again on every call. The accessor names differ from object to
 * object (root, rootSelections, selections), so each caller must use the name its object declares.
 */
package com.netflix.nfgsdk.internal.graphql.data.delegates

import com.netflix.nfgsdk.internal.graphql.data.ClaimGuestMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import com.netflix.nfgsdk.internal.graphql.data.NgpRenewSSOTokenMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupAccountConfirmMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupGuest2RegisteredGuestMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupNavigateBackMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupRegisteredGuest2MemberMutation
import com.netflix.nfgsdk.internal.graphql.data.ProfileSwitchMutation
import com.netflix.nfgsdk.internal.graphql.data.selections.selectionsOf

object ProfileSwitchSelections { fun rootSelections() = selectionsOf(ProfileSwitchMutation.query()) }
object ClaimGuestSelections { val selections by lazy { selectionsOf(ClaimGuestMutation.DOCUMENT) } }
object NgpSignupAccountConfirmMutationSelections { fun root() = selectionsOf(NgpSignupAccountConfirmMutation.text()) }
object NgpSignupGuest2RegisteredGuestSelections { val root by lazy { selectionsOf(NgpSignupGuest2RegisteredGuestMutation.document) } }
object NgpSignupNavigateBackSelections { fun root() = selectionsOf(NgpSignupNavigateBackMutation.OPERATION_DOCUMENT) }
object NgpSignupRegisteredGuest2MemberSelections { fun root() = selectionsOf(NgpSignupRegisteredGuest2MemberMutation.OPERATION_DOCUMENT) }
/**
 * Holds the login configuration query's selections, despite its general name.
 */
object RootSelections { val selections by lazy { selectionsOf(NgpLoginConfigurationQuery.OPERATION_DOCUMENT) } }
object NgpRenewSSOTokenSelections { fun rootSelections() = selectionsOf(NgpRenewSSOTokenMutation.query()) }
