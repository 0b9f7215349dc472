/*
 * Unannotated holder of begin and finish tags, a close flag, package name, title and body.
 */
package com.garvevio.clean.model.bean

data class Updateconf(
        val beginTag: Int, val couldClose: Boolean, val finishTag: Int, val nextPkg: String, val upBody: String, val upTitle: String
)
