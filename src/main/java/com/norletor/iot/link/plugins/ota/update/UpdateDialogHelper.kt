package com.norletor.iot.link.plugins.ota.update

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the update dialog: version and description, download of [UpdateData.targetVersionUrl]
 * into [UpdateData.targetVersionLocalPath] (a directory) with FileDownloader, then the install
 * callback with the downloaded file.
 */
object UpdateDialogHelper {

    /**
     * The fragment manager tag of the dialog.
     */
    private const val TAG = "UpdateDialogFragment"

    interface ErrorListener {
        fun onErrorHappened(error: String)
    }

    interface ProgressListener {
        fun onProgressChanged(totalBytes: Long, downloadedBytes: Long)
    }

    interface InstallListener {
        /**
         * @param path the downloaded file
         * @return true when the dialog is done and closes, false to leave it open
         */
        fun onInstall(path: String): Boolean
    }

    /**
     * @param autoDownload true starts the download as soon as the dialog shows, for devices that
     * nobody attends (the IoT plug-in); false waits for the user to confirm (the phone app).
     * Whether the user may cancel comes from [UpdateData.force].
     */
    fun showUpdateDialogFragment(
        activity: AppCompatActivity,
        updateData: UpdateData,
        errorListener: ErrorListener,
        progressListener: ProgressListener,
        installListener: InstallListener,
        autoDownload: Boolean
    ) {
        // The listeners are set before show; they live only on this instance and are lost if the
        // fragment is recreated.
        UpdateDialogFragment.newInstance(updateData, autoDownload).apply {
            this.errorListener = errorListener
            this.progressListener = progressListener
            this.installListener = installListener
        }.show(activity.supportFragmentManager, TAG)
    }
}
