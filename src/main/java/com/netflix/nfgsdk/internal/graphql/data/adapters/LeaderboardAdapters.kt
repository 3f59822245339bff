/*
 * Defines FieldsAdapter, a table-driven Apollo adapter that the adapter files here build on, and
 * uses it for the leaderboard fragments, the leaderboard query responses and their
 * previous-occurrence variants, along with writers for their variables. Each adapter lists Parts
 * in order. Keyed parts are matched by name in one pass over an object; then fragment spreads are
 * read by rewinding the same buffered object, filtered by the __typename found in that first pass.
 * Results go by position into a make lambda, and a values lambda returns the same positions for
 * writing. Each query's Data holds a nullable board, which spreads its NGPLeaderboard fields only
 * on a matching typename; those fields hold a child object that spreads one of the shared fragment
 * adapters.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapters

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardCurrentPlayerEntryPrevOccurrenceQuery as CurrentPrev
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardCurrentPlayerEntryQuery as Current
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardInfoPrevOccurrenceQuery as InfoPrev
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardInfoQuery as Info
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardMoreEntriesBackwardPrevOccurrenceQuery as BackPrev
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardMoreEntriesBackwardQuery as Back
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardMoreEntriesForwardPrevOccurrenceQuery as FwdPrev
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardMoreEntriesForwardQuery as Fwd
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardPlayerCenteredEntriesPrevOccurrenceQuery as AroundPrev
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardPlayerCenteredEntriesQuery as Around
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardTopEntriesPrevOccurrenceQuery as TopPrev
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardTopEntriesQuery as Top
import com.netflix.nfgsdk.internal.graphql.data.fragment.LeaderboardEntries
import com.netflix.nfgsdk.internal.graphql.data.fragment.LeaderboardEntry
import com.netflix.nfgsdk.internal.graphql.data.fragment.PageInfoFragment
import com.netflix.nfgsdk.internal.graphql.data.fragment.PublicUser
import com.netflix.nfgsdk.internal.graphql.data.fragment.RecurringStateEntries

/** One key of a response object, or (name null) a fragment read from the same object: always when [on] is null, else when __typename is [on]. */
internal class Part(val name: String?, val adapter: Adapter<*>, val on: String? = null)

/**
 * Reads the parts of one JSON object, in [parts] order, into [make], and writes [values] back. It
 * never opens or closes the object: obj(true) does, buffered so that fragments can rewind.
 */
internal class FieldsAdapter<T : Any>(private val parts: List<Part>, private val values: (T) -> List<Any?>, private val make: (List<Any?>) -> T) : Adapter<T> {
  /**
   * Indices in parts of the keyed parts only. selectName reports positions in names, and keyed
   * maps each position back to its slot in parts and in the value array; both lists are built once
   * per adapter and reused on every read.
   */
  private val keyed = parts.indices.filter { parts[it].name != null }
  private val names = keyed.map { parts[it].name!! }

