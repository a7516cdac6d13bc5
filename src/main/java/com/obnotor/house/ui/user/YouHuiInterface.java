/*
 * Callback contract of three methods, each taking string identifiers.
 */
package com.obnotor.house.ui.user;

public interface YouHuiInterface {

     void toPay(String mid,String cid,String cname);
     void toTuiKuan(String id);
     void toCancel(String id);
}
