/*
 * Gives typed access to the fragment_tabbed layout, a LinearLayout with a TabLayout and a
 * ViewPager. NavigationTest expects the TabLayout and ViewPager to stay in step. inflate creates
 * the views and bind looks them up by id.
 */
package com.galtetix.memsmaker.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import androidx.viewpager.widget.ViewPager
import com.galtetix.memsmaker.R

class FragmentTabbedBinding private constructor(
    val root: LinearLayout,
    val tabLayout: TabLayout,
    val viewPager: ViewPager
) {
  companion object {
    /**
     * JvmStatic makes inflate callable from Java as a static method of the class, without going
     * through Companion.
     */
    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentTabbedBinding {
      val root = inflater.inflate(R.layout.fragment_tabbed, parent, false)
      if (attachToParent) parent?.addView(root)
      return bind(root)
    }

    @JvmStatic
    fun bind(root: View): FragmentTabbedBinding = FragmentTabbedBinding(
        root as LinearLayout,
        root.findViewById(R.id.tabLayout),
        root.findViewById(R.id.viewPager)
    )
  }
}
