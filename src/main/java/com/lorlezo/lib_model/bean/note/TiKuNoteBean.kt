/*
 * Has no properties, so any instance holds no values.
 */
package com.lorlezo.lib_model.bean.note

import java.io.Serializable

class TiKuNoteBean : Serializable
