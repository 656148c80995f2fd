/*
 * Presenter that loads video categories and the videos of one category through a TrainingUsecase
 * and reports them to a GeneralPlaylistView. onCreate and attachView must both run before any
 * fetch, because the usecase and the view are lateinit. Both fetches share one subscription field,
 * so onStop cancels only whichever request started last. Each request runs on the IO scheduler and
 * delivers on the main thread.
 */
package com.quarivo.selnerix.training.presenter

import com.quarivo.selnerix.login.Session
import com.quarivo.selnerix.mvp.presenter.Presenter
import com.quarivo.selnerix.training.view.GeneralPlaylistView
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import selnerix.quarivo.com.sdk.domain.TrainingUsecase

class GeneralPlaylistPresenter: Presenter<GeneralPlaylistView> {

  /**
   * Stored by attachView; every result path calls showLoading(false) on it before any data or
   * error callback.
   */
  private lateinit var view: GeneralPlaylistView

  private lateinit var mTrainingUsecase: TrainingUsecase
  /**
   * Overwritten by both fetch methods and cancelled in onStop.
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

  override fun onStop() {

    if(mSubscription != null) {

      // Skips unsubscribe when the request has already finished or been cancelled.
      if (!mSubscription!!.isUnsubscribed()) {

        mSubscription!!.unsubscribe()
      }
    }
  }

  fun getVideoCategories() {

    mSubscription = mTrainingUsecase.getVideoCategories()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn { throwable ->

                    throwable.printStackTrace()
                    view.showLoading(false)
                    view.showError(98,  "Error connection to remote server" )
                    // A null return turns the failure into an emission, so the subscriber's null
                    // branch runs too and hides loading again.
                    null
                    }
                    .subscribe { result ->

                    if (result != null) {

                    // A response can arrive without a transport failure yet carry a server error;
                    // its code and message are then read from result.result.
                    if (!result.hasError()) {

                      view.showLoading(false)
                      view.onGetVideoCategories(result.result)

                    } else {

                      view.showLoading(false)
                      view.showError(result.result.errorCode, result.result.errorMessage)

                    }
                    }else {

                      view.showLoading(false)
                    }
                    }

  }

  /**
   * For example, a categoryId of "-1" sends an empty id, while "7" is passed as is; the other two
   * arguments are fixed.
   */
  fun getVideosByCategory(categoryId:String) {

    // "-1" stands for all categories
    mSubscription  =   mTrainingUsecase.getVideosByCategory(
        if(categoryId == "-1") "" else categoryId, 100, 0)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn { throwable ->

          throwable.printStackTrace()

          view.showLoading(false)
          view.showError(98,  "Error connection to remote server" )
          // As in getVideoCategories, this null reaches the subscriber's else branch.
          null

        }
        .subscribe{ result ->

          if (result != null) {

            if (!result.hasError()) {

              view.showLoading(false)
              view.onGetVideosByCategory(result.result)

            } else {

              view.showLoading(false)
              view.showError(result.result.errorCode, result.result.errorMessage)
            }
          }else {

            view.showLoading(false)
          }

        }

  }


  override fun attachView(view: GeneralPlaylistView) {
    this.view = view
  }
}
