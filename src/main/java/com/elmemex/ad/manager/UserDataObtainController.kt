package com.elmemex.ad.manager

import com.kwad.sdk.api.KsCustomController

/**
 * Tells the Kuaishou SDK whether it may read the user's data: only once the user has agreed.
 */
class UserDataObtainController private constructor() : KsCustomController() {
    /**
     * False until setUserAgree(true), so location and phone state stay closed before the user
     * agrees.
     */
    private var userAgree = false

    fun setUserAgree(userAgree: Boolean): UserDataObtainController {
        this.userAgree = userAgree
        return this
    }

    override fun canReadLocation(): Boolean = userAgree

    override fun canUsePhoneState(): Boolean = userAgree

    companion object {
        /**
         * One shared instance, so setUserAgree changes what every holder of it reads.
         */
        private val sInstance by lazy { UserDataObtainController() }

        @JvmStatic
        fun getInstance(): UserDataObtainController = sInstance
    }
}
