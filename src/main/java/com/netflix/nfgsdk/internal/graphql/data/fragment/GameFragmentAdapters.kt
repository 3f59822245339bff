package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment
import com.netflix.nfgsdk.internal.graphql.data.adapters.model

/*
 * The fragments on Game that the game page's older document spreads (data/adapter/GameAdapters.kt).
 * No file spells out their selections or reads a field of them, so each holds none: its adapter
 * reads past the game's fields.
 */
class GameCore : Fragment.Data

class GameQuery : Fragment.Data

class GameVideos : Fragment.Data

class Badge : Fragment.Data

class BadgeOds : Fragment.Data

class GameMaturitySystemTreatment : Fragment.Data

object GameCoreFragmentAdapters { val GameCoreFragmentAdapter = model<GameCore>() }

object GameQueryFragmentAdapters { val GameQueryFragmentAdapter = model<GameQuery>() }

object GameVideosFragmentAdapters { val GameVideosFragmentAdapter = model<GameVideos>() }

object BadgeFragmentAdapters { val BadgeFragmentAdapter = model<Badge>() }

object BadgeOdsFragmentAdapters { val BadgeOdsFragmentAdapter = model<BadgeOds>() }

object GameMaturitySystemTreatmentFragmentAdapters { val GameMaturitySystemTreatmentFragmentAdapter = model<GameMaturitySystemTreatment>() }
