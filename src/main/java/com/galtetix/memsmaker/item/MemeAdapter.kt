/*
 * Binds a list of Meme objects to cards. Each card shows an image loaded with Glide and, when the
 * meme has a description, the description and its category. Image taps pass the tapped Meme to the
 * optional SetOnMemeItemClickListener. setData replaces the list without notifying the adapter, so
 * callers must trigger the redraw.
 */
package com.galtetix.memsmaker.item

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.galtetix.memsmaker.databinding.MemeItemBinding
import com.galtetix.memsmaker.getCircularProgressDrawable
import com.galtetix.memsmaker.model.Meme

class MemeAdapter(
    val context: Context,
    private var data: List<Meme>,
    var onMemeItemClickListener: SetOnMemeItemClickListener? = null,
) : RecyclerView.Adapter<MemeAdapter.ViewHolder>() {

    fun setData(data: List<Meme>) {
        this.data = data
    }

    inner class ViewHolder(binding: MemeItemBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        fun bind(position: Int) {
            // The constructor's binding is not kept as a property, so it is rebound from itemView.
            val binding = MemeItemBinding.bind(itemView)
            // Each bind creates a new spinning drawable that stands as the placeholder until
            // Glide's crossfade replaces it.
            val progressDrawable = getCircularProgressDrawable(context)
            progressDrawable.start()
            binding.memeImage.setOnClickListener {
                // The listener is nullable, so taps do nothing until one is set.
                onMemeItemClickListener?.onClick(data[position])
            }
            // The category shows only together with a description. For example, an empty
            // description with category "funny" clears both texts and hides both views.
            if (data[position].description.isNotEmpty()) {
                binding.memeTextView.text = data[position].description
                binding.memeCategoryTextView.text = "- ${data[position].category}"
            } else {
                binding.memeTextView.text = ""
                binding.memeCategoryTextView.text = ""
            }
            binding.memeTextView.visibility =
                if (data[position].description.isNotEmpty()) View.VISIBLE else View.GONE
            binding.memeCategoryTextView.visibility =
                if (data[position].description.isNotEmpty()) View.VISIBLE else View.GONE

            Glide.with(itemView).load(Uri.parse(data[position].imageUrl))
                .placeholder(progressDrawable)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.memeImage)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: MemeItemBinding = MemeItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
