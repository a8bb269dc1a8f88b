/*
 * Hosts a two-page tabbed screen whose ViewPager holds TitleFragment and MemeFragment, each with a
 * title, text colours and an icon. The binding is inflated in onCreateView, and the tabs are built
 * in onViewCreated, once the views exist.
 */
package com.galtetix.memsmaker.fragment.home

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galtetix.memsmaker.R
import com.galtetix.memsmaker.adapters.PagerAdapter
import com.galtetix.memsmaker.databinding.FragmentTabbedBinding
import com.galtetix.memsmaker.fragment.meme.MemeFragment
import com.galtetix.memsmaker.fragment.title.TitleFragment

class TabbedFragment : Fragment() {
    private var _binding: FragmentTabbedBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView has assigned it.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = FragmentTabbedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpTabs()
    }

    private fun setUpTabs() {
        // childFragmentManager makes the pages children of this fragment, so they follow this
        // fragment's lifecycle.
        val adapter = PagerAdapter(childFragmentManager)
        // Pages are added in order, so TitleFragment is tab 0 and MemeFragment is tab 1; the icon
        // calls below depend on this order.
        adapter.addFragment(TitleFragment(), "ميمز المستخدمين")
        adapter.addFragment(MemeFragment(), "قوالب")
        binding.viewPager.adapter = adapter
        // The first colour is for unselected tabs (grey) and the second is for the selected tab
        // (black).
        binding.tabLayout.setTabTextColors(
            Color.parseColor("#727272"),
            Color.parseColor("#000000")
        )
        // Creates one tab per adapter page, using the page titles; it must run before getTabAt, or
        // the tabs would not exist yet.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Set tabs icons
        binding.tabLayout.getTabAt(0)?.setIcon(R.drawable.ic_baseline_emoji_emotions_24)
        binding.tabLayout.getTabAt(1)?.setIcon(R.drawable.ic_baseline_amp_stories_24)
    }
}
