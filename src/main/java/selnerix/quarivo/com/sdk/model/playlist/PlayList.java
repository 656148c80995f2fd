/*
 * One playlist as Gson reads it: identity, name, description, viewing flags, two forms of the
 * video count and its video items, plus the Response fields. isMandatory combines the mandatory
 * flag, the id and allViewed into one check. getPlaylistTotalVideos chooses between the text count
 * and the numeric count.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import android.text.TextUtils;

import com.quarivo.selnerix.util.RequestUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import selnerix.quarivo.com.sdk.model.Response;

public class PlayList extends Response {

	@Expose
	@SerializedName("all_viewed")
	private Integer allViewed;
	@Expose
	@SerializedName("company_id")
	private String companyId;
	@Expose
	@SerializedName("mandatory")
	private Integer mandatory;
	@Expose
	@SerializedName("playlist_description")
	private String playlistDescription;
	@Expose
	@SerializedName("playlist_id")
	private String playlistId;
	@Expose
	@SerializedName("playlist_name")
	private String playlistName;
	/**
	 * Count carried as text; getPlaylistTotalVideos prefers it over totalVideoItems whenever it is
	 * non-empty.
	 */
	@Expose
	@SerializedName("playlist_total_videos")
	private String playlistTotalVideos;
	/**
	 * Numeric count, used only when playlistTotalVideos is null or empty.
	 */
	@Expose
	@SerializedName("total_video_items")
	private Integer totalVideoItems;
	@Expose
	@SerializedName("user_id")
	private String userId;
	@Expose
	@SerializedName("video_items")
	private ArrayList<VideoItem> videoItems = null;

	/**
	 * True only when mandatory is 1, the playlist id is non-empty and allViewed is 0; for example,
	 * mandatory 1 with allViewed 1 gives false.
	 */
	public boolean isMandatory(){
		return mandatory != null && mandatory == 1 && !TextUtils.isEmpty(playlistId) && allViewed == 0;
	}
	/*Getters*/
	public Integer getPlaylistTotalVideos() {
		// A non-empty text count wins and is parsed by RequestUtil.parseInt; otherwise
		// totalVideoItems is used, or 0 when it is null. For example, "" with 12 gives 12.
		if (playlistTotalVideos != null && !playlistTotalVideos.isEmpty())
			return RequestUtil.parseInt(playlistTotalVideos);
		return totalVideoItems != null ? totalVideoItems : 0;
	}

	public Integer getAllViewed() {
		return allViewed;
	}

	public Integer getMandatory() {
		return mandatory;
	}

	public String getPlaylistDescription() {
		return playlistDescription;
	}

	public String getPlaylistId() {
		return playlistId;
	}

	public String getPlaylistName() {
		return playlistName;
	}

	public ArrayList<VideoItem> getVideoItems() {
		return videoItems;
	}


	public void setAllViewed(Integer allViewed) {
		this.allViewed = allViewed;
	}

	public void setMandatory(Integer mandatory) {
		this.mandatory = mandatory;
	}

	public void setPlaylistDescription(String playlistDescription) {
		this.playlistDescription = playlistDescription;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

	public void setPlaylistName(String playlistName) {
		this.playlistName = playlistName;
	}

	@Override
	public String toString() {
		// Returns null when no name was set.
		return playlistName;
	}
}
