/*
 * Records a bookmark: title, note text, chapter and start/end positions. It is Serializable.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

import java.io.Serializable;

public class BookMark implements Serializable{
    public String title;
    public String desc = "";
    public int position;
    public int chapter;
    public int startPos;
    public int endPos;

}
