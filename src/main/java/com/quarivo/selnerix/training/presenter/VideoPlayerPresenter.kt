/*
 * Fetches a training video's available caption languages and caption text through the remote
 * training use case, and hands the results to the attached view on the Android main thread.
 * onCreate must run before either request because it builds the use case with the session token
 * and domain. attachView must also come first, since every callback reads the view. A caption is
 * looked up in local storage first; only a miss goes to the network, and the fetched text is then
 * saved for later calls. Both requests store their subscription in one field, which onStop
 * cancels.
 */
package com.quarivo.selnerix.training.presenter

import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.mvp.presenter.Presenter
import com.quarivo.selnerix.training.view.VideoPlayerView
import com.quarivo.selnerix.util.PersistentUtil

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import selnerix.quarivo.com.sdk.domain.TrainingUsecase
import selnerix.quarivo.com.sdk.model.playlist.VideoCaption
import selnerix.quarivo.com.sdk.model.playlist.VideoLanguages

class VideoPlayerPresenter: Presenter<VideoPlayerView> {

    private lateinit var mTrainingView: VideoPlayerView

    private lateinit var mTrainingUsecase: TrainingUsecase

    /**
     * Holds only the latest request's subscription, because each request overwrites it, so onStop
     * cancels just that one.
     */
    private var mSubscription: Subscription? = null

    override fun onCreate() {
        mTrainingUsecase = TrainingUsecase()
        mTrainingUsecase.setToken(Session.getToken())
        mTrainingUsecase.setDomain(Session.getDomain())
    }

    override fun onStart() {

    }

    override fun onPause() {

    }

    /**
     * Cancels the pending request so no callback reaches the view after the screen stops. A null
     * or already finished subscription is left alone.
     */
    override fun onStop() {
        if (this.mSubscription != null) {
            if (!this.mSubscription!!.isUnsubscribed) {
                mSubscription!!.unsubscribe()
            }
        }
    }

    override fun attachView(view: VideoPlayerView) {
        this.mTrainingView = view
    }

    fun getVideoAvailableLanguages(hashedId: String) {
        mSubscription = mTrainingUsecase.getVideoAvailableLanguages(hashedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn {
                    // A connection or parsing failure is reported here and then turned into a null
                    // item, so the subscriber below only hides the loading indicator.
                    it.printStackTrace()
                    mTrainingView.showLoading(false)
                    mTrainingView.showError(98, "Error connection to remote server")
                    return@onErrorReturn null
                }
                .subscribe {

                    // There are three outcomes. A clean response goes to the view, a response
                    // flagged with an error shows the server's code and message, and null from the
                    // error path just ends loading.
                    if (it != null && !it.hasError()) {
                        mTrainingView.showLoading(false)
                        mTrainingView.onGetVideoLanguages(it, hashedId)
                    } else if (it != null) {
                        mTrainingView.showLoading(false)
                        mTrainingView.showError(it.result.errorCode, it.result.errorMessage)
                    } else {
                        mTrainingView.showLoading(false)
                    }
                }
    }

    fun getVideoCaptionByLanguage(hashedId: String, langCode: String, addCaptionToVideo: Boolean) {

        // A cached caption for this video and language skips the network call entirely.
        val textCaption = PersistentUtil.loadVideoCaption(mTrainingView.getContext(), hashedId, langCode)

        if (textCaption != null) {
            mTrainingView.onGetVideoCaption(VideoCaption(), hashedId, langCode, addCaptionToVideo)
        } else {
            mSubscription = mTrainingUsecase.getCaptionByLanguage(hashedId, langCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn {
                        it.printStackTrace()
                        mTrainingView.showLoading(false)
                        mTrainingView.showError(98, "Error connection to remote server")
                        return@onErrorReturn null
                    }
                    .subscribe {

                        if (it != null && !it.hasError()) {
                            mTrainingView.showLoading(false)

                            // A failed save is ignored so the freshly fetched caption still
                            // reaches the view; the next call simply fetches it again.
                            try {
                                PersistentUtil.saveVideoCaption(mTrainingView.getContext(), it.result.caption.text, hashedId, langCode)
                            } catch (e: Exception) {
                                //do nothing
                            }

                            mTrainingView.onGetVideoCaption(it, hashedId, langCode, addCaptionToVideo)
                        } else if (it != null) {
                            mTrainingView.showLoading(false)
                            mTrainingView.showError(it.result.errorCode, it.result.errorMessage)
                        } else {
                            mTrainingView.showLoading(false)
                        }
                    }
        }

    }
}
