/*
 * Declares a callback for a permission request and one receiving denied and granted permission
 * lists.
 */
package app.permission

interface PermissionListener {

    fun onPermissionRequest()

    fun onPermissionResult(
        deniedPermissions: MutableList<String>,
        grantedPermissions: MutableList<String>
    )

}
