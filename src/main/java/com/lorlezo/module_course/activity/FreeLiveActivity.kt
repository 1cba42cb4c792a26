package com.lorlezo.module_course.activity

/**
 * The free live room opened after the live login succeeds: the live room screen.
 */
class FreeLiveActivity : LivePlayActivity()
