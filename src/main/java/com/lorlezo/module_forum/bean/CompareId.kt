package com.lorlezo.module_forum.bean

import java.io.Serializable

class CompareId : Serializable
