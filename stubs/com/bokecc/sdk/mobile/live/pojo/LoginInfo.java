// Stand-in for the bokecc live SDK's LoginInfo: who logs into which live room.
package com.bokecc.sdk.mobile.live.pojo;

public class LoginInfo {
    private String roomId, userId, viewerName;

    public String getRoomId() { return roomId; }

    public void setRoomId(String roomId) { this.roomId = roomId; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getViewerName() { return viewerName; }

    public void setViewerName(String viewerName) { this.viewerName = viewerName; }
}