  /**
   * For Node, whose parts are [__typename, spread("NGPLeaderboard_Entry", …)], the first pass
   * fills slot 0 with the typename string. The second pass fills slot 1 only if that string is
   * exactly NGPLeaderboard_Entry.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): T {
    // One slot per part, null by default. A key absent from the JSON stays null, and a non-null
    // cast in make then throws.
    val v = arrayOfNulls<Any>(parts.size)
    while (true) {
      // selectName gives the index in names of the next listed key, or -1 once none is left, which
      // ends the first pass.
      val i = reader.selectName(names)
      if (i < 0) break
      // A key that appears twice overwrites its earlier value in the same slot.
      v[keyed[i]] = parts[keyed[i]].adapter.fromJson(reader, customScalarAdapters)
    }
    // indexOfFirst gives -1 when there is no __typename part, and getOrNull(-1) is null. In that
    // case every typed spread is skipped and only spreads whose on is null are read.
    val typename = v.getOrNull(parts.indexOfFirst { it.name == "__typename" })
    parts.forEachIndexed { i, p ->
      if (p.name == null && (p.on == null || p.on == typename)) {
        // The first pass left the reader past the object's names. rewind moves it back to the
        // first name so the fragment adapter can select its own keys, which relies on the buffered
        // reader that obj(true) supplies.
        reader.rewind()
        v[i] = p.adapter.fromJson(reader, customScalarAdapters)
      }
    }
    // make receives values in parts order, so its indices must follow the argument order given to
    // fields.
    return make(v.asList())
  }

  /**
   * The cast to Adapter<Any?> holds only if values places at each index a value of the type that
   * part's adapter handles.
   */
  @Suppress("UNCHECKED_CAST")
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: T) {
    // values must return one entry per part, in parts order; entry i is written with parts[i].
    values(value).forEachIndexed { i, x ->
      val p = parts[i]
      if (p.name != null) writer.name(p.name)
      // A keyed part is written even when its value is null. A spread writes nothing when null;
      // otherwise it writes its fragment's fields into this same object, because FieldsAdapter
      // opens no object. For example, a Node writes __typename followed directly by position,
      // rank, statValueAsInt and player.
      if (p.name != null || x != null) (p.adapter as Adapter<Any?>).toJson(writer, customScalarAdapters, x)
    }
  }
}

/**
 * The vararg order fixes the indices that values and make use.
 */
internal fun <T : Any> fields(vararg parts: Part, values: (T) -> List<Any?>, make: (List<Any?>) -> T): Adapter<T> = FieldsAdapter(parts.toList(), values, make)

/**
 * A keyed part, read in the first pass and written under its name.
 */
internal fun key(name: String, adapter: Adapter<*>) = Part(name, adapter)

/**
 * A fragment part with no key. It is read in the second pass when on is null or equals __typename,
 * and it is written inline.
 */
internal fun spread(on: String?, adapter: Adapter<*>) = Part(null, adapter, on)

/**
 * Buffers the object so its spreads can rewind, and lets a JSON null read as a null value.
 */
internal fun <T : Any> Adapter<T>.nullableObj() = obj(true).nullable()

/**
 * File-private __typename part used by every adapter below; fromJson searches for its exact name
 * to filter typed spreads.
 */
private val typename = key("__typename", StringAdapter)

