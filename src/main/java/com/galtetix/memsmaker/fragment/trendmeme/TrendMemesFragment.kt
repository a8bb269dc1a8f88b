/*
 * Shows the trend-memes screen by inflating its view-binding layout. The shown code loads no data
 * and sets no listeners.
 */
package com.galtetix.memsmaker.fragment.trendmeme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galtetix.memsmaker.databinding.FragmentTrendMemesBinding

class TrendMemesFragment : Fragment() {

    /**
     * Set in onCreateView and otherwise null.
     */
    private var _binding: FragmentTrendMemesBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView has run.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The attach flag is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentTrendMemesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
