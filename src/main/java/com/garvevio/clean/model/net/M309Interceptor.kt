/*
 * Encrypts and gzips non-GET request bodies, then undoes both steps on the response before the
 * rest of the chain reads it. GET requests pass through untouched. A non-empty body is encrypted
 * with CryptUtils, compressed by compress and sent as POST with a pkg header. The reply is run
 * through uncompress and then decrypted. The decrypted JSON must hold code 200. Any other code, or
 * a failed send (code 99), becomes a NetExcept, which is turned into a bodiless response carrying
 * that code and message.
 */
package com.garvevio.clean.model.net

import android.util.Log

import com.blankj.utilcode.util.LogUtils
import com.crypt.CryptUtils
import com.garvevio.clean.utils.JsonLogUtils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.Buffer

import org.json.JSONObject

/**
 * 用于接口数据进行加密的拦截器
 */
class M309Interceptor : Interceptor {

    companion object {
        private const val TAG = "M309Interceptor"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val oldRequestBody = originalRequest.body
        val url = originalRequest.url.toString()
        // The check ignores case, so both "GET" and "get" skip encryption; the request is rebuilt
        // but otherwise unchanged.
        if (originalRequest.method.equals("get", true)) {
            val request = originalRequest.newBuilder().get().build()
            return chain.proceed(request)
        }

        val buffer = Buffer()
        // A missing body leaves the buffer empty, which skips to the final proceed with the
        // untouched request.
        oldRequestBody?.writeTo(buffer)
        //原始数据
        val dataOriginal: ByteArray = buffer.readByteArray()

        try {
            if (dataOriginal.isNotEmpty()) {
                //加密后的数据
                val dataEncode: ByteArray = CryptUtils.encryptAESData(dataOriginal)
                //压缩后的数据
                val dataAfter: ByteArray = compress(dataEncode)
                // Keeps the original content type, although the bytes are now encrypted gzip data.
                val body: RequestBody = dataAfter.toRequestBody(
                    oldRequestBody?.contentType(), 0, dataAfter.size
                )
                val requestBuilder = originalRequest.newBuilder().addHeader("pkg", "com.garvevio.clean")
                val response: Response? = try {
                    // post() replaces whatever method the request had, so a PUT or PATCH body also
                    // goes out as POST.
                    chain.proceed(requestBuilder.post(body).build())
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Thrown inside the outer try, so it is caught below and returned as a
                    // response with code 99.
                    throw NetExcept(99, "due to -> Request error, ${e.message ?: e.localizedMessage}")
                }
                if (response != null) {
                    response.body?.apply {
                        // bytes() reads the whole body and closes it, so every path below builds a
                        // new response body instead of reusing the old one.
                        val responseBytesAfter = bytes()
                        Log.i(
                            TAG,
                            "response -> dataSizeBefore: ${responseBytesAfter.size}, url: $url"
                        )

                        if (responseBytesAfter.isNotEmpty()) {
                            //解压缩后的数据
                            val uncompressData: ByteArray = uncompress(responseBytesAfter)
                            //解码后的原始数据
                            val responseBytesBefore: ByteArray = CryptUtils.decryptAESData(uncompressData)

                            val newBody = responseBytesBefore.toResponseBody(contentType())
                            val newResponse = response.newBuilder().body(newBody).build()
                            newResponse.body?.apply {
                                val source = source()
                                // Buffers the entire body. Reading from a clone leaves the buffer
                                // intact, so the caller of newResponse still gets the full
                                // content.
                                source.request(Long.MAX_VALUE)
                                val buffer = source.buffer
                                var charset = contentType()?.charset(StandardCharsets.UTF_8)
                                    ?: StandardCharsets.UTF_8

                                val content = buffer.clone().readString(charset)
                                JsonLogUtils.printJson(TAG, content.toString(), "response -> url: $url")
                                // A body that is not JSON throws here, and the outer catch
                                // rethrows it as an IOException.
                                val jsonObject = JSONObject(content)
                                // optInt yields 0 when code is missing, so such a reply also
                                // counts as an error. Example: {"code":500,"msg":"x"} becomes
                                // NetExcept(500, "x").
                                val code = jsonObject.optInt("code")
                                if (code != 200) {
                                    val msg = jsonObject.optString("msg")
                                    throw NetExcept(code, msg ?: "unknown error")
                                }
                                return newResponse
                            }
                        }
                        // An empty answer is handed on as it came; the request is not sent again.
                        return response.newBuilder().body(responseBytesAfter.toResponseBody(contentType())).build()
                    }
                }

            }
        } catch (e: Exception) {
            // Only NetExcept becomes a response; other failures (an answer that can't be undone)
            // are thrown on as IOException, so the request is not sent again.
            if (e is NetExcept) {
                LogUtils.e(e.mes)
                return Response.Builder()
                    .code(e.code)
                    .protocol(Protocol.HTTP_1_1)
                    .message(e.mes)
                    .body(byteArrayOf().toResponseBody())
                    .request(Request.Builder().url("http:127.0.0.1").build())
                    .build()
            }
            throw if (e is IOException) e else IOException(e)
        }
        // Reached for empty request bodies and responses without a body; sends the original
        // request as it is.
        return chain.proceed(originalRequest)
    }


    @Throws(IOException::class)
    fun compress(byteArray: ByteArray): ByteArray {
        val bos = ByteArrayOutputStream()
        val gzip = GZIPOutputStream(bos)
        gzip.write(byteArray)
        // close() writes the gzip trailer, so reading bos before it would return incomplete data.
        gzip.close()
        return bos.toByteArray()
    }


    @Throws(IOException::class)
    fun uncompress(byteArray: ByteArray): ByteArray {
        val bos = ByteArrayOutputStream()
        val bis = ByteArrayInputStream(byteArray)
        //建立gzip解压输入流
        val gzip = GZIPInputStream(bis)
        var temp: Int
        val buf = ByteArray(20480) //创建装存数据的装置
        // read returns -1 at the end of the stream, which ends the loop; each pass copies up to
        // 20480 bytes.
        while (gzip.read(buf)
                .also { temp = it } > 0
        ) {
            bos.write(buf, 0, temp)
        }
        gzip.close()
        return bos.toByteArray()
    }

}
