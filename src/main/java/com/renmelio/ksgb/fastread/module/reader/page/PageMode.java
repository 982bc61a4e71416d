/*
 * Five named page mode constants; the enum carries no fields or behavior.
 */
package com.renmelio.ksgb.fastread.module.reader.page;

public enum PageMode {
    SIMULATION, COVER, SLIDE, NONE,SCROLL
}
