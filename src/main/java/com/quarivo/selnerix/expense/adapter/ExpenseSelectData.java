/*
 * Holds a name and a code for one selectable list entry, with getters, setters and a toString that
 * prints both.
 */
package com.quarivo.selnerix.expense.adapter;

public class ExpenseSelectData {

    private String selectDataCode;
    private String selectDataName;

    /**
     * The constructor takes the name first and the code second, the reverse of the field order.
     */
    public ExpenseSelectData(String SelectDataName, String selectDataCode) {
        this.selectDataName = SelectDataName;
        this.selectDataCode = selectDataCode;
    }

    @Override
    public String toString() {
        return "ExpenseSelectData{" +
                "selectDataName='" + selectDataName + '\'' +
                ", selectDataCode='" + selectDataCode + '\'' +
                '}';
    }

    public String getSelectDataCode() {
        return selectDataCode;
    }

    public String getSelectDataName() {
        return selectDataName;
    }

    public void setSelectDataCode(String selectDataCode) {
        this.selectDataCode = selectDataCode;
    }

    public void setSelectDataName(String selectDataName) {
        this.selectDataName = selectDataName;
    }

}
