// Stand-in for the Aliyun player SDK's InfoCode: kinds of player info events.
package com.aliyun.player.bean;

public enum InfoCode { AutoPlayStart, BufferedPosition, CurrentPosition }
