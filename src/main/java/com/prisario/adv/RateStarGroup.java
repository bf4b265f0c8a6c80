/*
 * Turns the children of a ViewGroup tagged "rate" into a row of rating stars. Each tagged child
 * gets its zero-based position among tagged children as its view id; clicking one selects it and
 * every star before it and reports that index, e.g. the third of five selects 0 to 2 and reports
 * 2.
 */
package com.prisario.adv;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RateStarGroup implements View.OnClickListener {

	private final List<View> mRateBars;

	private ViewGroup mParent;

	private OnRateListener mOnRateListener;

	public RateStarGroup(ViewGroup group) {
		this.mParent = group;
		this.mRateBars = new ArrayList<>(5);
		View v;
		for (int i = 0; i < mParent.getChildCount(); i++) {
			v = mParent.getChildAt(i);
			if ("rate".equals(v.getTag())) {
				// Overwrites any id set in the layout.
				v.setId(mRateBars.size());
				v.setOnClickListener(this);
				mRateBars.add(v);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int index = v.getId();
		for (int i = 0; i < mRateBars.size(); i++) {
			mRateBars.get(i).setSelected(i <= index);
		}
		if (mOnRateListener != null) {
			mOnRateListener.onRate(index);
		}
	}

	public void setOnRateListener(OnRateListener listener) {
		this.mOnRateListener = listener;
	}

	public interface OnRateListener {
		public void onRate(int rate);
	}
}
