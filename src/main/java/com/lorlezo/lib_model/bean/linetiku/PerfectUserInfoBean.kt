package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

class PerfectUserInfoBean : Serializable
