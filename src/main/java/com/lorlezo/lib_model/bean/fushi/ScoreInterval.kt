/*
 * One row: a title with its sum, both kept as strings.
 */
package com.lorlezo.lib_model.bean.fushi

import java.io.Serializable

class ScoreInterval(
    var title: String = "",
    var sum: String = ""
) : Serializable
