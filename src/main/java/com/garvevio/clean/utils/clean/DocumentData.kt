package com.garvevio.clean.utils.clean

import android.net.Uri

// Document 数据类
data class DocumentData(var id: String, var size: Long, var name: String, var uri: Uri, var data: Long, var type: String)
