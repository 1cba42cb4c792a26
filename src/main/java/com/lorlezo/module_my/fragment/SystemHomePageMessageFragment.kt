package com.lorlezo.module_my.fragment

/**
 * The system message tab of the home message page.
 */
class SystemHomePageMessageFragment : SystemMessageFragment()
