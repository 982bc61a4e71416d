/*
 * Computes page counts and fetches pages of the current user's messages. Each call opens a fresh
 * MessageDao keyed by the user id read at call time. Pages are zero-based and default to 20 rows.
 */
package com.renmelio.ksgb.fastread.module.message.presenter;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;
import com.renmelio.ksgb.fastread.module.message.manager.MessageDao;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import java.util.List;

public class MessagePageLoader {
    public static final int DEFAULT_NUM = 20;

    /**
     * Rounds count/pageSize up: 45 messages at 20 per page give 2 full pages plus a remainder of
     * 5, so 3; 40 give exactly 2; 0 gives 0. pageSize must be positive, since 0 throws
     * ArithmeticException.
     */
    public int getTotalpage(int pageSize) {
        MessageDao messageDao = new MessageDao(UserUtils.getUserId(Xutils.getContext()));
        int count = messageDao.getMessageCount();
        int totalPage = count / pageSize;
        if (count > 0 && (count % pageSize) > 0) {
            totalPage++;
        }
        return totalPage;
    }

    public int getTotalpage() {
        return getTotalpage(DEFAULT_NUM);
    }

    public List<MessageBean> loadPage(int page, int pageSize) {
        MessageDao messageDao = new MessageDao(UserUtils.getUserId(Xutils.getContext()));

        // Page 2 at size 20 asks for 20 rows starting at offset 40.
        return messageDao.queryByLimitOffset(pageSize, page * pageSize);
    }

    public List<MessageBean> loadPage(int page) {
        return loadPage(page, DEFAULT_NUM);
    }
}
