/*
 * Shows a paged list of memes filtered by category, with a row of category chips, loading feedback
 * and navigation to detail and creation screens. Everything is wired in onViewCreated. A chip
 * click clears the paging adapter and writes the category into the view model's category LiveData,
 * and an observer on that LiveData highlights the matching chip. Each livesMemes emission is
 * submitted to MemePagingAdapter, a load-state listener switches between progress, list, retry and
 * empty views, and scrolling collapses or expands the filter panel. The binding is usable only
 * between onCreateView and onDestroyView.
 */
package com.galtetix.memsmaker.fragment.title

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.galtetix.memsmaker.R
import com.galtetix.memsmaker.databinding.FragmentTitleBinding
import com.galtetix.memsmaker.fragment.home.TabbedFragmentDirections
import com.galtetix.memsmaker.item.FilterAdapter
import com.galtetix.memsmaker.model.Meme
import kotlinx.coroutines.launch

class TitleFragment : Fragment() {
    lateinit var viewModel: TitleViewModel
    private var _binding: FragmentTitleBinding? = null
    /**
     * Throws once onDestroyView has nulled _binding, which is why the load-state listener checks
     * _binding before touching any view.
     */
    private val binding get() = _binding!!
    lateinit var adapter: MemePagingAdapter
    private lateinit var filterAdapter: FilterAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentTitleBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the view hierarchy can be released while the fragment
        // instance stays alive, for example on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the fragment rather than its view, so the selected category survives view
        // recreation and the observer below re-highlights it.
        viewModel = ViewModelProvider(this@TitleFragment).get(
            TitleViewModel::class.java
        )
        val filterList = resources.getStringArray(R.array.Categories).toMutableList()
        // The "all" entry goes last, so its index equals the size of the category array. Selecting
        // it stores an empty category string.
        filterList.add("الكل")
        filterAdapter = FilterAdapter(
            filterList,
            requireContext()
        ) { category: String ->
            lifecycleScope.launch {
                // Empties the list first, so items from the old category vanish while the new
                // category's pages load.
                adapter.submitData(PagingData.empty())
                if (category == "الكل")
                    viewModel.category.value = ""
                else
                    viewModel.category.value = category
            }
        }
        // Maps the empty string back to the "all" entry; any other value is looked up by its text
        // in filterList.
        viewModel.category.observe(viewLifecycleOwner){
            if (it == "")
                filterAdapter.setSelectedItem(filterList.indexOf("الكل"))
            else
                filterAdapter.setSelectedItem(filterList.indexOf(it))
        }


        // Assigned before any chip click or load-state callback can run, since both refer to this
        // lateinit field.
        adapter =
            MemePagingAdapter(requireContext(), emptyList())
        adapter.onMemeItemClickListener = object : MemePagingAdapter.SetOnMemeItemClickListener {
            override fun onClick(meme: Meme) {
                findNavController().navigate(
                    TabbedFragmentDirections.actionTabbedFragmentToDetailsFragment(
                        "",
                    meme = meme
                    )
                )
            }
        }

        // submitData suspends for as long as that paging generation is active, so each emission is
        // launched in its own coroutine instead of being awaited.
        viewModel.livesMemes.observe(viewLifecycleOwner, Observer {
            lifecycleScope.launch {
                adapter.submitData(it)
            }
        })
        binding.memeRv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.memeRv.hasFixedSize()
        // The header and footer show prepend and append progress or errors, and their retry
        // buttons re-run the failed load.
        binding.memeRv.adapter = adapter.withLoadStateHeaderAndFooter(
            header = MemesLoadStateAdapter { adapter.retry() },
            footer = MemesLoadStateAdapter { adapter.retry() }
        )
        binding.retryButton.setOnClickListener { adapter.retry() }

        val layoutManager = FlexboxLayoutManager(requireContext())
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        binding.filterRv.layoutManager = layoutManager
        binding.filterRv.adapter = filterAdapter


        // Views follow the source refresh state: Loading shows the progress bar, NotLoading shows
        // the list, and Error shows the retry button and error text.
        adapter.addLoadStateListener { loadState ->
            // Only show the list if refresh succeeds.
            if (_binding == null) return@addLoadStateListener
            binding.progressBar.isVisible = loadState.source.refresh is LoadState.Loading
            binding.memeRv.isVisible =
                loadState.source.refresh is LoadState.NotLoading
            binding.retryButton.isVisible = loadState.source.refresh is LoadState.Error
            binding.errorTextView.isVisible = loadState.source.refresh is LoadState.Error

            // The empty message shows only when refresh finished, appending reached the end and no
            // items are held; in every other case it is hidden.
            if (loadState.source.refresh is LoadState.NotLoading &&
                loadState.append.endOfPaginationReached
            ) {
                // For example, a finished refresh with the end reached and 0 items hides the list,
                // shows the empty message and returns before it can be hidden again.
                if (adapter.itemCount < 1) {
                    binding.memeRv.visibility = View.GONE
                    binding.emptyResultTextView.visibility = View.VISIBLE
                    return@addLoadStateListener
                }
            }
            binding.emptyResultTextView.visibility = View.GONE

        }
        binding.creatFab.setOnClickListener {
            view.findNavController()
                .navigate(TabbedFragmentDirections.actionTabbedFragmentToMemeFragment())
        }

        binding.memeRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Log.i("filterRv", dy.toString())
                // The thresholds are asymmetric. A downward step above 30 px collapses the filter
                // panel, an upward step beyond 100 px expands it, and smaller steps leave it as it
                // is.
                if (dy > 30) {
                    binding.expandableLayout.collapse()
                }
                if (dy < -100) {
                    binding.expandableLayout.expand()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }
}
