/*
 * Orders group members by ascending role value; members with equal roles compare as equal.
 */
package com.telvemex.pro.ui.group;

import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.Comparator;

public class ECGroupMemberComparator implements Comparator<ECGroupMember> {
    @Override
    public int compare(ECGroupMember lhs, ECGroupMember rhs) {
        return lhs.getRole() > rhs.getRole()?1:(lhs.getRole() < rhs.getRole()?-1:0);
    }
}
