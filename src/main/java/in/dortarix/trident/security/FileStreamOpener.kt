/*
 * Opens a truncating FileOutputStream on the file; the caller owns and must close it.
 */
package `in`.dortarix.trident.security

import java.io.File
import java.io.FileOutputStream

internal class FileStreamOpener(private val file: File) {

    fun run(): FileOutputStream {
        return FileOutputStream(file)
    }

}
