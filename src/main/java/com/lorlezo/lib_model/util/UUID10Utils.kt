package com.lorlezo.lib_model.util

import java.net.NetworkInterface
import java.util.Collections

object UUID10Utils {

    /**
     * 获取wifi的mac设备作为ip
     */
    val ipAddress: String
            get() {
                try {
                    // MAC interfaces are enumerated only after the user has accepted the privacy
                    // policy; otherwise the fixed placeholder is returned.
                    if (Util.getUserAgreePrivacyPolicy()) {
                        for (ni in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                            // Only the interface named "wlan0" is read; if none exists, or
                            // enumeration throws, the placeholder below is returned.
                            if (ni.name != "wlan0") continue
                            val hardwareAddress = ni.hardwareAddress
                            if (hardwareAddress != null) {
                                val buf = StringBuilder()
                                for (b in hardwareAddress) {
                                    // Each byte prints as two uppercase hex digits plus a colon;
                                    // the trailing colon is removed below, e.g.
                                    // "AA:BB:CC:DD:EE:FF".
                                    buf.append(String.format("%02X:", b))
                                }
                                if (buf.isNotEmpty()) {
                                    buf.deleteCharAt(buf.length - 1)
                                }
                                return buf.toString()
                            } else {
                                // A wlan0 interface that exposes no hardware address yields an
                                // empty string, not the placeholder.
                                return ""
                            }
                        }
                    } else {
                        return "02000000000000000"//16个0
                    }
                } catch (ignored: Exception) {
                }

                return "02000000000000000"
            }
}
