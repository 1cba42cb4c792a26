/*
 * Wraps the list of WorkHour entries carried in WokerTimeBean's data field.
 */
package com.lorlezo.lib_model.bean.personal

import java.util.ArrayList

data class WokerTimeData(
    val work_hours: ArrayList<WorkHour>
)