/** The fragments the leaderboard documents spread. */
object LeaderboardFragmentAdapters {
  // Both booleans use the non-null adapter, so a missing hasNextPage or hasPreviousPage makes the
  // Boolean cast in make throw. The cursors may be null.
  val pageInfo = fields<PageInfoFragment>(key("hasNextPage", BooleanAdapter), key("hasPreviousPage", BooleanAdapter),
    key("startCursor", NullableStringAdapter), key("endCursor", NullableStringAdapter),
    values = { listOf(it.hasNextPage, it.hasPreviousPage, it.startCursor, it.endCursor) }) {
    PageInfoFragment(it[0] as Boolean, it[1] as Boolean, it[2] as String?, it[3] as String?)
  }
  private val handle = fields<PublicUser.Handle>(key("fullHandle", NullableStringAdapter), values = { listOf(it.fullHandle) }) { PublicUser.Handle(it[0] as String?) }
  private val identity = fields<PublicUser.PublicIdentity>(typename, key("handle", handle.nullableObj()),
    values = { listOf(it.__typename, it.handle) }) { PublicUser.PublicIdentity(it[0] as String, it[1] as PublicUser.Handle?) }
  val publicUser = fields<PublicUser>(key("id", StringAdapter), key("publicIdentity", identity.nullableObj()),
    values = { listOf(it.id, it.publicIdentity) }) { PublicUser(it[0] as String, it[1] as PublicUser.PublicIdentity?) }
  // publicUser is read only when __typename is "NGPPlayer". Any other player type gives a Player
  // whose publicUser is null.
  private val player = fields<LeaderboardEntry.Player>(typename, spread("NGPPlayer", publicUser),
    values = { listOf(it.__typename, it.publicUser) }) { LeaderboardEntry.Player(it[0] as String, it[1] as PublicUser?) }
  // position, rank and statValueAsInt use IntAdapter and are required; only player may be null.
  val leaderboardEntry = fields<LeaderboardEntry>(key("position", IntAdapter), key("rank", IntAdapter), key("statValueAsInt", IntAdapter),
    key("player", player.nullableObj()), values = { listOf(it.position, it.rank, it.statValueAsInt, it.player) }) {
    LeaderboardEntry(it[0] as Int, it[1] as Int, it[2] as Int, it[3] as LeaderboardEntry.Player?)
  }
  private val entriesPageInfo = fields<LeaderboardEntries.PageInfo>(typename, spread(null, pageInfo),
    values = { listOf(it.__typename, it.pageInfoFragment) }) { LeaderboardEntries.PageInfo(it[0] as String, it[1] as PageInfoFragment) }
  // The entry fragment is read only for "NGPLeaderboard_Entry" nodes, so leaderboardEntry is
  // nullable here.
  private val node = fields<LeaderboardEntries.Node>(typename, spread("NGPLeaderboard_Entry", leaderboardEntry),
    values = { listOf(it.__typename, it.leaderboardEntry) }) { LeaderboardEntries.Node(it[0] as String, it[1] as LeaderboardEntry?) }
  private val edge = fields<LeaderboardEntries.Edge>(key("node", node.nullableObj()), values = { listOf(it.node) }) { LeaderboardEntries.Edge(it[0] as LeaderboardEntries.Node?) }
  // pageInfo is required, since it uses obj(true) without nullable. Both the edges list and each
  // edge in it may be null. The suppression covers the erased generic cast.
  @Suppress("UNCHECKED_CAST")
  val leaderboardEntries = fields<LeaderboardEntries>(key("pageInfo", entriesPageInfo.obj(true)), key("edges", edge.nullableObj().list().nullable()),
    values = { listOf(it.pageInfo, it.edges) }) { LeaderboardEntries(it[0] as LeaderboardEntries.PageInfo, it[1] as List<LeaderboardEntries.Edge?>?) }
  // Both dates are kept as nullable strings, not parsed.
  val recurringStateEntries = fields<RecurringStateEntries>(key("nextStartDate", NullableStringAdapter), key("startDate", NullableStringAdapter),
    values = { listOf(it.nextStartDate, it.startDate) }) { RecurringStateEntries(it[0] as String?, it[1] as String?) }
}

/**
 * Shared by every entries-connection adapter below, so they all read the same fragment.
 */
private val entries = LeaderboardFragmentAdapters.leaderboardEntries
/**
 * __typename that the player-centred connections must carry for the entries fragment to be read.
 */
private const val ENTRIES = "NGPLeaderboard_EntriesConnection"
/**
 * __typename a board must carry for its NGPLeaderboard fields to be read; otherwise
 * onNGPLeaderboard is null.
 */
private const val BOARD = "NGPLeaderboard"

/**
 * The nullable board reads its NGPLeaderboard fields only when __typename is NGPLeaderboard; those
 * hold a nullable topEntries connection. The entries fragment is spread with on = null, so it is
 * read for any connection typename and can be cast as non-null. A board with __typename "Other"
 * yields NgpLeaderboard("Other", null).
 */
object LeaderboardTopEntriesQueryResponseAdapter {
  private val conn = fields<Top.TopEntries>(typename, spread(null, entries), values = { listOf(it.__typename, it.leaderboardEntries) }) { Top.TopEntries(it[0] as String, it[1] as LeaderboardEntries) }
  private val on = fields<Top.OnNGPLeaderboard>(key("name", StringAdapter), key("topEntries", conn.nullableObj()), values = { listOf(it.name, it.topEntries) }) { Top.OnNGPLeaderboard(it[0] as String, it[1] as Top.TopEntries?) }
  private val board = fields<Top.NgpLeaderboard>(typename, spread(BOARD, on), values = { listOf(it.__typename, it.onNGPLeaderboard) }) { Top.NgpLeaderboard(it[0] as String, it[1] as Top.OnNGPLeaderboard?) }
  val DataAdapter = fields<Top.Data>(key("ngpLeaderboard", board.nullableObj()), values = { listOf(it.ngpLeaderboard) }) { Top.Data(it[0] as Top.NgpLeaderboard?) }
}

