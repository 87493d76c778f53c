/*
 * Builds the list of installed non-system apps, putting first those whose package names appear in
 * the remote-config game_list, and posts it to appsResult. The package scan and the label and icon
 * loading run on Dispatchers.IO. The assignment to appsResult happens after withContext returns to
 * the caller's context.
 */
package app.stream.handlers

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belsanix.locostudio.data.util.AppData
import com.belsanix.locostudio.ui.stream.StreamViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadAppList(
    private val viewModel: StreamViewModel,
    private val context: Context,
) {

    suspend operator fun invoke() {
        val dataList = withContext(Dispatchers.IO) {

            // game_list is read as comma-separated package names, so "a.b,c.d" becomes [a.b, c.d].
            // Entries are compared to package names exactly as split, spaces included.
            val appListStr = (viewModel.lazyManager.value as FirebaseRemoteConfig).getString("game_list")
            var appList: List<String>? = null
            appList = appListStr.split(",")

            val filteredList = mutableListOf<AppData>()
            val packages: List<PackageInfo> = context.packageManager.getInstalledPackages(0)
            for (i in packages.indices) {
                val packageInfo = packages[i]
                // Keeps only packages whose applicationInfo lacks FLAG_SYSTEM.
                if (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0) {
                    val appName = packageInfo.applicationInfo.loadLabel(context.packageManager)
                        .toString()
                    val icon = packageInfo.applicationInfo.loadIcon(context.packageManager)
                    val packageName = packageInfo.packageName

                    filteredList.add(
                        AppData(
                            name = appName,
                            icon = icon,
                            packageName = packageName
                        )
                    )
                }
            }
            val finalList = mutableListOf<AppData>()
            //if app list available
            if(appList != null){
                // The two filter passes split the apps into listed packages first and the rest
                // after. Each part keeps getInstalledPackages order, not game_list order.
                finalList.addAll(filteredList.filter { appList.contains(it.packageName) })
                finalList.addAll(filteredList.filter { !appList.contains(it.packageName) })
            } else {
                finalList.addAll(filteredList)
            }

            finalList
        }
        viewModel.appsResult.value = dataList
    }
}
