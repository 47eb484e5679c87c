/*
 * Drives a paged list screen: it finds a refresh layout, a recycler view and an empty layout
 * inside a root view, asks a DataLoader for pages and shows the results. Refresh and load-more
 * gestures call loadPage with the shared page counter and one lazily built callback. That callback
 * finishes the gesture, replaces or appends rows, advances the counter and switches between the
 * list and the empty view. The adapter reads the same row list and binds through the loader's view
 * holders. On the owner's ON_DESTROY the rows and view references are dropped.
 */
package com.torteren.tximprojectnew.ui.modules.common

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.device.ParameterizedTypeImpl
import app.ui.binding.ViewBinder
import app.ui.binding.ViewHolderFactory
import com.dalnoza.rxhttp.callback.CallBack
import com.dalnoza.rxhttp.callback.IType
import com.dalnoza.rxhttp.callback.SimpleCallBack
import com.dalnoza.rxhttp.exception.ApiException
import com.dalnoza.rxhttp.model.ListResult
import com.dalnoza.rxhttp.utils.Utils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.qcloud.tim.uikit.component.EmptyLayout
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.torteren.tximprojectnew.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class CommonListPresenter<VH : CommonViewHolder<T>, T>(
    owner: LifecycleOwner,
    root: ViewGroup,
    private val delegate: DataLoader<VH, T>,
) : OnRefreshLoadMoreListener, LifecycleEventObserver, IType<ListResult<T>> {
    /**
     * 点击监听。
     */
    var itemListener: ViewBinder<T>? = null

    /**
     * Rows shown by the adapter; cleared when page 1 succeeds, appended to for later pages.
     */
    private val data = mutableListOf<T>()

    /**
     * 当前页码。
     */
    private var nextPage = 1

    /**
     * 是否启用下拉刷新。
     */
    private var isRefreshEnabled = true
    /**
     * 是否启用下拉刷新。
     */
    var refreshEnabled: Boolean
        get() = isRefreshEnabled
        set(value) {
            isRefreshEnabled = value
            refreshLayout?.setEnableRefresh(value)
        }

    private var isLoadMoreEnabled = true
    /**
     * 是否启用加载更多。
     */
    var loadMoreEnabled: Boolean
        get() = isLoadMoreEnabled
        set(value) {
            isLoadMoreEnabled = value
            refreshLayout?.setEnableLoadMore(value)
        }

    /**
     * The page the next loadPage call asks for. It starts at 1, becomes the server's next value
     * after a successful page, and goes back to 1 when next is -1. For example, page 1 answering
     * next=2 sets 2, then page 2 answering next=-1 sets 1 again.
     */
    val currentPage: Int
        @JvmName("getPage") get() = nextPage

    /**
     * Built on first use, which is the first successful load, and attached to the recycler view at
     * that moment; if the recycler view is null then, it stays unattached.
     */
    private val adapter by lazy {
        val adapter = createAdapter()
        recyclerView?.adapter = adapter
        adapter
    }

    /**
     * One callback serves every page; building it calls getType, so a subclass without generic
     * arguments fails at its first load.
     */
    private val callBack by lazy { createCallBack() }

    /**
     * Null when the root lacks this id; every use goes through a safe call.
     */
    var refreshLayout: SmartRefreshLayout? = root.findViewById(R.id.common_list_refresh_layout)
        private set

    var recyclerView: RecyclerView? = root.findViewById(R.id.common_list_recycler_view)
        private set

    var emptyLayout: EmptyLayout? = root.findViewById(R.id.common_list_empty_layout)
        private set

    init {
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    init {
        // Registering here lets ON_DESTROY reach onStateChanged.
        owner.lifecycle.addObserver(this)
    }

    private fun createAdapter(): RecyclerView.Adapter<VH> {
        return object : RecyclerView.Adapter<VH>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
                return delegate.createViewHolder(parent, viewType)
            }

            override fun onBindViewHolder(holder: VH, position: Int) {
                // The listener is set on every bind, so a new itemListener reaches rows bound
                // after the change.
                holder.setListener(itemListener)
                holder.bindData(data[position])
            }

            override fun getItemViewType(position: Int): Int {
                return delegate.viewTypeOf(position)
            }

            override fun getItemCount(): Int = data.size
        }
    }

    /**
     * 创建http回调。
     */
    private fun createCallBack(): SimpleCallBack<ListResult<T>> {
        return object : SimpleCallBack<ListResult<T>>(type) {
            override fun onErrorImpl(e: ApiException) {
                super.onErrorImpl(e)
                delegate.onLoadFinished(false)
                // nextPage still holds the requested page here, so 1 means the failed call was a
                // refresh.
                if (nextPage == 1) {
                    if (isRefreshEnabled) refreshLayout?.finishRefresh(false)
                } else {
                    if (isLoadMoreEnabled) refreshLayout?.finishLoadMore(false)
                }
                updateEmptyState(false)
            }

            override fun onSuccessImpl(wrapper: ListResult<T>) {
                super.onSuccessImpl(wrapper)
                delegate.onLoadFinished(true)
                if (isRefreshEnabled && nextPage == 1) {
                    refreshLayout?.finishRefresh(true)
                }
                // A next value of -1 marks the last page and closes load-more with no more data;
                // any other value leaves it open.
                if (isLoadMoreEnabled) {
                    // 完全加载完毕了
                    if (wrapper.next == -1) refreshLayout?.finishLoadMoreWithNoMoreData()
                    else refreshLayout?.finishLoadMore(true)
                }
                // The gesture is already finished above, so a response that is not a success still
                // stops the spinner and then only shows its message.
                if (wrapper.isSuccess()) {
                    if (nextPage == 1) data.clear()
                    // 传到界面显示
                    data.addAll(wrapper.data)
                    adapter.notifyDataSetChanged()
                    // Updated after the page-1 checks above, which must still see the requested
                    // page.
                    nextPage = if (wrapper.next == -1) 1 else wrapper.next
                } else {
                    ToastUtil.toastLongMessage(wrapper.msg)
                }
                // Runs when there are no rows or the list is hidden, so an earlier empty state is
                // undone once rows arrive.
                if (data.isEmpty() || refreshLayout?.visibility != View.VISIBLE) {
                    updateEmptyState(true)
                }
            }
        }
    }

    /**
     * 释放内存
     */
    private fun release() {
        // Dropping the view references lets the callback's safe calls skip the layouts if a
        // response arrives after destruction.
        data.clear()
        nextPage = 1
        refreshLayout = null
        recyclerView = null
        emptyLayout = null
    }

    private fun updateEmptyState(refresh: Boolean) {
        if (data.isEmpty()) {
            refreshLayout?.visibility = View.GONE
            emptyLayout?.setVisible(true)
        } else {
            refreshLayout?.visibility = View.VISIBLE
            emptyLayout?.setVisible(false)
        }
    }

    /**
     * 完全重新加载数据，非加载更多。
     */
    fun refresh() {
        // Resetting to 1 makes the callback clear the old rows and finish a refresh.
        nextPage = 1
        delegate.loadPage(nextPage, callBack)
    }

    fun refreshOrLoad() {
        // With refresh enabled, autoRefresh animates the layout and the listener's onRefresh then
        // loads page 1; otherwise the current page loads directly.
        if (isRefreshEnabled) refreshLayout?.autoRefresh()
        else delegate.loadPage(nextPage, callBack)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        delegate.loadPage(nextPage, callBack)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    /**
     * Reads the generic arguments of the concrete class's direct superclass and builds ListResult
     * of the second one. A subclass declared as CommonListPresenter<FooHolder, Foo> gives
     * ListResult<Foo>, and one that names no arguments fails the check with IllegalStateException.
     */
    override fun getType(): Type {
        val superclass = javaClass.genericSuperclass
        check(superclass is ParameterizedType) { "没有填写泛型参数" }
        val actualTypes = superclass.actualTypeArguments
        check(actualTypes.size > 1) { "泛型参数错误" }
        return ParameterizedTypeImpl(ListResult::class.java, *arrayOf(actualTypes[1]))
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) release()
    }

    /**
     * Supplies view holders and page data; the concrete subclass must give generic arguments so
     * layoutId can be resolved.
     */
    abstract class DataLoader<VH : CommonViewHolder<T>, T> {
        /**
         * Resolved once per loader from the generic class that Utils finds for the subclass.
         */
        val layoutId: Int =
            ViewHolderFactory.layoutIdOf(Utils.getGenericClass(javaClass) as Class<out CommonViewHolder<T>>)

        open fun onLoadFinished(success: Boolean) {}

        fun createViewHolder(parent: ViewGroup, viewType: Int): VH {
            return ViewHolderFactory.create(layoutId, parent, viewType) as VH
        }

        /**
         * Returns 0 for every position, so the adapter uses a single view type.
         */
        fun viewTypeOf(position: Int): Int = 0

        /**
         * 加载数据。
         */
        abstract fun loadPage(page: Int, callBack: CallBack<ListResult<T>>?)
    }
}
