package com.selsatia.schoolinhands.widget.pulltorefresh;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the header and footer shown by PullToRefreshBase. Keeps the state and lets the
 * subclass show it; there are no animations.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {
	private State mCurState = State.NONE;

	public LoadingLayout(Context context) {
		super(context);
	}

	/**
	 * Shows the time of the last refresh; only the header has one.
	 */
	public void setLastUpdatedLabel(CharSequence label) {
	}

	@Override
	public State getState() {
		return mCurState;
	}

	@Override
	public void setState(State state) {
		if (mCurState != state) {
			mCurState = state;
			onStateChanged(state);
		}
	}

	/**
	 * Nothing follows the pull distance: the state alone decides what is shown.
	 */
	@Override
	public void onPull(float scale) {
	}

	/**
	 * Updates the views for the new state.
	 */
	protected abstract void onStateChanged(State state);
}
