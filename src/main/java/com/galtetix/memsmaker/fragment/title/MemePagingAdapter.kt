/*
 * Shows paged Meme items in a RecyclerView. The paging library supplies the items, and diffUtil
 * compares them first by id and then by equality. Each holder loads the meme's image through Glide
 * behind a spinning placeholder. It shows the description and category only when a description
 * exists. A click on the image passes the bound meme to onMemeItemClickListener, if one is set.
 */
package com.galtetix.memsmaker.fragment.title

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.galtetix.memsmaker.getCircularProgressDrawable
import com.galtetix.memsmaker.databinding.MemeItemBinding
import com.galtetix.memsmaker.model.Meme

class MemePagingAdapter(
    val context: Context,
    private var data: List<Meme>,
    var onMemeItemClickListener: SetOnMemeItemClickListener? = null
) : PagingDataAdapter<Meme, MemePagingAdapter.ViewHolder>(diffUtil) {
    companion object {
        /**
         * An equal id marks the same row, so a meme whose contents change but whose id stays the
         * same is redrawn in place. It is not removed and reinserted.
         */
        val diffUtil = object : DiffUtil.ItemCallback<Meme>(){
            override fun areItemsTheSame(oldItem: Meme, newItem: Meme): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Meme, newItem: Meme): Boolean {
                return oldItem == newItem
            }
        }
    }

    fun setData(data: List<Meme>){
        this.data = data
    }

    interface SetOnMemeItemClickListener{
        fun onClick(meme: Meme)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = MemeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class ViewHolder(binding: MemeItemBinding) : RecyclerView.ViewHolder(binding.root){
        fun bind(position: Int){
            val binding = MemeItemBinding.bind(itemView)

            // getItem returns null for placeholders that are not loaded yet. The holder then keeps
            // whatever it showed before.
            val meme = getItem(position) ?: return

            // Each bind creates a new, already started drawable, which is shown until Glide
            // delivers the image.
            val circularProgressDrawable = getCircularProgressDrawable(context)
                .also {
                    it.start()
                }


            binding.apply {
                // The listener is read at click time, so a listener assigned after binding still
                // takes effect.
                memeImage.setOnClickListener {
                    onMemeItemClickListener?.onClick(meme)
                }

                // Añade solo si hay un texto el mensaje
                if(meme.description.isNotEmpty()){
                    memeTextView.text = meme.description
                    memeCategoryTextView.text = "- ${meme.category}"
                } else {
                    // Holders are recycled, so the texts are cleared here to keep a previous
                    // meme's description from showing.
                    memeTextView.text = ""
                    memeCategoryTextView.text = ""
                }

                memeTextView.visibility = if(meme.description.isNotEmpty()) View.VISIBLE else View.GONE
                memeCategoryTextView.visibility = if(meme.description.isNotEmpty()) View.VISIBLE else View.GONE

                // Calling into on memeImage replaces any earlier request for this recycled view.
                Glide.with(itemView)
                    .load(Uri.parse(meme.imageUrl))
                    .placeholder(circularProgressDrawable)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(memeImage)
            }

        }
    }

}
