/*
 * Declares an empty model type with no fields or behaviour.
 */
package com.quaroria.transparentkeyboard.datalayers.models;

public class ListItem {
}
