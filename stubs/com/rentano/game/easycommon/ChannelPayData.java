// Stand-in for the game's common SDK layer: the order that the game hands to a channel adapter's pay.
package com.rentano.game.easycommon;

public class ChannelPayData {
    private String virtualAmount;
    private String productPrice;
    private String channel_product_id;
    private String orderNo;

    public String getVirtualAmount() {
        return virtualAmount;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getChannel_product_id() {
        return channel_product_id;
    }

    public void setChannel_product_id(String channel_product_id) {
        this.channel_product_id = channel_product_id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
