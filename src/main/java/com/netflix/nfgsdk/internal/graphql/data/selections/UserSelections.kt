/*
 * Turns GraphQL operation documents into Apollo compiled selections at run time and exposes one
 * holder object per account and user operation. DocumentSelections reads the whole text in its
 * constructor with one shared cursor. It stores the named fragments and the operation's selections
 * as plain Field and On trees. compile() then maps those trees to CompiledField and
 * CompiledFragment, resolving spreads against the stored fragments. Holders declared with by lazy
 * parse once, while those with a root() function parse the document again on every call.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.ObjectType
import com.apollographql.apollo.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.NgpRegisterPushConsentMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpRevokePushConsentMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpAccountUpgradeMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpLogoutMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpRegistrationConfigurationMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupRegistrationSubmitMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupReturningAccountContinueMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpSsoLoginMutation
import com.netflix.nfgsdk.internal.graphql.data.RefreshAccountQuery
import com.netflix.nfgsdk.internal.graphql.data.SignupCreateGuestAccountMutation
import com.netflix.nfgsdk.internal.graphql.data.UpiSetHandleMutation
import com.netflix.nfgsdk.internal.graphql.data.type.BooleanScalarType
import com.netflix.nfgsdk.internal.graphql.data.type.IntScalarType
import com.netflix.nfgsdk.internal.graphql.data.type.StringScalarType

/**
 * An operation document read into the compiled selections of its operation: fragment spreads become
 * fragments on their type condition. Documents don't name field types: a field with selections has
 * an object type named after it, a leaf is Boolean (is…/has…/required/masked), Int (…Length, …Ms) or String.
 */
internal class DocumentSelections(private val src: String) {
  /**
   * Cursor into src, shared by every reader below; each reader first skips separators and leaves
   * pos just past what it consumed.
   */
  private var pos = 0
  /**
   * Maps a fragment name to its type condition and raw selections; a second fragment with the same
   * name replaces the first.
   */
  private val fragments = HashMap<String, Pair<String, List<Any>>>()
  /**
   * Selections of the last operation read; this stays empty for a document holding only fragments,
   * so compile() then returns an empty list.
   */
  private var operation: List<Any> = emptyList()

  /** A field of the document: alias, name, arguments, sub-selections (null for a leaf). */
  private class Field(val alias: String, val name: String, val args: Map<String, Any?>, val subs: List<Any>?)

  /** An inline fragment (type condition) or, with [spread], a named one. */
  private class On(val type: String, val subs: List<Any>?, val spread: Boolean)

  /**
   * Parsing is finished when the constructor returns and spreads are resolved only in compile(),
   * so a fragment may be defined after the operation that uses it.
   */
  init {
    while (skip() < src.length) {
      if (word() == "fragment") {
        val name = word()
        // Discards the word after the fragment name, the "on" keyword; the word read next is the
        // type condition.
        word()
        fragments[name] = word() to selectionSet()
      } else {
        // Any other top-level word starts an operation; its name and variable definitions are
        // skipped by jumping to the next brace, e.g. "query Q($id: ID!) {" resumes at "{".
        pos = src.indexOf('{', pos)
        operation = selectionSet()
      }
    }
  }

  /**
   * May be called more than once; each call builds fresh compiled objects from the stored trees.
   */
  fun compile(): List<CompiledSelection> = compile(operation)

  private fun compile(selections: List<Any>): List<CompiledSelection> = selections.map { s ->
    when {
      // The alias is passed only when it differs from the name, so "a: b" gives field b with alias
      // a, while a plain "b" gives no alias; a leaf compiles with an empty selection list.
      s is Field -> CompiledField.Builder(s.name, type(s)).alias(s.alias.takeIf { it != s.name })
        .arguments(s.args.map { (name, v) -> CompiledArgument.Builder(CompiledArgumentDefinition.Builder(name).build()).value(v).build() })
        .selections(compile(s.subs.orEmpty())).build()
      // Each spread compiles the fragment's selections anew, with its type condition as the only
      // possible type; an unknown fragment name makes getValue throw NoSuchElementException.
      s is On && s.spread -> fragments.getValue(s.type).let { (type, subs) -> CompiledFragment.Builder(type, listOf(type)).selections(compile(subs)).build() }
      else -> (s as On).let { CompiledFragment.Builder(it.type, listOf(it.type)).selections(compile(it.subs!!)).build() }
    }
  }

