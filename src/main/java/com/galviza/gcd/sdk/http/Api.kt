/*
 * Builds HTTP requests to Constants.BASE_URL from an optional request object, using reflection and
 * annotations to fill headers, signatures, query parameters or a JSON body, then runs them
 * asynchronously or synchronously. Each public entry point creates a ModelRequest, calls header,
 * then json or param, then execute or executeSync, in that order. Async results reach a Listener
 * on the main looper. One response code clears stored settings and routes to a page instead of
 * reporting success. The isPPSignature flag switches header and json between two signing schemes.
 */
package com.galviza.gcd.sdk.http

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.galviza.gcd.sdk.StringAppendUtil
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.config.Constants
import com.galviza.gcd.sdk.http.annotation.BlackBox
import com.galviza.gcd.sdk.http.annotation.Header
import com.galviza.gcd.sdk.http.annotation.NoSign
import com.galviza.gcd.sdk.http.annotation.NoToken
import com.galviza.gcd.sdk.http.annotation.RsaSign
import com.galviza.gcd.sdk.http.annotation.Skip
import com.galviza.gcd.sdk.http.req.BaseReq
import com.galviza.gcd.sdk.http.resp.CommonResult
import com.galviza.gcd.sdk.net.Logger
import com.galviza.gcd.sdk.net.RequestMethod
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.AsyncRequestExecutor
import com.galviza.gcd.sdk.net.rest.ModelRequest
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.net.rest.Response
import com.galviza.gcd.sdk.net.rest.SimpleResponseListener
import com.galviza.gcd.sdk.net.rest.SyncRequestExecutor
import com.galviza.gcd.sdk.util.GsonUtil
import com.galviza.gcd.sdk.util.InitUtil
import com.galviza.gcd.sdk.util.PageRouteUtil
import com.galviza.gcd.sdk.util.SdkSpUtil
import com.galviza.gcd.sdk.util.StringUtil
import com.galviza.gcd.sdk.util.ToastUtils

import java.lang.reflect.Modifier

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * description ：网络接口
 */
