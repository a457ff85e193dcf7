/*
 * A singleton Observable that reports doctor search outcomes: a doctor list, an empty result or an
 * error message. Observers tell them apart by the argument, which is a List, null (from the
 * no-argument notifyObservers) or a String.
 */
package com.selrorix.galtenex.lib.im.event;

import com.selrorix.galtenex.lib.im.model.DoctorInfoModel;

import java.util.List;
import java.util.Observable;

public class SearchDoctorEvent extends Observable
{
    private static SearchDoctorEvent instance;

    private SearchDoctorEvent()
    {
    }

    public static SearchDoctorEvent getInstance()
    {
        if (instance == null)
        {
            instance = new SearchDoctorEvent();
        }
        return instance;
    }

    /**
     * 更新医生列表
     *
     * @param infoModelList
     */
    public void updateDoctorList(List<DoctorInfoModel> infoModelList)
    {
        setChanged();
        notifyObservers(infoModelList);
    }

    public void emptyDoctor()
    {
        setChanged();
        notifyObservers();
    }

    public void error(String errorMsg)
    {
        setChanged();
        notifyObservers(errorMsg);
    }

    /**
     * Only nulls the static field; registered observers remain on the discarded instance.
     */
    public void clear()
    {
        instance = null;
    }
}
