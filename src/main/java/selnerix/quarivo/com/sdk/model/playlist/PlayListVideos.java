/*
 * Response payload carrying one PlayList under the "playlist" key, alongside the inherited error
 * and login fields.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class PlayListVideos extends Response{

	@Expose
	@SerializedName("playlist")
	private PlayList playlist;

	public PlayList getPlaylist() {
		return playlist;
	}

	public void setPlaylist(PlayList playlist) {
		this.playlist = playlist;
	}
}
