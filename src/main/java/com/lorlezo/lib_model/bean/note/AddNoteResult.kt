/*
 * Declares no members, so an instance carries no fields.
 */
package com.lorlezo.lib_model.bean.note

import java.io.Serializable

class AddNoteResult : Serializable
