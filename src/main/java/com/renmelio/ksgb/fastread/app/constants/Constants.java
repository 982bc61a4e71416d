/*
 * Gathers the app's fixed values: preference file names and keys, login and sex codes, server
 * error codes, recommendation and book-city identifiers, payment types, date patterns and jump
 * types. Because Constants is an interface, every field is implicitly public static final and
 * every nested class is implicitly public and static, so callers read them as Constants.X or
 * Constants.ErrCode.Y without creating anything. All values are compile-time constants, so code
 * using them gets them inlined when compiled and must be rebuilt if one changes.
 */
package com.renmelio.ksgb.fastread.app.constants;

public interface Constants {

    /**
     * 共享配置文件名
     */
    String SP_NAME = "config";

    /**
     * Name of a second preference file, distinct from the "config" file named by SP_NAME, so
     * values stored here are not found by reads against SP_NAME.
     */
    String SP_READ_NAME = "config_read_progress";
    String SP_READ_OTHER_NAME = "config_read_progress";

    String AD_CONFIG = "adConfig";

    /**
     * UI之间交互的数据
     */
    String USER_ID = "user_id";
    String USER_TOKEN = "USER_TOKEN_";
    String IS_FIRST_LAUNCH_APP = "is_first_launch_app";
    String IS_FIRST_ENTRY_READER = "is_first_entry_reader";
    String IS_FIRST_ENTRY_APP = "is_first_entry_app";
    String HEADER_IMG = "header_img";
    String NICK_NAME = "nick_name";
    String IS_AUTO_BUY = "is_auto_buy";
    String SIGN_STATUS = "sign_status";
    String USER_SEX = "user_sex";
    String IS_AUTO_UPDATE = "is_auto_update";
    String JPUSH_REG_ID = "jpush_reg_id";
    String IS_READ = "is_read";
    String SINA_LOGIN = "sina_login";
    String QQ_LOGIN = "qq_login";
    String WX_LOGIN = "wx_login";
    /**
     * The stored key string is third_login_type although the constant is called LOGIN_TYPE, so
     * search by the string when tracing saved data.
     */
    String LOGIN_TYPE = "third_login_type";

    /**
     * These login-type codes are upper-case strings and are separate from the lower-case keys
     * SINA_LOGIN, QQ_LOGIN and WX_LOGIN above, so the two sets cannot be swapped.
     */
    String TYPE_LOGIN_BY_QQ = "QQ";
    String TYPE_LOGIN_BY_SINA = "WEIBO";
    String TYPE_LOGIN_BY_WX = "WEIXIN";

    /**
     * 支付宝微信支付信息
     */
    String PAY_INFO = "pay_info";

    String VERSION_UPDATE_TIME = "version_update_time";

    /**
     * 注册成功后的deviceid
     */
    String REGISTER_DEVICE_ID = "register_device_id";

    /**
     * Sex is held twice, as the strings "1"/"2" and as the ints 1/2 below; converting between them
     * is by text, e.g. String.valueOf(MALE) gives "1", which equals TYPE_MALE, while UNKNOWN (0)
     * gives "0", which matches neither string.
     */
    String TYPE_MALE = "1";
    String TYPE_FEMALE = "2";
    int MALE = 1;
    int FEMALE = 2;
    int UNKNOWN = 0;

    /**
     * Sign-in state as ints, 1 for yes and 0 for no, so a default-initialized int field reads as
     * not signed in.
     */
    int SIGN_IN_YES = 1;
    int SIGN_IN_NO = 0;

    /**
     * Scene codes are numeric strings, so compare them with equals; comparing with == checks
     * identity, not content.
     */
    String TYPE_SCENE_SPLASH = "0";
    String TYPE_SCENE_PERSON_CENTER = "1";

    /**
     * 0x7fffffff equals Integer.MAX_VALUE, the largest int; adding any positive number to it
     * overflows to a negative value.
     */
    int CENTER = 0x7fffffff;

    /**
     * error code
     */
    final class ErrCode {
        public static final int SUCCESS = 0;
        public static final int BuyToRead = 91000;   //去购买阅读
        public static final int NoLogin = -2;
        public static final int NetErr = -1;
        public static final int UnknowErr = -100;
        public static final int NoData = -11282;
        public static final int Offline = 21021;
        /**
         * InsufficientBalance through FailToConsume form a consecutive block, 70100 to 70103.
         */
        public static final int InsufficientBalance = 70100;
        public static final int FailToWriteOrder = 70101;
        public static final int FailToConsumeByBalance = 70102;
        public static final int FailToConsume = 70103;
    }


