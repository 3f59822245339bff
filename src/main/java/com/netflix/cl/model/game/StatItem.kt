package com.netflix.cl.model.game

import com.netflix.cl.model.CLModel

/**
 * A stat as logged: its name, tag and value as text.
 */
class StatItem(
    name: String?,
    tag: String?,
    value: String?,
) : CLModel("name" to name, "tag" to tag, "value" to value)
