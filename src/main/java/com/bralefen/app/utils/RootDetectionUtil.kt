/*
 * Reports through a callback whether the device shows signs of being rooted or instrumented, using
 * a decryption key fetched from Firebase Remote Config. isDeviceRooted fetches the key into the
 * shared secretKey field, then runs a fixed chain of checks. Each check decrypts its own hex
 * constant with that key, using decyptToArray or decyptToString, before probing files, processes,
 * properties, packages or ports. The key must be stored before any check runs, because both
 * decrypt helpers read secretKey.
 */
package com.bralefen.app.utils

import android.content.pm.PackageManager
import com.bralefen.app.App
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.InputStreamReader
import java.net.Socket
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Singleton, so secretKey is shared by every call and is overwritten by each successful fetch.
 */
object RootDetectionUtil {

    /**
     * Each hex constant is AES ciphertext that decrypts, under the remote key, either to one value
     * or to a comma-separated list.
     */
    private const val PATHS_ENCRYPTED = "4D7CC84A8C10D9B460C7E1661532DD7949122F257A5255A55A2E1414B5B6C0F1D2A2068B70BF0F371DC6B8CCAE7A76634A7C5F90131CA628860D9D84517D3A820C6A731FEB89D5D3F358BAA9CF5476D21BF232AAB3182E5B0D907D259DB0D62F51A735919700B0F9D5998FF21E079FE27C62828565E71E993F5B7BEC5A276DF1429654C08ACFA5B668AD862272E63222DA7546CC3EAA2B39031A2C61F51BD04BA46F301BF16B0D2C1659D72019046959B28D4291608701EADB25FCF1C3F7AB37EB6672984A06DB04D065666B2C8A93631593A0F346DCA6C65ECFDF72C0E02A2674DD77B50017A26C93B2DCA7BCCD5FA77D0AE0354F5D9B39DB1ECD8A924E38844174D66EE2DD49A916FFAC313BC7F960BC1D5074E280C4BBDBBC9B9D3F06F6D6282287F415D371267D6FF31205C561B7FA8F2E20CEFCA61722C78D7FE98E83E05EB73245B8C99F91C50062B4CDBD0DE14DB5524A1283E7CD43FFFC960F4A40154DCD8E943521A60B4CF927D0CD21F8E9EDDD8ACAF9AE4204D6694ECE6CCEBFFA35893BD4997A79873A197101BE93FC9CDC59CFD54DE6E34C78E0DB4F4C9E0AC1"

    private const val BINARIES = "636AB46B2AF570F9FD30ADD59BC2FB6FEAECFA89C3E49CCC3112ED3165BAAB34"

    private const val APKCOMMAND = "E2679CD1FB9DD4277518CD606ABA879B"

    private const val ROOTPACKAGES = "6B587B24A16D35ECAF938D3E6983EA5FA8A694B7A67F1178D87173FE4956E6B7B3182746986CA911AB1B0B8AB2E4DCF5755A0C50C0A99AABDAC5A1F00BF683E744F1990CD7BE3497F8FF9672841737F6F9600C1731AA254E8A524A3E80543E5B5B7CBA995D03E021CE95F179055C06C578DE91136F5555D682432E7E2C302E539BE507972B4719AA91D4F1D08F8BD9A4"

    private const val FRIDA_PROCESSES = "145ED281FC8E72F118F221C3AAEA73EDD88BA2A6FB994DA3ADE8DD3F0AB953760A3F888D3A76ABDA8692AA44361CB954"

    private const val FRIDA_STRING = "FDF0F181D42606A8898272AA4123FB832B1B552E7BA2CC82597C5120E02F259DB4C6785517813C182666216FB0876FD1"

    private const val UNPINNING_TOOLS = "36C9F7E3EB6A269BDDFF5A64CC66B5BE3A60F5574F98E01B3A545DB50FC93FAB"

    private lateinit var secretKey: String

