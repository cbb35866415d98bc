// Stand-in for the game's common SDK layer: a purchase that is restored to the game (order number and data).
package com.rentano.game.easycommon;

import java.util.HashMap;

public class RePayData {
    private String orderID;
    private HashMap<String, String> data;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public HashMap<String, String> getData() {
        return data;
    }

    public void setData(HashMap<String, String> data) {
        this.data = data;
    }
}
