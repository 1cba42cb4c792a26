package com.lorlezo.lib_model.base.interfaces

/**
 * Marker for every view a presenter can hold.
 */
interface IView