    /**
     * No callback is made when getFirebaseRemoteConfig returns null. Otherwise the callback fires
     * exactly once inside the completion listener, after the fetch finishes.
     */
    fun isDeviceRooted(callback: RootCheckCallback) {
        // Fetch and activate the Firebase Remote Config values
        if (App.getFirebaseRemoteConfig() != null) {
            App.getFirebaseRemoteConfig()
                .fetchAndActivate()
                .addOnCompleteListener { task ->
                    try {
                        if (task.isSuccessful) {
                            // Setting the lateinit field here is what later lets the decrypt
                            // helpers read it without an uninitialized-property exception.
                            secretKey = App.getFirebaseRemoteConfig().getString("root_detetction_key")
                            // An empty key is thrown and caught at the outer catch, so the result
                            // is reported as false instead of running checks that would decrypt
                            // nothing.
                            if (secretKey.isEmpty()) throw Exception("key not found")

                            // The || chain short-circuits, so checks run in this order and stop at
                            // the first true. safeCheck keeps one throwing check from aborting the
                            // rest.
                            val isRooted = safeCheck(::checkRootFiles) ||
                                    safeCheck(::checkForSuBinary) ||
                                    safeCheck(::checkRootProperties) ||
                                    safeCheck(::checkRootBinaries) ||
                                    safeCheck(::checkRootPackages) ||
                                    safeCheck(::detectFrida) ||
                                    safeCheck(::checkForSslPinningBypass) ||
                                    safeCheck(::checkForFridaStrings) ||
                                    safeCheck(::isFridaRunning)
                            // Callback with the result
                            callback.onRootCheckComplete(isRooted)
                        } else {
                            // A failed fetch, or any exception in the block, is reported as not
                            // rooted.
                            callback.onRootCheckComplete(false)
                        }
                    } catch (e: Exception) {
                        callback.onRootCheckComplete(false)
                    }
                }
        }
    }

    /**
     * Turns any Exception from a check, such as a bad key, an empty list or an exec failure, into
     * false.
     */
    private fun safeCheck(check: () -> Boolean): Boolean {
        return try {
            check()
        } catch (e: Exception) {
            false
        }
    }

    // Helper functions for root detection
    private fun checkRootFiles(): Boolean {
        // An empty decrypted list makes the loop skip, and the method returns false.
        for (path in decyptToArray(PATHS_ENCRYPTED)) {
            if (File(path).exists()) {
                return true // Found a root indicator file
            }
        }
        return false // No root indicator files found
    }

    private fun checkForSuBinary(): Boolean {
        val apkCommand = decyptToString(APKCOMMAND)
        return try {
            // exec(String) splits the command on whitespace. Any first line of output, even an
            // empty one, counts as a hit, while end-of-stream gives null and so false.
            val process = Runtime.getRuntime().exec(apkCommand)
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            val line = reader.readLine()
            reader.close()
            line != null
        } catch (e: Exception) {
            false
        }
    }


    private fun checkRootProperties(): Boolean {
        // Maps a property name to the exact value that signals a hit. The second entry matches
        // only the literal "1".
        val tags = mapOf(
            decyptToString("44F78EC25D25FF975E8F7FB250CBCE2D") to decyptToString( "C2517D5D73DCAD84D9095606B6E17303"),
            decyptToString("013D19574167A4BAA905907B56AB23A5") to "1"
        )
        for ((key, value) in tags) {
            val process = Runtime.getRuntime().exec(arrayOf("getprop", key))
            // Output is trimmed so that the trailing newline from getprop does not spoil the exact
            // comparison.
            val actual = process.inputStream.bufferedReader().use(BufferedReader::readText).trim()
            if (actual == value) {
                return true
            }
        }
        return false
    }



    private fun checkRootBinaries(): Boolean {
        val binaries = decyptToArray(BINARIES)
        // This first lookup sits outside any try. If the list is empty or exec throws, the
        // exception reaches safeCheck, which returns false without running the loop.
        val process = Runtime.getRuntime().exec("which ${binaries[0]}")
        val result = process.inputStream.bufferedReader().use(BufferedReader::readText)
        // which prints a path only when the binary is found, so any output counts as a hit.
        if (result.isNotEmpty()) {
            return true
        }
        for (binary in binaries) {
            try {
                val process = Runtime.getRuntime().exec("which $binary")
                val result = process.inputStream.bufferedReader().use(BufferedReader::readText)
                if (result.isNotEmpty()) {
                    return true
                }
            } catch (e: Exception) {
                // Ignore and continue checking other binaries
            }
        }
        return false
    }

