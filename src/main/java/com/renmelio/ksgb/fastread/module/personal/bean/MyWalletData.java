/*
 * Wallet data: current and withdrawn rmb as strings, plus a list of cash-back records in a static
 * nested class.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

import java.util.List;

public class MyWalletData {
    public String rmb_balance;
    public String rmb_extract;

    public List<CashBackRecord> cash_back_records;

    public static class CashBackRecord {
        public String id;
        public String rmb;
        public String create_date;
        public String short_descriptions;
    }
}
