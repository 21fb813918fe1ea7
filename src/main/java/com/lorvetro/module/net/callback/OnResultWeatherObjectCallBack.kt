package com.lorvetro.module.net.callback

/** Outcome of one request: the parsed answer, or the failure; onCompleted after either. */
abstract class OnResultWeatherObjectCallBack<T> {
    /**
     * Check both success and response: a failed call can still carry one.
     */
    abstract fun onSuccess(success: Boolean, code: Int, msg: String?, tag: Any?, response: T)

    abstract fun onFailure(tag: Any?, e: Exception?)

    /**
     * Runs after either outcome, for cleanup.
     */
    abstract fun onCompleted()
}
