/*
 * Records the newly selected ViewPager2 page in VideoGalleryActivity's shared static
 * selectedTabPosition.
 */
package com.quarivo.selnerix.training.activity

import androidx.viewpager2.widget.ViewPager2

class VideoGalleryPageChangeCallback : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        VideoGalleryActivity.selectedTabPosition = position
    }
}
