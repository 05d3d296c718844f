package app.ui.dialog;

import app.config.model.ParamInfo;

/**
 * 订单信息与订单之间的转换。
 */
public class AppUtils {

    /** 补发订单：待发货订单的信息（以订单号为主键）转成一个已支付的订单。 */
    public static AdViewProvider toOrder(ParamInfo info) {
        AdViewProvider order = new AdViewProvider();
        order.setOrderId(info.getBrand());
        order.tradeId = info.getBrand();
        order.setStatus(0);
        return order;
    }
}
