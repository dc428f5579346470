/*
 * Returns one shared INet per kind: "INetLottery" selects the lottery implementation, and any
 * other string, including null, selects the Edsh one.
 */
package com.zenrodor.net.impl;

import com.zenrodor.constant.AppConstant;
import com.zenrodor.net.INet;
import com.zenrodor.net.INetEdsh;
import com.zenrodor.net.INetLottery;

/**
 * 功能说明：网络接口工厂类
 */
public class NetFactory implements AppConstant{

    private static INetLottery netLotteryImpl = null;
    private static INetEdsh netEdshImpl = null;

    /**
     * synchronized, so two threads calling at the same time cannot each create their own instance;
     * each one is built lazily on first request.
     */
    public static synchronized INet create(String interfaceType) {

        INet netImpl = null;

        if("INetLottery".equals(interfaceType)){
            if (netLotteryImpl == null) {
                netLotteryImpl = new NetLotteryImpl();
            }
            netImpl = netLotteryImpl;
        }else {
            if (netEdshImpl == null) {
                netEdshImpl = new NetEdshImpl();
            }
            netImpl = netEdshImpl;
        }

        return netImpl;

    }

}
