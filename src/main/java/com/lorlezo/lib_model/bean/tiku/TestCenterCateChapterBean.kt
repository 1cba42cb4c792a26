/*
 * Serializable class declared without a body, holding no data.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

class TestCenterCateChapterBean : Serializable