/**
 * Same tree as the top-entries adapter, read from the ngpLeaderboard_previousOccurrence key.
 */
object LeaderboardTopEntriesPrevOccurrenceQuery_ResponseAdapter {
  private val conn = fields<TopPrev.TopEntries>(typename, spread(null, entries), values = { listOf(it.__typename, it.leaderboardEntries) }) { TopPrev.TopEntries(it[0] as String, it[1] as LeaderboardEntries) }
  private val on = fields<TopPrev.OnNGPLeaderboard>(key("name", StringAdapter), key("topEntries", conn.nullableObj()), values = { listOf(it.name, it.topEntries) }) { TopPrev.OnNGPLeaderboard(it[0] as String, it[1] as TopPrev.TopEntries?) }
  private val board = fields<TopPrev.NgpLeaderboard_previousOccurrence>(typename, spread(BOARD, on), values = { listOf(it.__typename, it.onNGPLeaderboard) }) { TopPrev.NgpLeaderboard_previousOccurrence(it[0] as String, it[1] as TopPrev.OnNGPLeaderboard?) }
  val Data = fields<TopPrev.Data>(key("ngpLeaderboard_previousOccurrence", board.nullableObj()), values = { listOf(it.ngpLeaderboard_previousOccurrence) }) { TopPrev.Data(it[0] as TopPrev.NgpLeaderboard_previousOccurrence?) }
}

/**
 * Here, unlike the top-entries connection, the entries fragment is spread only when __typename is
 * ENTRIES, so leaderboardEntries may be null and is cast as nullable.
 */
object LeaderboardPlayerCenteredEntriesResponseAdapter {
  private val conn = fields<Around.PlayerCentricEntries>(typename, spread(ENTRIES, entries), values = { listOf(it.__typename, it.leaderboardEntries) }) { Around.PlayerCentricEntries(it[0] as String, it[1] as LeaderboardEntries?) }
  private val on = fields<Around.OnNGPLeaderboard>(key("name", StringAdapter), key("playerCentricEntries", conn.nullableObj()), values = { listOf(it.name, it.playerCentricEntries) }) { Around.OnNGPLeaderboard(it[0] as String, it[1] as Around.PlayerCentricEntries?) }
  private val board = fields<Around.NgpLeaderboard>(typename, spread(BOARD, on), values = { listOf(it.__typename, it.onNGPLeaderboard) }) { Around.NgpLeaderboard(it[0] as String, it[1] as Around.OnNGPLeaderboard?) }
  val Data = fields<Around.Data>(key("ngpLeaderboard", board.nullableObj()), values = { listOf(it.ngpLeaderboard) }) { Around.Data(it[0] as Around.NgpLeaderboard?) }
}

/**
 * Player-centred shape read from ngpLeaderboard_previousOccurrence, with the same ENTRIES filter.
 */
object LeaderboardPlayerCenteredEntriesPrevOccurrenceQueryResponseAdapter {
  private val conn = fields<AroundPrev.PlayerCentricEntries>(typename, spread(ENTRIES, entries), values = { listOf(it.__typename, it.leaderboardEntries) }) { AroundPrev.PlayerCentricEntries(it[0] as String, it[1] as LeaderboardEntries?) }
  private val on = fields<AroundPrev.OnNGPLeaderboard>(key("name", StringAdapter), key("playerCentricEntries", conn.nullableObj()), values = { listOf(it.name, it.playerCentricEntries) }) { AroundPrev.OnNGPLeaderboard(it[0] as String, it[1] as AroundPrev.PlayerCentricEntries?) }
  private val board = fields<AroundPrev.NgpLeaderboardPreviousOccurrence>(typename, spread(BOARD, on), values = { listOf(it.__typename, it.onNGPLeaderboard) }) { AroundPrev.NgpLeaderboardPreviousOccurrence(it[0] as String, it[1] as AroundPrev.OnNGPLeaderboard?) }
  val DataAdapter = fields<AroundPrev.Data>(key("ngpLeaderboard_previousOccurrence", board.nullableObj()), values = { listOf(it.ngpLeaderboard_previousOccurrence) }) { AroundPrev.Data(it[0] as AroundPrev.NgpLeaderboardPreviousOccurrence?) }
}

