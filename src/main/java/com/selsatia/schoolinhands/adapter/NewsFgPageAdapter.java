package com.selsatia.schoolinhands.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;

/**
 * Pages of the news screen: one fragment per column, in list order. The pages live in the
 * activity's FragmentManager, which the home pager may be executing when this pager fills itself,
 * so the transaction is only committed here, never executed at once.
 */
public class NewsFgPageAdapter extends PagerAdapter {
	private FragmentManager fragmentManager;
	private ArrayList<Fragment> fragmentsList;
	private FragmentTransaction transaction;

	public NewsFgPageAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
		this.fragmentManager = fm;
		this.fragmentsList = fragmentsList;
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		Fragment fragment = fragmentsList.get(position);
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		if (fragment.isDetached()) {
			transaction.attach(fragment);
		} else {
			transaction.add(container.getId(), fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		transaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(View container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
