/*
 * Presenter that fetches playlist data through a TrainingUsecase and pushes the results to an
 * ActivePlaylistView. onCreate builds the usecase with the session token and domain, and
 * attachView stores the view. Both must run before either fetch, since the lateinit fields throw
 * otherwise. Each fetch runs on the IO scheduler, delivers on the main thread, and ends in
 * showLoading(false) plus a data or error callback. onStop cancels both stored subscriptions.
 */
package com.quarivo.selnerix.training.presenter

import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.mvp.presenter.Presenter
import com.quarivo.selnerix.training.view.ActivePlaylistView
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import selnerix.quarivo.com.sdk.domain.TrainingUsecase

class ActivePlaylistPresenter : Presenter<ActivePlaylistView> {

  /**
   * Set only by attachView; receives every loading, data and error callback from both fetches.
   */
  private lateinit var mActivePlaylistView: ActivePlaylistView

  private lateinit var mTrainingUsecase: TrainingUsecase
  /**
   * Handle of the latest getVideosFromPlaylist request; each call replaces it, so onStop cancels
   * only the most recent one.
   */
  private var mSubscription: Subscription? = null
  private var mPlaylistsSubscription: Subscription? = null

  override fun onCreate() {

    mTrainingUsecase = TrainingUsecase()

    // Token and domain are read from Session only here, at creation.
    mTrainingUsecase.setToken(Session.getToken())
    mTrainingUsecase.setDomain(Session.getDomain())

  }

  override fun onStart() {

  }

  override fun onPause() {

  }

  override fun onStop() {

    // Cancels the pending requests so no view callback runs after the screen stops.
    mPlaylistsSubscription?.unsubscribe()
    if(mSubscription != null) {

      // Skips unsubscribe when the request has already completed or been cancelled.
      if (!mSubscription!!.isUnsubscribed()) {

        mSubscription!!.unsubscribe()
      }
    }
  }

  fun getVideosFromPlaylist(playlistId:String, all:String = "") {

    // all is forwarded unchanged to the usecase; callers that omit it pass an empty string.
    mSubscription = mTrainingUsecase.getVideosFromPlaylist(playlistId, all)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn { throwable ->

                    throwable.printStackTrace()
                    mActivePlaylistView .showLoading(false)
                    mActivePlaylistView .showError(98,  "Error connection to remote server" )
                    // Returning null turns a failure into a normal emission, so the subscriber
                    // below also takes its null branch and calls showLoading(false) a second time.
                    null
                    }
                    .subscribe { result ->

                    if (result != null) {

                    // hasError marks a server-side failure carried in a delivered response; its
                    // code and message are read from result.result.
                    if (!result.hasError()) {

                      mActivePlaylistView.showLoading(false)
                      mActivePlaylistView .onGetVideosFromPlaylist(result.result)

                    } else {

                      mActivePlaylistView.showLoading(false)
                      mActivePlaylistView.showError(result.result.errorCode, result.result.errorMessage)

                    }
                    }else {

                      mActivePlaylistView.showLoading(false)
                    }
                    }



  }

  fun getAllPlaylists(){

    // Kept apart from mSubscription so that onStop can cancel a playlist fetch and a video fetch
    // that run at the same time.
    mPlaylistsSubscription  =   mTrainingUsecase.getAllPlaylists().subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .onErrorReturn { throwable ->

            throwable.printStackTrace()

            mActivePlaylistView.showLoading(false)
            mActivePlaylistView .showError(98,  "Error connection to remote server" )
            null

          }
          .subscribe{ result -> if (result != null) {

            if (!result.hasError()) {

              mActivePlaylistView.showLoading(false)
              mActivePlaylistView.onAllPlaylists(result.result)

            } else {

              mActivePlaylistView.showLoading(false)
              mActivePlaylistView.showError(result.result.errorCode, result.result.errorMessage)
            }
          }else {

            mActivePlaylistView.showLoading(false)
          }

          }


  }



  override fun attachView(view: ActivePlaylistView) {
    mActivePlaylistView = view
  }
}
