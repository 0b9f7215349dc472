/*
 * Mutable holder for one app's icon, name, cache text, system flag and package name.
 */
package com.garvevio.clean.view.bean

import android.graphics.drawable.Drawable

class AppCacheData(var icon: Drawable?, var name:String, var cache: String, var IsSystem:Boolean, var packageName: String)
