/*
 * Retrofit declaration of the book-city HTTP endpoints. Every method is a GET whose relative path
 * is joined to the base URL of the Retrofit instance that creates the service, and each returns an
 * RxJava Observable of a BaseResult wrapper, so a request is made only when a caller subscribes.
 * Simple filters go as named query parameters. Request-object parameters carry @Obj plus an
 * encoded @Query, so whatever string reaches Retrofit for them goes into the URL without further
 * percent-encoding. Paths under the zhijian310 prefix sit beside the older paths.
 */
package com.renmelio.ksgb.fastread.module.bookcity.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.Obj;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookListReqParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.SearchRequestParams;
import com.renmelio.ksgb.fastread.module.bookcity.bean.BookDetailsBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.BookSet;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBannerBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedBean;
import com.renmelio.ksgb.fastread.module.bookcity.bean.SelectedCategoryBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BookCityService {
    /**
     * Takes no parameters, so it always asks for the same unpaged response; the overload below
     * with the same Java name uses a different path.
     */
    @GET("app/zjappbook/shuchengyenvpin")
    Observable<BaseResult<List<SelectedBean>>> getFemaleSelectedInfos();

    @GET("app/zjappbook/shuchengyenanpin")
    Observable<BaseResult<List<SelectedBean>>> getMaleSelectedInfos();

    @GET("app/zjappbook/huoquLunbotu")
    Observable<BaseResult<List<SelectedBannerBean>>> getSelectedBanners(@Obj @Query(encoded = true, value = "placeholder") SelectedRequestParams requestParams);

    @GET("app/zjappbook/huoqujingxuanfenlei")
    Observable<BaseResult<List<SelectedCategoryBean>>> getAllCategories(@Query("site") String site);

    @GET("app/zjappbook/huoqujingdianwanjiebypage")
    Observable<BaseResult<List<SelectedBean>>> getMaleOrFemaleSelectFinished(@Obj @Query(encoded = true, value = "placeholder") PageRequestParams params);

    /**
     * Pairs with getPublishedCategories: that call takes only category_id_1 and returns one
     * CategoryBean, while this one takes a SelectedCategoryReq, which adds category_id_2 and the
     * paging fields.
     */
    @GET("app/zjappbook/huoquchubanliebiao")
    Observable<BaseResult<List<BookInfo>>> getPublishedCategoryBooks(@Obj @Query(encoded = true, value = "placeholder") SelectedCategoryReq params);

    /**
     * Returns a single CategoryBean rather than a list, so callers unwrap it differently from the
     * list endpoints.
     */
    @GET("app/zjappbook/huoquchubantab")
    Observable<BaseResult<CategoryBean>> getPublishedCategories(@Query("category_id_1") String category_id_1);

    @GET("app/zjappbook/huoqufenleiliebiao")
    Observable<BaseResult<List<BookInfo>>> getSubCategoryBooks(@Obj @Query(encoded = true, value = "placeholder") SelectedCategoryReq params);

    @GET("app/zjappbook/huoqujingxuanfenleitab")
    Observable<BaseResult<CategoryBean>> getSubCategories(@Query("category_id_1") String category_id_1);

    @GET("app/zjappbook/huoqudanbenshujimore")
    Observable<BaseResult<List<BookInfo>>> getNewBookOrAttractBooks(@Obj @Query(encoded = true, value = "placeholder") PageRequestParams pageRequestParams);

    @GET("app/zjbook/search")
    Observable<BaseResult<List<BookInfo>>> doSearch(@Obj @Query(encoded = true, value = "placeholder") SearchRequestParams requestParams);

    /**
     * book_id is a plain query parameter that Retrofit URL-encodes itself; Retrofit leaves the
     * parameter out when bookId is null.
     */
    @GET("app/zjbook/details")
    Observable<BaseResult<BookDetailsBean>> getBookDetails(@Query("book_id") String bookId);

    @GET("app/zjappbook/huoquremenbiaoqianbypage")
    Observable<BaseResult<List<SelectedBean>>> getHotLabel(@Obj @Query(encoded = true, value = "placeholder") SelectedRequestParams requestParams);

    @GET("app/zjappbook/huoqunvpinhuanfenleibypage")
    Observable<BaseResult<List<SelectedBean>>> getFemaleSwitchCategory();

    @GET("app/zjappbook/huoqunanpinhuanfenleibypage")
    Observable<BaseResult<List<SelectedBean>>> getMaleSwitchCategory();

    @GET("app/zjappbook/huoqunanpinrenqizhuanqubypage")
    Observable<BaseResult<List<SelectedBean>>> getMaleRenqi(@Obj @Query(encoded = true, value = "placeholder") SelectedRequestParams requestParams);

    @GET("app/zjappbook/huoqunvpinrenqizhuanqubypage")
    Observable<BaseResult<List<SelectedBean>>> getFemaleRenqi(@Obj @Query(encoded = true, value = "placeholder") SelectedRequestParams requestParams);

    /**
     * Unlike its neighbours, this wraps a single SelectedBean, not a list.
     */
    @GET("app/zjappbook/huoquJiapinxinzuo")
    Observable<BaseResult<SelectedBean>> getBestNewList(@Obj @Query(encoded = true, value = "placeholder") PageRequestParams params);

    @GET("app/zjappbook/huoquduobenshujibypage")
    Observable<BaseResult<List<SelectedBean>>> getTopics(@Obj @Query(encoded = true, value = "placeholder") PageRequestParams params);

    /**
     * Returns BannerItem rows, with TopicBannerParams supplying the filter and ordering defaults.
     */
    @GET("app/apphuodong/lists")
    Observable<BaseResult<List<BannerItem>>> getTopicsBanner(@Obj @Query(encoded = true, value = "placeholder") TopicBannerParams bannerParams);

    @GET("app/appduobenshujipeizhi/one")
    Observable<BaseResult<BookSet>> getBookSet(@Obj @Query(encoded = true, value = "placeholder") BookSetRequestParams bookSetRequestParams);

    /**
     * Java picks this overload when a PageRequestParams is passed, and it calls the zhijian310
     * path instead of the parameterless one above.
     */
    @GET("app/zhijian310/zjappbook/shuchengyenvpin")
    Observable<BaseResult<List<SelectedBean>>> getFemaleSelectedInfos(@Obj @Query(encoded = true, value = "placeholder") PageRequestParams params);

    @GET("app/zhijian310/zjappbook/shuchengyenanpin")
    Observable<BaseResult<List<SelectedBean>>> getMaleSelectedInfos(@Obj @Query(encoded = true, value = "placeholder") PageRequestParams requestParams);

    @GET("app/zhijian310/zjappbook/shuchengyejingpin")
    Observable<BaseResult<List<SelectedBean>>> getSelectedInfos(@Obj @Query(encoded = true, value = "placeholder") PageRequestParams requestParams);

    @GET("app/zhijian310/zjappbook/cainixihuan")
    Observable<BaseResult<List<BookInfo>>> getWanRenZhiXuanSelectedInfos(@Obj @Query(encoded = true, value = "placeholder") PageRequestParams requestParams);

    /**
     * getSelectedItem and getHotLabel take SelectedRequestParams, which adds type_name to the
     * paging fields.
     */
    @GET("app/zhijian310/zjappbook/huoqudanbenshujibypage")
    Observable<BaseResult<List<SelectedBean>>> getSelectedItem(@Obj @Query(encoded = true, value = "placeholder") SelectedRequestParams requestParams);

    /**
     * This and getYwRankingList take the same BookListReqParams and return the same BookInfo list
     * type; only the path differs.
     */
    @GET("app/zhijian310/paihangbang/zjpaihangbang")
    Observable<BaseResult<List<BookInfo>>> getRankingList(@Obj @Query(encoded = true, value = "placeholder") BookListReqParams requestParams);

    @GET("app/zhijian310/paihangbang/ywpaihangbang")
    Observable<BaseResult<List<BookInfo>>> getYwRankingList(@Obj @Query(encoded = true, value = "placeholder") BookListReqParams requestParams);

}
