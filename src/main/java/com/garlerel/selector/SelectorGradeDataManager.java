/*
 * Fetches the grade list from the network and keeps two lists with matching indexes:
 * SelectorEntity records that hold only a grade name, and display rows. Request progress goes out
 * as grade start and finish events on MyEventBusUtil; ActGradeSelector.onEvent redraws on both
 * events and stops its progress bar and spinner on the finish event. The display list is handed
 * out live and refilled in place, so the adapter holding it sees new rows once updateView runs.
 */
package com.garlerel.selector;

import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.selector.entity.GradeNetResult;
import com.garlerel.selector.entity.SelectorEntity;
import com.garlerel.selector.entity.SelectorShowEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class SelectorGradeDataManager {

    private List<SelectorShowEntity> selectorShowList = new ArrayList<SelectorShowEntity>();
    private List<SelectorEntity> selectorEntities = new ArrayList<SelectorEntity>();
    private boolean isGetData = false;

    /**
     * A call made while a request is running is dropped. onAfter always clears the guard and posts
     * the finish event, while failure leaves the lists as they were.
     */
    public void getGradeFromNet(){
        if(isGetData){
            return;
        }

        isGetData = true;

        RequestHttp.inquireGradeListTenant(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_get_grade_start_selector");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                isGetData = false;
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_get_grade_finish_selector");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onFailed(RequestStringResult requestResult, int id) {

            }

            @Override
            public void onSuccess(RequestStringResult requestResult, int id) {

                // Only the first GradeNetResult is read; an empty result list leaves the current
                // grades in place.
                List<GradeNetResult> gradeNetResults = JsonUtil.getList(requestResult.datas, GradeNetResult.class);
                if (gradeNetResults.size() > 0) {
                    paraseData(gradeNetResults.get(0));
                }
            }

        });
    }

    /**
     * Every row starts unselected, because grades are only opened and never picked. The lists are
     * replaced only when at least one grade came back.
     */
    private void paraseData(GradeNetResult gradeNetResult){

        List<SelectorEntity> selectorEntitiesTmp = new ArrayList<SelectorEntity>();
        List<SelectorShowEntity> selectorShowEntitiesTmp = new ArrayList<SelectorShowEntity>();

        for(String grade : gradeNetResult.getGradeList()){
            SelectorEntity selectorEntity = new SelectorEntity();
            selectorEntity.setGradeName(grade);
            selectorEntitiesTmp.add(selectorEntity);

            SelectorShowEntity selectorShowEntity = new SelectorShowEntity();

            selectorShowEntity.setHeadImgDefault(R.drawable.icon_department);
            selectorShowEntity.setHeadUrl("");
            selectorShowEntity.setName(grade);
            selectorShowEntity.setSelector(false);
            selectorShowEntity.setSubName("");
            selectorShowEntitiesTmp.add(selectorShowEntity);
        }

        if (selectorEntitiesTmp.size() > 0) {
            selectorEntities.clear();

            selectorEntities.addAll(selectorEntitiesTmp);

            selectorShowList.clear();
            selectorShowList.addAll(selectorShowEntitiesTmp);
        }
    }

    public List<SelectorShowEntity> getSelectorShowList(){
        return selectorShowList;
    }

    /**
     * position must be within the entity list, since List.get throws IndexOutOfBoundsException
     * otherwise.
     */
    public SelectorEntity getSelectorEntity(int position) {
        return selectorEntities.get(position);
    }
}
