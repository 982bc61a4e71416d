/*
 * Plain holder for text fields about a book: title, author, shelves time, two company names and
 * two text fields.
 */
package com.renmelio.ksgb.fastread.module.bookcity.bean;

public class CpEntity {
    public String book_title;
    public String author;
    public String shelves_time;
    public String origin_company;
    public String target_company;
    public String read_text;
    public String detail_text;

    @Override
    public String toString() {
        // Only five fields appear here; read_text and detail_text are left out of the string.
        return "CpEntity{" +
                "book_title='" + book_title + '\'' +
                ", author='" + author + '\'' +
                ", shelves_time='" + shelves_time + '\'' +
                ", origin_company='" + origin_company + '\'' +
                ", target_company='" + target_company + '\'' +
                '}';
    }
}
