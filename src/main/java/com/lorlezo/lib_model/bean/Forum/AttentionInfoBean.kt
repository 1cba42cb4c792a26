package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

class AttentionInfoBean : Serializable
