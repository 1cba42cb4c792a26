package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.service.UpdateService

/**
 * Model over UpdateService; AllModelSingleton builds it and nothing calls it yet.
 */
class UpdateModel(private val mService: UpdateService)
