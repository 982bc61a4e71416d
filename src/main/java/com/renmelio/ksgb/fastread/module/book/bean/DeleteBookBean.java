/*
 * Carries a list of book ids as strings, as in the sample below.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

import java.util.List;

public class DeleteBookBean {

    /**
     * book_ids : ["1014818","1014816"]
     */
    public List<String> book_ids;
}
