/*
 * Retrofit interface for bookshelf and recent-reading endpoints: lists, top section, book
 * comparison, deletion, banner activity, adding books and bookcase reporting. Query objects use
 * encoded = true, so Retrofit inserts them without URL-encoding.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.Obj;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ShelfTopData;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.ksgb.fastread.module.home.bean.ShelfBannerActivityBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * addBookToShelf shares app/bookcase/addv1 with BookService.joinBookShelf. deleteShelfBook posts
 * book_ids as a form to app/bookcase/delv1, which BookService.delFromBookShelf calls by GET with
 * book_id.
 */
public interface ShelfService {

    /***
     * 获得最近的书本信息
     */
    @GET("app/userread/listsv1")
    Observable<BaseResult<List<RecentBookInfo>>> getRecentInfos(@Obj @Query(value = "placeholder", encoded = true) ShelfRequestParams requestParams);

    //获取书架
    @GET("app/zhijian310/bookcase/listsv1")
    Observable<BaseResult<List<BookInfo>>> getShelfBookList(@Obj @Query(value = "placeholder", encoded = true) ShelfRequestParams requestParams);

    @GET("app/zhijian310/bookcase/liststopv1")
    Observable<BaseResult<ShelfTopData>> getShelfBookTop(@Obj @Query(value = "placeholder", encoded = true) ShelfRequestParams requestParams);

    @GET("app/book/lists")
    Observable<BaseResult<List<BookInfo>>> compareBooks(@Query("book_ids") String bookIds);

    //删除书架
    @FormUrlEncoded
    @POST("app/bookcase/delv1")
    Observable<ResponseBody> deleteShelfBook(@Field("book_ids") String bookIds);

    //删除最近阅读
    @GET("app/userread/delv1")
    Observable<ResponseBody> deleteRecentBook(@Query("book_ids") String bookIds, @Query("book_sources") String bookSources, @Query("__flush_cache") String isFlushCache);

    /*获取计入书架活动信息*/
    @GET("app/receivecoin/lists")
    Observable<BaseResult<ShelfBannerActivityBean>> getShelfBannerActivityBean();

    //添加书籍到书架
    @GET("app/bookcase/addv1")
    Observable<BaseResult<BookInfo>> addBookToShelf(@Query(value = "book_id") String bookId, @Query(value = "book_source") String bookSource);

    /**
     * Same path as reportBookcase2; this one sends no body.
     */
    @POST("app/receivecoin/bookcase")
    Observable<BaseResult<String>> reportBookcase();

    /**
     * Sends the BaseRequestParams as the POST body.
     */
    @POST("app/receivecoin/bookcase")
    Observable<BaseResult<String>> reportBookcase2(@Obj @Body BaseRequestParams urlExtras);

    /**
     * Same path as getShelfBannerActivityBean, but sent with a query object and read as String
     * data.
     */
    @GET("app/receivecoin/lists")
    Observable<BaseResult<String>> reportBookcase3(@Obj @Query(value = "placeholder", encoded = true) BaseRequestParams urlExtras);
}
