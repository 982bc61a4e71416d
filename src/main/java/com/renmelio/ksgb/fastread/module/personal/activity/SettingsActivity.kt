/*
 * Settings screen that routes taps on five views to one click handler, stores the start-page
 * choice (book city or bookshelf) in the "config" preferences, and shows and clears cached data.
 * onCreate loads the stored flag into mIsStartBookCity and sets the toggle image. onClick flips
 * that field, writes it back and redraws the image, so the field, the preference and the icon stay
 * in step. showCacheSize measures the cache folders on an IO thread and posts the text to the main
 * thread. clearCache asks for confirmation, then deletes the Glide disk cache and the text data
 * folder.
 */
package com.renmelio.ksgb.fastread.module.personal.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.app.Xutils
import com.renmelio.ksgb.fastread.app.constants.JumpConfig
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.common.net.presenter.CommonPresenter
import com.renmelio.ksgb.fastread.common.util.FileUtils
import com.renmelio.ksgb.fastread.common.util.StorageUtils
import com.renmelio.ksgb.fastread.common.versioncheck.VersionUpdateManager
import com.renmelio.ksgb.fastread.common.view.CustomDialog
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

class SettingsActivity : BaseActivity(), View.OnClickListener {

    private var mOldClickTime = System.currentTimeMillis()

    /**
     * Mirrors the "is_Show_BookCity" preference: true means book city, false means bookshelf. It
     * is loaded in onCreate and changed only by the start_switch tap.
     */
    private var mIsStartBookCity = false

    companion object {
        /**
         * Launches this screen from any Activity with an explicit Intent and no extras.
         */
        fun actionStart(activity: Activity) {
            activity.startActivity(Intent(activity, SettingsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_local_settings)
        getTitlebarView().setTitle(getString(R.string.settings))
        findViewById<RelativeLayout>(R.id.clear_cache).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.version_update_control).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.about_us).setOnClickListener(this)
        findViewById<ImageView>(R.id.start_switch).setOnClickListener(this)
        findViewById<Button>(R.id.switch_account).setOnClickListener(this)

        //启动app,显示书城还是书架标记
        mIsStartBookCity = StorageUtils.getPreference(this, "config", "is_Show_BookCity", false) as Boolean
        // Picks the icon from the loaded flag, so a stored true shows ic_start_bookcity on first
        // draw.
        findViewById<ImageView>(R.id.start_switch).setImageResource(if (mIsStartBookCity) R.mipmap.ic_start_bookcity else R.mipmap.ic_start_bookshelf)
        showCacheSize()
    }

    override fun onClick(v: View?) {
        // The click listener parameter is nullable, so a null view ends the handler before the id
        // is read.
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.about_us -> {
                //关于我们
                CommonPresenter.instance.statistics(R.string.statistics_SheZhi3)
                startActivity(Intent(this, AboutUsActivity::class.java))
            }

            R.id.start_switch -> {
                //设置书城书架开关
                CommonPresenter.instance.statistics(R.string.statistics_SheZhi4)
                // The field is flipped first, so the stored value and the icon below both use the
                // new state; for example, false becomes true and the book city icon is shown.
                mIsStartBookCity = !mIsStartBookCity
                StorageUtils.setPreference(this, "config", "is_Show_BookCity",
                        mIsStartBookCity)
                // This key is only ever written as true, so it records that the toggle has been
                // tapped at least once.
                StorageUtils.setPreference(this, "config", "is_Show_BookCity_switch",
                        true)
                findViewById<ImageView>(R.id.start_switch).setImageResource(if (mIsStartBookCity) R.mipmap.ic_start_bookcity else R.mipmap.ic_start_bookshelf)
            }

            R.id.version_update_control -> {
                //版本更新
                CommonPresenter.instance.statistics(R.string.statistics_SheZhi2)
                VersionUpdateManager.getInstance().checkVersionFromNet(this, true)
            }

            R.id.clear_cache -> {
                //清除缓存
                CommonPresenter.instance.statistics(R.string.statistics_SheZhi1)
                clearCache(this)
            }
            R.id.switch_account -> {
                //切换账号
                JumpConfig.startAccountPasswordLoginActivity(this)
            }


        }
    }


    private fun clearCache(context: Context) {
        CustomDialog.show(this, "提示", "确定清除缓存吗?", object : CustomDialog.Callback {
            override fun onSure(dialog: Dialog?) {
                // Clearing runs only from onSure, so cancelling leaves both caches untouched.
                GlideImageLoader.clearDiskCache(context)
                FileUtils.deleteFolderFile(CacheManager.getInstance().pathDataTxt,
                        true)
                // The label is set to the formatted size of zero instead of measuring the folders
                // again after deletion.
                findViewById<TextView>(R.id.cache_size).text = FileUtils.getFormatSize(
                        0)
                if (dialog != null) {
                    dialog.dismiss()
                }
            }

            override fun onCancel(dialog: Dialog?) {
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
        }, false)
    }

    /**
     * 显示缓存大小
     */
    private fun showCacheSize() {
        // Measuring folders reads from disk, so the work runs on the IO scheduler rather than the
        // UI thread.
        Schedulers.io().scheduleDirect {
            val glideCacheSize = FileUtils.getFolderSize(
                    File(FileUtils.getCacheDir(Xutils.getContext()), "imgcache"))
            // The two folder sizes are added before formatting, so 3 MB of images plus 1 MB of
            // text is shown as one 4 MB value.
            val formatSize = FileUtils.getFormatSize(glideCacheSize +
                    FileUtils.getFolderSize(File(CacheManager.getInstance().pathDataTxt)))

            AndroidSchedulers.mainThread().scheduleDirect {
                // The label is changed only on the main thread. If the lookup returns null, the
                // update is skipped.
                if (findViewById<TextView>(R.id.cache_size) != null) {
                    findViewById<TextView>(R.id.cache_size).text = formatSize
                }
            }
        }
    }

}
