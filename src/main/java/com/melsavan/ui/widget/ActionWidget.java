/*
 * Shows an inflated layout as a transparent, focusable popup beside an anchor view. show reads the
 * anchor's screen rectangle into mRect. onMeasureAndLayout then measures the content and decides
 * whether it goes above or below the anchor. prepareAnimationStyle picks an animation from that
 * side and the anchor's horizontal position, and the popup is placed at the stored vertical
 * offset. The screen size is captured once in the constructor and reused by every call.
 */
package com.melsavan.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.melsavan.ui.res.ResourceHelper;
import com.melsavan.utils.Logger;

public class ActionWidget extends PopupWindow
{
	private Context mContext;
	private final int[] mLocation = new int[2];
	private final Rect mRect = new Rect();
	/**
	 * Captured once at construction and used for all later placement decisions.
	 */
	private int mScreenWidth;
	private int mScreenHeight;

	/**
	 * Set by onMeasureAndLayout and read by prepareAnimationStyle, so show must call them in that
	 * order.
	 */
	private boolean mIsOnTop;

	private int mPopupY;
	private boolean mDismissOnClick;
	private static final String TAG = "ActionWidget";

	public ActionWidget(Context context, int layoutResId)
	{
		super(context);
		mContext = context;
		mDismissOnClick = true;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = windowManager.getDefaultDisplay().getWidth();
		mScreenHeight = windowManager.getDefaultDisplay().getHeight();
		setContentView(LayoutInflater.from(mContext).inflate(layoutResId, null));
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void onMeasureAndLayout(Rect rect, View view)
	{
		view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// The content is measured at the full screen width.
		view.measure(
				View.MeasureSpec.makeMeasureSpec(mScreenWidth,
						View.MeasureSpec.EXACTLY), ViewGroup.LayoutParams.WRAP_CONTENT);
		int measuredHeight = view.getMeasuredHeight();
		// Show above the anchor when there is more room above than below
		boolean isOnTop = rect.top > mScreenHeight - rect.bottom;
		int popupY = isOnTop ? rect.top - measuredHeight : rect.bottom;
		mPopupY = popupY;
		mIsOnTop = isOnTop;
	}

	private void prepareAnimationStyle()
	{
		int screenWidth = mScreenWidth;
		boolean isOnTop = mIsOnTop;
		int centerX = mRect.centerX();
		// The anchor's centre is compared against quarters of the screen width. On a 1080-wide
		// screen, a centre at 270 or less gets the Left style, 810 or more the Right style, and
		// anything between the Center style. PopUp variants apply when the popup is shown above
		// the anchor, PopDown variants when below.
		if (centerX <= screenWidth / 4)
			setAnimationStyle(isOnTop ? ResourceHelper.getStyleId(
					mContext, "Animation_PopUp_Left") : ResourceHelper
					.getStyleId(mContext, "Animation_PopDown_Left"));
		else if (centerX >= screenWidth * 3 / 4)
			setAnimationStyle(isOnTop ? ResourceHelper.getStyleId(
					mContext, "Animation_PopUp_Right") : ResourceHelper
					.getStyleId(mContext, "Animation_PopDown_Right"));
		else
			setAnimationStyle(isOnTop ? ResourceHelper.getStyleId(
					mContext, "Animation_PopUp_Center") : ResourceHelper
					.getStyleId(mContext, "Animation_PopDown_Center"));
	}

	public boolean getDismissOnClick()
	{
		return mDismissOnClick;
	}

	public void setDismissOnClick(boolean dismissOnClick)
	{
		mDismissOnClick = dismissOnClick;
	}

	public void show(View anchor, int x)
	{
		View contentView = getContentView();
		if (contentView == null)
			throw new IllegalStateException(
					"You need to set the content view using the setContentView method");
		int[] location = mLocation;
		anchor.getLocationOnScreen(location);
		mRect.set(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());
		Logger.debug("mRect:" + mRect.left + "-" + mRect.top
				+ "-" + mRect.right + "-" + mRect.bottom);
		onMeasureAndLayout(mRect, contentView);
		prepareAnimationStyle();
		// Anchors whose left edge lies right of the screen's middle use RIGHT gravity, where
		// PopupWindow counts the x offset from the right edge; otherwise x counts from the left
		// edge.
		showAtLocation(anchor, mScreenWidth / 2 < mRect.left ? Gravity.TOP | Gravity.RIGHT
				: Gravity.TOP | Gravity.LEFT, x, mPopupY);
	}
}
