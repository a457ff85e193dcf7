/*
 * Holds the home-screen header values (score, health state and next test time) behind
 * IHomeHeadModel, with value equality over all three fields.
 */
package com.selrorix.galtenex.model;

import com.selrorix.galtenex.model.base.IHomeHeadModel;

public class HomeHeadModel implements IHomeHeadModel {
    private int score;//综合得分
    private int healthState;//身体状态
    private long nextTime;//下次检测时间

    public HomeHeadModel() {

    }

    @Override
    public int getHealthState() {
        return healthState;
    }

    public void setHealthState(int healthState) {
        this.healthState = healthState;
    }

    @Override
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public long getNextTime() {
        return nextTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    /**
     * Two headers are equal only when score, health state and next time all match.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof HomeHeadModel) {
            HomeHeadModel homeHeadModel = (HomeHeadModel) o;
            return getHealthState() == homeHeadModel.getHealthState()
                    && getScore() == homeHeadModel.getScore() && getNextTime() == homeHeadModel.getNextTime();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = getScore();
        result = 31 * result + getHealthState();
        // Folds the 64-bit nextTime into an int by XORing its high and low halves. Equal headers
        // therefore always get equal hashes, consistent with equals.
        result = 31 * result + (int) (getNextTime() ^ (getNextTime() >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "HomeHeadModel{" +
                "score=" + score +
                ", healthState=" + healthState +
                ", nextTime=" + nextTime +
                '}';
    }
}
