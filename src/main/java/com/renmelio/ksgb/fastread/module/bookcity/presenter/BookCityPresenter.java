/*
 * Fetches the book-city screens' data (selected shelves, banners, categories, rankings, search
 * results, book details, ads and reader config) and hands each result to either an attached view
 * or a per-call callback. All but getReaderConfig first check connectivity, then build a service
 * from RetrofitHelper keyed by mNovelSource, or from DynamicSimpleRetrofit for the ad and config
 * calls. The request is passed through asyncRequest and subscribed with a BaseObserver whose
 * onResponse and onError forward to the caller. Callers must attach the matching view with a
 * setter before issuing view-driven requests; detachView clears the view fields so late responses
 * are dropped.
 */
package com.renmelio.ksgb.fastread.module.bookcity.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResultBean;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookListReqParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.SearchRequestParams;
import com.renmelio.ksgb.fastread.module.bookcity.bean.BookDetailsBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.BookSet;
import com.renmelio.ksgb.fastread.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.JumpBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBannerBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedCategoryBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.WrapBookInfo;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.BookCityService;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.BookSetRequestParams;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.SelectedCategoryReq;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.ksgb.fastread.module.bookcity.retrofit.TopicBannerParams;
import com.renmelio.ksgb.fastread.module.bookcity.utils.BookCityUtils;
import com.renmelio.ksgb.fastread.module.home.retrofit.ADsService;
import com.renmelio.ksgb.fastread.module.home.retrofit.DynamicSimpleRetrofit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.util.List;

/**
 * Holds five independent view slots, each fed by its own group of request methods, so one
 * presenter instance can serve several screens at once; callback-style methods keep no state here
 * and notify only the callback passed in.
 */
public class BookCityPresenter extends BaseMvpPresenter {

  /**
   * Receives book lists from getBestNewList, getCategoryBooks, doSearch, getRankingList and
   * getYwRankingList; null means those results are discarded.
   */
  IGenrialMvpView<BaseResult<List<BookInfo>>> mBookView;
  /**
   * Only getBookDetails writes to this view.
   */
  IGenrialMvpView<BaseResult<BookDetailsBean>> mBookDetailsView;
  /**
   * Target of getSelectedInfos, the paged male and female selected overloads and
   * getBottomContents, which uses its separate bottom-content and bottom-error methods.
   */
  ISelectedView mSelectedView;
  /**
   * Target of the parameterless male and female selected overloads, getSelectFinishedBooks and
   * getTopics.
   */
  IGenrialMvpView<BaseResult<List<SelectedBean>>> mMvpView;
  /**
   * Only getAllCategories writes to this view.
   */
  IGenrialMvpView<BaseResult<List<SelectedCategoryBean>>> mCategoryView;

  /**
   * Passed to RetrofitHelper.getInstance on every book-city request, so it decides which service
   * instance the calls go through; it is "0" unless the two-argument constructor supplies another
   * value.
   */
  String mNovelSource = "0";

  /**
   * Uses the default source "0"; the login-invalidity subject is handed straight to the base
   * presenter.
   */
  public BookCityPresenter(Subject<Integer> loginInvalidityLiveData) {
    super(loginInvalidityLiveData);
    mNovelSource = "0";
  }

  /**
   * Lets callers pick the source used for all later RetrofitHelper lookups; the value is stored
   * unchecked, so a null here reaches getInstance unchanged.
   */
  public BookCityPresenter(String novelSource, Subject<Integer> loginInvalidityLiveData) {
    super(loginInvalidityLiveData);
    this.mNovelSource = novelSource;
  }

  /**
   * The parameter is the raw IGenrialMvpView type, so the assignment is unchecked and the compiler
   * does not enforce the result type the field declares.
   */
  public void setBookView(IGenrialMvpView bookView) {
    mBookView = bookView;
  }

  public void setBookDetailsView(IGenrialMvpView bookDetailsView) {
    mBookDetailsView = bookDetailsView;
  }

  public void setSelectedView(ISelectedView selectedView) {
    mSelectedView = selectedView;
  }

  public void setMvpView(IGenrialMvpView mvpView) {
    mMvpView = mvpView;
  }

  public void setCategoryView(IGenrialMvpView categoryView) {
    mCategoryView = categoryView;
  }

