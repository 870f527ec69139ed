/*
 * Casts the source to Int and returns its decimal text; other types throw.
 */
package `in`.dortarix.trident.core

internal val IntToStringMapper2: ValueTransformer = { source -> (source as Int).toString() }
