/*
 * Holds a vote count, the full vote target and an apply result code as plain bean fields. hasVoted
 * reports true only when the result code is 1.
 */
package com.quavelio.starspace.bean.star;

public class StarVoteInfo {
    private int applyRtn;
    private int fullVote;
    private int voteCount;

    public int getApplyRtn() {
        return this.applyRtn;
    }

    public int getFullVote() {
        return this.fullVote;
    }

    public int getVoteCount() {
        return this.voteCount;
    }

    public boolean hasVoted() {
        return applyRtn == 1;
    }

    public void setApplyRtn(int applyRtn) {
        this.applyRtn = applyRtn;
    }

    public void setFullVote(int fullVote) {
        this.fullVote = fullVote;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

}