  /**
   * The rules apply in order, so a field with selections named isX is still an object, and the
   * name decides, not the alias. For example, profiles { … } gets type Profiles, while island
   * stays String because "is" must be followed by a capital. Only __typename is non-null.
   */
  private fun type(f: Field) = when {
    f.name == "__typename" -> StringScalarType.type.notNull()
    f.subs != null -> ObjectType.Builder(f.name.replaceFirstChar { it.uppercase() }).build()
    Regex("(is|has)[A-Z].*|required|masked").matches(f.name) -> BooleanScalarType.type
    Regex(".*(Length|Ms)").matches(f.name) -> IntScalarType.type
    else -> StringScalarType.type
  }

  private fun selectionSet(): List<Any> {
    // Every selection set, inline fragments included, must open with a brace; otherwise an
    // IllegalArgumentException is thrown.
    expect('{')
    val list = ArrayList<Any>()
    // Stops at the closing brace or at the end of input; in the second case expect('}') below
    // throws.
    while (skip() < src.length && src[pos] != '}') {
      // Checked before any word is read, because word() accepts dots and would otherwise take
      // "..." as a name.
      if (src.startsWith("...", pos)) {
        pos += 3
        val name = word()
        // After "...", the word "on" starts an inline fragment with its own selection set; any
        // other word is a named spread, resolved only at compile time.
        list += if (name == "on") On(word(), selectionSet(), false) else On(name, null, true)
      } else {
        var alias = word()
        var name = alias
        // A colon after the first word makes that word the alias and the following word the field
        // name.
        if (skip() < src.length && src[pos] == ':') { pos++; name = word() }
        @Suppress("UNCHECKED_CAST")
        val args = if (skip() < src.length && src[pos] == '(') value() as Map<String, Any?> else emptyMap()
        list += Field(alias, name, args, if (skip() < src.length && src[pos] == '{') selectionSet() else null)
      }
    }
    expect('}')
    return list
  }

  /** A value, or an argument list read as a map: $variable, {object}, [list], "string", number, true/false/null or an enum name. */
  private fun value(): Any? {
    skip()
    // Chooses by the first character. "abc" becomes the String abc, with pos moved 5 past the
    // opening quote. Other words are tried as Int, then Double, then Boolean, and null becomes
    // null. Anything else, such as an enum name, stays a String, so FOO and "FOO" compile alike.
    return when (val c = src[pos]) {
      '$' -> { pos++; CompiledVariable(word()) }
      '{', '(' -> {
        pos++
        val map = LinkedHashMap<String, Any?>()
        // An argument list and an object literal are both read as name: value pairs up to the
        // matching close character, which the pos++ after the loop steps over.
        while (skip() < src.length && src[pos] != (if (c == '{') '}' else ')')) {
          val name = word()
          expect(':')
          // Values nest by recursion, so {a: [1, $x]} yields a map holding a list of 1 and a
          // CompiledVariable.
          map[name] = value()
        }
        pos++
        map
      }
      '[' -> { pos++; buildList { while (skip() < src.length && src[pos] != ']') add(value()) }.also { pos++ } }
      '"' -> src.substring(pos + 1, src.indexOf('"', pos + 1)).also { pos += it.length + 2 }
      else -> word().let { it.toIntOrNull() ?: it.toDoubleOrNull() ?: it.toBooleanStrictOrNull() ?: it.takeIf { w -> w != "null" } }
    }
  }

