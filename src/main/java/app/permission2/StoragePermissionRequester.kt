/*
 * Requests external storage write access through a headless framework fragment on the given
 * activity, found by a fixed tag so repeated calls reuse the attached one; a null activity means
 * nothing is added or requested.
 */
package app.permission2

import android.app.Activity
import android.app.Fragment
import android.os.Build

class StoragePermissionRequester(val activity: Activity?) {
    val fragmentTag = "Fragment_TAG"
    // Headless fragment that carries the permission request
    val fragment = Fragment()
    fun requestStoragePermission(){
        // The fragment found under the tag may come from another requester instance, and it is
        // reused instead of this one's field.
        if(findFragment()!=null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                findFragment()?.requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),12121)
            }
            return
        }
        activity?.apply {
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(fragment,fragmentTag)
            // On API 24 and later, commitNow attaches the fragment synchronously, so the request
            // below goes to an added fragment.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                fragmentTransaction.commitNow()
            }else{
                fragmentTransaction.commit()
                // Attach the fragment before it requests permissions
                fragmentManager.executePendingTransactions()
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                fragment.requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),12121)
            }
        }
    }

    /**
     * Null when the activity is null or nothing is added under the tag.
     */
    fun findFragment(): Fragment? = activity?.fragmentManager?.findFragmentByTag(fragmentTag)
}
