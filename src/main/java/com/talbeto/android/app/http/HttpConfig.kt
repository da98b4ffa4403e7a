/*
 * Base URLs for the API and H5 hosts; DOMAIN and DOMAIN_H5 select SIT over UAT.
 */
package com.talbeto.android.app.http

object HttpConfig {

    const val DOMAIN_SIT = "https://portal.example/"
    const val  DOMAIN_UAT = "http://portal-test.example/"

    const val  DOMAIN_H5_SIT = "https://h5.example/"
    const val  DOMAIN_H5_UAT = "http://h5-test.example/"

    val DOMAIN: String = DOMAIN_SIT

    val DOMAIN_H5: String = DOMAIN_H5_SIT

}