    /**
     * 书目" 分类ID",
     */
    final class RecommandCategoryId {
        public static final String FirstPageBanner = "shouyelunbo"; // 首页banner
        public static final String HotSearch = "remensousuo"; // 热门搜索
        public static final String EditorRecommand = "zhubianlijian"; // 编辑推荐
        public static final String ReaderRecommand = "duzhetuijian"; // 读者推荐
        public static final String SearchRecommend = "sousuoweikongtuijian"; // 搜索推荐
        public static final String ClassicEnd = "jingdianwanben"; // 经典完本
        public static final String End = "wanben"; // 完本
        public static final String Popularity = "renqizuopin"; // 人气作品
        public static final String Selling = "changxiaozuopin"; // 畅销作品
        public static final String FreeList = "xianmianzuopin"; // 限免作品
        public static final String Launch = "qidongye"; // 启动页广告
        public static final String NewBook = "xinshu"; // 新书速递
        public static final String NewStorage = "zuixinruku"; // 最新入库
    }

    final class NovelSource {
        public static final String ZJ = "0";
        public static final String YW = "1";
    }

    /**
     * Its TYPE_MALE and TYPE_FEMALE hide the String constants of the same names in Constants, so
     * inside this class the short names mean these banner keys, and elsewhere the class name must
     * be given.
     */
    final class BookCityBannerType {
        public static final String TYPE_MALE = "nanpin_lunbotu";
        public static final String TYPE_FEMALE = "nvpin_lunbotu";
        public static final String TYPE_SELECTED = "jingxuan_lunbotu";
        public static final String TYPE_HOMEPAGE = "jingpin_lunbotu";
        public static final String TYPE_TIAOTUI_LUNBOTU = "tiaotui_lunbotu";
    }

    /**
     * Module keys are grouped by value prefix: jingpin_, nanpin_, nvpin_, jingxuan_, then
     * faxianye_ and search_. Values must match exactly, including case and suffixes such as
     * _large, _small or _3_1_0.
     */
    public final class BookCityModuleType {
        public static final String JINGPIN_XINSHUQIANGXIAN = "jingpin_xinshuqiangxian";
        public static final String TYPE_JINGPIN_ZHIJIANJINGPIN = "jingpin_zhijianjingpin";
        public static final String JINGPIN_DUJIAJINGXUAN = "jingpin_dujiajingxuan";
        public static final String TYPE_JINGPIN_ZHUBIANTUIJIAN = "jingpin_zhubiantuijian";
        public static final String TYPE_JINGPIN_YIPINHONGWEN = "jingpin_yipinhongwen";
        public static final String TYPE_JINGPIN_HUOBAOWANJIE = "jingpin_huobaowanjie";
        public static final String TYPE_JINGPIN_ZHUBIANLIJIAN = "jingpin_zhubiantuijian_3_1_0";
        public static final String TYPE_JINGPIN_DASHENJIADAO = "jingpin_dashenjiadao";
        public static final String TYPE_JINGPIN_MALE_FINISHED = "jingpin_nanpinrenqiwanben";
        public static final String TYPE_JINGPIN_FEMALE_FINISHED = "jingpin_nvpinrenqiwanben";
        public static final String TYPE_JINGPIN_TOPIC_BANNER = "jingpin_zhuantihuodong";

        public static final String NANPIN_ZHONGBANGTUIJIAN = "nanpin_zhongbangtuijian";
        public static final String NANPIN_DUJIAJINGXUAN = "nanpin_dujiajingxuan";
        public static final String NANPIN_XINSHUQIANGXIAN = "nanpin_xinshuqiangxian";

        public static final String NVPIN_NVSHENGJINGPIN = "nvpin_nvshengjingpin";
        public static final String NVPIN_XIAOBIANTUIJIAN = "nvpin_xiaobiantuijian";
        public static final String NVPIN_XINSHUQIANGXIAN = "nvpin_xinshuqiangxian";

        public static final String TYPE_JINGXUAN_SELECTED_ZHUANTI = "jingxuan_zhuanti_large";
        public static final String TYPE_SELECTED_ZHUANTI = "jingpin_zhuanti_large";
        public static final String TYPE_SElECTED_SIREMDINGZHI = "jingxuan_zhuanti_small";
        public static final String TYPE_SELECTED_WANJIEJINGDIAN = "jingxuan_wanjiejingdian";
        public static final String TYPE_SELECTED_RENQIZHUANQU = "jingxuan_renqizhuanqu";
        public static final String TYPE_SELECTED_QUANZHANCHANGDU = "jingxuan_quanzhanchangdu";
        public static final String TYPE_SElECTED_REMENBIAOQIAN = "jingxuan_remenbiaoqian";
        public static final String TYPE_SELECTED_ZHONGBANGTUIJIAN = "jingxuan_zhongbangtuijan";
        public static final String TYPE_SELECTED_XINSHUQIANGXIAN = "jingxuan_xinshuqiangxian";
        public static final String TYPE_SELECTED_BENZHOUQIANGTUI = "jingxuan_benzhouqiangtui";
        public static final String TYPE_SELECTED_JINGXUANHAOSHU = "jingxuan_jingxuanhaoshu";
        public static final String TYPE_SELECTED_ZHONGJIYOUHUO = "jingxuan_zhongjiyouhuo";
        public static final String TYPE_MALE_FINISHED = "jingxuan_nanpinrenqiwanben";
        public static final String TYPE_FEMALE_FINISHED = "jingxuan_nvpinrenqiwanben";
        public static final String TYPE_TOPIC_BANNER = "jingxuan_zhuantihuodong";

