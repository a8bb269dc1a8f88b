@file:JvmName("MemeFragmentKt")

package com.galtetix.memsmaker.fragment.meme

/**
 * Request code matched in MemeFragment.onRequestPermissionsResult to resume the pending download.
 */
const val WRITE_EXTERNAL_REQUEST = 1
