/*
 * Dialog that offers a new version and downloads its package. newInstance puts the update data, as
 * JSON, and the auto-download flag into the arguments, and updateData is parsed from them lazily.
 * Either the confirm button or the auto-download flag calls download, which swaps the buttons for
 * progress views and keeps downloadId while the task runs, so onDismiss can pause it. On
 * completion the file goes to installListener; on error the buttons return.
 */
package com.norletor.iot.link.plugins.ota.update

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.norletor.iot.link.plugins.ota.R
import com.norletor.iot.link.plugins.ota.databinding.LibIotLinkOtaDialogFragmentUpdateBinding
import com.norletor.iot.link.plugins.ota.dialog.AbstractDialogFragment
import com.norletor.standard.log.LogDelegate
import com.norletor.tool.common.Android

/**
 * The update dialog of [UpdateDialogHelper]: title with the target version, the description,
 * confirm/cancel (cancel and close hidden for a forced update), then a progress bar while the
 * package downloads.
 */
class UpdateDialogFragment : AbstractDialogFragment() {

    companion object {
        private const val TAG = "update"
        private const val KEY_UPDATE_DATA = "updateData"
        private const val KEY_AUTO_DOWNLOAD = "autoDownload"

        /**
         * The data goes into arguments because the system rebuilds a fragment through its empty
         * constructor, and arguments survive that.
         */
        fun newInstance(updateData: UpdateData, autoDownload: Boolean) = UpdateDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_UPDATE_DATA, updateData.toJsonString())
                putBoolean(KEY_AUTO_DOWNLOAD, autoDownload)
            }
        }
    }

    /**
     * These listeners are plain fields and not arguments, so a rebuilt fragment has them null;
     * every call to them is null-safe.
     */
    var errorListener: UpdateDialogHelper.ErrorListener? = null
    var progressListener: UpdateDialogHelper.ProgressListener? = null
    var installListener: UpdateDialogHelper.InstallListener? = null

    private lateinit var binding: LibIotLinkOtaDialogFragmentUpdateBinding
    private val updateData by lazy {
        Gson().fromJson(requireArguments().getString(KEY_UPDATE_DATA), UpdateData::class.java)
    }
    /**
     * Holds an id only while a download runs; it is cleared on completion or on error.
     */
    private var downloadId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentTheme)
        // A forced update cannot be dismissed with the back key or by touching outside the dialog.
        isCancelable = !updateData.force
    }

    override fun provideView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = LibIotLinkOtaDialogFragmentUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.textViewTitle.text = "发现新版本：${updateData.targetVersionName}"
        binding.textViewContent.text = updateData.targetVersionDescription
        val cancelVisibility = if (updateData.force) View.GONE else View.VISIBLE
        binding.textViewCancel.visibility = cancelVisibility
        binding.imageViewClose.visibility = cancelVisibility
        binding.textViewCancel.setOnClickListener { dismiss() }
        binding.imageViewClose.setOnClickListener { dismiss() }
        binding.textViewConfirm.setOnClickListener { download() }
        // initView runs inside onCreateView after binding is set, so an automatic download can
        // start here.
        if (requireArguments().getBoolean(KEY_AUTO_DOWNLOAD)) {
            download()
        }
    }

    override fun onStart() {
        super.onStart()
        // The width is 73% of the screen, so a 1080 px screen gives 788; the height follows the
        // content.
        dialog?.window?.setLayout(
            (Android.getScreenWidth(requireContext()) * 0.73f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Closing the dialog stops a download still running.
        downloadId?.let { FileDownloader.getImpl().pause(it) }
        super.onDismiss(dialog)
    }

    private fun download() {
        binding.linearLayoutButtons.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        binding.textViewProgress.visibility = View.VISIBLE
        binding.progressBar.progress = 0
        // FileDownloader is asked for up to 300 progress callbacks and speed updates at least 400
        // ms apart; true makes the path a directory.
        downloadId = FileDownloader.getImpl().create(updateData.targetVersionUrl)
            .setPath(updateData.targetVersionLocalPath, true)
            .setCallbackProgressTimes(300)
            .setMinIntervalUpdateSpeed(400)
            .setListener(object : FileDownloadSampleListener() {
                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    showProgress(soFarBytes.toLong(), totalBytes.toLong())
                }

                override fun completed(task: BaseDownloadTask) {
                    downloadId = null
                    // The long total is shown as both done and total, which fills the bar to 100.
                    val total = task.largeFileTotalBytes
                    showProgress(total, total)
                    LogDelegate.d(TAG, "download completed: ${task.targetFilePath}")
                    // A missing listener or a true result closes the dialog, and only false keeps
                    // it open; state loss is allowed because the callback may come after state is
                    // saved.
                    if (installListener?.onInstall(task.targetFilePath) != false) {
                        dismissAllowingStateLoss()
                    }
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    downloadId = null
                    LogDelegate.e(TAG, "download error: $e")
                    // The buttons come back so that the user can try again.
                    binding.textViewProgress.text = "下载失败：${e.message}"
                    binding.linearLayoutButtons.visibility = View.VISIBLE
                    errorListener?.onErrorHappened(e.toString())
                }
            }).start()
    }

    private fun showProgress(downloadedBytes: Long, totalBytes: Long) {
        // A zero or unknown total leaves the bar as it was and avoids a division by zero.
        if (totalBytes > 0) {
            binding.progressBar.progress = (downloadedBytes * 100 / totalBytes).toInt()
        }
        val kb = 1024f
        // Under 1 MiB both sizes are shown in KB, otherwise in MB; 524288 of 2097152 bytes sets
        // the bar to 25 and passes 0.5 and 2.0 to R.string.mb.
        binding.textViewProgress.text = if (totalBytes < kb * kb) {
            getString(R.string.kb, downloadedBytes / kb, totalBytes / kb)
        } else {
            getString(R.string.mb, downloadedBytes / kb / kb, totalBytes / kb / kb)
        }
        progressListener?.onProgressChanged(totalBytes, downloadedBytes)
    }
}
