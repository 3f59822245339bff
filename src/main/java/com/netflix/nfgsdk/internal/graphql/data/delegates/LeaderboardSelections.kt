/*
 * Builds the leaderboard queries' compiled selection trees by hand. Every query shares the shape
 * that root makes: a field on the current or previous-occurrence leaderboard, bound to
 * $leaderboardName, whose NGPLeaderboard fragment holds name, any extra fields and one connection
 * field. entries, entry and info choose that connection, its arguments and its fragment. The
 * objects at the end choose the root field and the argument bindings for each query. The shared
 * selection lists are built once, when LeaderboardSelectionParts initialises, and reused inside
 * every tree.
 */
package com.netflix.nfgsdk.internal.graphql.data.delegates

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledType
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.ObjectType
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.type.BooleanScalarType
import com.netflix.nfgsdk.internal.graphql.data.type.IdScalarType
import com.netflix.nfgsdk.internal.graphql.data.type.IntScalarType
import com.netflix.nfgsdk.internal.graphql.data.type.StringScalarType

/**
 * The leaderboard documents as compiled fields. Where a document does not name an object type, the
 * type carries the model class name.
 */
internal object LeaderboardSelectionParts {
  /**
   * An object type that carries only a name, enough for a compiled field's type.
   */
  private fun t(name: String) = ObjectType.Builder(name).build()

  /**
   * Each pair maps an argument to the variable it reads, so "first" to "maxEntries" gives first:
   * $maxEntries; sub-selections keep their order.
   */
  private fun f(name: String, type: CompiledType, args: List<Pair<String, String>>, vararg sub: CompiledSelection) =
    CompiledField.Builder(name, type).selections(sub.toList())
      .arguments(args.map { (arg, variable) -> CompiledArgument.Builder(CompiledArgumentDefinition.Builder(arg).build()).value(CompiledVariable(variable)).build() })
      .build()

  private fun f(name: String, type: CompiledType, vararg sub: CompiledSelection) = f(name, type, emptyList(), *sub)

  /**
   * Inline fragment whose condition and only possible type are the same name, so it applies to
   * that exact typename alone.
   */
  private fun on(type: String, selections: List<CompiledSelection>) = CompiledFragment.Builder(type, listOf(type)).selections(selections).build()

  /**
   * Non-null __typename, listed ahead of the fragment in each object that holds one.
   */
  private val typename = f("__typename", StringScalarType.type.notNull())
  private val int = IntScalarType.type.notNull()
  private val bool = BooleanScalarType.type.notNull()

  /**
   * Both page flags are required, while either cursor may be null.
   */
  private val pageInfo = listOf(f("hasNextPage", bool), f("hasPreviousPage", bool), f("startCursor", StringScalarType.type), f("endCursor", StringScalarType.type))
  private val publicUser = listOf(f("id", IdScalarType.type.notNull()),
    f("publicIdentity", t("PublicIdentity"), typename, f("handle", t("Handle"), f("fullHandle", StringScalarType.type))))
  /**
   * Three required ints; the player's public fields come only through its NGPPlayer fragment.
   */
  val leaderboardEntry = listOf(f("position", int), f("rank", int), f("statValueAsInt", int),
    f("player", t("Player"), typename, on("NGPPlayer", publicUser)))
  /**
   * One page of entries: a required pageInfo and a nullable list of edges whose nodes are read as
   * NGPLeaderboard_Entry.
   */
  val leaderboardEntries = listOf(f("pageInfo", t("PageInfo").notNull(), typename, on("PageInfo", pageInfo)),
    f("edges", t("Edge").list(), f("node", t("Node"), typename, on("NGPLeaderboard_Entry", leaderboardEntry))))
  val recurringStateEntries = listOf(f("nextStartDate", StringScalarType.type), f("startDate", StringScalarType.type))

