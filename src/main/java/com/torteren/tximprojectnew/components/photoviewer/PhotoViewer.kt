/*
 * Keeps the viewer's settings in a singleton, so callers chain the setters and then call start,
 * and each start reads whatever was set last. start lays a black overlay holding a ViewPager over
 * the activity's content, registers a back callback, and stores a close action that undoes all of
 * it. PhotoFragment pages reach back through showImage and dismiss.
 */
package com.torteren.tximprojectnew.components.photoviewer

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

/**
 * 全屏看图：在 Activity 之上用 ViewPager 逐页显示图片，从被点的缩略图处放大进入；点图或返回键关闭。
 * 图片由调用方的 ShowImageViewInterface 加载。
 */
object PhotoViewer {
    fun interface ShowImageViewInterface {
        fun show(iv: ImageView, url: String)
    }

    private var urls = ArrayList<String>()
    private var currentPage = 0
    private var container: View? = null
    private var clickView: View? = null
    internal var showImage: ShowImageViewInterface? = null
    private var close: (() -> Unit)? = null

    /**
     * Clears clickView but keeps container, so the zoom origin then comes from the container.
     */
    fun setData(data: ArrayList<String>) = apply { urls = data; clickView = null }

    fun setCurrentPage(page: Int) = apply { currentPage = page }

    fun setImgContainer(view: View) = apply { container = view }

    /**
     * Replaces list and page, so a setCurrentPage made earlier is lost; it also drops the
     * container.
     */
    fun setClickSingleImg(url: String, view: View) = apply {
        urls = arrayListOf(url)
        currentPage = 0
        clickView = view
        container = null
    }

    fun setShowImageViewInterface(i: ShowImageViewInterface) = apply { showImage = i }

    fun start(activity: FragmentActivity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // FragmentPagerAdapter adds pages into the view with this id and names them after it, so
        // the pager needs a real id.
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        val overlay = FrameLayout(activity).apply {
            setBackgroundColor(Color.BLACK)
            addView(pager)
        }
        val fm = activity.supportFragmentManager
        val back = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = close?.invoke() ?: Unit
        }
        // Clears itself first, so a second tap or back press does nothing; then removes the back
        // callback, every PhotoFragment in the activity's manager, and the overlay.
        close = {
            close = null
            back.remove()
            fm.beginTransaction().apply { fm.fragments.filterIsInstance<PhotoFragment>().forEach { remove(it) } }
                .commitNowAllowingStateLoss()
            content.removeView(overlay)
        }
        activity.onBackPressedDispatcher.addCallback(activity, back)
        @Suppress("DEPRECATION")
        pager.adapter = object : FragmentPagerAdapter(fm) {
            override fun getCount() = urls.size
            override fun getItem(position: Int) = PhotoFragment().apply {
                arguments = Bundle().apply { putString("url", urls[position]) }
            }
        }
        pager.currentItem = currentPage
        content.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Zooms in from the picture that was tapped: the single one or the page's cell in the grid.
        val origin = clickView ?: (container as? RecyclerView)?.layoutManager?.findViewByPosition(currentPage)
            ?: (container as? ViewGroup)?.getChildAt(currentPage)
        if (origin != null) {
            val at = IntArray(2).also { origin.getLocationInWindow(it) }
            val from = IntArray(2).also { content.getLocationInWindow(it) }
            // The pivot is the origin's center in content coordinates: an origin at window (100,
            // 400), 200 by 200, over content at (0, 80) gives pivot (200, 420).
            overlay.startAnimation(ScaleAnimation(0f, 1f, 0f, 1f,
                (at[0] - from[0] + origin.width / 2).toFloat(), (at[1] - from[1] + origin.height / 2).toFloat())
                .apply { duration = 250 })
        }
    }

    internal fun dismiss() = close?.invoke()
}

/**
 * One page of the viewer: the picture loads when its page first becomes visible.
 */
class PhotoFragment : BaseLazyFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener { PhotoViewer.dismiss() }
        }

    override fun onLazyLoad() {
        // requireView throws unless the view exists; the url argument comes from the adapter's
        // getItem, and with no loader set the page stays empty.
        PhotoViewer.showImage?.show(requireView() as ImageView, requireArguments().getString("url")!!)
    }
}
