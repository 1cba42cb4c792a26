/*
 * Declares no members, so it carries no data.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

class ExamPointChapterListData : Serializable
