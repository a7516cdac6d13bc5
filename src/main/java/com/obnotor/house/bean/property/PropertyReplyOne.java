/*
 * Groups a count kept as text, one KoubeiBean of scores and a list of ReplyList entries. The
 * getters and setters pass references through unchanged.
 */
package com.obnotor.house.bean.property;

import java.util.List;

public class PropertyReplyOne {
    /**
     * This count stays a String and is never parsed, unlike KoubeiBean's int count.
     */
    private String count;
    private KoubeiBean koubei;
    private List<ReplyList> list;

    public List<ReplyList> getList() {
        return list;
    }

    public void setList(List<ReplyList> list) {
        this.list = list;
    }

    public KoubeiBean getKoubei() {
        return koubei;
    }

    public void setKoubei(KoubeiBean mKoubei) {
        this.koubei = mKoubei;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String mCount) {
        this.count = mCount;
    }
}
