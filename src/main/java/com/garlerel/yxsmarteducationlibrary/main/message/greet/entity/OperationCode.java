package com.garlerel.yxsmarteducationlibrary.main.message.greet.entity;

/**
 * Result of inquireOperationCodeListAccount: the operation rights of the current account, as the
 * text of a JSON array of codes (e.g. ["YX_BLESSING_RECORD"]).
 */
public class OperationCode {

    private String operationCode;

    public String getOperationCode() {
        return operationCode;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }
}
