/*
 * Retrofit interface declaring the book module's endpoints: categories, recommendations,
 * free-limit lists, chapter lists and content, chapter and whole-book purchases, read and search
 * reporting, comments, shelf add and remove, and batch chapter download. Each relative path is
 * resolved against the base URL of the Retrofit instance that creates the service. Methods
 * returning Observable are used by subscribing through RxJava. Those returning Call, such as
 * buyBook, upLoadUserReadaction and readTaskDone, run via execute or enqueue and hand back a
 * ResponseData or a raw ResponseBody.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit;

import com.renmelio.ksgb.fastread.common.net.ResponseData;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.Obj;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;
import com.renmelio.ksgb.fastread.module.book.bean.BookDiscountBean;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.DeleteBookBean;
import com.renmelio.ksgb.fastread.module.book.bean.FreeLimitBean;
import com.renmelio.ksgb.fastread.module.book.bean.ReadCoinConfigBean;
import com.renmelio.ksgb.fastread.module.book.bean.ReadTaskDoneParams;
import com.renmelio.ksgb.fastread.module.book.bean.RecommandBookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;
import com.renmelio.ksgb.fastread.module.book.download.DownLoadItem;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BannerRequestParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ComentRequestParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.FreeLimitRequestParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.RecommandReqParams;
import com.renmelio.ksgb.fastread.module.reader.bean.BuyChapterBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface BookService {

    /***
     * 获取所有分类
     */
    @GET("app/category/lists")
    Observable<BaseResult<List<CategoryBean>>> getCategoryList(@QueryMap Map<String, String> maps);

    /***
     * 热门分类
     */
    @GET("app/category/hot")
    Observable<BaseResult<List<CategoryBean.NextCategoryBean>>> getHotCategoryList(@QueryMap Map<String, String> maps);

    /***
     * 获取推荐书籍列表
     */
    @GET("yd/recommandbook/applists")
    Observable<BaseResult<List<RecommandBookInfo>>> getRecommandList(@Obj @Query("placeholder") RecommandReqParams params);

    /**
     * 免费限时读
     */
    @GET("yd/free/applists")
    Observable<BaseResult<FreeLimitBean>> getFreeLimitList(@Obj @Query("placeholder") FreeLimitRequestParams freeLimitRequestStr);

    /**
     * 获得章节列表
     */
    @GET("app/zhijian310/zjchapter/lists")
    Observable<BaseResult<List<ChapterBean>>> getChapterList(@Obj @Query("placeholder") BookPageParams bookPageParams);

    /**
     * 获得章节内容
     */
    @GET("app/zhijian310/zjchapter/content")
    Observable<BaseResult<ChapterBean>> getChapterContent(@Obj @Query("placeholder") ChapterRequestParams chapterRequestParams);

    /**
     * 书籍列表
     */
    @GET("app/zjbook/li")
    Observable<BaseResult<List<BookInfo>>> getBookList(@Obj @Query("placeholder") RecommandReqParams recommandReqParams);

    /**
     * 整本购买的书籍列表
     */
    @GET("yd/category/buyentiretybook")
    Observable<BaseResult<List<BookDiscountBean>>> getDiscountBookList(@QueryMap Map<String, String> params);


    /**
     * 书籍推荐界面轮播图
     */
    @GET("yd/recommandslideshow/applists")
    Observable<BaseResult<List<BannerItem>>> getRecommandBannerList(@Obj @Query("placeholder") BannerRequestParams mBannerRequestParams);

    /**
     * 获得章节简要信息
     *
     * @param bookId 书籍Id
     * @param order  章节序号
     */
    @GET("app/zjchapter/contentinfo")
    Observable<BaseResult<SimpleChapterBean>> getSimpleChapterInfo(@Query(value = "book_id") String bookId,
                                                                   @Query(value = "order") String order);

    /**
     * 购买章节
     *
     * @param bookId     书籍Id
     * @param contentIds 章节id
     * @param startOrder 起始章节
     * @param discountId 折扣id
     */
    @FormUrlEncoded
    @POST("app/chapterbatchbuy/batch_buy")
    Observable<BaseResult<String>> buyChapters(@Field(value = "book_id") String bookId,
                                               @Field(value = "content_ids") String contentIds,
                                               @Field(value = "start_order") String startOrder,
                                               @Field(value = "chapter_discount_id") String discountId);

    //自定义章节购买
    @POST("app/chapterbatchbuy/batch_chapter")
    Observable<BaseResult<String>> buyCustomChapters(@Obj @Body BookPageParams pageParams);

    /**
     * 购买整本
     *
     * @param bookId     书籍Id
     * @param startOrder 起始章节
     */
    @FormUrlEncoded
    @POST("app/chapterbatchbuy/batch_book")
    Call<ResponseData<String>> buyBook(@Field(value = "book_id") String bookId, @Field(value = "order") String startOrder);

    /**
     * 获取章节优惠信息
     */
    @GET("app/chapterdiscount/applists")
    Observable<BaseResult<BuyChapterBean>> getBuyChapterInfo(@Query(value = "book_id") String bookId, @Query(value = "start_order") String startOrder);

    /**
     * 上传书籍阅读
     *
     * @param readTime 阅读时长
     */
    @FormUrlEncoded
    @POST("app/userreadaction/add")
    Call<ResponseBody> upLoadUserReadaction(@Field("book_id") String bookId, @Field("content_id") String chapterid, @Field("page_num") String pageNum,
                                            @Field("read_consume_time") String readTime);

    /**
     * 上传书籍搜索关键词
     */
    @GET("app/usersearch/add")
    Call<ResponseBody> upLoadSearch(@Query("keyword") String searchContent);

    //异步下载章节内容
    @GET("app/zjchapter/content")
    Call<ResponseBody> downChapterContent(@Obj @Query("placeholder")ChapterRequestParams chapterRequestParams);

    /**
     * 通知服务端章节已阅读
     */
    @GET("app/zjchapter/adduserread")
    Call<ResponseBody> notifyServerReadedChapter(@Obj @Query("placeholder") ChapterRequestParams chapterRequestParams);

    /**
     * 获取阅读实现阅读金币定时配置
     */
    @GET("app/zhijian310/task/task_read_coin")
    Observable<BaseResult<ReadCoinConfigBean>> getReadCoinConfig();

    /**
     * 完成指定阅读任务，获取阅读金币
     */
    @GET("app/zhijian310/task/do_read_coin")
    Call<ResponseBody> readTaskDone(@Obj @Query("placeholder") ReadTaskDoneParams readTaskDoneParams);

    /**
     * 提交评论
     */
    @POST("yd/comment/add")
    Call<ResponseBody> submit(@Obj @Body ComentRequestParams comentRequestParams);

    //加入书架
    @GET("app/bookcase/addv1")
    Observable<BaseResult<BookInfo>> joinBookShelf(@Query(value = "book_id") String bookId,
                                                   @Query(value = "book_source") String bookSource);

    //从书架删除
    @GET("app/bookcase/delv1")
    Observable<BaseResult<DeleteBookBean>> delFromBookShelf(@Query(value = "book_id") String bookId,
                                                            @Query(value = "book_sources") String bookSources);

    //批量下载章节
    @GET("app/zjchapter/content_ids")
    Observable<BaseResult<List<ChapterBean>>> downloadByNum(@Obj @Query("placeholder") DownLoadItem downLoadItem);

    /**
     * The relative URL already carries __flush_cache=1. Retrofit keeps that fixed query and adds
     * book_id, book_source and c_order after it. A null argument drops that parameter, but
     * __flush_cache=1 is sent on every call.
     */
    @GET("app/zhijian/book/reading_page_recommend?__flush_cache=1")
    Observable<BaseResult<BookInfo>> getRecommendBook(@Query(value = "book_id") String bookId, @Query(value = "book_source") String bookSource, @Query(value = "c_order") String cOrder);
}
