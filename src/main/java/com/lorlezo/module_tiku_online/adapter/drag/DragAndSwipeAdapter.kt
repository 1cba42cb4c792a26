package com.lorlezo.module_tiku_online.adapter.drag

/**
 * The bank home declares a field of this type but never sets or calls it; the class has no
 * members for that reason.
 */
class DragAndSwipeAdapter