/**
 * The current player's slot spreads the single entry fragment, not a connection, and only for
 * NGPLeaderboard_Entry objects.
 */
object LeaderboardCurrentPlayerEntryQuery_ResponseAdapter {
  private val conn = fields<Current.CurrentPlayerEntry>(typename, spread("NGPLeaderboard_Entry", LeaderboardFragmentAdapters.leaderboardEntry), values = { listOf(it.__typename, it.leaderboardEntry) }) { Current.CurrentPlayerEntry(it[0] as String, it[1] as LeaderboardEntry?) }
  private val on = fields<Current.OnNGPLeaderboard>(key("name", StringAdapter), key("currentPlayerEntry", conn.nullableObj()), values = { listOf(it.name, it.currentPlayerEntry) }) { Current.OnNGPLeaderboard(it[0] as String, it[1] as Current.CurrentPlayerEntry?) }
  private val board = fields<Current.NgpLeaderboard>(typename, spread(BOARD, on), values = { listOf(it.__typename, it.onNGPLeaderboard) }) { Current.NgpLeaderboard(it[0] as String, it[1] as Current.OnNGPLeaderboard?) }
  val Data = fields<Current.Data>(key("ngpLeaderboard", board.nullableObj()), values = { listOf(it.ngpLeaderboard) }) { Current.Data(it[0] as Current.NgpLeaderboard?) }
}

/**
 * Same shape as the current-player adapter, read from ngpLeaderboard_previousOccurrence.
 */
object LeaderboardCurrentPlayerEntryPrevOccurrenceQuery_ResponseAdapter {
  private val conn = fields<CurrentPrev.CurrentPlayerEntry>(typename, spread("NGPLeaderboard_Entry", LeaderboardFragmentAdapters.leaderboardEntry), values = { listOf(it.__typename, it.leaderboardEntry) }) { CurrentPrev.CurrentPlayerEntry(it[0] as String, it[1] as LeaderboardEntry?) }
  private val on = fields<CurrentPrev.OnNGPLeaderboard>(key("name", StringAdapter), key("currentPlayerEntry", conn.nullableObj()), values = { listOf(it.name, it.currentPlayerEntry) }) { CurrentPrev.OnNGPLeaderboard(it[0] as String, it[1] as CurrentPrev.CurrentPlayerEntry?) }
  private val board = fields<CurrentPrev.NgpLeaderboard_previousOccurrence>(typename, spread(BOARD, on), values = { listOf(it.__typename, it.onNGPLeaderboard) }) { CurrentPrev.NgpLeaderboard_previousOccurrence(it[0] as String, it[1] as CurrentPrev.OnNGPLeaderboard?) }
  val Data = fields<CurrentPrev.Data>(key("ngpLeaderboard_previousOccurrence", board.nullableObj()), values = { listOf(it.ngpLeaderboard_previousOccurrence) }) { CurrentPrev.Data(it[0] as CurrentPrev.NgpLeaderboard_previousOccurrence?) }
}

/**
 * Forward paging result: moreEntries holds the entries connection, spread unconditionally as in
 * the top-entries adapter.
 */
