/*
 * Declares identity-type and cadre child-type enums. The constructor ignores its argument, and the
 * child-type field starts at total.
 */
package com.meldevo.usercenter.workplatform.CyCadre;

public class StatisticsDetailFactory {
    private static final String TAG = StatisticsDetailFactory.class.getSimpleName();
    private static final boolean DEBUG = true;

    public enum ID_TYPE {cy_cadre, company, user;}
    public enum CY_CADRE_CHILD_TYPE {total, company;}
    CY_CADRE_CHILD_TYPE mCyCadreChildType = CY_CADRE_CHILD_TYPE.total;

    public StatisticsDetailFactory(ID_TYPE idType){

    }

}
