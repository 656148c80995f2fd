/*
 * Gson-mapped playlist listing: the user level and the list of playlists, plus the error and login
 * fields inherited from Response.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class AllPlayList extends Response {

	@Expose
	@SerializedName("user_level")
	private Integer userLevel;
	@Expose
	@SerializedName("playlists")
	private List<PlayList> playlists = null;

	public List<PlayList> getPlaylists() {
		return playlists;
	}

	public Integer getUserLevel() {
		return userLevel;
	}

	/*Setter*/
	public void setPlaylists(List<PlayList> playlists) {
		this.playlists = playlists;
	}

	public void setUserLevel(Integer userLevel) {
		this.userLevel = userLevel;
	}
}
