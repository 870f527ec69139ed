/*
 * Declares an empty abstract class with no members or parameters.
 */
package com.bralefen.app.v2.dialog

abstract class RNEBaseDialogBox