object LeaderboardMoreEntriesForwardQueryResponseAdapter {
  private val conn = fields<Fwd.MoreEntries>(typename, spread(null, entries), values = { listOf(it.__typename, it.leaderboardEntries) }) { Fwd.MoreEntries(it[0] as String, it[1] as LeaderboardEntries) }
  private val on = fields<Fwd.OnNGPLeaderboard>(key("name", StringAdapter), key("moreEntries", conn.nullableObj()), values = { listOf(it.name, it.moreEntries) }) { Fwd.OnNGPLeaderboard(it[0] as String, it[1] as Fwd.MoreEntries?) }
  private val board = fields<Fwd.NgpLeaderboard>(typename, spread(BOARD, on), values = { listOf(it.__typename, it.onNGPLeaderboard) }) { Fwd.NgpLeaderboard(it[0] as String, it[1] as Fwd.OnNGPLeaderboard?) }
  val DataAdapter = fields<Fwd.Data>(key("ngpLeaderboard", board.nullableObj()), values = { listOf(it.ngpLeaderboard) }) { Fwd.Data(it[0] as Fwd.NgpLeaderboard?) }
}

/**
 * values reads the Kotlin property ngpLeaderboardPreviousOccurrence, which is written back under
 * the JSON key ngpLeaderboard_previousOccurrence.
 */
object ForwardPrevOccurrenceResponseAdapter {
  private val conn = fields<FwdPrev.MoreEntries>(typename, spread(null, entries), values = { listOf(it.__typename, it.leaderboardEntries) }) { FwdPrev.MoreEntries(it[0] as String, it[1] as LeaderboardEntries) }
  private val on = fields<FwdPrev.OnNGPLeaderboard>(key("name", StringAdapter), key("moreEntries", conn.nullableObj()), values = { listOf(it.name, it.moreEntries) }) { FwdPrev.OnNGPLeaderboard(it[0] as String, it[1] as FwdPrev.MoreEntries?) }
  private val board = fields<FwdPrev.NgpLeaderboardPreviousOccurrence>(typename, spread(BOARD, on), values = { listOf(it.__typename, it.onNGPLeaderboard) }) { FwdPrev.NgpLeaderboardPreviousOccurrence(it[0] as String, it[1] as FwdPrev.OnNGPLeaderboard?) }
  val Data = fields<FwdPrev.Data>(key("ngpLeaderboard_previousOccurrence", board.nullableObj()), values = { listOf(it.ngpLeaderboardPreviousOccurrence) }) { FwdPrev.Data(it[0] as FwdPrev.NgpLeaderboardPreviousOccurrence?) }
}

/**
 * Backward paging result, with the same tree as forward paging.
 */
object LeaderboardMoreEntriesBackwardAdapter {
  private val conn = fields<Back.MoreEntries>(typename, spread(null, entries), values = { listOf(it.__typename, it.leaderboardEntries) }) { Back.MoreEntries(it[0] as String, it[1] as LeaderboardEntries) }
  private val on = fields<Back.OnNGPLeaderboard>(key("name", StringAdapter), key("moreEntries", conn.nullableObj()), values = { listOf(it.name, it.moreEntries) }) { Back.OnNGPLeaderboard(it[0] as String, it[1] as Back.MoreEntries?) }
  private val board = fields<Back.NgpLeaderboard>(typename, spread(BOARD, on), values = { listOf(it.__typename, it.onNGPLeaderboard) }) { Back.NgpLeaderboard(it[0] as String, it[1] as Back.OnNGPLeaderboard?) }
  val Data = fields<Back.Data>(key("ngpLeaderboard", board.nullableObj()), values = { listOf(it.ngpLeaderboard) }) { Back.Data(it[0] as Back.NgpLeaderboard?) }
}

/**
 * Backward paging read from ngpLeaderboard_previousOccurrence; its Data model is
 * BackPrev.BuilderData.
 */
