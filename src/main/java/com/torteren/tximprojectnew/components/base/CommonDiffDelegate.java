/*
 * DiffUtil callback over an old and a new list. Sizes come from the two lists, item identity is
 * decided by the subclass through isSameItem, and content equality uses equals. After the diff has
 * been computed and dispatched, syncOldList copies the new contents into the old list, so the next
 * setNewList and diff compare against what is shown. Calling syncOldList earlier makes both lists
 * equal and yields an empty diff.
 */
package com.torteren.tximprojectnew.components.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

public abstract class CommonDiffDelegate<T> extends DiffUtil.Callback {
	/**
	 * Both fields hold the caller's list objects, which syncOldList and setNewList modify in
	 * place, so both lists must be mutable.
	 */
	public final List<T> newList; // 新数据
	public final List<T> oldList; // 老数据
	public CommonDiffDelegate(@NonNull List<T> oldList, @NonNull List<T> newList) {
		this.oldList = oldList;
		this.newList = newList;
	}
	/**
	 * 比较新旧数据是否为同一项目
	 */
	public abstract boolean isSameItem(@NonNull T oldItem, @NonNull T newItem);
	@Override
	public final int getNewListSize() {
		return newList.size();
	}
	@Override
	public final int getOldListSize() {
		return oldList.size();
	}
	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
		T oldItem = getOldItem(oldItemPosition);
		T newItem = getNewItem(newItemPosition);
		// An out-of-range position or a null element makes the items count as different without
		// calling isSameItem.
		return (oldItem != null && newItem != null && isSameItem(oldItem, newItem));
	}
	/**
	 * 判断新旧数据的内容是否相同
	 *
	 * @param oldItemPosition 要比较的旧列表元素的位置
	 * @param newItemPosition 要比较的新列表中元素的位置
	 *
	 * @see #areItemsTheSame(int, int)
	 */
	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
		// oldItemPosition为旧数据的位置，newItemPosition为新数据的位置，可通过这两个位置取出新旧数据
		return Objects.equals(getOldItem(oldItemPosition), getNewItem(newItemPosition));
	}

	/**
	 * 根据旧数据的位置获取数据，越界时返回 null
	 */
	@Nullable
	public final T getOldItem(int position) {
		// Returns null instead of throwing; for example, position 5 on a 5-element list gives
		// null.
		if (position < 0 || position >= oldList.size()) {
			return null;
		}
		return oldList.get(position);
	}
	/**
	 * 根据新数据的位置获取数据，越界时返回 null
	 */
	@Nullable
	public final T getNewItem(int position) {
		if (position < 0 || position >= newList.size()) {
			return null;
		}
		return newList.get(position);
	}
	/**
	 * 用新列表的内容覆盖旧列表
	 */
	public void syncOldList() {
		// Afterwards oldList has the same contents as newList but remains a separate list object.
		oldList.clear();
		oldList.addAll(newList);
	}
	public void setNewList(List<T> list) {
		// Replaces newList's contents in place; the elements of the given list are copied in, and
		// the list object itself is not kept.
		newList.clear();
		newList.addAll(list);
	}
}
