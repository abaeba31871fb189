// Stand-in for the Yuntongxun ECSDK's group member (not served): its role in the group.
package com.yuntongxun.ecsdk.im;

public class ECGroupMember {

    private int role;

    public int getRole() {
        return role;
    }
}
