package com.lorvetro.module.ui.activity

/** The weather screens' language: Chinese, or English for every other locale. */
enum class Language {
    /**
     * Only two values: every locale that is not Chinese uses en_US.
     */
    zh_CN, en_US
}

/** The language WeatherActivity chose from the locale. */
fun getLanguage(): Language = language