  /** `root(leaderboardName) { __typename ... on NGPLeaderboard { name <extra> connection(args) { __typename ...fragment } } }` */
  fun root(root: String, connection: String, args: List<Pair<String, String>>, fragment: String, fragmentSelections: List<CompiledSelection>,
           vararg extra: CompiledSelection): List<CompiledSelection> = listOf(
    f(root, t("NgpLeaderboard"), listOf("leaderboardName" to "leaderboardName"), typename,
      on("NGPLeaderboard", listOf(f("name", StringScalarType.type.notNull())) + extra +
        f(connection, t(connection.replaceFirstChar { it.uppercase() }), args, typename, on(fragment, fragmentSelections)))))

  /**
   * root names the connection's object type by capitalising the field name, so topEntries gets
   * TopEntries and moreEntries gets MoreEntries.
   */
  fun entries(root: String, connection: String, vararg args: Pair<String, String>) =
    root(root, connection, args.toList(), "NGPLeaderboard_EntriesConnection", leaderboardEntries)

  /**
   * The player's own entry takes no connection arguments and selects the entry fields directly.
   */
  fun entry(root: String) = root(root, "currentPlayerEntry", emptyList(), "NGPLeaderboard_Entry", leaderboardEntry)

  /**
   * totalPlayerEntries goes in as root's extra selection, so it sits between name and
   * recurringState.
   */
  fun info(root: String) = root(root, "recurringState", emptyList(), "NGPLeaderboard_RecurringState", recurringStateEntries,
    f("totalPlayerEntries", IntScalarType.type))
}

/**
 * Root field for the live leaderboard; each query below has a twin on the previous occurrence.
 */
private const val CURRENT = "ngpLeaderboard"
private const val PREVIOUS = "ngpLeaderboard_previousOccurrence"

/**
 * Objects with fun root() rebuild their tree on every call, while those holding a val build it
 * once at object initialisation.
 */
object LeaderboardTopEntriesQuerySelections { fun root() = LeaderboardSelectionParts.entries(CURRENT, "topEntries", "first" to "maxEntries") }
object LeaderboardTopEntriesPrevOccurrenceQuerySelections { fun root() = LeaderboardSelectionParts.entries(PREVIOUS, "topEntries", "first" to "maxEntries") }
/**
 * Player-centred pages bind $maxEntries to the maxEntries argument, where top entries bind it to
 * first.
 */
object LeaderboardPlayerCenteredEntriesSelections { val root = LeaderboardSelectionParts.entries(CURRENT, "playerCentricEntries", "maxEntries" to "maxEntries") }
object LeaderboardPlayerCenteredEntriesPrevOccurrenceQuerySelections { fun root() = LeaderboardSelectionParts.entries(PREVIOUS, "playerCentricEntries", "maxEntries" to "maxEntries") }
/**
 * Forward paging passes $first and $after straight through to moreEntries.
 */
object LeaderboardMoreEntriesForwardQuerySelections { fun root() = LeaderboardSelectionParts.entries(CURRENT, "moreEntries", "first" to "first", "after" to "after") }
object ForwardPrevOccurrenceSelections { fun root() = LeaderboardSelectionParts.entries(PREVIOUS, "moreEntries", "first" to "first", "after" to "after") }
/**
 * Backward paging uses last and before, and this object exposes the tree as __root instead of
 * root().
 */
object LeaderboardSelections { val __root = LeaderboardSelectionParts.entries(CURRENT, "moreEntries", "last" to "last", "before" to "before") }
object BackwardPrevOccurrenceSelections { fun root() = LeaderboardSelectionParts.entries(PREVIOUS, "moreEntries", "last" to "last", "before" to "before") }
object LeaderboardCurrentPlayerEntryQuerySelections { fun root() = LeaderboardSelectionParts.entry(CURRENT) }
object LeaderboardCurrentPlayerEntryPrevOccurrenceQuerySelections { val __root = LeaderboardSelectionParts.entry(PREVIOUS) }
object LeaderboardInfoSelections { val selections = LeaderboardSelectionParts.info(CURRENT) }
object LeaderboardInfoPrevOccurrenceQuerySelections { fun root() = LeaderboardSelectionParts.info(PREVIOUS) }
