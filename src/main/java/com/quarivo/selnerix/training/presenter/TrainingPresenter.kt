/*
 * Connects a training screen's view to a TrainingUsecase. Each fetch method starts an Rx request
 * on the io scheduler, receives the result on the Android main thread, hides the loading
 * indicator, and passes either the payload or an error code and message to the view. attachView
 * and onCreate must both run before any fetch, because the fetches read the lateinit view and use
 * case. Captions are cached through PersistentUtil by hashed id and language code, so a stored
 * caption skips the network.
 */
package com.quarivo.selnerix.training.presenter

import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.mvp.presenter.Presenter
import com.quarivo.selnerix.training.view.TrainingView
import com.quarivo.selnerix.util.PersistentUtil
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import selnerix.quarivo.com.sdk.domain.TrainingUsecase
import selnerix.quarivo.com.sdk.model.playlist.VideoCaption

class TrainingPresenter : Presenter<TrainingView> {
    /**
     * Holds the subscription from the most recent fetch only, because every network call assigns
     * its own subscription here.
     */
    private var mSubscription: Subscription? = null
    /**
     * Set by attachView. Any fetch that runs before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTrainingView: TrainingView
    /**
     * Created in onCreate with the token and domain that Session returns at that moment.
     */
    private lateinit var mTrainingUsecase: TrainingUsecase

    override fun attachView(view: TrainingView) {
        mTrainingView = view
    }

    override fun onCreate() {
        mTrainingUsecase = TrainingUsecase()
        mTrainingUsecase.setToken(Session.getToken())
        mTrainingUsecase.setDomain(Session.getDomain())
    }

    override fun onStart() {

    }

    override fun onPause() {

    }

    override fun onStop() {
        // Unsubscribing stops further results from reaching the view after the screen stops. A
        // null or already-unsubscribed subscription is left untouched.
        mSubscription?.let {
            if (it.isUnsubscribed)
                return@let
            else
                it.unsubscribe()
        }

    }

    /**
     * The all argument defaults to an empty string and is passed unchanged to the use case.
     */
    fun getVideosFromPlaylist(playlistId: String, all: String = "") {
        mSubscription = mTrainingUsecase
                .getVideosFromPlaylist(playlistId, all)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { error ->
                    error.printStackTrace()
                    // onErrorReturn turns any failure into a single null item after showing error
                    // 98. The stream then completes normally, and subscribe's null branch runs,
                    // calling showLoading(false) again.
                    mTrainingView.showLoading(false)
                    mTrainingView.showError(98, "Error connection to remote server")
                    null
                }
                .subscribe { result ->
                    if (result != null && !result.hasError()) {
                        // A non-null result without hasError() is the success case, and its inner
                        // result is what the view receives.
                        mTrainingView.showLoading(false)
                        mTrainingView.onGetVideosFromPlaylist(result.result)
                    } else if (result != null) {
                        mTrainingView.showLoading(false)
                        // Errors reported by the server come through here instead of
                        // onErrorReturn. Their errorCode is converted with toInt() before it goes
                        // to the view.
                        mTrainingView.showError(result.result.errorCode.toInt(),
                                result.result.errorMessage)
                    } else {
                        mTrainingView.showLoading(false)
                    }

                }

    }

    /**
     * Follows the same three-branch pattern as getVideosFromPlaylist. The view gets hashedId
     * together with the languages so it can match them to a video.
     */
    fun getVideoAvailableLanguages(hashedId: String){
        mSubscription = mTrainingUsecase
                .getVideoAvailableLanguages(hashedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { error ->
                    error.printStackTrace()
                    mTrainingView.showLoading(false)
                    mTrainingView.showError(98, "Error connection to remote server")
                    null
                }
                .subscribe { languages ->
                    if (languages != null && !languages.hasError())
                    {
                        mTrainingView.showLoading(false)
                        mTrainingView.onGetVideoLanguages(languages, hashedId)

                    } else if (languages != null)
                    {
                        mTrainingView.showLoading(false)
                        mTrainingView.showError(languages.result.errorCode.toInt(), languages.result.errorMessage)
                    } else
                    {
                        mTrainingView.showLoading(false)
                    }
                }
    }

    fun getVideoCaptionByLanguage(hashedId: String, langCode: String, addCaptionToVideo: Boolean){
        // The cache lookup uses the view's context, so the view must already be attached.
        val langVideoCaption = PersistentUtil.loadVideoCaption(mTrainingView.getContext(), hashedId, langCode)
        if ( langVideoCaption != null)
        {
            // When a cached caption exists, the view is called right away on the calling thread.
            // No request starts, and mSubscription and the loading state stay as they were.
            mTrainingView.onGetVideoCaption(VideoCaption(), hashedId, langCode, addCaptionToVideo)
        } else
        {
            mSubscription = mTrainingUsecase
                    .getCaptionByLanguage(hashedId, langCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn { error ->
                        error.printStackTrace()
                        mTrainingView.showLoading(false)
                        mTrainingView.showError(98, "Error connection to remote server")
                        null
                    }
                    .subscribe { caption ->
                        if (caption != null && !caption.hasError())
                        {
                            mTrainingView.showLoading(false)
                            // The caption text is saved before the view is notified. Any exception
                            // from saving is swallowed, so onGetVideoCaption still runs.
                            try
                            {
                                // Persist caption
                                PersistentUtil.saveVideoCaption(mTrainingView.getContext(),
                                        caption.result.caption.text,
                                        hashedId,
                                        langCode)
                            } catch (e: Exception)
                            {

                            }
                            // addCaptionToVideo is not read here. It is passed through to the
                            // view, which decides what to do with the caption.
                            mTrainingView.onGetVideoCaption(caption, hashedId, langCode, addCaptionToVideo)

                        } else if (caption != null)
                        {
                            mTrainingView.showLoading(false)
                            mTrainingView.showError(caption.result.errorCode.toInt(), caption.result.errorMessage)
                        } else
                        {
                            mTrainingView.showLoading(false)
                        }
                    }
        }

    }

    /**
     * Sends the viewed mark for one video in a playlist. On success only videoId goes back to the
     * view through onVideoViewed.
     */
    fun setVideoAsViewed(playlistId: String, videoId: String){
        mSubscription = mTrainingUsecase
                .setVideoAsViewed(playlistId, videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { error ->
                    error.printStackTrace()
                    mTrainingView.showLoading(false)
                    mTrainingView.showError(98, "Error connection to remote server")
                    null
                }
                .subscribe { result ->
                    if (result != null && !result.hasError())
                    {
                        mTrainingView.showLoading(false)
                        // The response payload is not forwarded; the view only learns which video
                        // was marked.
                        mTrainingView.onVideoViewed(videoId)
                    } else if (result != null)
                    {
                        mTrainingView.showLoading(false)
                        mTrainingView.showError(result.result.errorCode.toInt(), result.result.errorMessage)
                    } else
                    {
                        mTrainingView.showLoading(false)
                    }

                }
    }
}
