/*
 * Listener that MessageCenter calls with each non-notification message before it is stored.
 */
package com.renmelio.ksgb.fastread.module.message.manager;

import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;

public interface IDisposeMessage {
    void diposeMessage(MessageBean bean);
}
