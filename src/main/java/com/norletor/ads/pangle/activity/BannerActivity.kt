/*
 * Full-screen banner ad page: the view gets its code id and size before it loads, and it is torn
 * down along with the activity.
 */
package com.norletor.ads.pangle.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norletor.ads.pangle.view.CSJBannerView

/**
 * 横幅广告：展示一个 CSJBannerView 并加载 banner_rit 代码位的广告。
 */
class BannerActivity : AppCompatActivity() {

    private lateinit var bannerView: CSJBannerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bannerView = CSJBannerView(this)
        // A missing extra becomes an empty code id instead of null.
        bannerView.setCodeId(intent.getStringExtra("banner_rit").orEmpty())
        bannerView.setExpressViewWidth(BANNER_WIDTH)
        bannerView.setExpressViewHeight(BANNER_HEIGHT)
        setContentView(bannerView)
        bannerView.loadBannerAd()
    }

    override fun onDestroy() {
        // Releases the banner before the activity itself is destroyed.
        bannerView.onDestroy()
        super.onDestroy()
    }

    companion object {
        private const val BANNER_WIDTH = 600
        private const val BANNER_HEIGHT = 90
    }
}
