/*
 * Keeps a player's level and experience, where the experience needed to level up is twice the
 * current level; the static map shares records by key with other classes.
 */
package me;

import java.util.HashMap;

public class Grade {

    private int grade;
    private int exp;

    public static final HashMap<String, Grade> map = new HashMap();

    public int getGrade() {
        return grade;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getMaxExp() {
        return this.grade * 2;
    }

    /**
     * Allows at most one level-up per call, carrying leftover experience: at grade 1 with exp 0,
     * addExp(10) gives exp 8 at grade 2, even though 8 still exceeds the new threshold of 4.
     */
    public void addExp(int exp) {
        this.exp += exp;
        if (canUpGrade()) {
            setExp(getExp() - getMaxExp());
            addGrade(1);
        }
    }
    public void reduceExp(int exp) {
        this.exp -= exp;
    }

    public void addGrade(int grade) {
        this.grade += grade;
    }

    public boolean canUpGrade() {
        return getExp() >= getMaxExp();
    }
}
