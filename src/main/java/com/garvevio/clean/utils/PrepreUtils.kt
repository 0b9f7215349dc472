package com.garvevio.clean.utils

import com.garvevio.clean.app.App
import com.garvevio.clean.utils.clean.AppInfoUtil
import com.garvevio.clean.view.bean.AppCacheData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PrepreUtils{
    suspend fun prepreAppList(): List<AppCacheData> {
        val list = ArrayList<AppCacheData>()

        // launch returns at once, so the list is returned before this coroutine fills it.
        GlobalScope.launch {
            list.clear()
            val allapplist = AppInfoUtil.getAppInfos(App.context)
            allapplist.forEach {
                // A null item or a null isSystem is kept.
                if (it?.IsSystem != true) {
                    list.add(it)
                }
            }
        }
        return list
    }

}
