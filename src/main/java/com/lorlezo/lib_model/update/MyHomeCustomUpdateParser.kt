package com.lorlezo.lib_model.update

/**
 * The parser of the update check started from the "my" page; it reads the same answer as the
 * check at start ([CustomUpdateParser]).
 */
class MyHomeCustomUpdateParser : CustomUpdateParser()
