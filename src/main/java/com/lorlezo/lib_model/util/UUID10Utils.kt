/*
 * Reads the MAC address of the wlan0 interface as colon-separated uppercase hex, but only after
 * the user has agreed to the privacy policy, and otherwise returns a fixed fallback string; it
 * also keeps one random UUID per install in SharedPreferencesUtil, created on demand.
 */
package com.lorlezo.lib_model.util

import java.net.NetworkInterface
import java.util.Collections

object UUID10Utils {

    /**
     * 获取wifi的mac设备作为ip
     */
    @JvmStatic
    fun getIpAddress(): String {
                try {
                    // Without agreement the network interfaces are never read and the fixed string
                    // is returned instead.
                    if (Util.getUserAgreePrivacyPolicy()) {
                        for (ni in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                            if (ni.name != "wlan0") continue
                            val hardwareAddress = ni.hardwareAddress
                            if (hardwareAddress != null) {
                                val buf = StringBuilder()
                                for (b in hardwareAddress) {
                                    // Each byte becomes two uppercase hex digits plus a colon,
                                    // with negative bytes printed unsigned: bytes 0x02 and 0xAB
                                    // give "02:AB:", and dropping the trailing colon leaves
                                    // "02:AB".
                                    buf.append(String.format("%02X:", b))
                                }
                                if (buf.isNotEmpty()) {
                                    buf.deleteCharAt(buf.length - 1)
                                }
                                return buf.toString()
                            } else {
                                return ""
                            }
                        }
                    } else {
                        return "02000000000000000"//16个0
                    }
                } catch (ignored: Exception) {
                }

                // Reached when no interface is named wlan0 or when an exception was swallowed
                // above.
                return "02000000000000000"
            }

    /**
     * This install's random id, kept in SharedPreferencesUtil under "device_uuid"; with create a
     * new one is made and kept when none is stored yet.
     */
    @JvmStatic
    fun getNewUUID(create: Boolean): String {
        var uuid = SharedPreferencesUtil.getInstance().getValue("device_uuid", "").toString()
        // With create false, an empty stored value is returned as it is and nothing is written.
        if (uuid.isEmpty() && create) {
            uuid = java.util.UUID.randomUUID().toString()
            SharedPreferencesUtil.getInstance().putValue("device_uuid", uuid)
        }
        return uuid
    }
}
