/*
 * Pages a list of fragments for a ViewPager, with optional tab titles taken from a parallel
 * QkhTabBean list. setFragments removes the old fragments from the manager and swaps in a new
 * list. getItemPosition and destroyItem then let the pager discard only fragments no longer in the
 * list, while the ones still in it are kept alive.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.ixtalor.qingkcloud.bean.QkhTabBean;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fm;
    /**
     * Defines both the page count and the page order.
     */
    private List<Fragment> mFragments;
    private  List<QkhTabBean> titles;
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }  public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.mFragments = fragments;
    }
    public ViewPagerAdapter(FragmentManager fm,  List<QkhTabBean> titles,  List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.titles = titles;
        this.mFragments = fragments;
    }

    /**
     * The removals are executed synchronously before notifyDataSetChanged, so they are done when
     * the pager re-queries positions.
     */
    public void setFragments(ArrayList mFragments) {
        if (this.mFragments != null){
            FragmentTransaction ft = fm.beginTransaction();
            for(Fragment f:this.mFragments){
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        this.mFragments =  mFragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
       // Titles are indexed like fragments, so the title list needs at least getCount() entries.
       return  titles.get(position).getTabName();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * A fragment that setFragments has replaced is no longer a page, so the pager drops it and asks
     * for the new one at its position.
     */
    @Override
    public int getItemPosition(Object object) {
        return mFragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //不销毁页面，保留Fragment；已被 setFragments 换下的交给父类，让出它的位置
        if (!mFragments.contains(object))
            super.destroyItem(container, position, object);
    }

}
