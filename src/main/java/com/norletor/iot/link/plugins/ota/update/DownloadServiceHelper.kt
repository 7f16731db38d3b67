/*
 * Starts the update service for one update. The update is passed as JSON in the intent extras. The
 * notification flag, proxy and icon are set through the service's static setters before the start
 * call.
 */
package com.norletor.iot.link.plugins.ota.update

import android.content.Context
import android.content.Intent
import android.os.Bundle

object DownloadServiceHelper {
    private const val TAG = "downloader"
    fun startDownloadService(
        context: Context,
        updateInfo: UpdateData,
        smallIconResId: Int,
        proxy: UpdateServiceInterfaceProxy
    ) {
        val bundle = Bundle().apply {
            putString(UpdateService.KEY_UPDATE_INFO, updateInfo.toJsonString())
        }
        Intent(context.applicationContext, UpdateService::class.java).apply {
            putExtras(bundle)
            // These values go to the service class rather than into the extras, and they are set
            // before startService runs.
            UpdateService.setShowNotification(true)
            UpdateService.setProxy(proxy)
            UpdateService.setSmallIconResId(smallIconResId)
        }.also {
            // Uses the application context, so the start does not depend on the caller's context.
            context.applicationContext.startService(it)
        }
    }
}
