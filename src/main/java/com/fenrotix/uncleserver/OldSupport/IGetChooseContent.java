/*
 * Exposes five int selection indexes, one for each getter.
 */
package com.fenrotix.uncleserver.OldSupport;

public interface IGetChooseContent {
    int  getChooseUnbindLineIndex();

    int  getChooseTrans_urineIndex();

    int getChooseGoDoorCheckIndex();

    int getChoosePressUclerIndex();

    int getChooseExchagngeDrugIndex();
}
