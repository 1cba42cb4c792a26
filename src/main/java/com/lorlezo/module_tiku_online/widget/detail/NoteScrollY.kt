/*
 * Returns a bound reference to the layout's layout_note property.
 */
package com.lorlezo.module_tiku_online.widget.detail

internal fun noteScrollY(layout: ExplainLayout) = layout::layout_note
