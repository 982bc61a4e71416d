/*
 * Shows one recommended book (cover, title and intro) in a fixed-size view and fetches it before a
 * caller needs it drawn. refreshRecommendBook requests the book data over Retrofit on an IO
 * thread, and updateUi then loads the cover with Glide. Both results are handled on the main
 * thread, where viewStatus records the stage reached. drawBook either runs the caller's draw
 * callback at once, if a cover result is ready, or parks it in draw until tryDrawView fires it;
 * after each draw the status returns to idle and the next book is fetched.
 */
package com.renmelio.ksgb.fastread.module.reader

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView
import com.renmelio.ksgb.fastread.common.util.DisplayUtils
import com.renmelio.ksgb.fastread.common.util.ThreadPool
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.JvmOverloads

import sjj.alog.Log

class BookRecommend @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val VIEW_IDLE = -1
    private val VIEW_LOADING_INFO_FAILED = 1
    private val VIEW_LOADING_COVER = 2//封面+标题+描述
    private val VIEW_LOADING_COVER_FAILED = 3
    private val VIEW_LOADING_COVER_SUCCESS = 4
    private var VIEW_LOADING_INFO = 0
    /**
     * Stage of the current fetch: idle, info loading (0), info failed, cover loading, or cover
     * finished with success or failure.
     */
    private var viewStatus = VIEW_IDLE

    /**
     * Holds the in-flight request; DisposableHelper.set disposes whatever it held before, so only
     * the latest request can deliver.
     */
    private var disposable = AtomicReference<Disposable>()
    var bookInfo: BookInfo? = null
    var c_order: String = ""
        set(value) {
            val t = field
            field = value
            // A changed order asks for a new fetch, but refreshRecommendBook still ignores it
            // while a request or a finished result is pending.
            if (t != value) {
                refreshRecommendBook()
            }
        }
    var bookId = ""
    var novelSource = ""
    var curBookId = ""
    /**
     * Pending draw callback waiting for the current fetch to finish; tryDrawView runs it once and
     * clears it.
     */
    var draw: (() -> Unit)? = null
    /**
     * Bounds of the join_shelf view inside this view, filled in by measure(width).
     */
    var leftP = 0
    var rightP = 0
    var topP = 0
    var bottomP = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.book_reader_recommend, this, true)
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)//生命周期回调函数
                fun onDestroy() {
                    // Disposes the running request and empties the reference, so no callback
                    // touches the view after the activity is destroyed.
                    DisposableHelper.set(disposable, null)
                }
            })
        }
        // FrameLayout skips its own drawing by default; this makes the view draw itself.
        setWillNotDraw(false)
    }

    fun measure(width: Int) {
        // Measures and lays out the view itself at the origin, with the given width and a fixed
        // 150 dp height, so child positions are known without a parent doing layout.
        val height = DisplayUtils.dip2px(context, 150f)
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
        leftP = findViewById<SuperTextView>(R.id.join_shelf).left
        rightP = findViewById<SuperTextView>(R.id.join_shelf).right
        topP = findViewById<SuperTextView>(R.id.join_shelf).top
        bottomP = findViewById<SuperTextView>(R.id.join_shelf).bottom
    }

    fun reset() {
        // Back to idle, so the next refreshRecommendBook fetches a fresh book even if a finished
        // one is held.
        viewStatus = VIEW_IDLE
    }

    fun refreshRecommendBook() {
        Log.i("加载推荐书籍 $viewStatus")
        // A finished cover result waits to be drawn and a running request is not repeated; only
        // from idle or info failed does a new request start.
        if (viewStatus == VIEW_LOADING_COVER_SUCCESS || viewStatus == VIEW_LOADING_COVER_FAILED || viewStatus == VIEW_LOADING_COVER) return
        if (viewStatus == VIEW_LOADING_INFO) return
        viewStatus = VIEW_LOADING_INFO

        val d = RetrofitHelper.getInstance().createService(BookService::class.java).getRecommendBook(bookId, novelSource, c_order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i("加载推荐书籍 成功")

                    updateUi(it.data())

                }, {
                    Log.i("加载推荐失败")
                    // On failure the pending callback still runs; with none pending the status
                    // stays failed and the next refresh retries.
                    viewStatus = VIEW_LOADING_INFO_FAILED
                    tryDrawView()
                })
        DisposableHelper.set(disposable, d)
    }

    private fun updateUi(data: BookInfo) {
        viewStatus = VIEW_LOADING_COVER
        findViewById<ImageView>(R.id.cover).setImageResource(0)
        Log.i("加载推荐书籍 封面")

        Glide.with(this)
                .load(data.cover_url)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        // The status and text updates are posted to the main thread before
                        // touching views.
                        ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                            Log.i("加载推荐书籍 封面 成功 ")
                            viewStatus = VIEW_LOADING_COVER_SUCCESS
                            bookInfo = data
                            findViewById<TextView>(R.id.book_title).text = data.book_title
                            findViewById<TextView>(R.id.intro).text = data.book_intro
                            curBookId = data.book_id
                            tryDrawView()
                        })
                        // Returning false lets Glide go on and set the drawable on the ImageView
                        // itself.
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                            Log.i("加载推荐书籍 封面 失败")
                            viewStatus = VIEW_LOADING_COVER_FAILED
                            // Title and intro are shown even without a cover, so a failed cover
                            // still counts as a finished result.
                            bookInfo = data
                            findViewById<TextView>(R.id.book_title).text = data.book_title
                            findViewById<TextView>(R.id.intro).text = data.book_intro
                            curBookId = data.book_id
                            tryDrawView()

                        })
                        return false
                    }
                })
                .into(findViewById<ImageView>(R.id.cover))

    }

    private fun tryDrawView() {
        draw?.apply {
            invoke()
            // After drawing, the status goes idle and the next book is fetched at once, ready for
            // the following drawBook.
            viewStatus = VIEW_IDLE
            refreshRecommendBook()
        }
        draw = null
    }

    fun drawBook(draw: () -> Unit) {
        // Example: at cover success, drawBook(a) runs a, goes idle and starts a fetch (status 0);
        // a drawBook(b) right after stores b while the refresh returns early; when the cover
        // loads, tryDrawView runs b and fetches again.
        this.draw = null
        if (viewStatus == VIEW_LOADING_COVER_FAILED
                || viewStatus == VIEW_LOADING_COVER_SUCCESS) {
            draw.invoke()
            viewStatus = VIEW_IDLE
            refreshRecommendBook()
        } else {
            // Only the latest callback is kept, since any earlier one was cleared above.
            this.draw = draw
            refreshRecommendBook()
        }

    }
}
