/*
 * Casts the source to Int and returns its decimal text; other types throw.
 */
package `in`.dortarix.trident.core

internal val IntToStringConverter3:ValueTransformer = { source -> (source as Int).toString() }
