package com.lorlezo.lib_model.bean.fushi

import java.io.Serializable

class ReTestSchoolData : Serializable
