// Stand-in for SmartRefreshLayout 1.x SpinnerStyle (this stand-in always moves the header with the content).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle { Translate, Scale, FixedBehind, FixedFront, MatchLayout }
