// Stand-in for android-startup's LoggerLevel: how much the manager logs.
package com.rousetime.android_startup.model;

public enum LoggerLevel { NONE, ERROR, DEBUG }
