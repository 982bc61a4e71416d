/*
 * Holds an account's balances together with a list of purchase option entries, as plain mutable
 * data with no logic. The nested AccountInfoBean and ConfigListsBean are reached through the outer
 * getters and setters, which store and return references directly, so callers share the same
 * objects and list. Nothing is validated or computed here.
 */
package com.renmelio.ksgb.fastread.module.reader.bean;

import java.util.List;

public class BuyChapterBean {

    private AccountInfoBean account_info;
    /**
     * Stays null until setConfig_lists is called; an empty list and null are kept distinct.
     */
    private List<ConfigListsBean> config_lists;

    public AccountInfoBean getAccount_info() {
        return account_info;
    }

    public void setAccount_info(AccountInfoBean account_info) {
        this.account_info = account_info;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean.
     */
    public List<ConfigListsBean> getConfig_lists() {
        return config_lists;
    }

    public void setConfig_lists(List<ConfigListsBean> config_lists) {
        this.config_lists = config_lists;
    }

    public static class AccountInfoBean {

        /**
         * Public as well as having accessors, so it can be written directly without the setter; it
         * defaults to 0.
         */
        public int account_balance;
        /**
         * Kept as text, unlike account_balance; this class does no conversion between the three
         * balances.
         */
        private String beans_balance;
        private String rmb_balance;

        public int getAccount_balance() {
            return account_balance;
        }

        public void setAccount_balance(int account_balance) {
            this.account_balance = account_balance;
        }

        public String getBeans_balance() {
            return beans_balance;
        }

        public void setBeans_balance(String beans_balance) {
            this.beans_balance = beans_balance;
        }

        public String getRmb_balance() {
            return rmb_balance;
        }

        public void setRmb_balance(String rmb_balance) {
            this.rmb_balance = rmb_balance;
        }
    }

    public static class ConfigListsBean {

        private String id;
        private String app_id;
        /**
         * Count and discount are strings while the coin values are ints; the class does not relate
         * them, so before_coin is not derived from coin and discount.
         */
        private String chapter_count;
        private String discount;
        private int coin;
        private int before_coin;
        private String chapter_count_title;
        private String discount_title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getChapter_count() {
            return chapter_count;
        }

        public void setChapter_count(String chapter_count) {
            this.chapter_count = chapter_count;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getBefore_coin() {
            return before_coin;
        }

        public void setBefore_coin(int before_coin) {
            this.before_coin = before_coin;
        }

        public String getChapter_count_title() {
            return chapter_count_title;
        }

        public void setChapter_count_title(String chapter_count_title) {
            this.chapter_count_title = chapter_count_title;
        }

        public String getDiscount_title() {
            return discount_title;
        }

        public void setDiscount_title(String discount_title) {
            this.discount_title = discount_title;
        }
    }
}
