/*
 * A ListItem row with label text and an isCurrent flag.
 */
package com.quaroria.transparentkeyboard.datalayers.models

data class ClipsSectionLabel(
    val value: String,
    val isCurrent: Boolean
) : ListItem()
