/*
 * Wraps one list of Reply_PostList entries and stores and returns it by reference.
 */
package com.obnotor.house.bean.property;

import java.util.List;

public class Reply_ReplyList {

    private List<Reply_PostList> postlist;

    public List<Reply_PostList> getPostlist() {
        return postlist;
    }

    public void setPostlist(List<Reply_PostList> postlist) {
        this.postlist = postlist;
    }

}
