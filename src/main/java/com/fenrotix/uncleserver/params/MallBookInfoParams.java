package com.fenrotix.uncleserver.params;

/**
 * The same fields as AddShopCarParams (pro_parameterid, quantity, userid).
 */
public class MallBookInfoParams extends AddShopCarParams {
}