object BackwardPrevOccurrenceResponseAdapter {
  private val conn = fields<BackPrev.MoreEntries>(typename, spread(null, entries), values = { listOf(it.__typename, it.leaderboardEntries) }) { BackPrev.MoreEntries(it[0] as String, it[1] as LeaderboardEntries) }
  private val on = fields<BackPrev.OnNGPLeaderboard>(key("name", StringAdapter), key("moreEntries", conn.nullableObj()), values = { listOf(it.name, it.moreEntries) }) { BackPrev.OnNGPLeaderboard(it[0] as String, it[1] as BackPrev.MoreEntries?) }
  private val board = fields<BackPrev.NgpLeaderboardPreviousOccurrence>(typename, spread(BOARD, on), values = { listOf(it.__typename, it.onNGPLeaderboard) }) { BackPrev.NgpLeaderboardPreviousOccurrence(it[0] as String, it[1] as BackPrev.OnNGPLeaderboard?) }
  val Data = fields<BackPrev.BuilderData>(key("ngpLeaderboard_previousOccurrence", board.nullableObj()), values = { listOf(it.ngpLeaderboardPreviousOccurrence) }) { BackPrev.BuilderData(it[0] as BackPrev.NgpLeaderboardPreviousOccurrence?) }
}

/**
 * name is required and totalPlayerEntries may be null. recurringState, when present, always
 * spreads the recurring-state fragment.
 */
object LeaderboardInfoAdapters {
  private val state = fields<Info.RecurringState>(typename, spread(null, LeaderboardFragmentAdapters.recurringStateEntries), values = { listOf(it.__typename, it.recurringStateEntries) }) { Info.RecurringState(it[0] as String, it[1] as RecurringStateEntries) }
  private val on = fields<Info.OnNGPLeaderboard>(key("name", StringAdapter), key("totalPlayerEntries", NullableIntAdapter), key("recurringState", state.nullableObj()),
    values = { listOf(it.name, it.totalPlayerEntries, it.recurringState) }) { Info.OnNGPLeaderboard(it[0] as String, it[1] as Int?, it[2] as Info.RecurringState?) }
  private val board = fields<Info.NgpLeaderboard>(typename, spread(BOARD, on), values = { listOf(it.__typename, it.onNGPLeaderboard) }) { Info.NgpLeaderboard(it[0] as String, it[1] as Info.OnNGPLeaderboard?) }
  val Data = fields<Info.Data>(key("ngpLeaderboard", board.nullableObj()), values = { listOf(it.ngpLeaderboard) }) { Info.Data(it[0] as Info.NgpLeaderboard?) }
}

/**
 * Info shape read from ngpLeaderboard_previousOccurrence.
 */
object LeaderboardInfoPrevOccurrenceQuery_ResponseAdapter {
  private val state = fields<InfoPrev.RecurringState>(typename, spread(null, LeaderboardFragmentAdapters.recurringStateEntries), values = { listOf(it.__typename, it.recurringStateEntries) }) { InfoPrev.RecurringState(it[0] as String, it[1] as RecurringStateEntries) }
  private val on = fields<InfoPrev.OnNGPLeaderboard>(key("name", StringAdapter), key("totalPlayerEntries", NullableIntAdapter), key("recurringState", state.nullableObj()),
    values = { listOf(it.name, it.totalPlayerEntries, it.recurringState) }) { InfoPrev.OnNGPLeaderboard(it[0] as String, it[1] as Int?, it[2] as InfoPrev.RecurringState?) }
  private val board = fields<InfoPrev.NgpLeaderboardPreviousOccurrence>(typename, spread(BOARD, on), values = { listOf(it.__typename, it.onNGPLeaderboard) }) { InfoPrev.NgpLeaderboardPreviousOccurrence(it[0] as String, it[1] as InfoPrev.OnNGPLeaderboard?) }
  val Data = fields<InfoPrev.Data>(key("ngpLeaderboard_previousOccurrence", board.nullableObj()), values = { listOf(it.ngpLeaderboardPreviousOccurrence) }) { InfoPrev.Data(it[0] as InfoPrev.NgpLeaderboardPreviousOccurrence?) }
}