    private fun checkRootPackages(): Boolean {
        val packages = decyptToArray(ROOTPACKAGES)
        val packageManager = App.getsContext().packageManager
        for (packageName in packages) {
            try {
                // API 33 and above need the PackageInfoFlags overload. Older versions take the int
                // flags.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) { packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
                } else {
                    packageManager.getPackageInfo(packageName, 0)
                }
                // Reached only when getPackageInfo did not throw. A missing package throws
                // NameNotFoundException, which the catch swallows.
                return true
            } catch (e: Exception) {
                // Ignore and continue checking other packages
            }
        }
        return false
    }

    private fun decyptToArray(pathsEncrypted: String): Array<String> {
        if (secretKey.isNotEmpty()) {
            // The raw UTF-8 bytes of the key become the AES key, so the key must encode to 16, 24
            // or 32 bytes. Any other length makes init throw, which safeCheck catches.
            val key = SecretKeySpec(secretKey.toByteArray(charset("UTF-8")) , "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key)
            val decryptedString = String(
                cipher.doFinal(
                    BBByteArrayUtil.hexStringToByteArray(pathsEncrypted)
                )
            ).trim()
            // For example, plaintext "a, b,,c" becomes ["a","b","c"], since entries are trimmed
            // and empty ones dropped.
            return decryptedString.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toTypedArray()
        }
        return arrayOf()
    }


    private fun decyptToString(pathsEncrypted: String): String {
        if (secretKey.isNotEmpty()) {
            val key = SecretKeySpec(secretKey.toByteArray(charset("UTF-8")) , "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key)
            // Unlike decyptToArray, the result is not trimmed. Bytes decode with the platform
            // default charset.
            return String(
                cipher.doFinal(
                    BBByteArrayUtil.hexStringToByteArray(pathsEncrypted)
                )
            )

        }
        return ""
    }

    private fun detectFrida(): Boolean {
        val processes = decyptToArray(FRIDA_PROCESSES)
        val runtime = Runtime.getRuntime()
        for (process in processes) {
            try {
                // The shell pipeline prints matching ps lines, and grep -v grep removes the grep
                // processes themselves. Any remaining output means a match.
                val input = runtime.exec(arrayOf("sh", "-c", "ps | grep $process | grep -v grep")).inputStream
                val result = input.bufferedReader().use(BufferedReader::readText)
                if (result.isNotEmpty()) {
                    return true
                }
            } catch (e: Exception) {

            }
        }
        return false
    }


    private fun doesMemoryContainString(target: String): Boolean {
        try {
            // The file path is decrypted at each call, so a scan over N target strings decrypts
            // and reads the file N times.
            val filePath = decyptToString("2D086BA22FDD20075032499B803991B8")
            val reader = BufferedReader(FileReader(File(filePath)))
            var line: String?

            while (reader.readLine().also { line = it } != null) {
                // Plain substring match on each line. The reader is closed before the early
                // return.
                if (line?.contains(target) == true) {
                    reader.close()
                    return true
                }
            }

            reader.close()
        } catch (e: Exception) {
            // Any failure counts as no match
        }
        return false
    }

    private fun checkForFridaStrings(): Boolean {
        val fridaStrings = decyptToArray(FRIDA_STRING)
        for (fridaString in fridaStrings) {
            if (doesMemoryContainString(fridaString)) {
                return true // Found Frida-related strings
            }
        }
        return false // No Frida-related strings found
    }

    private fun isFridaRunning(): Boolean {
        // Both decrypted values must parse as integers. A NumberFormatException ends the check as
        // false through safeCheck.
        val ports = intArrayOf(decyptToString("4A32E19B09F8B5D951F6B70DBF31A5BE").toInt() ,decyptToString("57660439B9DC6FABAECC0D3CC97D6115").toInt())

        var found = false
        // The socket work runs on a separate thread because Android rejects network calls on the
        // main thread, which is where Task listeners run by default.
        val worker = Thread {
            for (port in ports) {
                try {
                    val host = decyptToString("9A045ADDE66EBDC57A9C94D973C45BCA")
                    // A successful connect means something is listening on that port. The first
                    // such port sets found and stops the loop.
                    Socket(host, port).close()
                    found = true
                    break
                } catch (e: Exception) {
                    // Not reachable, try the next port
                }
            }
        }
        worker.start()
        // join blocks the caller until every connect attempt ends. It also makes the worker's
        // write to found visible here.
        worker.join()
        return found
    }

    private fun checkForSslPinningBypass(): Boolean {
        val sslBypassApps = decyptToArray(UNPINNING_TOOLS)
        for (app in sslBypassApps) {
            try {
                // Same ps-and-grep probe as detectFrida, applied to a different decrypted list of
                // names.
                val process = Runtime.getRuntime().exec(arrayOf("sh", "-c", "ps | grep $app | grep -v grep"))
                val result = process.inputStream.bufferedReader().use(BufferedReader::readText)
                if (result.isNotEmpty()) {
                    return true // SSL pinning bypass app is running
                }
            } catch (e: Exception) {

            }
        }

        return false // No SSL pinning bypass apps found
    }
}
