package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

/** A forum section's tabs: the user's own order (default_list) and every tab that can be chosen. */
class ForumSelectTabBean : Serializable {
    var default_list: MutableList<ForumChildTabBean>? = null
    var choice_list: MutableList<ForumChildTabBean>? = null
}
