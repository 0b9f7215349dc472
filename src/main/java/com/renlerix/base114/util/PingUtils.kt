/*
 * Measures round-trip time to a host by running the system ping command through a shell and
 * parsing its summary line. ping builds the command, and execCommand prefixes it with a library
 * path, writes it to an sh process's stdin followed by exit, then collects stdout and stderr once
 * the process ends. Any failure or unparsed output gives 1000.
 */
package com.renlerix.base114.util

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Objects
import java.util.regex.Pattern

object PingUtils {
    /**
     * Sends three probes 0.2 s apart, each waiting at most 1 s, and returns the first
     * slash-separated figure: for "= 12.1/15.3/20.0/3.2 ms" the result is 12.1, the minimum in the
     * usual ping summary.
     */
    fun ping(url: String): Float {
        // the host is single-quoted so the shell treats it as one literal argument
        val ping = execCommand("ping -c 3 -i 0.2 -W 1 '${url.replace("'", "'\\''")}'")
        if (!ping.isNullOrEmpty()) {
            val pattern = Pattern.compile("=\\s*([\\d\\.]+)/([\\d\\.]+)/([\\d\\.]+)/.*\\s*ms")
            val matcher = pattern.matcher(ping)
            if (matcher.find()) {
                return Objects.requireNonNull(matcher.group(1)).toFloat()
            }
        }
        // Reached when the shell fails, exits non-zero (execCommand then returns null) or prints
        // no matching summary.
        return 1000f
    }

    private fun execCommand(command: String): String? {
        // The LD_LIBRARY_PATH assignment applies to that single command line only.
        return execCommand(
            arrayOf("LD_LIBRARY_PATH=/vendor/lib*:/system/lib* $command"),
            null
        )
    }

    /**
     * Returns "" for no commands, null on a non-zero exit code or an exception before waitFor, and
     * otherwise the stdout lines joined without separators.
     */
    private fun execCommand(commands: Array<String>?, callback: IProcess?): String? {
        if (commands == null || commands.isEmpty()) {
            return ""
        }
        var process: Process? = null
        var reader: BufferedReader? = null
        var errReader: BufferedReader? = null
        var os: DataOutputStream? = null
        var successResult: StringBuilder? = null
        var errorResult: StringBuilder? = null
        var line: String? = ""
        var errLine: String? = ""
        var result: String? = null
        var resultCode = -1
        try {
            process = Runtime.getRuntime().exec("sh")
            os = DataOutputStream(process!!.outputStream)
            for (command in commands) {
                os.write(command.toByteArray())
                os.writeBytes("\n")
                os.flush()
            }
            // Sending exit ends the shell after the commands, which lets waitFor return.
            os.writeBytes("exit\n")
            os.flush()
            // Both streams are read only after the process has exited.
            resultCode = process.waitFor()
            successResult = StringBuilder()
            errorResult = StringBuilder()
            reader = BufferedReader(InputStreamReader(process.inputStream))
            errReader = BufferedReader(InputStreamReader(process.errorStream))
            // A callback returning true stops reading the current stream early.
            while (reader.readLine().also { line = it } != null) {
                successResult.append(line)
                if (callback != null && callback.onSuccess(line!!))
                    break
            }
            while (errReader.readLine().also { errLine = it } != null) {
                errorResult.append(errLine)
                if (callback != null && callback.onFail(errLine!!))
                    break
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                os?.close()
                reader?.close()
                errReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            process?.destroy()
        }
        if (resultCode == 0) {
            if (successResult != null) {
                result = successResult.toString()
            } else if (errorResult != null) {
                result = errorResult.toString()
            }
        }
        return result
    }

    interface IProcess {
        fun onSuccess(line: String): Boolean

        fun onFail(line: String): Boolean
    }
}
