package com.lorlezo.lib_model.service

/**
 * Service on the update host (Util.getUpdateUrl). The update check itself goes through XUpdate,
 * so no call is declared here.
 */
interface UpdateService
