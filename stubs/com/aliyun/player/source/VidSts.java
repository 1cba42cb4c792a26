// Stand-in for the Aliyun player SDK's VidSts: a VOD video id with temporary STS credentials.
package com.aliyun.player.source;

import com.aliyun.player.VidPlayerConfigGen;

public class VidSts {
    private String vid, accessKeyId, accessKeySecret, securityToken;
    private VidPlayerConfigGen playConfig;

    public String getVid() { return vid; }

    public void setVid(String vid) { this.vid = vid; }

    public String getAccessKeyId() { return accessKeyId; }

    public void setAccessKeyId(String accessKeyId) { this.accessKeyId = accessKeyId; }

    public String getAccessKeySecret() { return accessKeySecret; }

    public void setAccessKeySecret(String accessKeySecret) { this.accessKeySecret = accessKeySecret; }

    public String getSecurityToken() { return securityToken; }

    public void setSecurityToken(String securityToken) { this.securityToken = securityToken; }

    public VidPlayerConfigGen getPlayConfig() { return playConfig; }

    public void setPlayConfig(VidPlayerConfigGen playConfig) { this.playConfig = playConfig; }
}
