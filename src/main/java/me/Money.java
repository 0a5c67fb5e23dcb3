/*
 * Holds an integer balance; a shared static map keeps Money records by string key.
 */
package me;

import java.util.HashMap;

public class Money {

    private int money;

    public static final HashMap<String, Money> map = new HashMap();

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
