/*
 * Single shared Int callback that ignores its argument, for when no action is needed.
 */
package com.quaroria.transparentkeyboard.view

internal object NoOpIntCallback : (Int) -> Unit {
    override fun invoke(value: Int) {
        // No-op.
    }
}
