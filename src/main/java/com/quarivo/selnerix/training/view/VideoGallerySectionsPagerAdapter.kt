/*
 * Supplies the two pages of a ViewPager2 video gallery: position 0 builds an
 * ActivePlaylistFragment and every other position a GeneralPlaylistFragment.
 */
package com.quarivo.selnerix.training.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class VideoGallerySectionsPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = 2

    /**
     * FragmentStateAdapter saves and restores the fragments itself, so each call must build a
     * fresh instance rather than reuse one.
     */
    override fun createFragment(position: Int): Fragment {
        // Return a NEW fragment instance in createFragment(int)
        return when (position) {
            0 -> ActivePlaylistFragment.newInstance()
            else ->  {
                GeneralPlaylistFragment.newInstance()
            }
        }
    }
}
