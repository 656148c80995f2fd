package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the dhaval2404 ImagePicker library (not served by any registry): only the builder calls the app
 * makes. It builds the platform's gallery (ACTION_PICK on images) or camera (ACTION_IMAGE_CAPTURE) intent; the
 * result's data URI is what the caller receives. Size limits are carried as extras for the picking app; no
 * cropping or compression is done here.
 */
public class ImagePicker {
	public static final String EXTRA_IMAGE_MAX_SIZE = "extra.image_max_size";
	public static final String EXTRA_MAX_WIDTH = "extra.max_width";
	public static final String EXTRA_MAX_HEIGHT = "extra.max_height";
	public static final String EXTRA_SAVE_DIRECTORY = "extra.save_directory";

	public static Builder with(Activity activity) {
		return new Builder(activity);
	}

	public static class Builder {
		private final Activity mActivity;
		private boolean mCamera;
		private File mSaveDir;
		private long mMaxSizeKb;
		private int mMaxWidth;
		private int mMaxHeight;

		Builder(Activity activity) {
			mActivity = activity;
		}

		public Builder galleryOnly() {
			mCamera = false;
			return this;
		}

		public Builder cameraOnly() {
			mCamera = true;
			return this;
		}

		public Builder saveDir(File dir) {
			mSaveDir = dir;
			return this;
		}

		public Builder compress(int maxSizeKb) {
			mMaxSizeKb = maxSizeKb;
			return this;
		}

		public Builder maxResultSize(int width, int height) {
			mMaxWidth = width;
			mMaxHeight = height;
			return this;
		}

		public void createIntent(Function1<? super Intent, Unit> onResult) {
			Intent intent = mCamera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					: new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			if (mSaveDir != null) {
				mSaveDir.mkdirs();
				intent.putExtra(EXTRA_SAVE_DIRECTORY, mSaveDir.getAbsolutePath());
			}
			intent.putExtra(EXTRA_IMAGE_MAX_SIZE, mMaxSizeKb * 1024);
			intent.putExtra(EXTRA_MAX_WIDTH, mMaxWidth);
			intent.putExtra(EXTRA_MAX_HEIGHT, mMaxHeight);
			onResult.invoke(intent);
		}
	}
}
