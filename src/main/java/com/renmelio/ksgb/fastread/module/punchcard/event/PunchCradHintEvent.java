package com.renmelio.ksgb.fastread.module.punchcard.event;

/*打卡提示事件*/
public class PunchCradHintEvent {
}
