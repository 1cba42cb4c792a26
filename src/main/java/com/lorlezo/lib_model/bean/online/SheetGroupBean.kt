package com.lorlezo.lib_model.bean.online

import java.io.Serializable

class SheetGroupBean : Serializable
