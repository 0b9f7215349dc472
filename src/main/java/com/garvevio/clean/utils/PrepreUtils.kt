/*
 * Loads the installed apps' info and keeps only the entries whose IsSystem is not true.
 */
package com.garvevio.clean.utils

import com.garvevio.clean.app.App
import com.garvevio.clean.utils.clean.AppInfoUtil
import com.garvevio.clean.view.bean.AppCacheData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PrepreUtils{
    suspend fun prepreAppList(): List<AppCacheData> {
        val list = ArrayList<AppCacheData>()

        // Joined before returning, so the caller gets the filled list.
        GlobalScope.launch {
            list.clear()
            val allapplist = AppInfoUtil.getAppInfos(App.context)
            allapplist.forEach {
                // A null entry gives null != true, so it is added as well.
                if (it?.IsSystem != true) {
                    list.add(it)
                }
            }
        }.join()
        return list
    }

}
