package com.lorlezo.lib_model.help

/** Result of sharing the teacher's WeChat card picture. */
class WxShareListener : ToastShareListener()
