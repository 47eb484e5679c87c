/*
 * Spaces the items of a RecyclerView grid. Each column gets a share of spacing on its left and
 * right so that every item keeps the same width, and each row after the first gets topSpacing
 * above it.
 */
package com.torteren.tximprojectnew.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
	
	public static final String TAG = "GridSpaceItemDecoration";
	
	public int spanCount;
	public int topSpacing;
	public int spacing;
	
	/**
	 * @param spanCount  列数
	 * @param spacing 列间距，同时作为行间距
	 */
	public GridSpaceItemDecoration(int spanCount, int spacing) {
		this(spanCount,spacing,spacing);
	}
	
	/**
	 * @param spanCount 列数
	 * @param topSpacing top padding
	 * @param spacing 列间距
	 */
	public GridSpaceItemDecoration(int spanCount, int topSpacing, int spacing) {
		super();
		this.spanCount = spanCount;
		this.topSpacing = topSpacing;
		this.spacing = spacing;
	}
	
	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int column = position % spanCount;
		// With spanCount 3 and spacing 30, the columns get left/right offsets of 0/20, 10/10 and
		// 20/0, each adding up to 20.
		outRect.left = column * spacing / spanCount;
		outRect.right = spacing - (column + 1) * spacing / spanCount;
		if (position >= spanCount) {
			outRect.top = topSpacing;
		}
	}
}
