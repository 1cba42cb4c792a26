package com.lorlezo.module_tiku_online.bean

import java.io.Serializable

class Bean : Serializable
