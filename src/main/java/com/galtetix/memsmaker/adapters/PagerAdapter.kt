/*
 * Feeds a view pager from two parallel lists: each addFragment call appends a fragment and its tab
 * title at the same index, and the pager reads the count, the page and the title back by that
 * index.
 */
package com.galtetix.memsmaker.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PagerAdapter(childFragmentManager: FragmentManager) : FragmentPagerAdapter(childFragmentManager) {

    private val fragmentList=ArrayList<Fragment>()
    private val fragmentTitlteList=ArrayList<String>()
    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return fragmentTitlteList[position]
    }

    /**
     * Both lists grow together here, which keeps getPageTitle valid for every position that
     * getItem accepts.
     */
    fun addFragment(fragment: Fragment,title:String){
        fragmentList.add(fragment)
        fragmentTitlteList.add(title)
    }
}
