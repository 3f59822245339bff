/*
 * Replaces the view's accessibility delegate so a screen reader announces a custom phrase for its
 * click action.
 */
package com.netflix.mediaclient.ui

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

object AccessibilityUtils {
    /** Has a screen reader say [actionPhrase] for the view's click. */
    fun View.modifyAccessibilityPhrases(actionPhrase: String) = ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // An action with ACTION_CLICK's id relabels the standard click instead of adding a
            // second one. super runs first so the node is filled before the relabel.
            info.addAction(AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, actionPhrase))
        }
    })
}
