/*
 * Provides the footer for a paged list. It shows a progress bar while the load state is Loading
 * and has a retry button that calls the retryAction given to the adapter. The adapter hands
 * retryAction to each holder it creates, and the holder wires its button once, in init.
 */
package com.galtetix.memsmaker.fragment.title

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

import com.galtetix.memsmaker.databinding.MemesLoadStateFooterBinding

class MemesLoadStateAdapter(private val retryAction: () -> Unit) : LoadStateAdapter<MemesLoadStateAdapter.LoadStateViewHolder>() {
    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        val view = MemesLoadStateFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LoadStateViewHolder(
            memesLoadStateFooterBinding = view,
            retryAction = retryAction
        )
    }


    class LoadStateViewHolder(private val memesLoadStateFooterBinding: MemesLoadStateFooterBinding, val retryAction: () -> Unit) : RecyclerView.ViewHolder(memesLoadStateFooterBinding.root) {
        init {
            memesLoadStateFooterBinding.retryButton.setOnClickListener {
                retryAction()
            }
        }

        fun bind(loadState: LoadState) {
            memesLoadStateFooterBinding.apply {
                // LoadState.Loading is a single object, so this check matches only the loading
                // state. NotLoading and Error both hide the bar, and the retry button's visibility
                // is left as the layout sets it.
                progressBar.visibility = if (loadState == LoadState.Loading) View.VISIBLE else View.GONE
            }
        }
    }
}
