/*
 * Holds one category and its sub-categories in next_category, all as strings, as in the sample in
 * the comment below. In that sample a level-1 entry has parent_id 0, and each child carries level
 * 2 with the parent's category_id as its parent_id. FIRST_CATEGORY and SECOND_CATEGORY have the
 * values 1 and 2 that the sample shows in level, but they are ints while level is a String. Any
 * comparison between the two must therefore convert one side first. Only two levels can be
 * expressed, because the nested class has no list of its own.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

import java.util.List;

public class CategoryBean {

    public static final int FIRST_CATEGORY = 1;

    public static final int SECOND_CATEGORY = 2;
    /**
     * site : Qidian
     * category_id : 18527
     * parent_id : 0
     * level : 1
     * name : 玄幻奇幻
     * short_name : XHandQH
     * category_img : null
     * recommand_category_id : null
     * next_category : [{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"东方玄幻","category_id":"18529","short_name":"dongfangxuanhuan","category_img":null},{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"异世大陆","category_id":"18530","short_name":"yishidalu","category_img":null},{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"王朝争霸","category_id":"18531","short_name":"wangchaozhengba","category_img":null},{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"高武世界","category_id":"18532","short_name":"gaowushijie","category_img":null},{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"远古神话","category_id":"18533","short_name":"yuangushenhua","category_img":null},{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"史诗奇幻","category_id":"18547","short_name":"shishiqihuan","category_img":null},{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"现代魔法","category_id":"18548","short_name":"xiandaimofa","category_img":null},{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"悬疑推理","category_id":"18549","short_name":"xuanyituili","category_img":null},{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"游戏异界","category_id":"18550","short_name":"youxiyijie","category_img":null},{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"领主贵族","category_id":"18551","short_name":"lingzhuguizu","category_img":null},{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"武侠幻想","category_id":"18552","short_name":"wuxiahuanxiang","category_img":null},{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"另类幻想","category_id":"18553","short_name":"lingleihuanxiang","category_img":null},{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"西幻魔幻","category_id":"18554","short_name":"xihuanmohuan","category_img":null},{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"魔王附身","category_id":"18555","short_name":"mowangfushen","category_img":null},{"parent_id":"18527","recommand_category_id":null,"level":"2","site":"Qidian","name":"黑暗幻想","category_id":"18556","short_name":"heianhuanxiang","category_img":null}]
     */


    public String conbine_str;

    public String site;

    /**
     * Child entries point back to this value through their parent_id.
     */
    public String category_id;

    /**
     * In the top-level sample this is 0; in each child it is the parent's category_id.
     */
    public String parent_id;

    /**
     * Stored as text, so "1" and 1 are not equal without a parse.
     */
    public String level;

    public String name;

    public String short_name;

    /**
     * The samples show null here, so readers of this field must allow a missing image.
     */
    public String category_img;

    /**
     * Also null in the samples, for both levels.
     */
    public String recommand_category_id;

    /**
     * In the sample a level-1 entry lists fifteen children here, and each of them is a
     * NextCategoryBean.
     */
    public List<NextCategoryBean> next_category;

    /**
     * Has the outer class's fields except next_category and conbine_str, so the tree this type can
     * model stops at the second level.
     */
    public static class NextCategoryBean {
        /**
         * parent_id : 18527
         * recommand_category_id : null
         * level : 2
         * site : Qidian
         * name : 东方玄幻
         * category_id : 18529
         * short_name : dongfangxuanhuan
         * category_img : null
         */

        public String parent_id;

        public String recommand_category_id;

        public String level;

        public String site;

        public String name;

        /**
         * The children's own ids; in the sample they differ from the parent id that each child
         * repeats in parent_id.
         */
        public String category_id;

        public String short_name;

        public String category_img;

    }
}
