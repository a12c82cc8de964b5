package com.garlerel.h5frame.attendance;

/**
 * One entry of the day's attendance schedule (inquireArrangeCycleDayActionTentant): from
 * canPunchCardDt to shouldPunchCardDt ("yyyy-MM-dd HH:mm") the user may clock in; tadType 1 is
 * clocking in, 2 clocking out; tadModeType 0 is clocking by Wi-Fi.
 */
public class ArrangeDailyResult {

    private String canPunchCardDt;
    private String shouldPunchCardDt;
    private int tadType;
    private int tadModeType;

    public String getCanPunchCardDt() {
        return canPunchCardDt;
    }

    public void setCanPunchCardDt(String canPunchCardDt) {
        this.canPunchCardDt = canPunchCardDt;
    }

    public String getShouldPunchCardDt() {
        return shouldPunchCardDt;
    }

    public void setShouldPunchCardDt(String shouldPunchCardDt) {
        this.shouldPunchCardDt = shouldPunchCardDt;
    }

    public int getTadType() {
        return tadType;
    }

    public void setTadType(int tadType) {
        this.tadType = tadType;
    }

    public int getTadModeType() {
        return tadModeType;
    }

    public void setTadModeType(int tadModeType) {
        this.tadModeType = tadModeType;
    }
}
