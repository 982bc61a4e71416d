/*
 * Base request holder with a book id, comment text and parent_id, which defaults to 0.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;

public class ComentRequestParams extends BaseRequestParams {

    public String book_id;

    public String comment_content;

    public int parent_id = 0;

}
