package com.netflix.mediaclient.ui.epoxy_models.api

import android.view.View
import androidx.annotation.IdRes
import kotlin.properties.ReadOnlyProperty

/**
 * Bind an optional View with a specific type. The delegate yields null if the view is not found.
 */
public fun <V : View> KotlinEpoxyHolder.bindOptionalView(@IdRes id: Int): ReadOnlyProperty<KotlinEpoxyHolder, V?> {
    // The lookup runs through the returned delegate when the property is read, not when it is
    // declared. A missing view yields null instead of an error.
    return ::findViewInHolder.findOptionalView(id)
}

/**
 * Bind an optional list of Views with a specific type. Views that are not found are left out.
 */
public fun <V : View> KotlinEpoxyHolder.bindOptionalViews(@IdRes vararg ids: Int): ReadOnlyProperty<KotlinEpoxyHolder, List<V>> {
    // The result can be shorter than ids. Found views keep the order of their ids.
    return ::findViewInHolder.findOptionalViews(*ids)
}

/**
 * Bind a required View with a specific type.
 * If [orItemView] is true and the view is not found, the item view of the holder is returned
 * instead of throwing.
 */
internal fun <V : View> KotlinEpoxyHolder.bindRequiredView(@IdRes id: Int, orItemView: Boolean = false): ReadOnlyProperty<KotlinEpoxyHolder, V> {
    return when(orItemView) {
        // findViewOrItemView never returns null, so the not-found error in requireView cannot fire
        // on this branch.
        true -> ::findViewOrItemView.requireView(id)
        false -> ::findViewInHolder.requireView(id)
    }
}

/**
 * Bind a list of required Views with a specific type.
 * @param ids The [IdRes] values to query for the views.
 * @return A delegate that holds the views and throws a descriptive exception if any view is not
 * contained in the item view of the EpoxyHolder.
 */
public fun <V : View> KotlinEpoxyHolder.bindRequiredViews(
    @IdRes vararg ids: Int,
): ReadOnlyProperty<KotlinEpoxyHolder, List<V>> {
    return ::findViewInHolder.findRequiredViews(*ids)
}

private fun <V : View> ((KotlinEpoxyHolder, Int) -> View?).requireView(id: Int): ReadOnlyProperty<KotlinEpoxyHolder, V> = Lazy { thisRef: KotlinEpoxyHolder, prop ->
    val view: View =
        invoke(thisRef, id) ?: error("View ID $id for '${prop.name}' not found.")
    // This generic cast is unchecked at runtime. A view of the wrong type fails only where the
    // caller uses it as V.
    view as V
}

private fun <V : View> ((KotlinEpoxyHolder, Int) -> View?).findOptionalView(@IdRes id: Int): ReadOnlyProperty<KotlinEpoxyHolder, V?> = Lazy { thisRef: KotlinEpoxyHolder, prop ->
    invoke(thisRef, id) as V?
}

/**
 * Fails on the first missing id, so a partial list is never returned.
 */
private fun <V : View> ((KotlinEpoxyHolder, Int) -> View?).findRequiredViews(@IdRes vararg ids: Int): ReadOnlyProperty<KotlinEpoxyHolder, List<V>> = Lazy { thisRef: KotlinEpoxyHolder, prop ->
    ids.map { id ->
        val view = this(thisRef, id) ?: error("View ID $id for '${prop.name}' not found.")

        view as V
    }
}

private fun <V : View> ((KotlinEpoxyHolder, Int) -> View?).findOptionalViews(@IdRes vararg ids: Int): ReadOnlyProperty<KotlinEpoxyHolder, List<V>> = Lazy { thisRef: KotlinEpoxyHolder, prop ->
    ids.map { id ->
        val view = this(thisRef, id)

        view as V?
    }.filterNotNull()
}

private fun findViewInHolder(holder: KotlinEpoxyHolder, @IdRes id: Int): View? = holder.itemView.findViewById(id)
private fun findViewOrItemView(holder: KotlinEpoxyHolder, @IdRes id: Int): View = holder.itemView.findViewById(id) ?: holder.itemView

/** An Epoxy holder that keeps its item view, for the view delegates above. */
abstract class KotlinEpoxyHolder : com.airbnb.epoxy.EpoxyHolder() {
    lateinit var itemView: View

    override fun bindView(itemView: View) {
        this.itemView = itemView
    }
}

/** A property made by [initializer] on first read and kept. */
class Lazy<V>(private val initializer: (KotlinEpoxyHolder, kotlin.reflect.KProperty<*>) -> V) : ReadOnlyProperty<KotlinEpoxyHolder, V> {
    private var value: Any? = this

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: KotlinEpoxyHolder, property: kotlin.reflect.KProperty<*>): V {
        if (value === this) value = initializer(thisRef, property)
        return value as V
    }
}