/** Writes variables given as name to value pairs; a null value is written as JSON null. */
internal fun writeVariables(writer: JsonWriter, vararg variables: Pair<String, Any?>) {
  // Writes each pair in argument order, as a name and a value, inside an object the caller has
  // already opened.
  for ((name, value) in variables) {
    writer.name(name)
    // An Int goes out as a JSON number. Any other non-null value, including a Long or a Boolean,
    // goes out as its toString() text, so 5L becomes the string "5".
    when (value) {
      null -> writer.nullValue()
      is Int -> writer.value(value)
      else -> writer.value(value.toString())
    }
  }
}

/**
 * Sends the leaderboard name, then the maximum entry count.
 */
object LeaderboardTopEntriesQueryVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Top, customScalarAdapters: CustomScalarAdapters) =
    writeVariables(writer, "leaderboardName" to value.leaderboardName, "maxEntries" to value.maxEntries)
}

object LeaderboardTopEntriesPrevOccurrenceQuery_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: TopPrev, customScalarAdapters: CustomScalarAdapters) =
    writeVariables(writer, "leaderboardName" to value.leaderboardName, "maxEntries" to value.maxEntries)
}

object LeaderboardPlayerCenteredEntriesVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Around, customScalarAdapters: CustomScalarAdapters) =
    writeVariables(writer, "leaderboardName" to value.leaderboardName, "maxEntries" to value.maxEntries)
}

object LeaderboardPlayerCenteredEntriesPrevOccurrenceQueryVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: AroundPrev, customScalarAdapters: CustomScalarAdapters) =
    writeVariables(writer, "leaderboardName" to value.leaderboardName, "maxEntries" to value.maxEntries)
}

object LeaderboardCurrentPlayerEntryQuery_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Current, customScalarAdapters: CustomScalarAdapters) =
    writeVariables(writer, "leaderboardName" to value.leaderboardName)
}

object LeaderboardCurrentPlayerEntryPrevOccurrenceQuery_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: CurrentPrev, customScalarAdapters: CustomScalarAdapters) =
    writeVariables(writer, "leaderboardName" to value.leaderboardName)
}

/**
 * Unlike the other variable writers here, this one takes customScalarAdapters before value, so
 * callers must pass the arguments in that order.
 */
object LeaderboardInfoVariables {
  fun serialize(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Info) =
    writeVariables(writer, "leaderboardName" to value.leaderboardName)
}

object LeaderboardInfoPrevOccurrenceQuery_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: InfoPrev, customScalarAdapters: CustomScalarAdapters) =
    writeVariables(writer, "leaderboardName" to value.leaderboardName)
}

object LeaderboardMoreEntriesForwardQueryVariablesAdapter {
  /**
   * Forward paging sends first and after; a null after is written as JSON null.
   */
  fun serializeVariables(writer: JsonWriter, value: Fwd, customScalarAdapters: CustomScalarAdapters) =
    writeVariables(writer, "leaderboardName" to value.leaderboardName, "first" to value.first, "after" to value.after)
}

object ForwardPrevOccurrenceVariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: FwdPrev, customScalarAdapters: CustomScalarAdapters) =
    writeVariables(writer, "leaderboardName" to value.leaderboardName, "first" to value.first, "after" to value.after)
}

object LeaderboardMoreEntriesBackwardQuery_VariablesAdapter {
  /**
   * Backward paging sends last and before, mirroring the forward writer.
   */
  fun serializeVariables(writer: JsonWriter, value: Back, customScalarAdapters: CustomScalarAdapters) =
    writeVariables(writer, "leaderboardName" to value.leaderboardName, "last" to value.last, "before" to value.before)
}

/**
 * Variables for backward paging of the previous occurrence: the same three as the backward writer.
 */
object BuilderVariablesSerializer {
  fun serializeVariables(writer: JsonWriter, value: BackPrev, customScalarAdapters: CustomScalarAdapters) =
    writeVariables(writer, "leaderboardName" to value.leaderboardName, "last" to value.last, "before" to value.before)
}
