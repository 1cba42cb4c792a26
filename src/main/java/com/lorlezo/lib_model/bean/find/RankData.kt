package com.lorlezo.lib_model.bean.find

import java.io.Serializable

class RankData : Serializable
