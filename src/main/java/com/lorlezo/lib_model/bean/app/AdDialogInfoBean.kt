package com.lorlezo.lib_model.bean.app

import java.io.Serializable

class AdDialogInfoBean : Serializable
