/*
 * Holds the login screen's route path in the lib_model group.
 */
package com.lorlezo.lib_model.arouter

object ARouterLibModel {

    const val LoginActivity = "/lib_model/LoginActivity"
}
