package com.lorlezo.module_forum.bean

import java.io.Serializable

class ExperienceCompareTitleLetter : Serializable
