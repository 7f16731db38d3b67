/*
 * Shows the privacy policy from a bundled HTML asset in a WebView dialog and reports the user's
 * button choice to the listener given through setListener. That listener should be set before the
 * buttons are tapped. Links tapped inside the page open PrivacyProtocolActivity instead of loading
 * in the dialog. onStart sizes the window to a share of the screen.
 */
package com.galladex.capp.privacy

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.galladex.capp.R

class PrivacyAgreementDialog : DialogFragment() {

    interface OnPrivacyChoiceListener {
        fun onAgree()
        fun onDisagree()
    }

    /**
     * If no listener is set, either button only dismisses the dialog.
     */
    private var listener: OnPrivacyChoiceListener? = null

    fun setListener(listener: OnPrivacyChoiceListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 创建对话框布局
        return inflater.inflate(R.layout.dialog_privacy_policy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnAgree = view.findViewById<Button>(R.id.btnAgree)
        val btnDisagree = view.findViewById<Button>(R.id.btnDisagree)
        val webView = view.findViewById<WebView>(R.id.webView)

        // 设置按钮点击事件
        btnAgree.setOnClickListener {
            // The callback runs before dismiss, so the choice is reported while the dialog is
            // still attached.
            listener?.onAgree()
            dismiss()
        }

        btnDisagree.setOnClickListener {
            listener?.onDisagree()
            dismiss()
        }

        // 配置WebView
        webView.settings.javaScriptEnabled = true
        // Returning true stops the WebView from loading the URL itself. Every link is handed to
        // PrivacyProtocolActivity along with a fixed title.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val intent = Intent(activity, PrivacyProtocolActivity::class.java).apply {
                    putExtra("title", "隐私政策")
                    putExtra("url", url)
                }
                startActivity(intent)
                return true
            }
        }

        // 加载隐私政策内容
        try {
            // If the asset is missing or unreadable, the catch block shows a toast and dismisses
            // the dialog without calling onAgree or onDisagree.
            val inputStream = requireContext().assets.open("privacy_policy.html")
            val htmlContent = inputStream.bufferedReader().use { it.readText() }
            // The HTML is passed in as a string with no base URL rather than loaded from a file
            // URL.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
        } catch (e: Exception) {
            Toast.makeText(context, "加载隐私政策失败", Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    /**
     * The window exists by this point, so it can be resized here. For example, a 1080x1920 screen
     * gives a 972x1536 dialog.
     */
    override fun onStart() {
        super.onStart()
        // 设置对话框大小
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9).toInt(),
            (resources.displayMetrics.heightPixels * 0.8).toInt()
        )
    }
}
