package com.ramcosta.composedestinations.navargs.utils

import android.net.Uri

/**
 * Percent-encodes a serialized navigation argument so that it can stand in a route. The generated
 * nav types call it; the library's own function of this name is internal to it.
 */
fun String.encodeForRoute(): String = Uri.encode(this)
