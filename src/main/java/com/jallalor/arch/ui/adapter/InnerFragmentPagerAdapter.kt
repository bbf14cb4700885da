/*
 * Backs a ViewPager with two parallel lists, pages and titles, which setData, addTab and removeTab
 * change together before notifying. Because getItemPosition always answers POSITION_NONE, each
 * notify makes the pager rebuild its pages from these lists.
 */
package com.jallalor.arch.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter

/**
 * A pager of fragments with titles that can grow and shrink; removed pages are dropped from the
 * pager, not kept.
 */
open class InnerFragmentPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()

    fun setData(fragments: List<Fragment>, titles: List<String>) {
        this.fragments.clear()
        this.fragments.addAll(fragments)
        this.titles.clear()
        this.titles.addAll(titles)
        notifyDataSetChanged()
    }

    fun addTab(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
        notifyDataSetChanged()
    }

    fun removeTab(position: Int) {
        // An index outside the pages is ignored, with no notify.
        if (position in fragments.indices) {
            fragments.removeAt(position)
            titles.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * After setData there can be fewer titles than pages, and a missing title is null: with 3
     * pages and 2 titles, page 2 has none.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)

    /** Pages are re-placed on every change, so a removed page leaves the pager. */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
