/*
 * Loads the classes of one grade from the network and keeps them in two lists with matching
 * indexes: raw SelectorEntity records and display rows. Whether a row is selected is decided by
 * ActGradeSelector.selectedList, matched on class id and school id. The row flags and
 * selectedClassCount copy that list for this grade only. Request progress goes out as class start
 * and finish events on MyEventBusUtil. That static list must already exist before data arrives or
 * any selection method runs, because every lookup iterates it.
 */
package com.garlerel.selector;

import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.selector.entity.SelectorEntity;
import com.garlerel.selector.entity.SelectorShowEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class SelectorClassDataManager{

    /**
     * Index i here and in selectorEntities describe the same class, and every selection method
     * relies on that pairing.
     */
    private List<SelectorShowEntity> selectorShowList = new ArrayList<SelectorShowEntity>();
    private List<SelectorEntity> selectorEntities = new ArrayList<SelectorEntity>();
    /**
     * Set before the request and cleared in onAfter, so only one class request runs at a time.
     */
    private boolean isGetData = false;

    /**
     * Counts selected rows in this grade only; isAllClassSelected compares it with the row count.
     */
    private int selectedClassCount = 0;

    /**
     * A call made while a request is still running returns without fetching. Failure leaves both
     * lists unchanged, while onAfter always resets the guard and posts the finish event.
     */
    public void getClassFromNet(String grade){
        if(isGetData){
            return;
        }

        isGetData = true;

        RequestHttp.inquireClassesListByGrade(grade, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_get_class_start_selector");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                isGetData = false;
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_get_class_finish_selector");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onFailed(RequestStringResult requestResult, int id) {

            }

            @Override
            public void onSuccess(RequestStringResult requestResult, int id) {

                List<SelectorEntity> selectorEntities = JsonUtil.getList(requestResult.datas, SelectorEntity.class);
                paraseData(selectorEntities);
            }
        });
    }

    /**
     * Rows are built into temporary lists and swapped in only when at least one class came back,
     * so an empty response keeps the previous list. updateSelect then rebuilds the flags and
     * recounts.
     */
    private void paraseData(List<SelectorEntity> datas){
        List<SelectorEntity> selectorEntitiesTmp = new ArrayList<SelectorEntity>();
        List<SelectorShowEntity> selectorShowEntitiesTmp = new ArrayList<SelectorShowEntity>();

        for(SelectorEntity selectorEntity : datas){
            selectorEntitiesTmp.add(selectorEntity);

            SelectorShowEntity selectorShowEntity = new SelectorShowEntity();

            selectorShowEntity.setHeadImgDefault(R.drawable.icon_department);
            selectorShowEntity.setHeadUrl("");
            selectorShowEntity.setName(selectorEntity.getClassName());
            if(isContainSelector(selectorEntity)){
                selectorShowEntity.setSelector(true);
            } else {
                selectorShowEntity.setSelector(false);
            }
            selectorShowEntity.setSubName("");
            selectorShowEntitiesTmp.add(selectorShowEntity);
        }

        if (selectorEntitiesTmp.size() > 0) {
            selectorEntities.clear();

            selectorEntities.addAll(selectorEntitiesTmp);

            selectorShowList.clear();
            selectorShowList.addAll(selectorShowEntitiesTmp);

            updateSelect();
        }
    }

    private boolean isContainSelector(SelectorEntity selectorEntity) {
        for (SelectorEntity selectorEntityTmp : ActGradeSelector.selectedList) {
            // longValue() compares the ids by number, not by Long object identity.
            if (selectorEntity.getClassId().longValue() == selectorEntityTmp.getClassId().longValue() && selectorEntity.getSchoolId().longValue() == selectorEntityTmp.getSchoolId().longValue()) {
                return true;
            }
        }
        return false;
    }

    private void removeSelector(SelectorEntity selectorEntity) {
        for (SelectorEntity selectorEntityTmp : ActGradeSelector.selectedList) {
            if (selectorEntity.getClassId().longValue() == selectorEntityTmp.getClassId().longValue() && selectorEntity.getSchoolId().longValue() == selectorEntityTmp.getSchoolId().longValue()) {
                // Returning right after the remove stops the loop from going on over a list that
                // has just changed, which would throw ConcurrentModificationException.
                ActGradeSelector.selectedList.remove(selectorEntityTmp);
                return;
            }
        }
    }

    public int getCount() {
        return selectorShowList.size();
    }

    public List<SelectorShowEntity> getSelectorShowList(){
        return selectorShowList;
    }

    public SelectorEntity getSelectorEntity(int position) {
        return selectorEntities.get(position);
    }

    /**
     * Clearing every flag first, then setting only the matches, keeps the rows and the count in
     * step with the shared list even after it was changed elsewhere.
     */
    public void updateSelect() {

        selectedClassCount = 0;
        for (int i = 0;i < selectorShowList.size(); i ++) {
            SelectorShowEntity model = selectorShowList.get(i);
            model.setSelector(false);
        }

        for (int i = 0; i < selectorEntities.size(); i++) {
            if (isContainSelector(selectorEntities.get(i))) {
                selectorShowList.get(i).setSelector(true);
                selectedClassCount++;
            }
        }
    }

    /**
     * Only flagged rows are removed from the shared list, so classes picked in other grades stay
     * selected.
     */
    public void clearSelect() {
        for (int i = 0; i < selectorShowList.size(); i++) {
            SelectorShowEntity selectorShowEntity = selectorShowList.get(i);
            if (selectorShowEntity.isSelector()) {
                selectorShowEntity.setSelector(false);
                removeSelector(selectorEntities.get(i));
            }
        }
        selectedClassCount = 0;
    }

    /**
     * The count rises only for rows that were not already flagged, and an entity is added only if
     * it is not already present in the shared list.
     */
    public void selectAll() {
        for (int i = 0; i < selectorShowList.size(); i++) {
            SelectorShowEntity selectorShowEntity = selectorShowList.get(i);
            if (!selectorShowEntity.isSelector()) {
                selectorShowEntity.setSelector(true);
                if (!isContainSelector(selectorEntities.get(i))) {
                    ActGradeSelector.selectedList.add(selectorEntities.get(i));
                }
                selectedClassCount++;
            }
        }
    }

    /**
     * Tapping a selected row removes it. When the shared list is at the cap and the cap is 1, the
     * new class replaces the old one, and updateSelect recomputes the flags and count. With any
     * higher cap the tap is ignored; for example, with a cap of 3 and 3 classes already chosen,
     * nothing changes. The cap counts classes from every grade.
     */
    public void setSelect(int position, int maxSelectNum) {
        if (selectorShowList.get(position).isSelector()) {
            removeSelector(selectorEntities.get(position));
            selectorShowList.get(position).setSelector(false);
            selectedClassCount--;
        } else { // 加入选择列表

            if (ActGradeSelector.selectedList.size() >= maxSelectNum) {
                if (maxSelectNum == 1) { //替换选择
                    ActGradeSelector.selectedList.clear();
                    selectorShowList.get(position).setSelector(true);
                    ActGradeSelector.selectedList.add(selectorEntities.get(position));
                    updateSelect();
                }
            } else {
                selectorShowList.get(position).setSelector(true);
                if (!isContainSelector(selectorEntities.get(position))) {
                    ActGradeSelector.selectedList.add(selectorEntities.get(position));
                }
                selectedClassCount++;
            }
        }
    }

    /**
     * True only for a non-empty list where every row is counted as selected.
     */
    public boolean isAllClassSelected() {
        if(null != selectorShowList && !selectorShowList.isEmpty() && selectedClassCount == selectorShowList.size()) {
            return true;
        } else {
            return false;
        }
    }
}
