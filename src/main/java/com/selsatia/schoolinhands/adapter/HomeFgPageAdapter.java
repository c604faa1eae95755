/*
 * FragmentPagerAdapter asks getItem only the first time a page is needed. It then keeps that
 * fragment in the FragmentManager under its position, so the list must not be reordered once the
 * pager uses it.
 */
package com.selsatia.schoolinhands.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页五个Tab的Fragment分页适配器，页序即列表顺序
 */
public class HomeFgPageAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragmentsList;

	public HomeFgPageAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
		super(fm);
		this.fragmentsList = fragmentsList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}
}
