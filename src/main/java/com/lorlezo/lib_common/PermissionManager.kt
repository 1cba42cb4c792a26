/*
 * Runs a callback once a group of runtime permissions is settled. request calls has at once when
 * every permission is already granted. Otherwise it adds a window-less PermissionFragment that
 * carries the group and both callbacks. That fragment launches the system request in onCreate; on
 * the answer it removes itself and calls has only when every permission was granted, else nd. A
 * context that is not a FragmentActivity goes straight to nd.
 */
package com.lorlezo.lib_common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Runtime permissions: has runs when every permission of the group is granted (at once, or after
 * the system asks the user), nd when one is refused.
 */
object PermissionManager {
    private val STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun storage(context: Context, has: () -> Unit, nd: () -> Unit = {}) = request(context, STORAGE, has, nd)

    /**
     * The group is the phone state permission followed by the storage pair, joined by array plus.
     */
    fun phoneStateStorage(context: Context, has: () -> Unit, nd: () -> Unit = {}) =
            request(context, arrayOf(Manifest.permission.READ_PHONE_STATE) + STORAGE, has, nd)

    fun camera(context: Context, has: () -> Unit, nd: () -> Unit = {}) =
            request(context, arrayOf(Manifest.permission.CAMERA), has, nd)

    /**
     * No refusal callback is offered here, so a refusal does nothing.
     */
    fun phone(context: Context, has: () -> Unit) =
            request(context, arrayOf(Manifest.permission.CALL_PHONE), has, {})

    private fun request(context: Context, permissions: Array<String>, has: () -> Unit, nd: () -> Unit) {
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            has()
            return
        }
        // Only a FragmentActivity can host the fragment that asks the system.
        if (context !is FragmentActivity) {
            nd()
            return
        }
        val fragment = PermissionFragment()
        fragment.permissions = permissions
        fragment.has = has
        fragment.nd = nd
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        context.supportFragmentManager.beginTransaction().add(fragment, PermissionFragment::class.java.name).commitAllowingStateLoss()
    }

    /**
     * Window-less fragment that asks the system for the permissions and removes itself with the
     * answer.
     */
    class PermissionFragment : Fragment() {
        var permissions: Array<String> = arrayOf()
        var has: () -> Unit = {}
        var nd: () -> Unit = {}

        /**
         * Registered as a property so the launcher exists before onCreate launches it.
         */
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            // An empty result, as when the request is interrupted, counts as a refusal.
            if (result.isNotEmpty() && result.values.all { it }) has() else nd()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A recreated fragment has lost its permissions and callbacks, which are plain
            // properties, so it only removes itself.
            if (savedInstanceState == null) {
                launcher.launch(permissions)
            } else {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
        }
    }
}
