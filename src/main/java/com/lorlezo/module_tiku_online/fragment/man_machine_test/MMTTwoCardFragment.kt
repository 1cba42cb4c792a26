package com.lorlezo.module_tiku_online.fragment.man_machine_test

/** Answer card of the second kind of man-machine paper: the same card as the first kind. */
class MMTTwoCardFragment : MMTOneCardFragment()
