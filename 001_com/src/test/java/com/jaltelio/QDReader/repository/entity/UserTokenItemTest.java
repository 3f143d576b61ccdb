package com.jaltelio.QDReader.repository.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The saved sign-in token is read back whole, also for a user id past the int range. */
public class UserTokenItemTest {

    @Test
    public void readsATokenWhoseUserIdIsPastTheIntRange() {
        UserTokenItem token = UserTokenItem.ParseToken("3000000001|reader|pt|9|1|nick|x");
        assertEquals(3000000001L, token.UserId);
        assertEquals("nick", token.NickName);
    }
}
