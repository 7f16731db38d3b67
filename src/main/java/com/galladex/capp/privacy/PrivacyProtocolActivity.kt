/*
 * Shows a page in a WebView, using the "title" and "url" intent extras for the header text and the
 * address. PrivacyAgreementDialog fills in both extras.
 */
package com.galladex.capp.privacy

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.norletor.libs.common.app.BaseActivity
import com.galladex.capp.databinding.ActivityWebviewBinding

class PrivacyProtocolActivity : BaseActivity() {
    private val binding by lazy { ActivityWebviewBinding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        ImmersionBar.with(this).init()
        val tTitle = intent.getStringExtra("title")
        val tUrl = intent.getStringExtra("url")
        binding.webView.settings.javaScriptEnabled = true
        // A missing extra is skipped, which leaves the header title or the page unchanged.
        tTitle?.let {
            binding.header.setHeaderTitle(it)
        }
        tUrl?.let {
            binding.webView.loadUrl(it)
        }
    }
}
