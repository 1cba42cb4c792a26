package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

/**
 * An empty Serializable class; its instances hold no state of their own.
 */
class ExperienceCommentListInfo : Serializable
