// Stand-in for the bokecc live SDK's RoomInfo: the room a login entered (its id; with no room
// service here, its name is its id).
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {
    private final String id;

    public RoomInfo(String id) { this.id = id; }

    public String getId() { return id; }

    public String getName() { return id; }
}