        public static final String TYPE_MALE_SIRENDINGZHI = "nanpin_sirendingzhi";
        public static final String TYPE_MALE_WANJIEJINGDIAN = "nanpin_wanjiejingdian";
        public static final String TYPE_MALE_NANPINJINGDIAN = "nanpin_nanpinjingdian";
        public static final String TYPE_MALE_DUSHISHENGHUO = "nanpin_dushishenghuo";
        public static final String TYPE_MALE_XUANHUANKEHUAN = "nanpin_xuanhuankehuan";
        public static final String TYPE_MALE_HUANFENLEI1 = "nanpin_huanfenlei_2";
        public static final String TYPE_MALE_HUANFENLEI2 = "nanpin_huanfenlei_1";
        public static final String TYPE_MALE_HUANFENLEI3 = "nanpin_huanfenlei_3";
        public static final String TYPE_MALE_REMENBIAOQIAN = "nanpin_remenbiaoqian";
        public static final String TYPE_MALE_REMENFENLEI = "nanpin_remenfenlei";
        public static final String TYPE_MALE_RENQIZHUANQU = "nanpin_renqizhuanqu";
        public static final String TYPE_MALE_BENZHOURESOU = "nanpin_benzhouresou";

        public static final String TYPE_FEMALE_JINGDIAN = "nvpin_jingdian";
        public static final String TYPE_FEMALE_QUANBEN = "nvpin_quanben";
        public static final String TYPE_FEMALE_ZONGCAIHAOMEN = "nvpin_zongcaihaomen";
        public static final String TYPE_FEMALE_HUANFENLEI1 = "nvpin_huanfenlei_1";
        public static final String TYPE_FEMALE_HUANFENLEI2 = "nvpin_huanfenlei_2";
        public static final String TYPE_FEMALE_HUANFENLEI3 = "nvpin_huanfenlei_3";
        public static final String TYPE_FEMALE_REMENFENLEI = "nvpin_remenfenlei";
        public static final String TYPE_FEMALE_REMENBIAOQIAN = "nvpin_remenbiaoqian";
        public static final String TYPE_FEMALE_JIAKONGLISHI = "nvpin_jiakonglishi";
        public static final String TYPE_FEMALE_GONGWEIQINGCHOU = "nvpin_gongweiqingchou";
        public static final String TYPE_FEMALE_RENQI = "nvpin_renqizhuanqu";
        public static final String TYPE_FEMALE_LIJIAN = "nvpin_lijian";
        public static final String TYPE_FEMALE_BENZHOURESOU = "nvpin_benzhouresou";

        public static final String TYPE_FIND_LIST = "faxianye_shudanliebiao";
        public static final String TYPE_FIND_BANNER = "faxianye_huodongzhuanqu";

        public static final String TYPE_SEARCH_HOT = "search_remenbiaoqian";

    }

    /**
     * Payment types are 5 and 6 rather than 0 and 1, so an int left at its default of 0 matches
     * neither.
     */
    public final class PayType {
        public static final int TYPE_WX = 5;
        public static final int TYPE_ALI = 6;
    }

    /**
     * Tab types run consecutively from 0 to 3, so they can serve as positions among four tabs; a
     * new tab would take 4.
     */
    public final class BookCityTabType {
        public static final int TYPE_SELECTED = 0;
        public static final int TYPE_HOMEPAGE = 1;
        public static final int TYPE_MALE = 2;
        public static final int TYPE_FEMALE = 3;
    }

    /**
     * 格式化时间格式的格式
     */
    String FORMAT_FILE_DATE = "yyyy-MM-dd";
    /**
     * The quoted 'T' is a literal letter between date and time, and HH is the 24-hour hour, so an
     * hour of 15 prints as 15, not 03.
     */
    String FORMAT_BOOK_DATE = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Shows hours and minutes only; seconds are not part of the output.
     */
    String FORMAT_TIME = "HH:mm";

    /**
     * Jump types run from 1 to 5 with no 0, so an int left at its default matches none of them.
     */
    int JUMP_TYPE_READER = 1;
    int JUMP_TYPE_H5 = 2;
    int JUMP_TYPE_NONE = 3;
    int JUMP_TYPE_BOOK_DETAIL = 4;
    int JUMP_TYPE_SIGN = 5;

    /**
     * A generic key; any two values stored under "type" in the same map overwrite each other.
     */
    String TYPE = "type";

    // JPush receiver action
    String PUSH_RECEIVER_ACTION = "push_receviver_action";


}
