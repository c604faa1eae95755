/*
 * Footer of a pull-to-load list. It inflates its own layout into itself, and it shows a progress
 * bar with the refreshing text only in the REFRESHING state; every other state hides both.
 */
package com.selsatia.schoolinhands.widget.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsatia.schoolinhands.R;

/**
 * 加载更多的底部: a progress bar and "正在加载..." while the next page loads.
 */
public class FooterLoadingLayout extends LoadingLayout {
	private View mContainer;
	private ProgressBar mProgressBar;
	private TextView mHintView;

	public FooterLoadingLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, this, true);
		mContainer = findViewById(R.id.pull_to_load_footer_content);
		mProgressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
		mHintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
		// Runs after the views are found, because onStateChanged uses them; the base state starts
		// at NONE, so this RESET is a change and hides the bar and hint at once.
		setState(State.RESET);
	}

	@Override
	public int getContentSize() {
		return mContainer.getHeight();
	}

	@Override
	protected void onStateChanged(State state) {
		if (state == State.REFRESHING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.pull_to_refresh_refreshing_label);
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintView.setVisibility(View.INVISIBLE);
		}
	}
}
