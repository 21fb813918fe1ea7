package com.elmemex.ad.bean

/**
 * EventBus event; SplashActivity closes on one with isFinish set.
 */
class LoadEvent(var isFinish: Boolean)
