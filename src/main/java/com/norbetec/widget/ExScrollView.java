/*
 * Extends ScrollView so a listener is called after each touch event the ScrollView handles,
 * letting callers follow scrolling driven by the user's finger.
 */
package com.norbetec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

// 拡張ScrollView
public class ExScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		public void onScrollChanged();
	}

	public ExScrollView(Context context) {
		super(context);
	}

	public ExScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollChangedListener(OnScrollChangedListener listener) {
		this.ScrollChangedListener = listener;
	}

	// スクロールが変化したことを通知するイベントを設定
	private OnScrollChangedListener ScrollChangedListener = null;

	// ユーザーのタッチ操作によるスクロールを検出して、スクロールが変化した場合にイベントを通知する
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean touchEvent = super.onTouchEvent(event);
		// Called once per handled event, with no offsets passed; scrolling done from code, such as
		// scrollTo, does not pass through onTouchEvent and is not reported.
		if (touchEvent == true) {
			if (ScrollChangedListener != null) {
				ScrollChangedListener.onScrollChanged();
			}
		}

		return touchEvent;
	}
}
