/*
 * Shows category strings as rows in which only the row at position rowIndex is highlighted.
 * Tapping another row moves rowIndex, redraws all rows with notifyDataSetChanged, then passes that
 * row's category string to onFilterItemClicked. Tapping the row that is already selected does
 * nothing. set and setSelectedItem only change state and do not notify, so the caller must trigger
 * the redraw.
 */
package com.galtetix.memsmaker.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.galtetix.memsmaker.R
import com.galtetix.memsmaker.databinding.FilterItemBinding

class FilterAdapter(
    private var categories: List<String>,
    private val context: Context,
    private val onFilterItemClicked: (String) -> Unit,
) : RecyclerView.Adapter<FilterAdapter.ViewHolder>() {

    /**
     * The default -1 matches no position, so no row is highlighted until one is chosen.
     */
    var rowIndex = -1

    fun setSelectedItem(position: Int) {
        rowIndex = position
    }

    inner class ViewHolder(val binding: FilterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            binding.filterItemText.text = categories[position]
            binding.filterItemLayout.setOnClickListener(View.OnClickListener {
                // Returning here keeps a repeat tap from calling the callback again for a filter
                // that is already active.
                if (rowIndex == position) return@OnClickListener
                rowIndex = position
                // Redrawing every row is needed so the row that was highlighted before is
                // repainted in gray.
                notifyDataSetChanged()
                onFilterItemClicked(categories[position])
            })
            val resources = context.resources
            // Both branches set colors explicitly, because a recycled holder would otherwise keep
            // the highlight of the row it showed before.
            if (rowIndex == position) {
                binding.root.setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.primaryColor,
                        null
                    )
                )
                binding.filterItemText.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.secondaryTextColor,
                        null
                    )
                )
            } else {
                binding.root.setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.gray,
                        null
                    )
                )
                binding.filterItemText.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.primaryTextColor,
                        null
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: FilterItemBinding = FilterItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Only the list reference is swapped, so getItemCount and bind see the new list once the
     * caller notifies.
     */
    fun set(filterList: List<String>) {
        categories = filterList
    }
}