abstract class Api {
    /**
     * Holds every entry point; no state is shared between calls.
     */
    companion object {
        private const val TAG = "Api"

        /**
         * No request object, so only the generated nonceStr and requestTime headers are set, and
         * no query parameters are added.
         */
        fun <R : CommonResult> GET(path: String, listener: Listener<R>, clazz: Class<R>) {
            val request = ModelRequest(StringAppendUtil.appendTwo(StringBuilder(), Constants.BASE_URL, path), clazz)
            header(request, null)
            execute(request, listener)
        }

        /**
         * Sends no body: json is never called, so only the default nonce and time headers go out.
         */
        fun <R : CommonResult> POST(path: String, listener: Listener<R>, clazz: Class<R>) {
            val request = ModelRequest(StringAppendUtil.appendTwo(StringBuilder(), Constants.BASE_URL, path), RequestMethod.POST, clazz)
            header(request, null)
            execute(request, listener)
        }

        /**
         * 同步post请求
         */
        @JvmStatic
        fun <R : CommonResult> POST_SYNC(path: String, req: Any, clazz: Class<R>): R {
            // Blocks the calling thread until the response arrives; an error is toasted and
            // rethrown by executeSync.
            val request = ModelRequest(StringAppendUtil.appendTwo(StringBuilder(), Constants.BASE_URL, path), RequestMethod.POST, clazz)
            header(request, req)
            json(request, req)
            return executeSync(request)
        }

        fun <R : CommonResult> GET(path: String, req: Any, listener: Listener<R>, clazz: Class<R>) {
            val request = ModelRequest(StringAppendUtil.appendTwo(StringBuilder(), Constants.BASE_URL, path), clazz)
            header(request, req)
            // Non-static fields become query parameters, except fields marked Skip or Header;
            // Header fields were already sent as headers by the previous call.
            param(request, req)
            execute(request, listener)
        }

        fun <R : CommonResult> POST(path: String, req: Any, listener: Listener<R>, clazz: Class<R>) {
            // Reflection, signing and submission run on the IO dispatcher inside GlobalScope, so
            // the work is not tied to any screen's lifecycle.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val request = ModelRequest(Constants.BASE_URL + path, RequestMethod.POST, clazz)
                    header(request, req)
                    json(request, req)
                    execute(request, listener)
                }
            }
        }

        /**
         * Submits the request and then calls listener.cancel synchronously with the returned
         * handle; from POST and POSTV2 that callback therefore runs on an IO thread.
         */
        private fun <R : CommonResult> execute(request: Request<R>, listener: Listener<R>) {
            val cancelable = AsyncRequestExecutor.INSTANCE.execute(0, request, object : SimpleResponseListener<R>() {
                override fun onFailed(code: Int, response: Response<R>) {
                    super.onFailed(code, response)
                    // Posting to the main looper makes fail run on the UI thread.
                    val handler = Handler(Looper.getMainLooper())
                    // A failure whose exception has no message reports the exception text instead.
                    handler.post { listener.fail(response.exception.message ?: response.exception.toString()) }
                }

                override fun onSucceed(code: Int, response: Response<R>) {
                    super.onSucceed(code, response)
                    val handler = Handler(Looper.getMainLooper())
                    // Success is placed ahead of any messages already queued on the main thread.
                    handler.postAtFrontOfQueue {
                        try {
                            // A null body gives respCode "" and takes the else branch, where
                            // get()!! throws; the catch below then reports that exception through
                            // fail.
                            val respCode = if ((response.get() != null)) response.get()!!.respCode else ""
                            // For this code the page route runs and stored settings are cleared,
                            // and the listener receives neither success nor fail.
                            if ("CFRONT_000002" == respCode) {//清除配置数据
                                PageRouteUtil.launch(5)
                                SdkSpUtil.clear()
                            } else listener.success(response.get()!!)
                        } catch (e: Exception) {
                            // This also catches exceptions thrown inside listener.success, so a
                            // failing success handler leads to a fail call as well.
                            listener.fail(e.toString())
                        }
                    }
                }
            })
            listener.cancel(request, cancelable)
        }

        /**
         * 同步请求执行
         */
        private fun <R : CommonResult> executeSync(request: Request<R>): R {
            val response = SyncRequestExecutor.INSTANCE.execute(request)
            // Shows the exception message, or its text when the message is null, before rethrowing
            // it to the caller.
            if (response.exception != null) {
                val msg = response.exception.message ?: response.exception.toString()
                ToastUtils.showLong(msg)
                throw response.exception
            }
            // A response without an exception but with a null body throws NullPointerException
            // here.
            return response.get()!!
        }

        private fun header(request: Request<*>, req: Any?, isPPSignature: Boolean = false) {
            // Generated values are replaced by a BaseReq's own nonceStr and requestTime, so the
            // signature computed below matches what the object carries; a requestTime of 42
            // becomes the header "42".
            var nonceStr = InitUtil.nonceStr()
            var requestTime = InitUtil.requestTime()
            if (req is BaseReq) {
                nonceStr = req.nonceStr
                requestTime = "" + req.requestTime
            }

            if (isPPSignature) {
                //1、如果请求的实体对象上有NoToken注解，则不进行token添加
                val notokenAnnotation = req?.javaClass?.getAnnotation(NoToken::class.java)
                if (notokenAnnotation != null) {
                    // Clears any SDK_TOKEN already present when the request class opts out of
                    // tokens.
                    request.removeHeader("SDK_TOKEN")
                } else {
                    val accessTokenV2 = ConfigCenter.get().accessTokenV2
                    if (!TextUtils.isEmpty(accessTokenV2))
                        request.setHeader("SDK_TOKEN", accessTokenV2)
                }
                request.setHeader("pp_timestamp", requestTime)
                request.setHeader("sdkSessionId", ConfigCenter.get().sdkSessionId)

                // The signature covers only the headers set so far. Headers removed just after it
                // are still read by signatureV2 but are not sent, and @Header fields added later
                // are not covered.
                request.setHeader("pp_req_sign", InitUtil.signatureV2(request.headers))//签名，只对头签名
                request.removeHeader("appResource")
                request.removeHeader("requester")
                request.removeHeader("deviceInfo")
                request.removeHeader("version")
                request.removeHeader("ppToken")

            } else {
                // The nonce and time headers are sent only in the non-PP scheme; the PP scheme
                // sends pp_timestamp instead.
                request.setHeader("nonceStr", nonceStr)
                request.setHeader("requestTime", requestTime)
            }

            // Without a request object there are no field headers, no Signature, and printHeaders
            // is not reached.
            if (req == null) return

            // declaredFields lists only fields declared on the runtime class, including static
            // ones; inherited fields are not scanned.
            val fields = req.javaClass.declaredFields
            for (f in fields) {
                f.isAccessible = true
                val anno = f.getAnnotation(Header::class.java)
                if (anno != null) {
                    val key = anno.key
                    var value: String? = null
                    try {
                        value = f[req]?.toString()
                    } catch (ignore: IllegalAccessException) {

                    }
                    // A field with an empty key or a null value adds no header.
                    if (!TextUtils.isEmpty(key) && value != null) {
                        request.setHeader(key, value)
                    }
                }
            }

            // A Signature header is only ever set on POST requests.
            if (request.requestMethod == RequestMethod.POST) {
                //有无强制签名
                val noSign = req.javaClass.getAnnotation(NoSign::class.java)

                val rsaSign = req.javaClass.getAnnotation(RsaSign::class.java)
                // RsaSign wins over NoSign and over the PP scheme: it signs the whole JSON of req
                // and returns before printHeaders.
                if (rsaSign != null) {//当对象 RsaSign 标识时 采用rsa签名方式

                    request.setHeader("Signature", InitUtil.signature(GsonUtil.toJson(req)))
                    return
                }

                // Signs nonceStr, requestTime and bizInfo. A String bizInfo is used as is;
                // anything else is converted to JSON first.
                if (noSign == null && !isPPSignature) {
                    //签名全体方法参数
                    try {
                        val bizInfoProperty = req.javaClass.getDeclaredField("bizInfo")
                        bizInfoProperty.isAccessible = true
                        val bizInfoObj = bizInfoProperty[req]
                        val bizInfo = if (bizInfoObj is String) bizInfoObj else GsonUtil.toJson(bizInfoObj)
                        request.setHeader("Signature", InitUtil.signature(nonceStr, requestTime, bizInfo))
                    } catch (ignored: NoSuchFieldException) {
                    } catch (ignored: IllegalAccessException) {
                    }
                }
            }

            printHeaders(request)
        }

        /**
         * @param isPPSignature true：POST请求对请求体加签 pp_req_sign_2
         */
        private fun json(request: Request<*>, req: Any, isPPSignature: Boolean = false) {
            var body = GsonUtil.toJson(req)

            // The body is signed after the black code is added, so pp_req_sign_2 matches the exact
            // body that is sent.
            if (isPPSignature && request.requestMethod == RequestMethod.POST) {
                val blackBox = req.javaClass.getAnnotation(BlackBox::class.java)
                if (blackBox != null) {//黑盒子判断
                    body = StringUtil.addZenbeDexBlackCode(body)
                }
                request.setHeader("pp_req_sign_2", InitUtil.signatureV2(body))
            }

            // An empty JSON string sets no body, although pp_req_sign_2 may already be set.
            if (TextUtils.isEmpty(body)) return
            request.setDefineRequestBodyForJson(body)
        }

        private fun param(request: Request<*>, req: Any) {
            val fields = req.javaClass.declaredFields
            for (f in fields) {
                try {
                    f.isAccessible = true
                    // Static fields are skipped here, unlike in header's field scan.
                    if (Modifier.isStatic(f.modifiers))
                        continue

                    val skipAnnotation = f.getAnnotation(Skip::class.java)
                    if (skipAnnotation != null)
                        continue

                    val headerAnnotation = f.getAnnotation(Header::class.java)
                    if (headerAnnotation != null)
                        continue

                    val value = f[req]
                    // Null fields are left out; other values are sent through toString.
                    if (value != null)
                        request[f.name] = value.toString()
                } catch (e: IllegalAccessException) {
                    Logger.e(e)
                }
            }
        }

        private fun printHeaders(request: Request<*>) {
        }

        @JvmStatic
        fun <R : CommonResult> POSTV2(path: String, req: Any, listener: Listener<R>, clazz: Class<R>) {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val request = ModelRequest(Constants.BASE_URL + path, RequestMethod.POST, clazz)
                    header(request, req, true)
                    json(request, req, true)
                    execute(request, listener)
                }
            }
        }

    }

    /**
     * Contravariant in R, so a listener for a supertype of the result type can be passed. success
     * and fail are invoked on the main thread.
     */
    interface Listener<in R> {
        fun cancel(request: Request<*>, cancelable: Cancelable)
        fun success(result: R)
        fun fail(msg: String)
    }
}
