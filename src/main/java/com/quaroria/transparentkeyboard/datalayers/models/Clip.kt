/*
 * Holds a nullable Long id and text value as a ListItem.
 */
package com.quaroria.transparentkeyboard.datalayers.models

data class Clip(
    var id: Long?,
    var value: String
) : ListItem()
