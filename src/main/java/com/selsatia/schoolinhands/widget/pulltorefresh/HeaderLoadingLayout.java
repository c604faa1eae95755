/*
 * Header of a pull-to-refresh list that shows each state through its views. The arrow is drawn
 * unrotated while pulling, turned 180 degrees once releasing would refresh, and replaced by a
 * progress bar while refreshing. It also shows the last update text, hiding its title when there
 * is none.
 */
package com.selsatia.schoolinhands.widget.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsatia.schoolinhands.R;

/**
 * 下拉刷新的头部: an arrow (turned up once the pull is far enough), a progress bar while
 * refreshing, the hint and the time of the last refresh.
 */
public class HeaderLoadingLayout extends LoadingLayout {
	private RelativeLayout mHeaderContainer;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private TextView mHeaderTimeViewTitle;
	private TextView mHeaderTimeView;

	public HeaderLoadingLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, true);
		mHeaderContainer = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);
		mArrowImageView = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
		mProgressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);
		mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
		mHeaderTimeViewTitle = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);
		mHeaderTimeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
		// Called last because onStateChanged uses every view found above; the base state is NONE,
		// so RESET is a change and sets the normal hint at once.
		setState(State.RESET);
	}

	/**
	 * The "最后更新时间:" title is shown only once there is a time to show.
	 */
	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// INVISIBLE rather than GONE keeps the title's space, so the layout does not shift when a
		// time first appears; a null or empty label hides the title.
		mHeaderTimeViewTitle.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
		mHeaderTimeView.setText(label);
	}

	@Override
	public int getContentSize() {
		return mHeaderContainer.getHeight();
	}

	@Override
	protected void onStateChanged(State state) {
		switch (state) {
		case RELEASE_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			// setRotation turns the arrow about its centre by default, so 180 flips it; the
			// default case turns it back to 0.
			mArrowImageView.setRotation(180);
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
			break;
		case REFRESHING:
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
			break;
		// Any other state, such as RESET or NONE, shows the unrotated arrow and the normal hint.
		default:
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0);
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
			break;
		}
	}
}
