/*
 * A ScrollView that takes vertical drags away from its children and reports its scroll position to
 * a single OnScrollListener. Every touch it handles reports the current scrollY. On finger lift,
 * ScrollHandler polls every 5 ms and keeps reporting while the position still changes, so a fling
 * is tracked until it stops. scrollY is shared between the view and the handler as the last seen
 * position.
 */
package com.torteren.tximprojectnew.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class BaseScrollView extends ScrollView {
	
	public int lastX;
	public int lastY;
	
	public OnScrollListener scrollListener;
	public Handler scrollHandler;
	public int scrollY;
	
	public BaseScrollView(Context context) {
		this(context, null);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	public BaseScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	public BaseScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scrollHandler = new ScrollHandler(this);
	}
	
	public interface OnScrollListener {
		void onScrollChanged(int y);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Intercepts once vertical travel from the down point exceeds touchSlop: with a slop
			// of 8 px, a 10 px move takes the gesture from the child. Horizontal travel alone
			// never does.
			int dY = Math.abs(y - lastY);
			if (dY > touchSlop) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollListener != null) {
			scrollY = getScrollY();
			scrollListener.onScrollChanged(scrollY);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
		}
		return super.onTouchEvent(ev);
	}
	
	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}
	
	/** 手指抬起后持续检测滚动位置，直到停止滚动 */
	public static class ScrollHandler extends Handler {
		public final WeakReference<BaseScrollView> viewRef;
		
		public ScrollHandler(BaseScrollView view) {
			super(Looper.getMainLooper());
			viewRef = new WeakReference<>(view);
		}
		
		@Override
		public void handleMessage(@NonNull Message msg) {
			BaseScrollView view = viewRef.get();
			// The weak reference lets a detached view be collected, and pending messages then do
			// nothing.
			if (view == null) {
				return;
			}
			int scrollY = view.getScrollY();
			// Polling stops at the first 5 ms tick with no change, and the listener still gets
			// that final position.
			if (view.scrollY != scrollY) {
				view.scrollY = scrollY;
				this.sendMessageDelayed(obtainMessage(), 5);
			}
			if (view.scrollListener != null) {
				view.scrollListener.onScrollChanged(scrollY);
			}
		}
	}
	
	public int touchSlop;
	
}