  /**
   * Reads letters, digits, underscores, hyphens and dots as one word, so -1 and 2.5 come back
   * whole for value() to convert; an empty word throws with the position.
   */
  private fun word(): String {
    skip()
    val start = pos
    while (pos < src.length && (src[pos].isLetterOrDigit() || src[pos] == '_' || src[pos] == '-' || src[pos] == '.')) pos++
    require(pos > start) { "GraphQL syntax error at $pos" }
    return src.substring(start, pos)
  }

  private fun expect(c: Char) {
    require(skip() < src.length && src[pos] == c) { "GraphQL syntax error at $pos: $c expected" }
    pos++
  }

  /** Skips white space and commas; the position after them. */
  private fun skip(): Int {
    // Commas count as separators, so "a, b" and "a b" read alike; the returned position lets
    // callers test for remaining input.
    while (pos < src.length && (src[pos].isWhitespace() || src[pos] == ',')) pos++
    return pos
  }
}

/**
 * Builds a new parser on each call, so every call reads and compiles the whole document; syntax
 * errors surface here as IllegalArgumentException.
 */
internal fun selectionsOf(document: String) = DocumentSelections(document).compile()

/**
 * Parsed on first read and cached; if parsing throws, the value stays unset and the next read
 * parses again.
 */
object NgpLoginMutationSelections { val root by lazy { selectionsOf(NgpLoginMutation.operationDocument()) } }
object RefreshAccountQuerySelections { val root by lazy { selectionsOf(RefreshAccountQuery.queryText()) } }
/**
 * Each root() call parses the document again and returns a new list.
 */
object NgpLogoutMutationSelections { fun root() = selectionsOf(NgpLogoutMutation.documentText()) }
object UpiSetHandleMutationSelections { fun root() = selectionsOf(UpiSetHandleMutation.OPERATION_DOCUMENT) }
object MutationRootSelections { val root by lazy { selectionsOf(SignupCreateGuestAccountMutation.OPERATION_DOCUMENT) } }
object NgpSignupRegistrationSubmitMutationSelections { fun root() = selectionsOf(NgpSignupRegistrationSubmitMutation.documentString()) }
object NgpSignupReturningAccountContinueMutationSelections { val root by lazy { selectionsOf(NgpSignupReturningAccountContinueMutation.OPERATION_DOCUMENT) } }
object NgpSsoLoginMutationSelections { fun root() = selectionsOf(NgpSsoLoginMutation.documentString()) }
/**
 * Exposed as rootField rather than root.
 */
object MutationSelections { val rootField by lazy { selectionsOf(NgpRegistrationConfigurationMutation.OPERATION_DOCUMENT) } }
object NgpAccountUpgradeMutationSelections { fun root() = selectionsOf(NgpAccountUpgradeMutation.OPERATION_DOCUMENT) }
object NgpInGameConfigQuerySelections { val root by lazy { selectionsOf(com.netflix.nfgsdk.internal.graphql.data.NgpInGameConfigQuery.operationDocument()) } }
object NgpLinkSharingGenerateLinkMutationSelections { val root by lazy { selectionsOf(com.netflix.nfgsdk.internal.graphql.data.NgpLinkSharingGenerateLinkMutation.OPERATION_DOCUMENT) } }
/**
 * Exposed as __root rather than root.
 */
object NgpLinkSharingSelections { val __root by lazy { selectionsOf(com.netflix.nfgsdk.internal.graphql.data.NgpLinkSharingGetLinkContextQuery.DOCUMENT) } }
object NgpRegisterPushConsentMutationSelections { fun root() = selectionsOf(NgpRegisterPushConsentMutation.OPERATION_DOCUMENT) }
object NgpRevokePushConsentMutationSelections { fun root() = selectionsOf(NgpRevokePushConsentMutation.OPERATION_DOCUMENT) }
