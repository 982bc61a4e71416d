package com.renmelio.ksgb.fastread.module.book.bean;

/**
 * Pair of category levels attached to a book or a recommendation.
 */
public class CategoryInfo {
    public CategoryItem category_1;
    public CategoryItem category_2;
}
