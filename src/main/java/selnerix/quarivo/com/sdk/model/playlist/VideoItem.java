/*
 * One video as Gson reads it: ids, title, thumbnail, viewed status and up to three stream
 * addresses by quality. getVideoUri picks an address for a requested quality and moves to higher
 * qualities when one is missing. The no-argument form uses a fixed medium, high, low order.
 * isHeader and playing are plain public flags without Gson annotations. Serializable lets whole
 * items travel through Java serialization.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoItem  implements Serializable {


	/**
	 * Quality levels accepted by getVideoUri(int); any other value takes the default order.
	 */
	public static final int L_QUALITY = 1;
	public static final int M_QUALITY = 2;
	public static final int H_QUALITY = 3;

	@SerializedName("hashed_id")
	@Expose
	private String hashedId;
	@SerializedName("video_HQ")
	@Expose
	private String videoHQ;
	@SerializedName("video_id")
	@Expose
	private String videoId;
	@SerializedName("video_LQ")
	@Expose
	private String videoLQ;
	@SerializedName("video_MQ")
	@Expose
	private String videoMQ;
	@SerializedName("video_thumbnail")
	@Expose
	private String videoThumbnail;
	@SerializedName("video_title")
	@Expose
	private String videoTitle;
	/**
	 * Viewed status kept as the string received.
	 */
	@SerializedName("viewed")
	@Expose
	private String viewed;

	/**
	 * Public flags without Gson annotations, read and written directly with no accessors.
	 */
	public boolean isHeader;
	public boolean playing;

	// Missing qualities fall back to the next higher one, then to the default order
	public Uri getVideoUri(int quality){
		// Trace with only videoHQ set: L_QUALITY finds LQ empty and moves to M, MQ is empty so it
		// moves to H, and HQ is returned. Recursion always ends because each step moves upward and
		// H hands off to the no-argument form.
		switch (quality){
			case L_QUALITY:
				if (!TextUtils.isEmpty(videoLQ))
					return Uri.parse(videoLQ);
				else
					return getVideoUri(M_QUALITY);
			case M_QUALITY:
				if (!TextUtils.isEmpty(videoMQ))
					return Uri.parse(videoMQ);
				else
					return getVideoUri(H_QUALITY);

			// With videoHQ empty this falls back to medium first, then low, through the
			// no-argument order.
			case H_QUALITY:
				if (!TextUtils.isEmpty(videoHQ))
					return Uri.parse(videoHQ);
				else
					return getVideoUri();

			// Unknown values, e.g. 0, use the medium, high, low order.
			default:
				return getVideoUri();
		}
	}

	/**
	 * Returns null only when all three addresses are null or empty; medium is tried first, then
	 * high, then low.
	 */
	public Uri getVideoUri() {

		if (!TextUtils.isEmpty(videoMQ))
			return Uri.parse(videoMQ);
		else if (!TextUtils.isEmpty(videoHQ))
			return Uri.parse(videoHQ);
		else if (!TextUtils.isEmpty(videoLQ))
			return Uri.parse(videoLQ);
		else
			return null;
	}

	/*Getters*/
	public String getHashedId() {
		return hashedId;
	}

	public String getVideoHQ() {
		return videoHQ;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getVideoLQ() {
		return videoLQ;
	}

	public String getVideoMQ() {
		return videoMQ;
	}

	public String getVideoThumbnail() {
		return videoThumbnail;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public String getViewed() {
		return viewed;
	}

	/*Setter*/
	public void setHashedId(String hashedId) {
		this.hashedId = hashedId;
	}

	public void setVideoHQ(String videoHQ) {
		this.videoHQ = videoHQ;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setVideoLQ(String videoLQ) {
		this.videoLQ = videoLQ;
	}

	public void setVideoMQ(String videoMQ) {
		this.videoMQ = videoMQ;
	}

	public void setVideoThumbnail(String videoThumbnail) {
		this.videoThumbnail = videoThumbnail;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public void setViewed(String viewed) {
		this.viewed = viewed;
	}


}
