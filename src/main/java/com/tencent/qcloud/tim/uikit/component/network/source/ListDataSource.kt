/*
 * Combines several child data sources into one that delivers a list of their results after every
 * child has reported. On subscription, children that already have a result count as finished at
 * once. The rest are cleared and subscribed with an InternalDataSubscriber. The shared counter
 * finishedDataSources, raised under this object's lock, decides when the last child has reported.
 * mergeResults then gathers the non-null child results in array order. A failure from a necessary
 * child sets a failure on the whole list instead.
 */
package com.tencent.qcloud.tim.uikit.component.network.source

import androidx.annotation.CallSuper

class ListDataSource<T>(private val dataSources: Array<out DataSource<out T>>): DataSource<List<T>>() {
    /**
     * Number of children that have reported; close resets it to 0.
     */
    private var finishedDataSources = 0

    /**
     * Synchronized so that child callbacks arriving together lose no increments, and only one
     * caller sees the count reach the size.
     */
    @Synchronized
    private fun increaseAndCheckIfLast(): Boolean{
        finishedDataSources++
        return finishedDataSources == dataSources.size
    }

    private fun mergeResults(): List<T>?{
        // A child with a null result is skipped, so with three children and a failed optional
        // second one the list holds two items.
        if (!hasResult()) return null
        val list = ArrayList<T>(dataSources.size)
        dataSources.forEach {
            it.result?.apply { list.add(this) }
        }
        return list
    }

    private fun onDataSourceFailed(code: Int, msg: String?, exception: Exception?){
        setFailure(code, msg, exception)
    }

    override fun close(): Boolean {
        finishedDataSources = 0
        // The counter is reset before super.close is called. Children are closed only when
        // super.close returns true.
        if (!super.close()) return false
        dataSources.forEach {
            it.close()
        }
        return true
    }

    @Synchronized
    override fun hasResult(): Boolean {
        return !isClosed() && finishedDataSources == dataSources.size
    }

    @CallSuper
    open fun onDataSourceFinished(){
        setResult(mergeResults())
    }

    /**
     * For example, with two children where the first already has a result, the count becomes 1
     * here, and the second child's callback later brings it to 2 and finishes the list.
     */
    override fun onSubscription() {
        dataSources.forEach {
            if (!it.hasResult()) {
                it.clear()
                // Each child gets its own subscriber carrying the child's isNecessary flag.
                it.subscribe(InternalDataSubscriber(it.isNecessary()))
            } else if (increaseAndCheckIfLast()) {
                onDataSourceFinished()
            }
        }
    }

    // A failure of a necessary source fails the whole list; otherwise it only counts as finished
    inner class InternalDataSubscriber constructor(val necessary: Boolean): DataLoadCallback<Any?> {
        /**
         * Keeps one child from being counted twice, for example when it both loads and reports
         * that it has no more data.
         */
        var finished = false

        private fun tryFinish(){
            synchronized(this) {
                if (finished) return
                finished = true
            }
            // The count is raised outside the subscriber's lock, under the list's own lock.
            if (increaseAndCheckIfLast()) {
                onDataSourceFinished()
            }
        }

        override fun onDataLoaded(data: Any?) {
            tryFinish()
        }

        override fun onLoadFailed(code: Int, msg: String?, exception: Exception?) {
            if (necessary) {
                // This child is not counted as finished, so it does not add to the count that
                // completes the list.
                onDataSourceFailed(code, msg, exception)
            } else {
                tryFinish()
            }
        }

        override fun onNoMoreData() {
            tryFinish()
        }

    }

    companion object {
        @JvmStatic
        fun <T> create(dataSources: List<DataSource<out T>>): ListDataSource<T> {
            return ListDataSource(dataSources.toTypedArray())
        }

        @JvmStatic
        fun <T> create(vararg dataSources: DataSource<out T>): ListDataSource<T>{
            return ListDataSource(dataSources)
        }
    }
}
