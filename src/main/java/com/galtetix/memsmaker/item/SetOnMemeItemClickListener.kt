/*
 * Callback through which MemeAdapter hands the tapped Meme to its owner.
 */
package com.galtetix.memsmaker.item

import com.galtetix.memsmaker.model.Meme

interface SetOnMemeItemClickListener {

    fun onClick(meme: Meme)
}
