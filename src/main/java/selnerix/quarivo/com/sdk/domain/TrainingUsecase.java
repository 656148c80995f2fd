/*
 * Wraps the training-video service calls: playlists, the video gallery check, categories,
 * per-video languages and captions, and marking a video as viewed. Each call sends the fixed pair
 * "1" and "5.1.4 679", then this object's token and domain, with "" for a null domain. Caller
 * values follow in the order each method lists them. The token and domain must be set before a
 * call, since each method reads them when it runs. Unlike the other use cases, this class also
 * exposes both values through getters.
 */
package selnerix.quarivo.com.sdk.domain;

import rx.Observable;

import selnerix.quarivo.com.sdk.model.ResultResponse;
import selnerix.quarivo.com.sdk.model.playlist.AllPlayListResult;
import selnerix.quarivo.com.sdk.model.playlist.CategoryVideosResult;
import selnerix.quarivo.com.sdk.model.playlist.CheckVideoGalleryResult;
import selnerix.quarivo.com.sdk.model.playlist.PlayListResult;
import selnerix.quarivo.com.sdk.model.playlist.PlayListVideosResult;
import selnerix.quarivo.com.sdk.model.playlist.VideoCaption;
import selnerix.quarivo.com.sdk.model.playlist.VideoCategoriesResult;
import selnerix.quarivo.com.sdk.model.playlist.VideoLanguages;
import selnerix.quarivo.com.sdk.rest.ApiService;
import selnerix.quarivo.com.sdk.rest.NetworkModule;

public class TrainingUsecase {

    private ApiService service = NetworkModule.provideRepository();

    public Observable<PlayListResult> getCheckPlaylist() {
        // This and the next two calls send only the pair, token and domain; they differ only in
        // the service method and the result type.
        return service.getCheckPlaylist("1",
                "5.1.4 679",token,domain == null?"":domain);
    }

    public Observable<AllPlayListResult> getAllPlaylists() {
        return service.getAllPlaylists("1",
                "5.1.4 679",token,domain == null?"":domain);
    }

    public Observable<CheckVideoGalleryResult> getCheckVideoGallery() {
        return service.getCheckVideoGallery("1",
                "5.1.4 679",token,domain == null?"":domain);
    }

    /**
     * playlistId then all follow domain. Both are Strings, so swapping them would still
     * compile.
     */
    public Observable<PlayListVideosResult> getVideosFromPlaylist(String playlistId, String all) {
        return service.getVideosFromPlaylist("1",
                "5.1.4 679",token,domain == null?"":domain,playlistId,all);
    }

    /**
     * playlistId then videoId, under the same positional rule.
     */
    public Observable<ResultResponse> setVideoAsViewed(String playlistId, String videoId) {
        return service.setVideoAsViewed("1",
                "5.1.4 679",token,domain == null?"":domain,playlistId,videoId);
    }

    public Observable<VideoCategoriesResult> getVideoCategories() {
        // Takes no caller values and returns the category list that getVideosByCategory can then
        // query by categoryId.
        return service.getVideoCategories("1",
                "5.1.4 679",token,domain == null?"":domain);
    }

    /**
     * categoryId is a String here, while limit and offset are ints forwarded without
     * checks.
     */
    public Observable<CategoryVideosResult> getVideosByCategory(String categoryId, int limit, int offset) {
        return service.getVideosByCategory("1",
                "5.1.4 679",token,domain == null?"":domain,categoryId,limit,offset);
    }

    public Observable<VideoLanguages> getVideoAvailableLanguages(String videoId) {
        // videoId is the only value after domain.
        return service.getVideoAvailableLanguages("1",
                "5.1.4 679",token,domain == null?"":domain,videoId);
    }

    public Observable<VideoCaption> getCaptionByLanguage(String videoId, String languageId) {
        // videoId then languageId, both Strings, so their order must match getCaptionByLanguage in
        // ApiService.
        return service.getCaptionByLanguage("1",
                "5.1.4 679",token,domain == null?"":domain,videoId,languageId);
    }
    //----------------------------------------------------------
    private String token;
    private String domain;

    /**
     * Returns the raw field, so a domain never set reads as null, not as the "" sent to the
     * service.
     */
    public String getToken() {
        return token;
    }

    public String getDomain() {
        return domain;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

}