  /**
   * Loads the selected shelves for one page and routes them to mSelectedView.
   */
  public void getSelectedInfos(PageRequestParams requestParams) {
    // The offline short-circuit runs only while a view is attached; with no view the request is
    // still sent and its outcome is discarded by the null checks below.
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mSelectedView != null) {
      mSelectedView.showError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getSelectedInfos(requestParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data,
              Disposable disposable) {
            // A result that fails BaseResult.isNotNull produces neither content nor an error on
            // the view, so the screen keeps whatever it showed before.
            if (mSelectedView != null && BaseResult.isNotNull(result)) {
              mSelectedView.showContent(result);
            }
          }

          @Override
          public void onError(int code, String error) {
            // The base observer's handling runs before the view is told, keeping any shared error
            // processing ahead of screen updates.
            super.onError(code, error);
            if (mSelectedView != null) {
              mSelectedView.showError(code, error);
            }
          }
        });
  }

  /**
   * Unlike most methods here, the offline check returns whether or not a callback was given, so no
   * request is sent without a network.
   */
  public void getSelectedBanners(SelectedRequestParams requestParams,
      INetCommCallback<SelectedBannerBean> callback) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
      if (callback != null) {
        callback.onError(-1, "no net");
      }
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getSelectedBanners(requestParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBannerBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBannerBean>> result,
              List<SelectedBannerBean> data, Disposable disposable) {
            // Only the first banner bean is delivered; an empty list or a result failing isNotNull
            // calls neither onResponse nor onError, leaving the caller waiting.
            if (callback != null && BaseResult.isNotNull(
                result) && !Utils.isEmptyList(data)) {
              callback.onResponse(data.get(0));
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (callback != null) {
              callback.onError(code, error);
            }
          }
        });
  }

  /**
   * This overload reports to mMvpView, while the paged overload below reports to mSelectedView, so
   * each caller must attach the view that matches the overload it uses.
   */
  public void getMaleSelectedInfos() {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mMvpView != null) {
      mMvpView.showError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getMaleSelectedInfos()
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data,
              Disposable disposable) {
            if (mMvpView != null && BaseResult.isNotNull(result)) {
              mMvpView.showContent(result);
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (mMvpView != null) {
              mMvpView.showError(code, error);
            }
          }
        });
  }

  /**
   * Paged variant of the male shelves, handled exactly like getSelectedInfos but against its own
   * endpoint.
   */
  public void getMaleSelectedInfos(PageRequestParams pageRequestParams) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mSelectedView != null) {
      mSelectedView.showError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getMaleSelectedInfos(pageRequestParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data,
              Disposable disposable) {
            if (mSelectedView != null && BaseResult.isNotNull(result)) {
              mSelectedView.showContent(result);
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (mSelectedView != null) {
              mSelectedView.showError(code, error);
            }
          }
        });
  }

  /**
   * Female counterpart of the parameterless male request, also routed to mMvpView.
   */
  public void getFemaleSelectedInfos() {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mMvpView != null) {
      mMvpView.showError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getFemaleSelectedInfos()
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data,
              Disposable disposable) {
            if (mMvpView != null && BaseResult.isNotNull(result)) {
              mMvpView.showContent(result);
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (mMvpView != null) {
              mMvpView.showError(code, error);
            }
          }
        });
  }

  /**
   * Female counterpart of the paged male request, also routed to mSelectedView.
   */
  public void getFemaleSelectedInfos(PageRequestParams pageRequestParams) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mSelectedView != null) {
      mSelectedView.showError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getFemaleSelectedInfos(pageRequestParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data,
              Disposable disposable) {
            if (mSelectedView != null && BaseResult.isNotNull(result)) {
              mSelectedView.showContent(result);
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (mSelectedView != null) {
              mSelectedView.showError(code, error);
            }
          }
        });
  }

  /**
   * Fills the bottom area of the selected screen from the getWanRenZhiXuanSelectedInfos endpoint,
   * using the view's bottom-specific content and error methods so that a failure here does not
   * replace the main content.
   */
  public void getBottomContents(PageRequestParams requestParams){
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mSelectedView != null) {
      mSelectedView.showBottomError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getWanRenZhiXuanSelectedInfos(requestParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<BookInfo>>() {
          @Override
          public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> data,
              Disposable disposable) {
            if (mSelectedView != null && BaseResult.isNotNull(result)) {
              mSelectedView.showBottomContent(result);
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (mSelectedView != null) {
              mSelectedView.showBottomError(code, error);
            }
          }
        });
  }

  /**
   * Refreshes a single selected item: the request keeps the item's type, takes the next page from
   * BookCityUtils.updateItemPage and asks for as many entries as the item's page_info reports.
   */
  public void getSelectedItem(ItemRefreshBean itemRefreshBean,
      INetCommCallback<SelectedBean> callback) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && callback != null) {
      callback.onError(-1, "no net");
      return;
    }

    SelectedRequestParams params = new SelectedRequestParams();
    // itemRefreshBean and its selectedItem are dereferenced without a check, so both must be
    // non-null.
    params.type_name = itemRefreshBean.selectedItem.type;
    params.page =
        BookCityUtils.updateItemPage(itemRefreshBean);
    if (itemRefreshBean.selectedItem.page_info != null) {
      // page_info.num arrives as text and is parsed before the request is built; "10" gives 10,
      // while a non-numeric value throws NumberFormatException on the calling thread and nothing
      // is sent.
      params.num = (Integer.parseInt(
          itemRefreshBean.selectedItem.page_info.num));
    } else {
      // Without page_info, 6 entries are requested.
      params.num = 6;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getSelectedItem(params)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data,
              Disposable disposable) {
            // An empty list is turned into error -11282 with "nodata", so the caller always gets
            // exactly one of onResponse or onError, and only the first bean is used on success.
            if (callback != null) {
              if (Utils.isEmptyList(data)) {
                callback.onError(-11282, "nodata");
              } else {
                callback.onResponse(data.get(0));
              }
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (callback != null) {
              callback.onError(code, error);
            }
          }
        });
  }

  /**
   * The endpoint returns a single SelectedBean while mBookView expects a list of books, so the
   * response is re-wrapped before display.
   */
  public void getBestNewList(PageRequestParams pageRequestParams) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mBookView != null) {
      mBookView.showError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getBestNewList(pageRequestParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<SelectedBean>() {
          @Override
          public void onResponse(BaseResult<SelectedBean> result, SelectedBean data,
              Disposable disposable) {
            if (mBookView != null) {
              // A missing bean and an empty list are both reported as -11282 "nodata" instead of
              // showing an empty page.
              if (data == null || Utils.isEmptyList(data.list)) {
                mBookView.showError(-11282, "nodata");
              } else {
                // Builds a fresh BaseResult that copies the server status and carries data.list as
                // its payload, so the view gets the same shape as other book-list requests.
                BaseResult<List<BookInfo>> result1 = new BaseResult<>();
                result1.result = new BaseResultBean<>();
                result1.result.status = result.result.status;
                result1.result.data = data.list;
                mBookView.showContent(result1);
              }
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (mBookView != null) {
              mBookView.showError(code, error);
            }
          }
        });
  }

  /**
   * Fetches one replacement shelf for the male switch action; only the first element of the
   * returned list is passed on.
   */
  public void getMaleSwitchCategory(INetCommCallback<SelectedBean> callback) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && callback != null) {
      callback.onError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getMaleSwitchCategory()
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data,
              Disposable disposable) {
            // An empty or null list is reported as -11282 "no data" so the caller can stop a
            // loading state.
            if (!Utils.isEmptyList(data)) {
              if (callback != null) {
                callback.onResponse(data.get(0));
              }
            } else {
              if (callback != null) {
                callback.onError(-11282, "no data");
              }
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (callback != null) {
              callback.onError(code, error);
            }
          }
        });
  }

  /**
   * Female counterpart of getMaleSwitchCategory with identical empty-list and error handling.
   */
  public void getFemaleSwitchCategory(INetCommCallback<SelectedBean> callback) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && callback != null) {
      callback.onError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getFemaleSwitchCategory()
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data,
              Disposable disposable) {
            if (!Utils.isEmptyList(data)) {
              if (callback != null) {
                callback.onResponse(data.get(0));
              }
            } else {
              if (callback != null) {
                callback.onError(-11282, "no data");
              }
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (callback != null) {
              callback.onError(code, error);
            }
          }
        });
  }

  /**
   * Requests the next page of a hot-label item; page and num are filled only when page_info
   * exists, otherwise SelectedRequestParams keeps its own defaults.
   */
  public void getHotLabel(ItemRefreshBean bean, INetCommCallback<SelectedBean> callback) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && callback != null) {
      callback.onError(-1, "no net");
      return;
    }

    SelectedRequestParams params = new SelectedRequestParams();
    params.type_name = bean.type;
    if (bean != null && bean.selectedItem.page_info != null) {
      params.page =
          BookCityUtils.updateItemPage(bean);
      // Same parse as in getSelectedItem: a non-numeric num throws before any request is made.
      params.num = (Integer.parseInt(
          bean.selectedItem.page_info.num));
    }
    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getHotLabel(params)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data,
              Disposable disposable) {
            if (!Utils.isEmptyList(data)) {
              if (callback != null) {
                callback.onResponse(data.get(0));
              }
            } else {
              if (callback != null) {
                callback.onError(-11282, "no data");
              }
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (callback != null) {
              callback.onError(code, error);
            }
          }
        });
  }

  /**
   * Like getHotLabel but against the getMaleRenqi endpoint; bean and bean.selectedItem must be
   * non-null because both are read before any check.
   */
  public void getMaleRenqi(ItemRefreshBean bean, INetCommCallback<SelectedBean> callback) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && callback != null) {
      callback.onError(-1, "no net");
      return;
    }

    SelectedRequestParams params = new SelectedRequestParams();
    params.type_name = bean.type;
    if (bean.selectedItem.page_info != null) {
      params.page =
          BookCityUtils.updateItemPage(bean);
      params.num = (Integer.parseInt(
          bean.selectedItem.page_info.num));
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getMaleRenqi(params)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data,
              Disposable disposable) {
            if (!Utils.isEmptyList(data)) {
              if (callback != null) {
                callback.onResponse(data.get(0));
              }
            } else {
              if (callback != null) {
                callback.onError(-11282, "no data");
              }
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (callback != null) {
              callback.onError(code, error);
            }
          }
        });
  }

  /**
   * Female counterpart of getMaleRenqi, with the same paging and first-element rules.
   */
  public void getFemaleRenqi(ItemRefreshBean bean, INetCommCallback<SelectedBean> callback) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && callback != null) {
      callback.onError(-1, "no net");
      return;
    }

    SelectedRequestParams params = new SelectedRequestParams();
    params.type_name = bean.type;
    if (bean.selectedItem.page_info != null) {
      params.page =
          BookCityUtils.updateItemPage(bean);
      params.num = (Integer.parseInt(
          bean.selectedItem.page_info.num));
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getFemaleRenqi(params)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data,
              Disposable disposable) {
            if (!Utils.isEmptyList(data)) {
              if (callback != null) {
                callback.onResponse(data.get(0));
              }
            } else {
              if (callback != null) {
                callback.onError(-11282, "no data");
              }
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (callback != null) {
              callback.onError(code, error);
            }
          }
        });
  }

  /**
   * Requests the full category tree with the fixed argument "0"; mNovelSource still selects the
   * service instance.
   */
  public void getAllCategories() {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mCategoryView != null) {
      mCategoryView.showError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getAllCategories("0")
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedCategoryBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedCategoryBean>> result,
              List<SelectedCategoryBean> data,
              Disposable disposable) {
            // The view receives the whole result rather than the extracted list, so the view reads
            // the categories from result.result.data itself.
            if (mCategoryView != null && BaseResult.isNotNull(result)) {
              List<SelectedCategoryBean> categoryBeans = result.result.data;
              if (mCategoryView != null) {
                mCategoryView.showContent(result);
              }
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (mCategoryView != null) {
              mCategoryView.showError(code, error);
            }
          }
        });
  }

  /**
   * category_id_1 must be non-null because equals is called on it; only the exact string "998,999"
   * selects the published-categories endpoint, and any other id goes to the sub-category endpoint.
   */
  public void getSubCategories(String category_id_1, INetCommCallback<CategoryBean> callback) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && callback != null) {
      callback.onError(-1, "no net");
      return;
    }

    Observable<BaseResult<CategoryBean>> observable = null;
    RetrofitHelper retrofitHelper = RetrofitHelper.getInstance(mNovelSource);
    if (category_id_1.equals("998,999")) {
      observable = retrofitHelper.createService(BookCityService.class)
          .getPublishedCategories(category_id_1);
    } else {
      observable = retrofitHelper.createService(BookCityService.class)
          .getSubCategories(category_id_1);
    }
    observable.compose(asyncRequest())
        .subscribe(new BaseObserver<CategoryBean>() {
          @Override
          public void onResponse(BaseResult<CategoryBean> result, CategoryBean data,
              Disposable disposable) {
            // Data is forwarded without an isNotNull or empty check, so the callback may receive
            // null and must handle it.
            if (callback != null) {
              callback.onResponse(data);
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (callback != null) {
              callback.onError(code, error);
            }
          }
        });
  }

  /**
   * Picks the book-list endpoint with the same exact-match rule as getSubCategories, reading
   * req.category_id_1, which must be non-null.
   */
  public void getCategoryBooks(SelectedCategoryReq req) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mBookView != null) {
      mBookView.showError(-1, "no net");
      return;
    }

    Observable<BaseResult<List<BookInfo>>> observable = null;
    RetrofitHelper retrofitHelper = RetrofitHelper.getInstance(mNovelSource);
    if (req.category_id_1.equals("998,999")) {
      observable = retrofitHelper.createService(BookCityService.class)
          .getPublishedCategoryBooks(req);
    } else {
      observable = retrofitHelper.createService(BookCityService.class)
          .getSubCategoryBooks(req);
    }
    observable.compose(asyncRequest())
        .subscribe(new BaseObserver<List<BookInfo>>() {
          @Override
          public void onResponse(BaseResult<List<BookInfo>> result,
              List<BookInfo> data,
              Disposable disposable) {
            if (mBookView != null && BaseResult.isNotNull(result)) {
              mBookView.showContent(result);
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (mBookView != null) {
              mBookView.showError(code, error);
            }
          }
        });
  }

  /**
   * Loads finished books for the male or female channel chosen by pageRequestParams and shows them
   * on mMvpView.
   */
  public void getSelectFinishedBooks(PageRequestParams pageRequestParams) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mMvpView != null) {
      mMvpView.showError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getMaleOrFemaleSelectFinished(pageRequestParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data,
              Disposable disposable) {
            if (mMvpView != null && BaseResult.isNotNull(result)) {
              mMvpView.showContent(result);
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (mMvpView != null) {
              mMvpView.showError(code, error);
            }
          }
        });
  }

  /**
   * Loads a page of topics for mMvpView, with the same isNotNull gate as the other view-driven
   * shelf requests.
   */
  public void getTopics(PageRequestParams pageRequestParams) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mMvpView != null) {
      mMvpView.showError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getTopics(pageRequestParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data,
              Disposable disposable) {
            if (mMvpView != null && BaseResult.isNotNull(result)) {
              mMvpView.showContent(result);
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (mMvpView != null) {
              mMvpView.showError(code, error);
            }
          }
        });
  }

  /**
   * The banner list is passed through unchanged, possibly null or empty, so checking it is left to
   * the callback.
   */
  public void getTopicsBanner(TopicBannerParams topicBannerParams,
      INetCommCallback<List<BannerItem>> callback) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && callback != null) {
      callback.onError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getTopicsBanner(topicBannerParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<BannerItem>>() {
          @Override
          public void onResponse(BaseResult<List<BannerItem>> result, List<BannerItem> data,
              Disposable disposable) {
            if (callback != null) {
              callback.onResponse(data);
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (callback != null) {
              callback.onError(code, error);
            }
          }
        });
  }

  /**
   * Converts the returned books into display rows with BookCityUtils.WrapBookInfo, passing the
   * requested page, the book list, the constant 3 and the server's total_page.
   */
  public void getNewBookOrAttractBooks(PageRequestParams pageRequestParams,
      INetCommCallback<List<WrapBookInfo>> callback) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && callback != null) {
      callback.onError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getNewBookOrAttractBooks(pageRequestParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<BookInfo>>() {
          @Override
          public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> data,
              Disposable disposable) {
            if (callback != null) {
              // result.result is read directly here, so a response without a result body fails
              // inside this handler instead of reaching the callback's onError.
              List<WrapBookInfo> list = BookCityUtils.WrapBookInfo(pageRequestParams.page,
                  data, 3, result.result.total_page);
              callback.onResponse(list);
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (callback != null) {
              callback.onError(code, error);
            }
          }
        });
  }

  /**
   * Fetches one book set and forwards the bean as received, with no empty check.
   */
  public void getBookSet(BookSetRequestParams requestParams, INetCommCallback<BookSet> callback) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && callback != null) {
      callback.onError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getBookSet(requestParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<BookSet>() {
          @Override
          public void onResponse(BaseResult<BookSet> result, BookSet data, Disposable disposable) {
            if (callback != null) {
              callback.onResponse(data);
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (callback != null) {
              callback.onError(code, error);
            }
          }
        });
  }

  /**
   * Reuses the getHotLabel endpoint, but with parameters built by the caller instead of from an
   * ItemRefreshBean; the empty-list handling is the same.
   */
  public void getHotSearch(SelectedRequestParams requestParams, INetCommCallback<SelectedBean> callback) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && callback != null) {
      callback.onError(-1, "no net");
      return;
    }
    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getHotLabel(requestParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<SelectedBean>>() {
          @Override
          public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data,
              Disposable disposable) {
            if (!Utils.isEmptyList(data)) {
              if (callback != null) {
                callback.onResponse(data.get(0));
              }
            } else {
              if (callback != null) {
                callback.onError(-11282, "no data");
              }
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (callback != null) {
              callback.onError(code, error);
            }
          }
        });
  }

  /**
   * Reports to both the callback and mBookView when they are present. Offline, the callback is
   * notified first and the method returns; mBookView is notified only when there is no callback;
   * with neither present the request goes ahead.
   */
  public void doSearch(SearchRequestParams searchRequestParams,
      INetCommCallback<List<BookInfo>> callback) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
      if (callback != null) {
        callback.onError(-1, "no net");
        return;
      }
      if (mBookView != null) {
        mBookView.showError(-1, "no net");
        return;
      }
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .doSearch(searchRequestParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<BookInfo>>() {
          @Override
          public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> data,
              Disposable disposable) {
            // An empty or null list is reported as -11282 "no data" to both targets, so a search
            // with no hits reads as an error rather than as empty content.
            if (!Utils.isEmptyList(data)) {
              if (callback != null) {
                callback.onResponse(data);
              }
              if (mBookView != null) {
                mBookView.showContent(result);
              }
            } else {
              if (callback != null) {
                callback.onError(-11282, "no data");
              }
              if (mBookView != null) {
                mBookView.showError(-11282, "no data");
              }
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (callback != null) {
              callback.onError(code, error);
            }
            if (mBookView != null) {
              mBookView.showError(code, error);
            }
          }
        });
  }

  /**
   * Search for screens that rely only on mBookView; the null callback means every branch above
   * notifies the view alone.
   */
  public void doSearch(SearchRequestParams searchRequestParams) {
    doSearch(searchRequestParams, null);
  }

  /**
   * Sends the book id to the details endpoint; the full BaseResult reaches mBookDetailsView
   * without an isNotNull check, so the view must handle an empty payload.
   */
  public void getBookDetails(String bookId) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mBookDetailsView != null) {
      mBookDetailsView.showError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getBookDetails(bookId)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<BookDetailsBean>() {
          @Override
          public void onResponse(BaseResult<BookDetailsBean> result, BookDetailsBean data,
              Disposable disposable) {
            if (mBookDetailsView != null) {
              mBookDetailsView.showContent(result);
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (mBookDetailsView != null) {
              mBookDetailsView.showError(code, error);
            }
          }
        });
  }

  /**
   * Loads a ranking list; unlike getCategoryBooks it treats an empty list as error -11282 rather
   * than showing it.
   */
  public void getRankingList(BookListReqParams rankingListReqParams) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mBookView != null) {
      mBookView.showError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getRankingList(rankingListReqParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<BookInfo>>() {
          @Override
          public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> data,
              Disposable disposable) {
            if (!Utils.isEmptyList(data)) {
              if (mBookView != null) {
                mBookView.showContent(result);
              }
            } else {
              if (mBookView != null) {
                mBookView.showError(-11282, "no data");
              }
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (mBookView != null) {
              mBookView.showError(code, error);
            }
          }
        });
  }

  /**
   * Same handling as getRankingList but against the getYwRankingList endpoint.
   */
  public void getYwRankingList(BookListReqParams rankingListReqParams) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mBookView != null) {
      mBookView.showError(-1, "no net");
      return;
    }

    RetrofitHelper.getInstance(mNovelSource).createService(BookCityService.class)
        .getYwRankingList(rankingListReqParams)
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<BookInfo>>() {
          @Override
          public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> data,
              Disposable disposable) {
            if (!Utils.isEmptyList(data)) {
              if (mBookView != null) {
                mBookView.showContent(result);
              }
            } else {
              if (mBookView != null) {
                mBookView.showError(-11282, "no data");
              }
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (mBookView != null) {
              mBookView.showError(code, error);
            }
          }
        });
  }

  /**
   * Non-preload entry point, so a cached "splash_ad" list is returned when a callback is given.
   */
  public void getOwnAd(INetCommCallback<List<JumpBean>> callback) {
    getOwnAd(false, callback);
  }

  /**
   * Serves ad entries cache-first from the "splash_ad" disk entry. Offline, a cached list is
   * returned, otherwise error -1. Online with a callback, a non-empty cache is returned and no
   * request is made, so the server is queried only when the cache is empty or no callback was
   * passed.
   */
  public void getOwnAd(boolean isPreload, INetCommCallback<List<JumpBean>> callback) {
    if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
      List<JumpBean> adList =
          DiskLruCacheUtils.getArray("splash_ad", JumpBean.class);
      if (!Utils.isEmptyList(adList)) {
        if (callback != null) {
          callback.onResponse(adList);
        }
        return;
      }
      if (callback != null) {
        callback.onError(-1, "no net");
      }
      return;
    }

    List<JumpBean> adList =
        DiskLruCacheUtils.getArray("splash_ad", JumpBean.class);
    // Because the cache shortcut needs a callback, a preload call made with a null callback always
    // reaches the server and refreshes the cache.
    if (!Utils.isEmptyList(adList) && callback != null) {
      callback.onResponse(adList);
      return;
    }

    // Ads come from DynamicSimpleRetrofit, so mNovelSource has no effect on this request.
    DynamicSimpleRetrofit.getInstance().createService(ADsService.class)
        .getOwnAd()
        .compose(asyncRequest())
        .subscribe(new BaseObserver<List<JumpBean>>() {
          @Override
          public void onResponse(BaseResult<List<JumpBean>> result, List<JumpBean> data,
              Disposable disposable) {
            if (callback != null) {
              callback.onResponse(data);
              // The response overwrites the "splash_ad" entry, so the next call in either network
              // state is served from it.
              DiskLruCacheUtils.put("splash_ad", data, true);
            }

            // Preloading stores the list and asks Glide to download only the first entry's img_url
            // into its cache, so the image can later be shown without a network; the ready
            // callback only logs the file name.
            if (isPreload) {
              if (!Utils.isEmptyList(data)) {
                DiskLruCacheUtils.put("splash_ad", data, true);
                Glide.with(Xutils.getContext())
                    .downloadOnly()
                    .load(data.get(0).img_url)
                    .into(new SimpleTarget<File>() {
                      @Override
                      public void onResourceReady(@NonNull File resource,
                          @Nullable Transition<? super File> transition) {
                        Log.d("wcy", "file:" + resource.getName());
                      }
                    });
              }
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (callback != null) {
              callback.onError(code, error);
            }
          }
        });
  }

  /**
   * No connectivity check is made, so offline failures come back through onError from the observer
   * instead of as code -1.
   */
  public void getReaderConfig(final INetCommCallback<JumpBean> netCommCallback) {
    DynamicSimpleRetrofit.getInstance().createService(ADsService.class)
        .getReaderConfig()
        .compose(asyncRequest())
        .subscribe(new BaseObserver<JumpBean>() {
          @Override
          public void onResponse(BaseResult<JumpBean> result, JumpBean data,
              Disposable disposable) {
            // The config bean is delivered as received, possibly null.
            if (netCommCallback != null) {
              netCommCallback.onResponse(data);
            }
          }

          @Override
          public void onError(int code, String error) {
            super.onError(code, error);
            if (netCommCallback != null) {
              netCommCallback.onError(code, error);
            }
          }
        });
  }

  /**
   * Runs the base detach, then clears every view slot, so responses arriving afterwards fail the
   * null checks and are dropped instead of reaching a destroyed screen; callbacks passed to
   * individual calls are not held here and still fire.
   */
  @Override
  public void detachView() {
    super.detachView();
    mSelectedView = null;
    mMvpView = null;
    mCategoryView = null;
    mBookView = null;
    mBookDetailsView = null;
  }
}
