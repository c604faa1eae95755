/*
 * Shows a fixed menu of six forum categories and opens the wiki list screen for the one tapped.
 * onCreateView inflates the layout, initViews binds the six text views and routes all their clicks
 * to onClick, which maps each view id to a column number from 1 to 6 and a Chinese label.
 * openActivity packs both into the Intent extras under the keys "column" and "name".
 */
package com.selsatia.schoolinhands.fragment.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.activity.forum.WikiListActivity;

public class ForumFragment extends Fragment implements OnClickListener{
	
	private TextView ruxueTv,kaoshiTv,xuexiTv
	,shenghuoTv,shetuanTv,gongzuoTv;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forum_fragment_layout, container, false);
		initViews(view);
		return view;
	}
	
	private void initViews(View view){
		ruxueTv = (TextView) view.findViewById(R.id.ruxueTv);
		kaoshiTv = (TextView) view.findViewById(R.id.kaoshiTv);
		xuexiTv = (TextView) view.findViewById(R.id.xuexiTv);
		shenghuoTv = (TextView) view.findViewById(R.id.shenghuoTv);
		shetuanTv = (TextView) view.findViewById(R.id.shetuanTv);
		gongzuoTv = (TextView) view.findViewById(R.id.gongzuoTv);
		ruxueTv.setOnClickListener(this);
		kaoshiTv.setOnClickListener(this);
		xuexiTv.setOnClickListener(this);
		shenghuoTv.setOnClickListener(this);
		shetuanTv.setOnClickListener(this);
		gongzuoTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View pView) {
		
		// Ids other than the six categories reach the default branch and do nothing.
		switch (pView.getId()) {
		case R.id.ruxueTv://入学
			openActivity(1, "入学");
			break;
		case R.id.kaoshiTv://考试
			openActivity(2,"考试");
			break;
		case R.id.xuexiTv://学习
			openActivity(3,"学习");
			break;
		case R.id.shenghuoTv://生活
			openActivity(4,"生活");
			break;
		case R.id.shetuanTv://社团
			openActivity(5,"社团");
			break;
		case R.id.gongzuoTv://工作
			openActivity(6,"工作");
			break;

		default:
			break;
		}
	}
	
	/**
	 * Needs getActivity() to be non-null, which holds while the fragment's own views are
	 * delivering clicks.
	 */
	private void openActivity(int wikicloumn,String name){
		Intent intent = new Intent(getActivity(), WikiListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("column", wikicloumn);
		bundle.putString("name", name);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
		
	}
}
