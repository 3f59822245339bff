/*
 * Holds a signup flow's state as a tree of immutable data classes: the root carries a flow key, a
 * required mode and an optional error. The error carries a non-null reason and an optional alert,
 * and the alert nests an optional title, message, error code and two actions. Each title, message
 * or label holds a typename and a locValue. Every class replaces its generated equals, hashCode
 * and toString with hand-written ones over its own constructor properties, so two trees are equal
 * exactly when every nested value is equal. Implementing Fragment.Data lets Apollo treat the root
 * as the data of a GraphQL fragment.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment
import com.netflix.nfgsdk.internal.graphql.data.type.onPresenceUpdated

/**
 * Signup flow state fragment.
 *
 * @property flowKey Key of the signup flow.
 * @property mode Display mode of this flow state.
 * @property error Error state, if any.
 */
data class SignupFlowState(
  val flowKey: String,
  val mode: Mode,
  val error: Error?
) : Fragment.Data {
  /**
   * Checks identity first, then type. Data classes are final, so the is check admits only
   * SignupFlowState. Fields are compared with == in declaration order, and the first mismatch
   * returns false. A null error equals only another null error.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SignupFlowState) return false

    if (flowKey != other.flowKey) return false
    if (mode != other.mode) return false
    if (error != other.error) return false

    return true
  }

  /**
   * Folds the fields together by multiplying by 31 at each step, with a null error adding 0. Int
   * overflow wraps silently. It uses the same three fields as equals, so equal states share a
   * hash.
   */
  override fun hashCode(): Int {
    var result = flowKey.hashCode()
    result = 31 * result + mode.hashCode()
    result = 31 * result + (error?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String = "SignupFlowState(flowKey=$flowKey, mode=$mode, error=$error)"

  /**
   * Pairs the GraphQL __typename with modeFields. toString prints the typename under the
   * __typename label rather than under the property name.
   */
  data class Mode(
    val typename: String,
    val modeFields: ModeFields
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Mode) return false

      if (typename != other.typename) return false
      if (modeFields != other.modeFields) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + modeFields.hashCode()
      return result
    }

    override fun toString(): String = "Mode(__typename=$typename, modeFields=$modeFields)"

    companion object {
      const val STABLE: Int = 8
    }
  }

  /**
   * Error state of the flow.
   *
   * @property alert Alert describing the error, if any.
   */
  data class Error(
    val reason: onPresenceUpdated,
    val alert: Alert?
  ) {
    /**
     * reason is non-null and compared directly. alert may be null on either side, and null equals
     * only null.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Error) return false

      if (reason != other.reason) return false
      if (alert != other.alert) return false

      return true
    }

    /**
     * With no alert the result is 31 * reason.hashCode() + 0, that is, 31 times the reason's hash.
     */
    override fun hashCode(): Int {
      var result = reason.hashCode()
      result = 31 * result + (alert?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Error(reason=$reason, alert=$alert)"

    companion object {
      const val STABLE: Int = 0
    }
  }

  /**
   * Error alert.
   */
  data class Alert(
    val title: Title?,
    val message: Message?,
    val errorCode: String?,
    val dismissAction: DismissAction?,
    val secondaryAction: SecondaryAction?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Alert) return false

      if (title != other.title) return false
      if (message != other.message) return false
      if (errorCode != other.errorCode) return false
      if (dismissAction != other.dismissAction) return false
      if (secondaryAction != other.secondaryAction) return false

      return true
    }

    /**
     * Every field is nullable, so an Alert with all five fields null hashes to 0, because each
     * step computes 31*0+0. The hash uses the same five fields as equals, so equal alerts hash
     * alike.
     */
    override fun hashCode(): Int {
      var result = title?.hashCode() ?: 0
      result = 31 * result + (message?.hashCode() ?: 0)
      result = 31 * result + (errorCode?.hashCode() ?: 0)
      result = 31 * result + (dismissAction?.hashCode() ?: 0)
      result = 31 * result + (secondaryAction?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Alert(title=$title, message=$message, errorCode=$errorCode, dismissAction=$dismissAction, secondaryAction=$secondaryAction)"

    companion object {
      const val STABLE: Int = 0
    }
  }

  /**
   * Title, Message, Label and Label1 share one shape, a non-null typename and a locValue, and
   * their equals and hashCode work the same way. Because each is a separate type, a Title never
   * equals a Message holding the same values.
   */
  data class Title(
    val typename: String,
    val locValue: readFieldAsS
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Title) return false

      if (typename != other.typename) return false
      if (locValue != other.locValue) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + locValue.hashCode()
      return result
    }

    override fun toString(): String = "Title(__typename=$typename, locValue=$locValue)"

    companion object {
      const val STABLE: Int = 0
    }
  }

  data class Message(
    val typename: String,
    val locValue: readFieldAsS
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Message) return false

      if (typename != other.typename) return false
      if (locValue != other.locValue) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + locValue.hashCode()
      return result
    }

    override fun toString(): String = "Message(__typename=$typename, locValue=$locValue)"

    companion object {
      const val STABLE: Int = 0
    }
  }

  /**
   * A dismiss action.
   */
  data class DismissAction(
    val label: Label?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is DismissAction) return false

      if (label != other.label) return false

      return true
    }

    /**
     * Returns the label's own hash, or 0 when there is no label, so DismissAction(null) hashes to
     * 0.
     */
    override fun hashCode(): Int = label?.hashCode() ?: 0

    override fun toString(): String = "DismissAction(label=$label)"

    companion object {
      const val STABLE: Int = 0
    }
  }

  data class Label(
    val typename: String,
    val locValue: readFieldAsS
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Label) return false

      if (typename != other.typename) return false
      if (locValue != other.locValue) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + locValue.hashCode()
      return result
    }

    override fun toString(): String = "Label(__typename=$typename, locValue=$locValue)"

    companion object {
      const val STABLE: Int = 0
    }
  }

  /**
   * A secondary action.
   */
  data class SecondaryAction(
    val label: Label1?
  ) {
    /**
     * Mirrors DismissAction but holds a Label1. A SecondaryAction never equals a DismissAction,
     * even when the label contents match, because both the outer and the label types differ.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is SecondaryAction) return false

      if (label != other.label) return false

      return true
    }

    override fun hashCode(): Int = label?.hashCode() ?: 0

    override fun toString(): String = "SecondaryAction(label=$label)"

    companion object {
      const val STABLE: Int = 0
    }
  }

  /**
   * Has the same fields as Label but is a distinct type, so labels of dismiss and secondary
   * actions stay distinct under equals.
   */
  data class Label1(
    val typename: String,
    val locValue: readFieldAsS
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Label1) return false

      if (typename != other.typename) return false
      if (locValue != other.locValue) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + locValue.hashCode()
      return result
    }

    override fun toString(): String = "Label1(__typename=$typename, locValue=$locValue)"

    companion object {
      const val STABLE: Int = 0
    }
  }

  companion object {
    private const val STABLE: Int = 0
  }
}
